/*
 * Builds one greenDAO session that holds a DAO for each of the two entity types. The constructor
 * clones each DAO's config from the master's map and gives each clone its own identity scope, so
 * sessions from the same master don't share an entity cache. It then creates both DAOs and
 * registers each one under its entity class.
 */
package velsatia.blackfeather.instastorysaver.database.greenDao.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.FavoriteDbModel;
import unnamed.UserDbModel;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig favoriteDaoConfig;

    private final UserDbModelDao userDbModelDao;
    private final FavoriteDbModelDao favoriteDbModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for each DAO class; if one is missing, get returns null and
        // clone throws.
        userDaoConfig = daoConfigMap.get(UserDbModelDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        favoriteDaoConfig = daoConfigMap.get(FavoriteDbModelDao.class).clone();
        favoriteDaoConfig.initIdentityScope(type);

        userDbModelDao = new UserDbModelDao(userDaoConfig, this);
        favoriteDbModelDao = new FavoriteDbModelDao(favoriteDaoConfig, this);

        // Registering by entity class lets the session's generic methods find the matching DAO for
        // an entity passed in.
        registerDao(UserDbModel.class, userDbModelDao);
        registerDao(FavoriteDbModel.class, favoriteDbModelDao);
    }

    public UserDbModelDao getUserDbModelDao() {
        return userDbModelDao;
    }

    public FavoriteDbModelDao getFavoriteDbModelDao() {
        return favoriteDbModelDao;
    }

    
}
