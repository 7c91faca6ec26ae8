/*
 * Base for the app's screens: onCreate applies the saved language and status bar style, then calls
 * the subclass's getLayoutId and initView, then opens the database session. It owns two overlay
 * dialogs built from the same layout, one uncancellable and one cancellable, both created on first
 * show, reused afterwards and dismissed on destroy. Results for storage permission request code 12
 * either trigger PermissionHelper's callback on grant or lead to an explanatory dialog on denial,
 * whose buttons use DismissDialogListener and OpenAppSettingsListener.
 */
package velsatia.blackfeather.instastorysaver.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.bean.FeedFirstBean;
import velsatia.blackfeather.instastorysaver.database.greenDao.db.DatabaseSchema;
import velsatia.blackfeather.instastorysaver.database.greenDao.db.DaoSession;
import velsatia.blackfeather.instastorysaver.util.AppSettings;
import velsatia.blackfeather.instastorysaver.util.EventLogger;
import velsatia.blackfeather.instastorysaver.util.LanguageHelper;
import velsatia.blackfeather.instastorysaver.util.PermissionHelper;
import velsatia.blackfeather.instastorysaver.util.StatusBarHelper;
import velsatia.blackfeather.instastorysaver.util.ToastHelper;

import unnamed.AdConfig;
import unnamed.PrefsHelper;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Both are set to this in onCreate before initView runs, so subclasses and the listeners can
     * reach the activity through them.
     */
    public BaseActivity activity;
    public Context context;
    /**
     * Each dialog is built on its first show and reused afterwards; null means it has not been
     * shown yet.
     */
    private AlertDialog blockingDialog, progressDialog;
    protected q.rorbin.badgeview.Badge badgeView;
    private DaoSession daoSession;
    public FeedFirstBean.UserBean user;

    public abstract int getLayoutId();

    public abstract void initView();

    /**
     * Shown when storage access was denied and the system will no longer show its rationale:
     * Cancel only closes the dialog, and the other button opens this app's system settings page
     * and then closes it.
     */
    private void showStoragePermissionDialog() {

        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_remind, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(getString(R.string.dialog_title_storage_permission));
        dialog.setView(dialogView);
        dialogView.findViewById(R.id.cancel).setOnClickListener(new DismissDialogListener(this, dialog));
        dialogView.findViewById(R.id.button_try).setOnClickListener(new OpenAppSettingsListener(this, dialog));
        dialog.setMessage(getString(R.string.dialog_content_storage_permission));
        dialog.show();
    }

    /**
     * Called at the end of onCreate; it always opens a new session and replaces any that
     * getDaoSession built earlier, for example one built during initView.
     */
    private void initDatabase() {
        //直接使用Helper
        DatabaseSchema.UpgradeOpenHelper helper = new DatabaseSchema.UpgradeOpenHelper(this, "story_saver.db");
        SQLiteDatabase db = helper.getWritableDatabase();
        daoSession = new DatabaseSchema(db).newSession();
    }

    public void showToast(String text) {
        if (isFinishing())
            return;
        ToastHelper.showToast(this, text, Toast.LENGTH_SHORT);
    }

    public void dismissBlockingDialog() {
        if (blockingDialog != null && blockingDialog.isShowing()) {
            blockingDialog.dismiss();
        }
    }

    public AlertDialog getBlockingDialog() {
        return blockingDialog;
    }

    /**
     * Lazy accessor for callers that may run before onCreate's initDatabase, such as initView; it
     * builds the session from the same story_saver.db helper.
     */
    public DaoSession getDaoSession() {
        if (daoSession == null) {
            DatabaseSchema.UpgradeOpenHelper helper = new DatabaseSchema.UpgradeOpenHelper(this, "story_saver.db");
            SQLiteDatabase db = helper.getWritableDatabase();
            daoSession = new DatabaseSchema(db).newSession();
        }
        return daoSession;
    }

    /**
     * Uncancellable overlay: cancel is disabled, outside touches are ignored and BackKeyBlocker
     * consumes back and search keys, so only dismissBlockingDialog closes it. Calling it again
     * while it is showing does nothing.
     */
    public void showBlockingDialog() {
        if (blockingDialog == null) {
            blockingDialog = new AlertDialog.Builder(this, R.style.BlockingDialog).create();
            // A ColorDrawable with no color is transparent, so only the inflated layout is visible
            // over the screen.
            blockingDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            blockingDialog.setCancelable(false);
            //禁止back
            blockingDialog.setOnKeyListener(new BackKeyBlocker(this));
            // show() runs AlertDialog's own content setup, so the custom layout has to be set
            // afterwards or it would be replaced.
            blockingDialog.show();
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_blocking, null);
            blockingDialog.setContentView(view);
            blockingDialog.setCanceledOnTouchOutside(false);
        } else if (!blockingDialog.isShowing()) {
            blockingDialog.show();
        }
    }

    /**
     * Same overlay as showBlockingDialog, but the back key or an outside touch can cancel it; the
     * call order follows the same show-then-setContentView rule.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new AlertDialog.Builder(this, R.style.BlockingDialog).create();
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            progressDialog.setCancelable(true);
            progressDialog.show();
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_blocking, null);
            progressDialog.setContentView(view);
            progressDialog.setCanceledOnTouchOutside(true);
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the inflated layout uses the chosen language; -1 is the
        // default when no index was saved.
        int languageIndex = (int) PrefsHelper.get(this, "story_saver_config", "language_index", -1);
        LanguageHelper.applyLanguage(this, languageIndex);
        boolean nightMode = (boolean) PrefsHelper.get(this, "story_saver_config", "nightMode", false);
        // Night mode clears the light status bar. Otherwise a light status bar is tried, and if
        // setLightStatusBar reports failure the bar is painted black instead.
        if (nightMode) {
            StatusBarHelper.clearLightStatusBar(this);
        } else if (!StatusBarHelper.setLightStatusBar(this)) {
            StatusBarHelper.setStatusBarColor(this, Color.BLACK);
        }
        activity = this;
        context = this;
        // Records the screen's class name on the AdConfig singleton; failures are printed and
        // ignored so they cannot stop onCreate.
        try {
            AdConfig.getInstance().activityName = getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The order is layout, then initView, then the database. Because initView runs before
        // initDatabase, it must use getDaoSession rather than the field.
        setContentView(getLayoutId());
        initView();
        initDatabase();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing so that neither outlives the activity, and also
        // clears Glide's memory cache.
        dismissBlockingDialog();
        dismissProgressDialog();
        Glide.get(this).clearMemory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppSettings.onActivityPaused(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // storage permission request
            case 12:
                // An empty results array, as when the request is interrupted, counts as a denial.
                // The callback is optional and is skipped when it is null.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (PermissionHelper.getCallback() != null) {
                        PermissionHelper.getCallback().onGranted();
                    }
                } else {
                    // If the system would still show its rationale, PermissionHelper's dialog is
                    // used. Otherwise access can only be granted in settings, so
                    // showStoragePermissionDialog is shown.
                    if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PermissionHelper.showPermissionDialog(this);
                    } else {
                        showStoragePermissionDialog();
                    }
                }
                break;
            // Other request codes are left to the superclass.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Screen logging catches Error as well as Exception, so an analytics failure never stops
        // the screen from starting.
        try {
            EventLogger.logScreen(this, getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        // Exceptions thrown by the superclass's onStop are swallowed silently.
        try {
            super.onStop();
        } catch (Exception e) {
        }
    }
}
