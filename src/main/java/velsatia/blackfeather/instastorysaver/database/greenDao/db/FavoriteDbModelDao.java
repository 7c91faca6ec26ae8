/*
 * Maps FavoriteDbModel objects to rows of a six-column table. greenDAO's AbstractDao calls
 * bindValues to fill insert and update statements, readEntity and readKey to turn cursor rows back
 * into objects, and updateKeyAfterInsert to store the generated row id in the entity. Four places
 * must agree on the column order: the column order in createTable, the 1-based bind indices, the
 * 0-based cursor offsets and the Properties ordinals. Changing one without the others shifts
 * values into the wrong fields.
 */
package velsatia.blackfeather.instastorysaver.database.greenDao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.FavoriteDbModel;

public class FavoriteDbModelDao extends AbstractDao<FavoriteDbModel, Long> {

    public static final String TABLENAME = "FAVORITE_DB_MODEL";
    
    public FavoriteDbModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this runs DROP TABLE IF EXISTS "FAVORITE_DB_MODEL"; with false,
        // dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVORITE_DB_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 is the id; offset is where this entity's columns start in the cursor row, which
        // is 0 unless other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(FavoriteDbModel entity) {
        // A null entity yields a null key instead of throwing.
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
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_NAME is UNIQUE, so inserting a second row with a userName already stored violates
        // the constraint, while several NULL names are allowed. The three NOT NULL columns come
        // from primitive fields, so they always get a value.
        db.execSQL("CREATE TABLE " + constraint + "\"FAVORITE_DB_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_NAME\" TEXT UNIQUE ," + // 1: userName
                "\"USER_MODEL_JSON\" TEXT," + // 2: userModelJson
                "\"LATEST_REEL_MEDIA\" INTEGER NOT NULL ," + // 3: latest_reel_media
                "\"IS_FAVORITE\" INTEGER NOT NULL ," + // 4: isFavorite
                "\"DIS_FAVORITE_TIME\" INTEGER NOT NULL );"); // 5: disFavoriteTime
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FavoriteDbModel entity) {
        // The statement is reused between entities, and null fields below are skipped; clearing
        // first makes a skipped field bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound id is NULL, so SQLite assigns the next AUTOINCREMENT key on insert.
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
        // The boolean is stored as an integer, 1 for true and 0 for false.
        stmt.bindLong(5, entity.getIsFavorite() ? 1L: 0L);
        stmt.bindLong(6, entity.getDisFavoriteTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FavoriteDbModel entity) {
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
    public FavoriteDbModel readEntity(Cursor cursor, int offset) {
        // Column n of this entity is read at offset + n; the nullable text and id columns turn SQL
        // NULL into Java null.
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

    @Override
    public void readEntity(Cursor cursor, FavoriteDbModel entity, int offset) {
        // Refreshes an existing instance in place with the same column mapping as the constructor
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserModelJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLatestReelMedia(cursor.getInt(offset + 3));
        // Any stored value other than 0 reads back as true.
        entity.setIsFavorite(cursor.getShort(offset + 4) != 0);
        entity.setDisFavoriteTime(cursor.getLong(offset + 5));
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FavoriteDbModel entity, long rowId) {
        // Writes the generated rowid back into the entity, so after an insert returning 7, getId()
        // gives 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public boolean hasKey(FavoriteDbModel entity) {
        // A null id marks an entity that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update and refresh work on this entity type.
        return true;
    }
    
    /**
     * Properties of entity FavoriteDbModel.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's cursor offset; these Property objects are used to build
         * queries on the matching column.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property userName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property userModelJson = new Property(2, String.class, "userModelJson", false, "USER_MODEL_JSON");
        public final static Property latestReelMedia = new Property(3, int.class, "latest_reel_media", false, "LATEST_REEL_MEDIA");
        public final static Property isFavorite = new Property(4, boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property disFavoriteTime = new Property(5, long.class, "disFavoriteTime", false, "DIS_FAVORITE_TIME");
    }

}
