/*
 * Static helpers that the app's screens call for common Android tasks. They build save paths for
 * downloaded media, share files and history entries through chooser intents, open the Instagram
 * app or its store page, send feedback mail, read and write the clipboard, update the media
 * scanner and build a version string. The only shared state is the cached version text. Many
 * methods catch and print their own exceptions, so a failing intent or system service does not
 * reach the caller. File paths come from buildFilePath, and files handed to other apps are first
 * turned into URIs through AppSettings.getFileUri.
 */
package velsatia.blackfeather.instastorysaver.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import com.google.gson.Gson;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.activity.StoryListExternalActivity;

import unnamed.HistoryItem;
import unnamed.MediaFile;
import unnamed.PreviewItem;

public class AppUtils {

    /**
     * Cached result of getVersionText; it stays null or empty until a build succeeds, so a failed
     * attempt is retried on the next call.
     */
    private static String versionText;

    /**
     * Any exception while reading or writing the window attributes is printed and otherwise
     * ignored.
     */
    public static void setFullscreen(Activity activity, boolean isFullscreen) {
        try {
            if (isFullscreen) {
                WindowManager.LayoutParams attrs = activity.getWindow()
                        .getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.getWindow().setAttributes(attrs);
            } else {
                WindowManager.LayoutParams attrs = activity.getWindow()
                        .getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                activity.getWindow().setAttributes(attrs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is not cancelable and has only a positive button, so it closes only through that
     * button, whose click posts a DialogConfirmEvent via EventPostClickListener.
     */
    public static void showInfoDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.resend_story_title);
        builder.setMessage(R.string.dialog_resend_story_desc);
        builder.setPositiveButton(R.string.btnYes, new EventPostClickListener());
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Builds "Version " + the package versionName + the optional "version" entry from
     * assets/config.properties; e.g. versionName 2.1 with version=b gives "Version 2.1b".
     */
    public static String getVersionText(Context context) {
        if (TextUtils.isEmpty(versionText)) {
            try {
                Properties properties = new Properties();
                // A missing or unreadable asset only drops the suffix, because the properties stay
                // empty and s becomes ""; the version name is still used.
                try (InputStream is = context.getAssets().open("config.properties")) {
                    properties.load(is);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                String s = properties.containsKey("version") ? properties
                        .getProperty("version") : "";
                // If the package lookup throws, versionText is left as it was (null or empty), and
                // that value is returned until a later call succeeds.
                versionText = "Version "
                        + context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0).versionName
                        + s;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionText;
    }

    /**
     * A name containing ".jpg" or ".jpeg" anywhere, not only at the end, maps to a .jpg path;
     * every other name, including null, maps to .png.
     */
    public static String getImageFilePath(Context context, String fileName) {
        if (fileName != null && (fileName.contains(".jpg") || fileName.contains(".jpeg"))) {
            return buildFilePath(context, fileName, ".jpg");
        }
        return buildFilePath(context, fileName, ".png");
    }

    public static String getVideoFilePath(Context context, String fileName) {
        return buildFilePath(context, fileName, ".mp4");
    }

    /**
     * When Instagram is installed, a view intent restricted to its package is tried first, and if
     * starting that intent throws, the app is simply launched instead. When it is not installed,
     * the store listing is opened through UrlOpener.
     */
    public static void openInInstagram(final Context context, String openUrl) {
        if (isAppInstalled(context, "com.instagram.android")) {
            Uri uri = Uri.parse(openUrl);
            final Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
            likeIng.setPackage("com.instagram.android");
            try {
                context.startActivity(likeIng);
            } catch (Exception e) {
                launchApp(context, "com.instagram.android");
            }
        } else {
            UrlOpener.getInstance().openUrl(context, "https://play.google.com/store/apps/details?id=com.instagram.android");
        }
    }

    /**
     * getLaunchIntentForPackage returns null for a package with no launcher entry; the resulting
     * exception, like any start failure, is printed and swallowed.
     */
    public static void launchApp(Context context, String packageName) {
        try {
            Intent launchIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(packageName);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless DownloadChecker reports the path as downloaded. Otherwise it broadcasts
     * a scan request for the file URI so the media library picks up the file's current state.
     */
    public static void scanMediaFile(Context context, String path) {
        if (DownloadChecker.getInstance().isStoryDownloaded(path)) {
            try {
                File file = new File(path);
                Intent scanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(file);
                scanIntent.setData(contentUri);
                context.sendBroadcast(scanIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void sendFeedbackEmail(Context activity) {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL,
                    new String[]{"feedback@studio.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                    activity.getString(R.string.feedback_email_subject));
            // Prefers the Gmail package, then the stock email package; with neither present the
            // intent stays untargeted and the system resolves any handler.
            if (EmailAppChecker.getInstance().isGmailInstalled(activity)) {
                emailIntent.setPackage("com.google.android.gm");
            } else if (EmailAppChecker.getInstance().isEmailAppInstalled(activity)) {
                emailIntent.setPackage("com.android.email");
            }
            activity.startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL,
                    new String[]{"feedback@studio.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                    activity.getString(R.string.feedback_email_subject));
            activity.startActivity(emailIntent);
        }
    }

    /**
     * Skips silently when label or text is null or empty, and swallows clipboard-service failures.
     */
    public static void copyToClipboard(Context context, String label, String text) {
        if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(text)) {
            try {
                ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setPrimaryClip(ClipData.newPlainText(label, text));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The result is the storage directory, "/", the sanitized name and then the given extension;
     * e.g. a name that sanitizes to "a" with ".mp4" gives "<dir>/a.mp4".
     */
    private static String buildFilePath(Context context, String fileName, String fileExtension) {
        String validFileName = FileNameUtils.sanitize(fileName);
        return FileSizeUtils.getStorageDirectory(context) + "/" + validFileName + fileExtension;
    }

    /**
     * Does nothing unless DownloadChecker reports the path as downloaded. On API 19 and lower it
     * deletes the MediaStore image row whose DATA column equals the path, ignoring any failure; on
     * later versions the path is handed to scanMediaFile.
     */
    public static void deleteMediaFile(Context context, String filePath) {
        if (DownloadChecker.getInstance().isStoryDownloaded(filePath)) {

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                try {
                    context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media.DATA + "=?", new String[]{filePath});
                } catch (Exception e) {
                }
            } else {
                scanMediaFile(context, filePath);
            }
        }
    }

    /**
     * Synchronized on the class, and shares that lock with the overload below. A manager passed in
     * is used; otherwise the system clipboard service is fetched. A null clip text or any
     * exception yields "", so callers never get null.
     */
    public static synchronized String getClipboardText(Context context, ClipboardManager clipboardManager) {
        try {
            ClipboardManager clipboard = clipboardManager;
            if (clipboard == null) {
                clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            }
            CharSequence text = clipboard.getText();
            return text == null ? "" : text.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Calling the synchronized overload while holding the same class lock is fine, because Java
     * monitors are reentrant.
     */
    public static synchronized String getClipboardText(Context context) {
        return getClipboardText(context, null);
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel. 3dp at density
     * 1.5 is 4.5, plus 0.5 gives 5 px; 10dp at 1.5 is 15, plus 0.5 gives 15.5, which truncates to
     * 15.
     */
    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) ((dp * displayMetrics.density) + 0.5f);
    }

    /**
     * Null or empty names return false without a lookup. GET_UNINSTALLED_PACKAGES also matches
     * packages removed with their data kept, so true does not guarantee a launchable app.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * When Instagram is installed, sharing goes through shareFile restricted to its package;
     * otherwise the call is deferred to UrlOpener.
     */
    public static void shareToInstagram(Context context, String filePath, boolean isVideo, String title) {
        if (isAppInstalled(context, "com.instagram.android")) {
            shareFile(context, filePath, isVideo, title, true);
        } else {
            UrlOpener.getInstance().openUrl(context, "com.instagram.android");
        }
    }

    public static void shareFile(Context context, String filePath, boolean isVideo, String title, final boolean isShareToInstagram) {
        if (!TextUtils.isEmpty(title)) {
            ToastHelper.showCustomToast(context);
            AppUtils.copyToClipboard(context, "title", title);
        }
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        try {

            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (isShareToInstagram) {
                shareIntent.setPackage("com.instagram.android");
            } else {
                shareIntent.setPackage("com.facebook.katana");
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, AppSettings.getFileUri(context, new File(filePath)));
            shareIntent.setType(isVideo ? "video/*" : "image/*");

            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.choose_app)));
            if (!TextUtils.isEmpty(title)) {
                AppUtils.copyToClipboard(context, "title", title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareMedia(Context context, HistoryItem actionCallback) {
        try {
            // type 8: several files shared at once
            if (actionCallback.getType() == 8) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.setType("*/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, actionCallback.getCaption());
                ArrayList<Uri> imageUris = new ArrayList<>();

                // Each path is resolved through MediaFile.getPath with the context, and the URIs
                // keep the order of mediaFiles.
                for (MediaFile mediaFile : actionCallback.mediaFiles) {
                    String path = mediaFile.getPath(context);
                    imageUris.add(AppSettings.getFileUri(context, new File(path)));
                }

                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);

                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.choose_app)));
            } else {

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                switch (actionCallback.getType()) {
                    case 0:
                        intent.setType("image/*");
                        break;

                    case 1:
                    case 2:
                        intent.setType("video/*");
                        break;

                    case 3:
                        intent.setType("image/*");
                        break;

                    case 4:
                        intent.setType("audio/*");
                        break;

                    case 5:
                        intent.setType("application/vnd.android.package-archive");
                        break;

                    default:
                        intent.setType("*/*");
                        break;
                }

                intent.putExtra(Intent.EXTRA_STREAM, AppSettings.getFileUri(context, new File(actionCallback.getFilePath())));
                intent.putExtra(Intent.EXTRA_TEXT, actionCallback.getCaption());

                context.startActivity(Intent.createChooser(intent, context.getString(R.string.choose_app)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs an analytics event, then opens StoryListExternalActivity at position 0 on a one-item
     * preview list, passing fromHistory through as from_history.
     */
    public static void openStoryList(Context context, HistoryItem actionCallback, boolean fromHistory) {
        EventLogger.logEvent(context, "clickToJump", "history_to_preview");

        Intent intent = new Intent(context, StoryListExternalActivity.class);
        intent.putExtra("position", 0);
        intent.putExtra("from_history", fromHistory);
        // The cast holds because buildPreviewList returns an ArrayList, which is Serializable; its
        // items must also serialize for the extra to be delivered.
        intent.putExtra("previewSelectList", (Serializable) buildPreviewList(actionCallback));

        context.startActivity(intent);
    }

    /**
     * Copies the id, timestamp and thumbnail into a single PreviewItem and serializes the owner to
     * JSON with Gson. videoUrl is set only for type 1 and left unset otherwise. mediaFiles is the
     * same list reference, not a copy.
     */
    private static List<PreviewItem> buildPreviewList(HistoryItem actionCallback) {
        final List<PreviewItem> list = new ArrayList<>();
        final PreviewItem previewItem = new PreviewItem();
        previewItem.mediaId = actionCallback.getMediaId();
        previewItem.takenAt = actionCallback.getTimestamp();
        previewItem.ownerJson = new Gson().toJson(actionCallback.getOwner());
        if (actionCallback.getType() == 1) {
            previewItem.videoUrl = actionCallback.getSourceUrl();
        }
        previewItem.imageUrl = actionCallback.getThumbnail();
        previewItem.mediaFiles = actionCallback.mediaFiles;
        list.add(previewItem);
        return list;
    }
}
