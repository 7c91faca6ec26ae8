package velsatia.blackfeather.instastorysaver.database.greenDao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import unnamed.EL;
import unnamed.FL;
import unnamed.HL;
import unnamed.ML;
import unnamed.yL;

/**
 * Master of DAO (schema version 2): knows all DAOs.
*/ 
public class DatabaseSchema extends yL {
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(EL db, boolean ifNotExists) {
        UserDbModelDao.createTable(db, ifNotExists);
        FavoriteDbModelDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(EL db, boolean ifExists) {
        UserDbModelDao.dropTable(db, ifExists);
        FavoriteDbModelDao.dropTable(db, ifExists);
    }
    
    public static abstract class CreateOpenHelper extends FL {
        public CreateOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void a(EL db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class UpgradeOpenHelper extends CreateOpenHelper {
        public UpgradeOpenHelper(Context context, String name) {
            super(context, name);
        }
        
        @Override
        public void a(EL db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            a(db);
        }
    }

    public DatabaseSchema(SQLiteDatabase db) {
        this(new HL(db));
    }

    public DatabaseSchema(EL db) {
        super(db, SCHEMA_VERSION);
        a(UserDbModelDao.class);
        a(FavoriteDbModelDao.class);
    }
    
	public DaoSession newSession() {
        return new DaoSession(a_4, ML.Session, c);
    }
	
}
