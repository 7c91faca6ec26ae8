package velsatia.blackfeather.instastorysaver.database.greenDao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import unnamed.DL;
import unnamed.EL;
import unnamed.GL;
import unnamed.NL;
import unnamed.UserDbModel;
import unnamed.xL;

public class UserDbModelDao extends xL<UserDbModel, Long> {

    public static final String TABLENAME = "USER_DB_MODEL";

    public UserDbModelDao(NL config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(EL db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_DB_MODEL\"";
        db.a(sql);
    }

    @Override
    public Long b(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Long d(UserDbModel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(EL db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.a("CREATE TABLE " + constraint + "\"USER_DB_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_NAME\" TEXT UNIQUE ," + // 1: userName
                "\"FULL_NAME\" TEXT," + // 2: fullName
                "\"URL\" TEXT," + // 3: url
                "\"COOK\" TEXT," + // 4: cook
                "\"USER_ID\" INTEGER NOT NULL ," + // 5: userId
                "\"IS_CHECK\" INTEGER NOT NULL ," + // 6: isCheck
                "\"LOGIN_TIME\" INTEGER NOT NULL ," + // 7: LoginTime
                "\"USER_MODEL_JSON\" TEXT," + // 8: userModelJson
                "\"BY1\" TEXT," + // 9: by1
                "\"BY2\" TEXT," + // 10: by2
                "\"BY3\" TEXT," + // 11: by3
                "\"BY4\" TEXT);"); // 12: by4
    }

    @Override
    protected final void a(GL stmt, UserDbModel entity) {
        stmt.c();

        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.a(2, userName);
        }

        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.a(3, fullName);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.a(4, url);
        }

        String cook = entity.getCook();
        if (cook != null) {
            stmt.a(5, cook);
        }
        stmt.a(6, entity.getUserId());
        stmt.a(7, entity.getIsCheck() ? 1L : 0L);
        stmt.a(8, entity.getLoginTime());

        String userModelJson = entity.getUserModelJson();
        if (userModelJson != null) {
            stmt.a(9, userModelJson);
        }

        String by1 = entity.getBy1();
        if (by1 != null) {
            stmt.a(10, by1);
        }

        String by2 = entity.getBy2();
        if (by2 != null) {
            stmt.a(11, by2);
        }

        String by3 = entity.getBy3();
        if (by3 != null) {
            stmt.a(12, by3);
        }

        String by4 = entity.getBy4();
        if (by4 != null) {
            stmt.a(13, by4);
        }
    }

    @Override
    protected final void a(SQLiteStatement stmt, UserDbModel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(3, fullName);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }

        String cook = entity.getCook();
        if (cook != null) {
            stmt.bindString(5, cook);
        }
        stmt.bindLong(6, entity.getUserId());
        stmt.bindLong(7, entity.getIsCheck() ? 1L : 0L);
        stmt.bindLong(8, entity.getLoginTime());

        String userModelJson = entity.getUserModelJson();
        if (userModelJson != null) {
            stmt.bindString(9, userModelJson);
        }

        String by1 = entity.getBy1();
        if (by1 != null) {
            stmt.bindString(10, by1);
        }

        String by2 = entity.getBy2();
        if (by2 != null) {
            stmt.bindString(11, by2);
        }

        String by3 = entity.getBy3();
        if (by3 != null) {
            stmt.bindString(12, by3);
        }

        String by4 = entity.getBy4();
        if (by4 != null) {
            stmt.bindString(13, by4);
        }
    }

    /** @inheritdoc */
    @Override
    public UserDbModel a(Cursor cursor, int offset) {
        UserDbModel entity = new UserDbModel( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fullName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cook
                cursor.getLong(offset + 5), // userId
                cursor.getShort(offset + 6) != 0, // isCheck
                cursor.getLong(offset + 7), // LoginTime
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // userModelJson
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // by1
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // by2
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // by3
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // by4
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected final Long a(UserDbModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Properties of entity UserDbModel.
     */
    public static class Properties {
        public final static DL id = new DL(0, Long.class, "id", true, "_id");
        public final static DL userName = new DL(1, String.class, "userName", false, "USER_NAME");
        public final static DL fullName = new DL(2, String.class, "fullName", false, "FULL_NAME");
        public final static DL url = new DL(3, String.class, "url", false, "URL");
        public final static DL cook = new DL(4, String.class, "cook", false, "COOK");
        public final static DL userId = new DL(5, long.class, "userId", false, "USER_ID");
        public final static DL isCheck = new DL(6, boolean.class, "isCheck", false, "IS_CHECK");
        public final static DL loginTime = new DL(7, long.class, "LoginTime", false, "LOGIN_TIME");
        public final static DL userModelJson = new DL(8, String.class, "userModelJson", false, "USER_MODEL_JSON");
        public final static DL by1 = new DL(9, String.class, "by1", false, "BY1");
        public final static DL by2 = new DL(10, String.class, "by2", false, "BY2");
        public final static DL by3 = new DL(11, String.class, "by3", false, "BY3");
        public final static DL by4 = new DL(12, String.class, "by4", false, "BY4");
    }

}
