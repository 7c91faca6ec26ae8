/*
 * Reads up to ten stored user rows, newest loginTime first, and appends them to the activity's
 * userList. It then posts message 1 so the activity's handler refreshes the user adapter.
 */
package velsatia.blackfeather.instastorysaver.activity;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

import velsatia.blackfeather.instastorysaver.database.greenDao.db.UserDbModelDao;

import unnamed.UserDbModel;

class LoadFavoritesTask implements Runnable {
    final MainActivity activity;

    LoadFavoritesTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        QueryBuilder cursor = activity.getDaoSession().queryBuilder(UserDbModel.class);
        cursor.offset(0);
        cursor.limit(10);
        cursor.orderDesc(new Property[]{UserDbModelDao.Properties.loginTime});

        List list = cursor.list();
        // userList is not cleared first, so any entries already in it stay ahead of these rows.
        activity.userList.addAll(list);

        activity.mHandler.sendEmptyMessage(1);
    }
}
