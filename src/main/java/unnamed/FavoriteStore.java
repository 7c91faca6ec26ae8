/*
 * Reads and writes favourite users through one DAO built on first use and shared by every method.
 * Each row keeps the user as Gson JSON, so lookups by user id load all favourite rows and decode
 * them one by one.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import velsatia.blackfeather.instastorysaver.database.greenDao.db.DatabaseSchema;
import velsatia.blackfeather.instastorysaver.database.greenDao.db.FavoriteDbModelDao;

/**
 * The favourite users, kept in the table FAVORITE_DB_MODEL of story_saver.db. A user is looked up by user id;
 * removing a favourite keeps its row with isFavorite false and the time of removal.
 */
public class FavoriteStore {
    private static FavoriteStore instance;
    private FavoriteDbModelDao dao;

    public static FavoriteStore getInstance() {
        if (instance == null) {
            instance = new FavoriteStore();
        }
        return instance;
    }

    /**
     * Creates the tables of the database once and records that it is done.
     */
    public void init(Context context) {
        // getDao opens the writable database before the flag is saved.
        getDao(context);
        AppConfig.getInstance(context).setDatabaseIsUpdate(true);
        AppConfig.getInstance(context).saveConfig(context);
    }

    private FavoriteDbModelDao getDao(Context context) {
        if (dao == null) {
            DatabaseSchema.UpgradeOpenHelper helper = new DatabaseSchema.UpgradeOpenHelper(context.getApplicationContext(), "story_saver.db");
            dao = new DatabaseSchema(helper.getWritableDatabase()).newSession().getFavoriteDbModelDao();
        }
        return dao;
    }

    private List<FavoriteDbModel> getFavoriteModels(Context context) {
        // Only rows still marked favourite; removed users stay in the table but are left out here.
        return getDao(context).queryBuilder().where(FavoriteDbModelDao.Properties.isFavorite.eq(true)).list();
    }

    private static FavoriteItem toItem(FavoriteDbModel model) {
        return new Gson().fromJson(model.getUserModelJson(), FavoriteItem.class);
    }

    public void addFavorite(Context context, FavoriteItem item) {
        // latestReelMedia is cast to int for the row; the new row starts as a favourite with
        // removal time 0.
        getDao(context).insertOrReplace(new FavoriteDbModel(null, item.getUsername(), new Gson().toJson(item),
                (int) item.getLatestReelMedia(), true, 0));
    }

    public void removeFavorite(Context context, String userId) {
        for (FavoriteDbModel model : getFavoriteModels(context)) {
            // Every matching favourite row is marked, so duplicate rows of one user are all
            // removed; userId must not be null.
            if (userId.equals(toItem(model).getUserId())) {
                model.setIsFavorite(false);
                model.setDisFavoriteTime(System.currentTimeMillis());
                getDao(context).update(model);
            }
        }
    }

    /**
     * Returns a newly decoded item, not one shared with other callers, or null when no favourite
     * has that id.
     */
    public FavoriteItem findFavorite(Context context, String userId) {
        for (FavoriteItem item : getFavorites(context)) {
            if (userId.equals(item.getUserId())) {
                return item;
            }
        }
        return null;
    }

    public List<FavoriteItem> getFavorites(Context context) {
        List<FavoriteItem> favorites = new ArrayList<>();
        for (FavoriteDbModel model : getFavoriteModels(context)) {
            favorites.add(toItem(model));
        }
        return favorites;
    }
}
