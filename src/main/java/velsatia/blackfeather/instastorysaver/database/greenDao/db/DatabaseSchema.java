/*
 * Defines the database schema version and registers both DAO classes with a greenDAO master. The
 * static helpers create or drop both tables in one call. The open helpers create the tables on the
 * first open, and on a version change they drop and recreate them, which discards all stored rows.
 * newSession builds a DaoSession over the master's database and the configs gathered by
 * registerDaoClass.
 */
package velsatia.blackfeather.instastorysaver.database.greenDao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
*/ 
public class DatabaseSchema extends AbstractDaoMaster {
    /**
     * The open helper passes this number as the database version, so raising it runs onUpgrade in
     * UpgradeOpenHelper and wipes existing data.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        UserDbModelDao.createTable(db, ifNotExists);
        FavoriteDbModelDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        UserDbModelDao.dropTable(db, ifExists);
        FavoriteDbModelDao.dropTable(db, ifExists);
    }
    
    public static abstract class CreateOpenHelper extends DatabaseOpenHelper {
        public CreateOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only for a database without tables, so this uses a plain CREATE TABLE;
            // a table that already existed would make it fail.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class UpgradeOpenHelper extends CreateOpenHelper {
        public UpgradeOpenHelper(Context context, String name) {
            super(context, name);
        }
        
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps the drop from failing when an older schema lacks one of the tables;
            // onCreate then rebuilds both tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DatabaseSchema(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DatabaseSchema(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration must happen before newSession, because DaoSession looks up each DAO's
        // config in daoConfigMap by class.
        registerDaoClass(UserDbModelDao.class);
        registerDaoClass(FavoriteDbModelDao.class);
    }
    
	/**
	 * Session scope caches loaded entities for each session, so loading the same key twice in one
	 * session returns the same instance.
	 */
	public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller choose the cache scope, for example IdentityScopeType.None to skip caching.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
	
}
