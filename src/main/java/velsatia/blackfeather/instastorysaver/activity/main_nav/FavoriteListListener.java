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
    public void onDeleteRequested(final FavoriteItem item) {
        boolean hasPermission = PermissionHelper.checkStoragePermission(activity.activity,
                () -> activity.openUserInformation(item));
        if (hasPermission) {
            activity.openUserInformation(item);
        }
    }

    @Override
    public void onFavoriteChanged(FavoriteItem item, boolean favorite) {
        if (favorite) {
            FavoriteStore.getInstance().save(activity, item);
        } else {
            FavoriteStore.getInstance().delete(activity, item.getId());
        }
        item.setFavorite(favorite);

        EventBus.getDefault().post(new FavoriteChangedEvent(item.getKey(), favorite));
    }
}
