package velsatia.blackfeather.instastorysaver.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import velsatia.blackfeather.instastorysaver.activity.EmptyActivity;

import unnamed.DeleteEvent;
import unnamed.DownloadRecordManager;
import unnamed.HistoryItem;
import unnamed.MediaFile;
import unnamed.RecordRepository;
import unnamed.StoryItem;

public class AppSettings {

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isValidUserId(String userId) {
        return isNotEmpty(userId) && TextUtils.isDigitsOnly(userId);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Hides the soft keyboard of a screen that goes to the background.
     */
    public static void onActivityPaused(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Uri other apps can read the file through: MyProvider's from Android N on.
     */
    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return MyProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        }
        return Uri.fromFile(file);
    }

    public static HistoryItem buildHistoryItem(Context context, StoryItem record) {
        return new HistoryItem(context, record);
    }

    /**
     * @return true when every file of the record is on disk
     */
    public static boolean tryFinish(Context context, StoryItem record) {
        for (MediaFile file : record.getFiles()) {
            if (!new File(file.getPath(context)).exists()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts the download of every file of the record that is not on disk.
     */
    public static void restartDownload(Context context, StoryItem record) {
        for (MediaFile file : record.getFiles()) {
            if (!new File(file.getPath(context)).exists()) {
                DownloadManager.getInstance().startDownload(file.getUrl(), file.getPath(context), file.isVideo() ? 1 : 0, true);
            }
        }
    }

    /**
     * Opens a downloaded item in the preview.
     */
    public static void openItem(Context context, HistoryItem item) {
        AppUtils.openStoryList(context, item, true);
    }

    /**
     * Deletes the files and the record of a history item.
     */
    public static void deleteItem(Context context, HistoryItem item) {
        for (StoryItem record : RecordRepository.getInstance().queryById(context, item.getId())) {
            for (MediaFile file : record.getFiles()) {
                new File(file.getPath(context)).delete();
                AppUtils.deleteMediaFile(context, file.getPath(context));
            }
            if (record.getType() == 1 && isNotEmpty(record.getImageUrl())) {
                new File(AppUtils.getImageFilePath(context, record.getImageUrl())).delete();
            }
            DownloadRecordManager.getInstance().delete(context, record.getId());
        }
        EventBus.getDefault().post(new DeleteEvent(item.getId()));
    }

    /**
     * Starts the app's main screen again (after a login or a change of settings).
     */
    public static void update(Context context, String reason) {
        applyThemeChange(context, false);
    }

    /**
     * Starts the main screen again in a new task, with the explode animation when showAnim is set.
     */
    public static void applyThemeChange(Context context, boolean showAnim) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("showAnim", showAnim);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
