/*
 * Permission callback for a search result: when the storage permission check started in
 * UserSelectListener reports it granted, onGranted opens the chosen user through the outer
 * listener's activity.
 */
package velsatia.blackfeather.instastorysaver.activity;

import velsatia.blackfeather.instastorysaver.util.PermissionHelper;

import unnamed.FavoriteItem;

/**
 * Continues the user selection once the check has passed
 */
class FollowCheckCallback implements PermissionHelper.PermissionCallback {

    final UserSelectListener outer;
    final FavoriteItem user;

    FollowCheckCallback(UserSelectListener outer, FavoriteItem user) {
        this.outer = outer;
        this.user = user;
    }

    @Override
    public void onGranted() {
        outer.activity.openUser(user);
    }
}
