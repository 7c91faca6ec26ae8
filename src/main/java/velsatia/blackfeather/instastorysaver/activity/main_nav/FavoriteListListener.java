/*
 * Reacts to taps and favorite toggles from the favorites list. A tap opens the user's details once
 * storage permission is available. A toggle updates the persisted favorite store, then the item's
 * own flag, then broadcasts a change event on the default EventBus.
 */
package velsatia.blackfeather.instastorysaver.activity.main_nav;

import org.greenrobot.eventbus.EventBus;

import velsatia.blackfeather.instastorysaver.util.PermissionHelper;

import unnamed.FavoriteChangedEvent;
import unnamed.FavoriteItem;
import unnamed.FavoriteManager;
import unnamed.FavoriteStore;

/**
 * 收藏接口
 */
class FavoriteListListener implements FavoriteManager.FavoriteActionListener {
    final NavFavoriteActivity activity;

    FavoriteListListener(NavFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final FavoriteItem item) {
        // When the check returns true the details open at once; the lambda is the path for when
        // permission is not yet granted.
        boolean hasPermission = PermissionHelper.checkStoragePermission(activity.activity,
                () -> activity.openUserInformation(item));
        if (hasPermission) {
            activity.openUserInformation(item);
        }
    }

    @Override
    public void onFavoriteChanged(FavoriteItem item, boolean favorite) {
        if (favorite) {
            FavoriteStore.getInstance().addFavorite(activity, item);
        } else {
            // Removal is keyed by user id, while the event below carries the username, so
            // subscribers must match on username.
            FavoriteStore.getInstance().removeFavorite(activity, item.getUserId());
        }
        item.setFavorite(favorite);

        EventBus.getDefault().post(new FavoriteChangedEvent(item.getUsername(), favorite));
    }
}
