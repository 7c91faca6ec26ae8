/*
 * Builds the settings screen as a ListView of SettingItem rows, one of them a night-mode switch
 * that appears only in dark mode, and handles taps on them. Each tap is dispatched by the row's
 * title resource rather than its position, so the optional row doesn't shift the handlers.
 * Settings are persisted through the AppConfig singleton or the story_saver_config preferences,
 * and several actions finish the activity right after applying a change. A FirstResumeEvent is
 * posted once per instance.
 */
package velsatia.blackfeather.instastorysaver.activity.main_nav;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.zjsoft.baseadlib.d;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.base.BaseActivity;
import velsatia.blackfeather.instastorysaver.util.AppLinkUtils;
import velsatia.blackfeather.instastorysaver.util.AppSettings;
import velsatia.blackfeather.instastorysaver.util.AppUtils;
import velsatia.blackfeather.instastorysaver.util.EventLogger;
import velsatia.blackfeather.instastorysaver.util.FileSizeUtils;
import velsatia.blackfeather.instastorysaver.util.LanguageHelper;

import unnamed.AppConfig;
import unnamed.DialogConfirmEvent;
import unnamed.FirstResumeEvent;
import unnamed.LanguageDialogBuilder;
import unnamed.PrefsHelper;
import unnamed.SettingAdapter;
import unnamed.SettingItem;

/**
 * 设置页面
 */
public class NavSettingActivity extends BaseActivity {

    private SettingAdapter adapter;
    private ArrayList<SettingItem> items = new ArrayList<>();
    /**
     * Limits the FirstResumeEvent to the first resume of this instance.
     */
    private boolean eventSent = false;

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(
                    getString(R.string.menu_setting));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ListView listView = findViewById(R.id.listView_history);

        SettingItem item = new SettingItem();
        item.setIconRes(R.drawable.baseline_language_black_24);
        item.setTitleRes(R.string.language);
        item.setSubtitle(LanguageHelper.getLanguageName(this));
        items.add(item);


        item = new SettingItem();
        item.setIconRes(R.drawable.baseline_delete_black_24);
        item.setTitleRes(R.string.item_story_cache_title);
        // Cache size is computed once here and recomputed only after the cache is cleared.
        item.setSubtitle(FileSizeUtils.getCacheSize(this));
        items.add(item);


        item = new SettingItem();
        item.setIconRes(R.drawable.baseline_cloud_download_black_24);
        item.setTitleRes(R.string.item_download_video_cover_title);
        item.setChecked(AppConfig.getInstance(context).isDownloadVideoCover());
        item.setShowSwitch(true);
        items.add(item);

        // This AppConfig is the util class, written out in full because the imported AppConfig is
        // a different class; the night-mode row exists only when its isDarkMode returns true.
        if (velsatia.blackfeather.instastorysaver.util.AppConfig.isDarkMode(this)) {
            item = new SettingItem();
            item.setIconRes(R.drawable.baseline_brightness_4_black_24);
            item.setTitleRes(R.string.night_mode);
            Boolean aBoolean = (Boolean) PrefsHelper.get(context,
                    "story_saver_config", "nightMode", false);
            // A null stored value counts as off.
            item.setChecked(aBoolean != null && aBoolean);
            item.setShowSwitch(true);
            Boolean nightModeFlag = (Boolean) PrefsHelper.get(context,
                    "story_saver_config", "night_mode_flag", false);
            // The switch is enabled only while night_mode_flag is still false.
            item.setSwitchEnabled(!nightModeFlag);
            items.add(item);
        }

        item = new SettingItem();
        item.setIconRes(R.drawable.baseline_star_black_24);
        item.setTitleRes(R.string.rate_the_app);
        items.add(item);

        item = new SettingItem();
        item.setIconRes(R.drawable.baseline_thumb_up_black_24);
        item.setTitleRes(R.string.item_feedback_title);
        items.add(item);

        item = new SettingItem();
        item.setIconRes(R.drawable.baseline_more_horiz_black_24);
        item.setTitleRes(R.string.more_app);
        items.add(item);

        item = new SettingItem();
        item.setIconRes(R.drawable.baseline_exit_to_app_black_24);
        item.setTitleRes(R.string.menu_logout);
        items.add(item);

        adapter = new SettingAdapter(this, items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener((parent, view, position, rowId) -> {
            // Rows are matched by title resource, so adding or removing a row needs no change to
            // positions here.
            SettingItem item1 = items.get(position);
            switch (item1.getTitleRes()) {
                case R.string.language:
                    // A stored index of -1, the default, leaves no language preselected in the
                    // single-choice list.
                    int index = (int) PrefsHelper.get(this, "story_saver_config",
                            "language_index", -1);
                    try {
                        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new LanguageDialogBuilder(this);
                        dialogBuilder.setSingleChoiceItems(LanguageHelper.languages,
                                index, (dialog, which) -> {
                                    // After saving the choice the dialog closes,
                                    // AppSettings.update is told the language changed, and this
                                    // screen finishes.
                                    LanguageHelper.setLanguage(this, which);
                                    dialog.dismiss();
                                    AppSettings.update(this, "change language");

                                    finish();
                                });
                        dialogBuilder.show();
                    } catch (Exception e) {
                        // Any failure building or showing the dialog is printed and otherwise
                        // ignored, leaving the screen as it was.
                        e.printStackTrace();
                    }
                    break;

                case R.string.more_app:

                    d.a(this, getString(R.string.more_app), -2614432, "support@mail.example");

                    break;

                case R.string.rate_the_app:

                    AppLinkUtils.openPage(this);
                    break;

                case R.string.item_feedback_title:

                    AppUtils.sendFeedbackEmail(this);
                    break;

                case R.string.menu_logout:
                    // Returning here only leaves the click lambda.
                    if (activity == null)
                        return;
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    String message = activity.getString(R.string.message_confirmation_logout);
                    builder.setMessage(message)
                            .setPositiveButton(activity.getString(R.string.yes),
                                    (dialog, id) -> {
                                        EventLogger.logEvent(activity, "clickToJump", "log_out");
                                        // The logout itself is left to subscribers of
                                        // DialogConfirmEvent; this screen only posts it and
                                        // closes.
                                        EventBus.getDefault().post(new DialogConfirmEvent());
                                        finish();
                                    })
                            .setNegativeButton(activity.getString(R.string.no), null);

                    // Create the AlertDialog object and show it
                    builder.create().show();
                    break;

                case R.string.item_story_cache_title:
                    FileSizeUtils.clearCache(this);
                    // The subtitle is recomputed right after clearing so the row shows the new
                    // size.
                    item1.setSubtitle(FileSizeUtils.getCacheSize(this));
                    adapter.notifyDataSetChanged();
                    break;

                case R.string.item_download_video_cover_title:
                    // Toggles the flag, mirrors it into the row's switch and only then saves the
                    // config, so the stored value matches what is shown.
                    AppConfig.getInstance(context).setDownloadVideoCover(
                            !AppConfig.getInstance(context).isDownloadVideoCover());
                    item1.setChecked(AppConfig.getInstance(context).isDownloadVideoCover());
                    AppConfig.getInstance(context).saveConfig(context);
                    adapter.notifyDataSetChanged();
                    break;

                case R.string.night_mode:
                    Boolean boolean_nightMode = (Boolean) PrefsHelper.get(context,
                            "story_saver_config", "nightMode", false);
                    // A null stored value is read as off before being inverted.
                    boolean nightModeEnabled = (boolean_nightMode == null) ? false : boolean_nightMode;
                    nightModeEnabled = !nightModeEnabled;
                    item1.setChecked(nightModeEnabled);
                    adapter.notifyDataSetChanged();
                    PrefsHelper.put(context,
                            "story_saver_config", "nightMode", nightModeEnabled);
                    // Set to true on every toggle, so the switch shows disabled whenever this list
                    // is built again.
                    PrefsHelper.put(activity,
                            "story_saver_config", "night_mode_flag", true);
                    // Sets the app-wide AppCompat night mode to match, then
                    // AppSettings.applyThemeChange runs and this screen finishes.
                    if (nightModeEnabled) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    } else {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    }
                    AppSettings.applyThemeChange(this, true);
                    finish();
                    break;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // Returns true for any item, so menu selections never reach the superclass.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!eventSent) {
            eventSent = true;
            EventBus.getDefault().post(new FirstResumeEvent());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

}
