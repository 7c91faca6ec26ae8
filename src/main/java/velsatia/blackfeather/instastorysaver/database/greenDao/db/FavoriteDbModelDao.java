package velsatia.blackfeather.instastorysaver.database.greenDao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import unnamed.DL;
import unnamed.EL;
import unnamed.FavoriteDbModel;
import unnamed.GL;
import unnamed.NL;
import unnamed.xL;

public class FavoriteDbModelDao extends xL<FavoriteDbModel, Long> {

    public static final String TABLENAME = "FAVORITE_DB_MODEL";
    
    public FavoriteDbModelDao(NL config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(EL db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVORITE_DB_MODEL\"";
        db.a(sql);
    }

    @Override
    public Long b(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Long d(FavoriteDbModel entity) {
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
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.a("CREATE TABLE " + constraint + "\"FAVORITE_DB_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_NAME\" TEXT UNIQUE ," + // 1: userName
                "\"USER_MODEL_JSON\" TEXT," + // 2: userModelJson
                "\"LATEST_REEL_MEDIA\" INTEGER NOT NULL ," + // 3: latest_reel_media
                "\"IS_FAVORITE\" INTEGER NOT NULL ," + // 4: isFavorite
                "\"DIS_FAVORITE_TIME\" INTEGER NOT NULL );"); // 5: disFavoriteTime
    }

    @Override
    protected final void a(GL stmt, FavoriteDbModel entity) {
        stmt.c();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.a(2, userName);
        }
 
        String userModelJson = entity.getUserModelJson();
        if (userModelJson != null) {
            stmt.a(3, userModelJson);
        }
        stmt.a(4, entity.getLatestReelMedia());
        stmt.a(5, entity.getIsFavorite() ? 1L: 0L);
        stmt.a(6, entity.getDisFavoriteTime());
    }

    @Override
    protected final void a(SQLiteStatement stmt, FavoriteDbModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String userModelJson = entity.getUserModelJson();
        if (userModelJson != null) {
            stmt.bindString(3, userModelJson);
        }
        stmt.bindLong(4, entity.getLatestReelMedia());
        stmt.bindLong(5, entity.getIsFavorite() ? 1L: 0L);
        stmt.bindLong(6, entity.getDisFavoriteTime());
    }

    /** @inheritdoc */
    @Override
    public FavoriteDbModel a(Cursor cursor, int offset) {
        FavoriteDbModel entity = new FavoriteDbModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userModelJson
            cursor.getInt(offset + 3), // latest_reel_media
            cursor.getShort(offset + 4) != 0, // isFavorite
            cursor.getLong(offset + 5) // disFavoriteTime
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected final Long a(FavoriteDbModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Properties of entity FavoriteDbModel.
     */
    public static class Properties {
        public final static DL id = new DL(0, Long.class, "id", true, "_id");
        public final static DL userName = new DL(1, String.class, "userName", false, "USER_NAME");
        public final static DL userModelJson = new DL(2, String.class, "userModelJson", false, "USER_MODEL_JSON");
        public final static DL latestReelMedia = new DL(3, int.class, "latest_reel_media", false, "LATEST_REEL_MEDIA");
        public final static DL isFavorite = new DL(4, boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static DL disFavoriteTime = new DL(5, long.class, "disFavoriteTime", false, "DIS_FAVORITE_TIME");
    }

}
