package velsatia.blackfeather.instastorysaver.database.greenDao.db;

import java.util.Map;

import unnamed.EL;
import unnamed.FavoriteDbModel;
import unnamed.ML;
import unnamed.NL;
import unnamed.UserDbModel;
import unnamed.xL;
import unnamed.zL;

public class DaoSession extends zL {

    private final NL userDaoConfig;
    private final NL favoriteDaoConfig;

    private final UserDbModelDao userDbModelDao;
    private final FavoriteDbModelDao favoriteDbModelDao;

    public DaoSession(EL db, ML type, Map<Class<? extends xL<?, ?>>, NL>
            daoConfigMap) {
        super(db);

        userDaoConfig = daoConfigMap.get(UserDbModelDao.class).clone();
        userDaoConfig.a(type);

        favoriteDaoConfig = daoConfigMap.get(FavoriteDbModelDao.class).clone();
        favoriteDaoConfig.a(type);

        userDbModelDao = new UserDbModelDao(userDaoConfig, this);
        favoriteDbModelDao = new FavoriteDbModelDao(favoriteDaoConfig, this);

        a(UserDbModel.class, userDbModelDao);
        a(FavoriteDbModel.class, favoriteDbModelDao);
    }

    
}
