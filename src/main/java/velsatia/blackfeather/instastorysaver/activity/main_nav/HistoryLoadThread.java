/*
 * Deletes the items in the activity's selectedItems list one by one through its adapter on a
 * background thread; the finally block then sends message 1 to the activity's handler and clears
 * the selection, whether or not a deletion threw.
 */
package velsatia.blackfeather.instastorysaver.activity.main_nav;

class HistoryLoadThread extends Thread {
    final NavHistoryActivity activity;

    HistoryLoadThread(NavHistoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < this.activity.selectedItems.size(); i++) {
                this.activity.adapter.deleteItem(this.activity.selectedItems.get(i), false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (this.activity.handler != null) {
                this.activity.handler.sendEmptyMessage(1);
            }
            this.activity.selectedItems.clear();
        }

    }
}
