/*
 * Shows the saved download history as a paged ListView, loading pageSize records per page from
 * RecordRepository and interleaving ad placeholder rows of type 1000 whenever the native ad is
 * ready. A normal mode and a delete mode switch the toolbar menu and let the user select and
 * remove records. Removals, new records, download progress and ad refreshes arrive as EventBus
 * events on the main thread. The items list, the selection and the page counter are shared with
 * the scroll listener and the handler. initView must run first, since it builds the adapter the
 * other methods rely on.
 */
package velsatia.blackfeather.instastorysaver.activity.main_nav;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.activity.MainTabActivity;
import velsatia.blackfeather.instastorysaver.base.BaseActivity;
import velsatia.blackfeather.instastorysaver.util.AppSettings;
import velsatia.blackfeather.instastorysaver.util.AppConfig;
import velsatia.blackfeather.instastorysaver.util.EventLogger;
import velsatia.blackfeather.instastorysaver.util.PermissionHelper;
import velsatia.blackfeather.instastorysaver.util.ProgressHelper;
import velsatia.blackfeather.instastorysaver.util.RatePromptHelper;

import unnamed.HistoryItem;
import unnamed.HistoryNativeAd;
import unnamed.AdRefreshEvent;
import unnamed.ConfigBuilder;
import unnamed.DeleteEvent;
import unnamed.DownloadEvent;
import unnamed.FirstResumeEvent;
import unnamed.HistoryAdapter;
import androidx.core.view.MenuItemCompat;
import unnamed.NewItemEvent;
import unnamed.PrefsHelper;
import unnamed.AdConfig;
import unnamed.RecordRepository;
import unnamed.StoryItem;

public class NavHistoryActivity extends BaseActivity {

    /**
     * Built in initView and null before that, which several handlers check.
     */
    HistoryAdapter adapter;
    /**
     * Passed to the adapter in initView; record rows and ad placeholders (type 1000) share this
     * list, and each change here is followed by notifyDataSetChanged.
     */
    private ArrayList<HistoryItem> items = new ArrayList<>();
    /**
     * Page index passed to queryRecords; starts at 0 for the first query in initView and is only
     * advanced by HistoryScrollListener.
     */
    int page;
    /**
     * Records picked in delete mode; select-all skips type 1000 rows when filling it.
     */
    ArrayList<HistoryItem> selectedItems = new ArrayList<>();
    private ListView historyList;
    public final int modeNormal = 0;
    public final int modeDelete = 1;
    public int mode = modeNormal;
    private TextView statsText;
    boolean firstPageLoaded = false;
    private final int pageSize = 8;
    /**
     * Written by the scroll listener on every scroll callback and read when scrolling goes idle.
     */
    boolean atListEnd = false;
    /**
     * Keeps the FirstResumeEvent to one post per activity instance.
     */
    private boolean eventSent = false;
    /**
     * Shares the value 1 with menuIdStartDelete, so case menuIdDefault in onOptionsItemSelected is
     * what handles the normal-mode delete button.
     */
    private final int menuIdDefault = 1;
    @SuppressLint("HandlerLeak")
    Handler handler = new HistoryHandler(this);
    private final int menuIdStartDelete = 1;
    private final int menuIdConfirmDelete = 5;
    private final int menuIdCancelDelete = 6;
    private final int menuIdSelectAll = 4;

    /**
     * 加载下一页的数据
     */
    final void loadNextPage() {
        // Queries pageSize records at the current page and appends those not already shown,
        // comparing by id. Repeating the same page, as the delete event and the handler do,
        // therefore adds only records that moved into it. Assumes adapter is non-null.
        RecordRepository repository = RecordRepository.getInstance();
        // 查询数据
        List<StoryItem> pager = repository.queryRecords(this, pageSize, page);
        if (pager != null && pager.size() > 0) {
            // 为初始化数据正常，这里需要避免重复数据加入的问题
            ArrayList<Long> ids = new ArrayList<>();

            for (HistoryItem item : items) {
                ids.add(item.getId());
            }
            // 过滤掉重复的数据
            for (StoryItem story : pager) {
                if (story == null || ids.contains(story.getId()))
                    continue;
                items.add(AppSettings.buildHistoryItem(this, story));
            }
            adapter.notifyDataSetChanged();
            // adapt 的数据会变化，需要刷新界面
            refreshAdPlaceholders();
            Glide.get(this).clearMemory();
        }

    }

    /**
     * delete file and then update the view
     */
    private void deleteSelected() {
        // Leaves delete mode and redraws list and menu before checking the selection, so
        // confirming with nothing picked still restores normal mode.
        mode = modeNormal;
        adapter.notifyDataSetChanged();
        refreshOptionsMenu();
        if (selectedItems.size() == 0) {
            return;
        }
        initDatabase();
        // HistoryHandler's message 1 is the shown code that dismisses this progress dialog and
        // then reloads the current page.
        ProgressHelper.showProgress(this,
                getString(R.string.delete).toLowerCase() + "...", false);
        new HistoryLoadThread(this).start();
    }

    /**
     * 更新列表顶部的统计信息
     */
    private void updateStats() {
        // Both counters are read from the SPFireBaseNum preferences as int, defaulting to 0; e.g.
        // finishNum 3 and addListNum 4 display as "3/4    成功率：75.00%" in an English locale.
        int save = (int) PrefsHelper.get(activity, "SPFireBaseNum", "finishNum",
                0);
        int print = (int) PrefsHelper.get(activity, "SPFireBaseNum", "addListNum",
                0);
        String rate = successRate(save, print);
        statsText.setText(String.valueOf(save) + "/" + print
                + "    成功率：" + rate);
    }

    /**
     * append native ad to ListView
     */
    final void refreshAdPlaceholders() {
        // Re-lays all ad placeholders from scratch: existing type 1000 rows are removed, then new
        // ones are inserted according to the number of remaining records. Returns early before
        // setup or when the native ad is not ready, leaving any current placeholders as they are.
        initDatabase();
        if (items == null || adapter == null) return;
        // 如果没有广告，就不需要插入占位了
        if (!HistoryNativeAd.getInstance().isReady())
            return;
        // 清除掉已有的广告（类型 1000 表示广告占位）
        for (int i = 0; i < items.size(); i++) {
            if (i >= 0 && items.get(i).getType() == 1000) {
                items.remove(i);
                // Resetting i to -1 restarts the scan from index 0 after the increment, so rows
                // shifted by the removal are not skipped.
                i = -1;
            }
        }
        // size counts records only, since every placeholder was just removed.
        int size = items.size();
        // Zero or one record: the single placeholder goes at the end.
        if (size <= 1) {
            HistoryItem adItem = new HistoryItem();
            adItem.setType(1000);
            items.add(adItem);
        } else if (size < pageSize) {
            HistoryItem adItem = new HistoryItem();
            adItem.setType(1000);
            items.add(1, adItem);
        } else {
            HistoryItem adItem = new HistoryItem();
            adItem.setType(1000);
            items.add(1, adItem);

            // Eight or more records: besides the one at index 1, a placeholder goes before record
            // i for i = 7, 13, 19 and so on. i is the record's index before insertion and adsNum
            // counts placeholders already inserted before it, so i + adsNum is its current
            // position. With size 14, i = 7 inserts at 8 and i = 13 at 15, giving record 0, ad,
            // records 1 to 6, ad, records 7 to 12, ad, record 13.
            int adsNum = 1;
            for (int i = 0; i < size; i++) {
                if (i > 1 && (i - 1) % 6 == 0) {
                    adItem = new HistoryItem();
                    adItem.setType(1000);
                    items.add(i + adsNum, adItem);
                    adsNum++;
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * renew the menu tools
     */
    private void refreshOptionsMenu() {
        initDatabase();
        // Makes the framework call onCreateOptionsMenu again, which rebuilds the items from the
        // current mode.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
            // Back goes through closePage instead of the default handling, so ConfigBuilder(false)
            // is posted before finishing.
            closePage();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Rebuilt from mode on each invalidation: normal mode shows one delete button; delete mode
        // shows cancel, select all and confirm delete, all as always-visible actions.
        if (mode == modeNormal) {
            MenuItem item1 = menu.add(Menu.NONE, menuIdStartDelete, Menu.NONE,
                    getString(R.string.delete).toLowerCase());
            item1.setIcon(R.drawable.ic_history_delete);
            MenuItemCompat.setShowAsAction(item1,
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            MenuItem item0 = menu.add(Menu.NONE, menuIdCancelDelete, Menu.NONE,
                    getString(R.string.cancel).toLowerCase());
            item0.setIcon(R.drawable.baseline_clear_black_24);
            MenuItemCompat.setShowAsAction(item0,
                    MenuItem.SHOW_AS_ACTION_ALWAYS);

            MenuItem item1 = menu.add(Menu.NONE, menuIdSelectAll, Menu.NONE,
                    getString(R.string.select_all).toLowerCase());
            item1.setIcon(R.drawable.baseline_select_all_black_24);
            MenuItemCompat.setShowAsAction(item1,
                    MenuItem.SHOW_AS_ACTION_ALWAYS);

            MenuItem item2 = menu.add(Menu.NONE, menuIdConfirmDelete, Menu.NONE,
                    getString(R.string.delete).toLowerCase());
            item2.setIcon(R.drawable.baseline_delete_sweep_black_24);
            MenuItemCompat.setShowAsAction(item2,
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the end of initView.
        EventBus.getDefault().unregister(this);
        Glide.get(this).clearMemory();
    }

    /**
     * 监听item删除的动作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteEvent event) {
        // An id of 0 is ignored. Only the first row with a matching id is removed, and the loop
        // must break right after the removal, because continuing a for-each over an ArrayList
        // after remove throws ConcurrentModificationException.
        long id = event.id;
        // 更新UI, 删除
        if (id != 0 && items != null && adapter != null) {
            for (HistoryItem item : items) {
                if (item.getId() == id) {
                    items.remove(item);
                    adapter.notifyDataSetChanged();
                    refreshAdPlaceholders();
                    loadNextPage(); // the records below moved up one place: take the one that moved into this page
                    break;
                }
            }
        }

        // Runs whether or not a row matched, closing the blocking dialog that initView shows
        // before adapter.deleteItem.
        dismissBlockingDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case menuIdDefault:
                EventLogger.logEvent(activity, "deleteFile", "start_delete_model");
                // Starts delete mode with an empty selection; redrawing rows and rebuilding the
                // menu lets both reflect the new mode.
                mode = modeDelete;
                selectedItems.clear();
                adapter.notifyDataSetChanged();
                refreshOptionsMenu();
                break;

            case menuIdSelectAll:
                // adNum counts the rows that are not placeholders. If the selection already holds
                // that many, the button clears it; otherwise it adds every missing record. E.g. 5
                // records with 5 selected become 0 selected, with 3 selected become 5.
                int adNum = 0;
                for (HistoryItem item1 : items) {
                    if (item1.getType() != 1000)
                        adNum++;
                }
                if (selectedItems.size() == adNum) {
                    selectedItems.clear();
                    EventLogger.logEvent(activity, "deleteFile", "select_none");
                } else {
                    EventLogger.logEvent(activity, "deleteFile", "select_all");
                    for (HistoryItem item1 : items) {
                        if (item1.getType() != 1000) {
                            if (!selectedItems.contains(item1)) {
                                selectedItems.add(item1);
                            }
                        }
                    }
                }

                adapter.notifyDataSetChanged();
                break;

            case menuIdConfirmDelete:
                EventLogger.logEvent(activity, "deleteFile", "delete_most");
                initDatabase();
                // With permission already granted deleteSelected runs below; the method reference
                // is the path for when it is not.
                boolean hasPermission = PermissionHelper.checkStoragePermission(this,
                        this::deleteSelected
                );
                if (hasPermission) {
                    deleteSelected();
                }
                break;

            case menuIdCancelDelete:
                // Cancel leaves delete mode and discards the selection without deleting anything.
                mode = modeNormal;
                selectedItems.clear();
                adapter.notifyDataSetChanged();
                refreshOptionsMenu();
                break;

            case android.R.id.home:
                closePage();
                break;
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppConfig.isEnableNewRatePlan(this)) {
            if (AdConfig.showFinishDownloadAd && AdConfig.previewOpened)
                new RatePromptHelper().showRatePromptNow(this);
        }
        // Nothing below runs until initView has built the adapter.
        if (items == null || adapter == null)
            return;

        if (!eventSent) {
            eventSent = true;
            EventBus.getDefault().post(new FirstResumeEvent());
        }

        HistoryNativeAd.getInstance().resume(MainTabActivity.getOrRestart(this));
        adapter.notifyDataSetChanged();
    }

    private void closePage() {
        // Both the back key and the toolbar home button end here, posting ConfigBuilder(false) on
        // the default EventBus before finishing.
        EventBus.getDefault().post(new ConfigBuilder(false));
        finish();
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(
                    getResources().getString(R.string.title_history));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        statsText = findViewById(R.id.text_actionbar_num);
        // Stats are shown now and again on each refresh tap; the clear button wipes the
        // SPFireBaseNum preferences, so both counters read back as 0 and the rate as 0.00%.
        updateStats();
        findViewById(R.id.imageView_refresh).setOnClickListener(v -> updateStats());
        findViewById(R.id.imageView_clear).setOnClickListener(v -> {
            PrefsHelper.clearPrefs(activity, "SPFireBaseNum");
            updateStats();
        });

        // 读取第一页的数据
        List<StoryItem> first = RecordRepository.getInstance().queryRecords(this, pageSize, page);
        if (first != null) {
            for (StoryItem story : first) {
                if (story == null)
                    continue;
                items.add(AppSettings.buildHistoryItem(this, story));
            }
        }

        mode = modeNormal;

        HistoryNativeAd.getInstance().register(MainTabActivity.getOrRestart(this));
        TextView emptyView = findViewById(R.id.text_empty);
        historyList = findViewById(R.id.listView_history);
        historyList.setEmptyView(emptyView);

        adapter = new HistoryAdapter(this, items, selectedItems);
        // Deleting one record asks for confirmation, then shows the blocking dialog before
        // adapter.deleteItem; onEventMainThread(DeleteEvent) dismisses it. The lambda given to the
        // permission check is the path for when permission is not yet granted.
        adapter.setItemListener(item -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            String message = getString(R.string.message_delete_file);
            builder.setMessage(message)
                    .setPositiveButton(getString(R.string.yes),
                            (dialog, id) -> {
                                boolean hasPermission = PermissionHelper.checkStoragePermission(activity, () -> {
                                    showBlockingDialog();
                                    adapter.deleteItem(item, true);
                                });
                                if (hasPermission) {
                                    showBlockingDialog();
                                    adapter.deleteItem(item, true);
                                }
                                builder.create().dismiss();
                            })
                    .setNegativeButton(getString(R.string.no), null);

            // Create the AlertDialog object and show it
            builder.create().show();
        });

        historyList.setAdapter(adapter);
        // Placeholders are laid out before the EventBus registration, so events arriving
        // afterwards find the adapter and list ready.
        refreshAdPlaceholders();
        EventBus.getDefault().register(this);

        //item click listener
        historyList.setOnItemClickListener((parent, view, position, id) -> adapter.requestItemAction(position));

        //scroll listener
        historyList.setOnScrollListener(new HistoryScrollListener(this));

        // Hides the badge and resets the stored download_count to 0 once history has been opened.
        if (badgeView != null) {
            badgeView.hide(false);
        }
        PrefsHelper.put(activity, "download_count", "download_count", 0);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_history;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadEvent event) {
        initDatabase();
        // Events with an empty path, or arriving before the list is set up, are dropped; otherwise
        // the adapter receives the event together with the ListView.
        if (TextUtils.isEmpty(event.path) || items == null || adapter == null
                || historyList == null)
            return;
        adapter.onDownloadEvent(event, historyList);
    }

    /**
     * 新资源添加到本地数据库
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewItemEvent event) {
        initDatabase();
        if (items != null && adapter != null && event.record != null) {
            initDatabase();
            // New records go to the top, which shifts every row, so placeholders are re-laid
            // afterwards.
            items.add(0, AppSettings.buildHistoryItem(this, event.record));
            adapter.notifyDataSetChanged();
            refreshAdPlaceholders();
        }
    }

    /**
     * 计算抓取成功率
     */
    public String successRate(int fenzi, int fenmu) {
        // Formats fenzi/fenmu as a locale-dependent percentage. Raising the minimum fraction
        // digits to 2 also raises the maximum, so 1 of 3 gives "33.33%". A zero fenmu gives 0.00%
        // instead of formatting an infinite or NaN ratio.
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        // 设置精确到小数点后2位
        numberFormat.setMinimumFractionDigits(2);
        return numberFormat.format(fenmu == 0 ? 0 : (float) fenzi / (float) fenmu);
    }

    /**
     * 刷新数据源
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdRefreshEvent event) {
        // Only type 0 triggers a re-layout; other types are ignored here.
        if (event.type == 0) {
            refreshAdPlaceholders();
        }
    }

    final NavHistoryActivity initDatabase() {
        return this;
    }
}
