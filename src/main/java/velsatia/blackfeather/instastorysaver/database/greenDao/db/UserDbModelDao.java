/*
 * Maps UserDbModel objects to rows of a thirteen-column table. greenDAO's AbstractDao calls
 * bindValues for inserts and updates, readEntity and readKey to rebuild objects from cursor rows,
 * and updateKeyAfterInsert to copy the new row id into the entity. Some column names differ from
 * the entity's accessor names (USER_NAME from getUsername, URL from getProfilePicUrl, COOK from
 * getCookie, LOGIN_TIME from getLastLoginTime), so the mapping here is the only link between them.
 * The column order in createTable, the 1-based bind indices, the 0-based cursor offsets and the
 * Properties ordinals must stay aligned.
 */
package velsatia.blackfeather.instastorysaver.database.greenDao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.UserDbModel;

public class UserDbModelDao extends AbstractDao<UserDbModel, Long> {

    /**
     * Matches the quoted table name that createTable and dropTable use in their SQL.
     */
    public static final String TABLENAME = "USER_DB_MODEL";

    public UserDbModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this runs DROP TABLE IF EXISTS "USER_DB_MODEL", so a missing table is
        // not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_DB_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 holds the id; offset is where this entity's columns begin in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(UserDbModel entity) {
        // A null entity returns a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // True yields CREATE TABLE IF NOT EXISTS, which leaves an existing table untouched.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The thirteen columns are id, eight data columns and by1 through by4. USER_NAME is
        // UNIQUE, so a duplicate non-null userName fails on insert. USER_ID, IS_CHECK and
        // LOGIN_TIME are NOT NULL and fed from primitive fields; every TEXT column is nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_DB_MODEL\" (" + //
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
    protected final void bindValues(DatabaseStatement stmt, UserDbModel entity) {
        // Statements are reused, and null fields are skipped below; clearing keeps a skipped field
        // NULL instead of carrying over the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so SQLite generates the AUTOINCREMENT key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // getUsername feeds the USER_NAME column at bind index 2.
        String userName = entity.getUsername();
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(3, fullName);
        }

        // getProfilePicUrl feeds the URL column at bind index 4.
        String url = entity.getProfilePicUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }

        // getCookie feeds the COOK column at bind index 5.
        String cook = entity.getCookie();
        if (cook != null) {
            stmt.bindString(5, cook);
        }
        // The three primitive fields are always bound, at indices 6 to 8; isCheck is stored as 1
        // or 0.
        stmt.bindLong(6, entity.getUserId());
        stmt.bindLong(7, entity.getIsCheck() ? 1L : 0L);
        stmt.bindLong(8, entity.getLastLoginTime());

        String userModelJson = entity.getUserModelJson();
        if (userModelJson != null) {
            stmt.bindString(9, userModelJson);
        }

        // by1 to by4 bind at indices 10 to 13, which are cursor offsets 9 to 12.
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

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserDbModel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userName = entity.getUsername();
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(3, fullName);
        }

        String url = entity.getProfilePicUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }

        String cook = entity.getCookie();
        if (cook != null) {
            stmt.bindString(5, cook);
        }
        stmt.bindLong(6, entity.getUserId());
        stmt.bindLong(7, entity.getIsCheck() ? 1L : 0L);
        stmt.bindLong(8, entity.getLastLoginTime());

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
    public UserDbModel readEntity(Cursor cursor, int offset) {
        // The arguments follow the entity constructor's parameter order, each read at offset +
        // column index; nullable columns turn SQL NULL into Java null.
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

    @Override
    public void readEntity(Cursor cursor, UserDbModel entity, int offset) {
        // Overwrites every field of an existing instance in place with the same column mapping as
        // the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFullName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProfilePicUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCookie(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserId(cursor.getLong(offset + 5));
        // Any stored value other than 0 reads back as true.
        entity.setIsCheck(cursor.getShort(offset + 6) != 0);
        entity.setLastLoginTime(cursor.getLong(offset + 7));
        entity.setUserModelJson(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBy1(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBy2(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBy3(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBy4(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserDbModel entity, long rowId) {
        // Stores the rowid that SQLite generated in the entity, so an insert returning 12 leaves
        // getId() at 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public boolean hasKey(UserDbModel entity) {
        // A null id marks an entity that has never been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True enables update and refresh for this entity type.
        return true;
    }

    /**
     * Properties of entity UserDbModel.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's cursor offset; query builders use these Property
         * objects to name the matching column, for example loginTime for LOGIN_TIME.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property userName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property fullName = new Property(2, String.class, "fullName", false, "FULL_NAME");
        public final static Property url = new Property(3, String.class, "url", false, "URL");
        public final static Property cook = new Property(4, String.class, "cook", false, "COOK");
        public final static Property userId = new Property(5, long.class, "userId", false, "USER_ID");
        public final static Property isCheck = new Property(6, boolean.class, "isCheck", false, "IS_CHECK");
        public final static Property loginTime = new Property(7, long.class, "LoginTime", false, "LOGIN_TIME");
        public final static Property userModelJson = new Property(8, String.class, "userModelJson", false, "USER_MODEL_JSON");
        public final static Property by1 = new Property(9, String.class, "by1", false, "BY1");
        public final static Property by2 = new Property(10, String.class, "by2", false, "BY2");
        public final static Property by3 = new Property(11, String.class, "by3", false, "BY3");
        public final static Property by4 = new Property(12, String.class, "by4", false, "BY4");
    }

}
