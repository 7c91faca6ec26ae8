/*
 * Handles actions from the search result list. Selecting a user opens it at once when the storage
 * permission check returns true, or later through FollowCheckCallback once permission is granted.
 * Toggling a user adds it to or removes it from FavoriteStore, then posts a FavoriteChangedEvent
 * carrying the username and the new state.
 */
package velsatia.blackfeather.instastorysaver.activity;

import org.greenrobot.eventbus.EventBus;

import velsatia.blackfeather.instastorysaver.util.PermissionHelper;

import unnamed.FavoriteChangedEvent;
import unnamed.FavoriteItem;
import unnamed.FavoriteStore;
import unnamed.UserListAdapter;

/**
 * Listener for selecting and favoriting users in search results
 */
class UserSelectListener implements UserListAdapter.OnUserActionListener {

    final SearchActivity activity;

    UserSelectListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserSelected(FavoriteItem user) {
        if (PermissionHelper.checkStoragePermission(activity.activity,
            new FollowCheckCallback(this, user))) {
            activity.openUser(user);
        }
    }

    @Override
    public void onUserToggled(FavoriteItem user, boolean isFollowed) {
        if (isFollowed) {
            FavoriteStore.getInstance().addFavorite(activity, user);
        } else {
            // Removal goes by user id, so the item passed in need not be the stored instance.
            FavoriteStore.getInstance().removeFavorite(activity, user.getUserId());
        }
        EventBus.getDefault().post(new FavoriteChangedEvent(user.getUsername(), isFollowed));
    }
}
