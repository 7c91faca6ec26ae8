package unnamed;

import velsatia.blackfeather.instastorysaver.util.PermissionHelper;

/**
 * Runs the row action once the storage permission is granted.
 */
class ItemActionPermissionCallback implements PermissionHelper.PermissionCallback {
    final HistoryAdapter adapter;
    final int position;

    ItemActionPermissionCallback(HistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onGranted() {
        adapter.performItemAction(position);
    }
}
