/*
 * Debug settings screen built as a ListView of SettingItem rows. addDebugItems reads the current
 * AppConfig flags into six switch rows and adds two rows without switches. A click is dispatched
 * by the row's title: it either toggles the matching AppConfig flag and saves it, or opens a
 * chooser dialog for one of the two ad tests. The toolbar's add button calls AppSettings.update
 * with an empty string, and the home button finishes the activity.
 */
package velsatia.blackfeather.instastorysaver.activity.main_nav;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.base.BaseActivity;
import velsatia.blackfeather.instastorysaver.util.AppSettings;

import unnamed.AppConfig;
import unnamed.SettingAdapter;
import unnamed.SettingItem;

public class NavDebugActivity extends BaseActivity {
    /**
     * Backs the adapter. Rows are only added in addDebugItems, so a clicked position indexes
     * straight into this list.
     */
    private ArrayList<SettingItem> items = new ArrayList();
    private SettingAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_debug;
    }

    private void addDebugItems() {
        // Each toggle row takes its initial state from the saved AppConfig, so the switches show
        // the persisted values when the screen opens.
        this.addItem("测试模式", AppConfig.getInstance(this).isEnableDebug());
        this.addItem("启用新的开屏动画", AppConfig.getInstance(this).isTestSplashAnimation());
        this.addItem("启用弹窗式登录界面", AppConfig.getInstance(this).isTestLoginDialog());
        this.addItem("启用FEED界面广告", AppConfig.getInstance(this).isTestFeedPageAd());
        this.addItem("开启新的评分方案", AppConfig.getInstance(this).isTestNewRatePlan());
        this.addItem("新评分方案状态重置", AppConfig.getInstance(this).isRateDialogIsShow());
        // These two rows have no switch; clicking them opens a chooser dialog instead of toggling
        // a flag.
        this.addItem("测试卡片广告", false, false);
        this.addItem("测试全屏广告", false, false);
    }

    private void showCardAdDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("切换卡片测试");
        String[] options = new String[]{"所有广告", "Admob Advance", "VK", "Self"};
        // Choosing an option passes its position in options, 0 to 3, to the listener.
        builder.setItems(options, new DebugAdSwitchListener(this));
        builder.show();
    }

    private void showFullscreenAdDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("切换全屏测试");
        String[] options = new String[]{"所有广告", "Admob", "VK", "vungle"};
        builder.setItems(options, new DebugVungleSwitchListener(this));
        builder.show();
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setTitle("Debug");
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        View addTool = findViewById(R.id.add_tool);
        addTool.setVisibility(View.VISIBLE);
        // Calls AppSettings.update with an empty tag, whereas the login path passes "login".
        addTool.setOnClickListener((clicked) -> {
            AppSettings.update(this, "");
        });
        // Items are added before the adapter is created with this list, so the first layout
        // already shows all eight rows.
        this.addDebugItems();
        ListView listView = findViewById(R.id.recycle_setting_list);
        this.adapter = new SettingAdapter(this, this.items);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            SettingItem item = this.items.get(position);
            // Dispatch is by title text, so each case string must match the title passed to
            // addItem exactly. A mismatch falls to default, and the click then does nothing.
            switch (item.getTitle()) {
                case "测试模式":
                    // Each toggle case flips the row, redraws the list, then writes the new value
                    // to AppConfig and saves it, so the saved flag matches the displayed switch.
                    item.setChecked(!item.isChecked());
                    this.adapter.notifyDataSetChanged();
                    AppConfig.getInstance(this).setEnableDebug(item.isChecked());
                    AppConfig.getInstance(this).saveConfig(this);
                    break;
                case "启用新的开屏动画":
                    item.setChecked(!item.isChecked());
                    this.adapter.notifyDataSetChanged();
                    AppConfig.getInstance(this).setTestSplashAnimation(item.isChecked());
                    AppConfig.getInstance(this).saveConfig(this);
                    break;
                case "启用弹窗式登录界面":
                    item.setChecked(!item.isChecked());
                    this.adapter.notifyDataSetChanged();
                    AppConfig.getInstance(this).setTestLoginDialog(item.isChecked());
                    AppConfig.getInstance(this).saveConfig(this);
                    break;
                case "启用FEED界面广告":
                    item.setChecked(!item.isChecked());
                    this.adapter.notifyDataSetChanged();
                    AppConfig.getInstance(this).setTestFeedPageAd(item.isChecked());
                    AppConfig.getInstance(this).saveConfig(this);
                    break;
                case "开启新的评分方案":
                    item.setChecked(!item.isChecked());
                    this.adapter.notifyDataSetChanged();
                    AppConfig.getInstance(this).setTestNewRatePlan(item.isChecked());
                    AppConfig.getInstance(this).saveConfig(this);
                    break;
                case "新评分方案状态重置":
                    item.setChecked(!item.isChecked());
                    this.adapter.notifyDataSetChanged();
                    AppConfig.getInstance(this).setRateDialogIsShow(item.isChecked());
                    AppConfig.getInstance(this).saveConfig(this);
                    break;
                case "测试卡片广告":
                    this.showCardAdDialog();
                    break;
                case "测试全屏广告":
                    this.showFullscreenAdDialog();
                    break;
                default:
                    break;
            }

        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every menu item, so no item falls through to default handling.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        return true;
    }

    /**
     * Shorthand for a row that shows a switch.
     */
    private void addItem(String title, boolean checked) {
        this.addItem(title, checked, true);
    }

    /**
     * Every row is created with switchEnabled true; showSwitch is the only flag that callers vary.
     */
    private void addItem(String title, boolean checked, boolean showSwitch) {
        SettingItem item = new SettingItem();
        item.setSwitchEnabled(true);
        item.setTitle(title);
        item.setChecked(checked);
        item.setShowSwitch(showSwitch);
        this.items.add(item);
    }
}
