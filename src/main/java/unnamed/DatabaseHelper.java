/*
 * Passes SQLiteOpenHelper's create, open and upgrade callbacks on to hooks that take a greenDAO
 * Database instead of a raw SQLiteDatabase. Subclasses must implement the create and upgrade
 * hooks; the open hook is optional and does nothing by default.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

public abstract class DatabaseHelper extends SQLiteOpenHelper {

    private final Context context;
    private final String databaseName;
    private final int version;
    private boolean enabled = true;

    public abstract void onCreateDatabase(Database database);
    public abstract void onUpgradeDatabase(Database database,
                                           int oldVersion, int newVersion);

    public DatabaseHelper(Context context, String name, int version) {
        this(context, name, (SQLiteDatabase.CursorFactory) null, version);
    }

    public DatabaseHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {

        super(context, name, factory, version);
        this.context = context;
        this.databaseName = name;
        this.version = version;
    }

    /**
     * Called on every callback, so each hook gets a new wrapper around the same SQLiteDatabase.
     * Overriding this changes the wrapper all three hooks receive.
     */
    protected Database createWrapper(SQLiteDatabase  db) {
        return new StandardDatabase(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
            onCreateDatabase(createWrapper(db));
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        onOpenDatabase(createWrapper(db));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Version numbers are passed through unchanged, so the subclass must handle every step
            // from oldVersion up to newVersion.
            onUpgradeDatabase(createWrapper(db), oldVersion, newVersion);
    }

    public void onOpenDatabase(Database database) {

    }
}
