/*
 * Keeps the app's user settings in one in-memory object, built once and filled from a single JSON
 * string that PrefsHelper stores in the story_saver_config file under the key User_info.
 * getInstance creates the object on first use, and the constructor parses the stored JSON into the
 * fields through their setters. After that, every getter and setter works on memory only, until
 * saveConfig serializes all the fields back into that one string. Four other flags (snackbar,
 * night mode, feed, search hint) sit outside the JSON: static methods read them from the same
 * file, and they need no instance.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {
    /**
     * Created lazily, so the first getInstance call decides when the stored JSON is read. Later
     * calls reuse it and ignore their context argument.
     */
    private static AppConfig instance;
    private String bigCard;
    private String fullAd;
    private boolean testReLogin;
    private long lastShowFullAdTime;
    private int downloadFinishedNumber;
    /**
     * These initial values are what a fresh install sees, because loadConfig returns early when
     * nothing is stored. loadConfig's fallbacks for missing keys match them: true for
     * testNewLoginMethod and isNewUser, and false, 0 or empty for the rest.
     */
    private boolean enableDebug = false;
    private boolean testNewLoginMethod = true;
    private String renameDownloadDir = "";
    private int showUpdateDialogNumber;
    private boolean showRedDot;
    private boolean mute = false;
    private boolean downloadVideoCover;
    private boolean isNewUser = true;
    private boolean isRemoveAd;
    private String removeAdPrice = "";
    private String removeAdOriginalPrice = "";
    private boolean databaseIsUpdate = false;
    private boolean testSplashAnimation;
    private boolean testLoginDialog;
    private boolean testFeedPageAd;
    private boolean testNewRatePlan = false;
    private boolean rateDialogIsShow = false;

    /**
     * bigCard and fullAd would otherwise start as null, so all strings are set to "" here before
     * loading. That way getters return "" and saveConfig writes "" when no config exists. The
     * context is used only for this load and is not kept.
     */
    private AppConfig(Context context) {
        bigCard = "";
        fullAd = "";
        renameDownloadDir = "";
        removeAdPrice = "";
        removeAdOriginalPrice = "";
        loadConfig(context);
    }

    /**
     * Always builds from the application context. saveConfig still needs a context passed in on
     * each call.
     */
    public static AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Reads its key from preferences on every call and returns true when the key is absent. It,
     * and the three methods below, do not touch the JSON blob or the singleton.
     */
    public static boolean isDownloadSnackbar(Context context) {
        return (boolean) PrefsHelper.get(context, "story_saver_config", "download_snackbar", true);
    }

    public static boolean isEnableNightMode(Context context) {
        return (boolean) PrefsHelper.get(context, "story_saver_config", "enable_night_mode", true);
    }

    public static boolean isUseFeed(Context context) {
        return (boolean) PrefsHelper.get(context, "story_saver_config", "use_feed", true);
    }

    public static boolean isSearchHint(Context context) {
        return (boolean) PrefsHelper.get(context, "story_saver_config", "search_hint", true);
    }

    /**
     * Returns the raw JSON text, or "" when nothing has been saved yet, which loadConfig treats as
     * no config.
     */
    private String loadUserInfo(Context context) {
        return (String) PrefsHelper.get(context, "story_saver_config", "User_info", "");
    }

    /**
     * Copies each known key into its field. Absent keys take the stated defaults, and optBoolean
     * or optString without a default gives false or "". Only the JSONObject constructor can throw
     * here, so malformed text leaves every field at its initial value rather than half-loaded.
     * Example: a stored {"mute":true} gives mute true, testNewLoginMethod true, isNewUser true and
     * bigCard "".
     */
    private void loadConfig(Context context) {
        String jsonStr = loadUserInfo(context);
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setEnableDebug(jsonObject.optBoolean("enable_debug"));
            setBigCard(jsonObject.optString("big_card"));
            // The key for fullAd is "full". saveConfig writes the same name, and the two methods
            // must keep their key strings identical or the value resets on the next load.
            setFullAd(jsonObject.optString("full"));

            // The default of true matches the field initializer, so a blob saved without this key
            // keeps the fresh-install value.
            setTestNewLoginMethod(jsonObject.optBoolean("test_new_login_method", true));
            setTestReLogin(jsonObject.optBoolean("test_re_login", false));
            setLastShowFullAdTime(jsonObject.optLong("last_show_full_ad_time", 0L));
            setDownloadFinishedNumber(jsonObject.optInt("download_finished_number", 0));
            setRenameDownloadDir(jsonObject.optString("rename_download_dir", ""));
            setShowUpdateDialogNumber(jsonObject.optInt("show_update_dialog_number", 0));
            setShowRedDot(jsonObject.optBoolean("show_red_dot", false));
            setMute(jsonObject.optBoolean("mute", false));
            setDownloadVideoCover(jsonObject.optBoolean("download_video_cover", false));

            // Default true, like testNewLoginMethod, unlike the other flags.
            setNewUser(jsonObject.optBoolean("is_new_user", true));
            setRemoveAd(jsonObject.optBoolean("is_remove_ad", false));
            setRemoveAdPrice(jsonObject.optString("remove_ad_price", ""));
            setRemoveAdOriginalPrice(jsonObject.optString("remove_ad_original_price", ""));
            setDatabaseIsUpdate(jsonObject.optBoolean("database_is_update", false));
            setTestSplashAnimation(jsonObject.optBoolean("test_splash_animation", false));
            setTestLoginDialog(jsonObject.optBoolean("test_login_dialog", false));
            setTestFeedPageAd(jsonObject.optBoolean("test_feed_page_ad", false));
            setTestNewRatePlan(jsonObject.optBoolean("test_new_rate_plan", false));
            setRateDialogIsShow(jsonObject.optBoolean("rate_dialog_is_show", false));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new JSONObject from all 22 fields and stores its text, replacing the whole previous
     * blob. A key added to loadConfig must also be put here, or it is dropped on the next save. If
     * a String field is null, put removes its key, and the next load returns "" for it.
     */
    public void saveConfig(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("enable_debug", isEnableDebug());
            jsonObject.put("big_card", getBigCard());
            jsonObject.put("full", getFullAd());
            jsonObject.put("test_new_login_method", isTestNewLoginMethod());
            jsonObject.put("test_re_login", isTestReLogin());
            jsonObject.put("last_show_full_ad_time", getLastShowFullAdTime());
            jsonObject.put("download_finished_number", getDownloadFinishedNumber());
            jsonObject.put("rename_download_dir", getRenameDownloadDir());
            jsonObject.put("show_update_dialog_number", getShowUpdateDialogNumber());
            jsonObject.put("show_red_dot", isShowRedDot());
            jsonObject.put("mute", isMute());
            jsonObject.put("download_video_cover", isDownloadVideoCover());

            jsonObject.put("is_new_user", isNewUser());
            jsonObject.put("is_remove_ad", isRemoveAd());
            jsonObject.put("remove_ad_price", getRemoveAdPrice());
            jsonObject.put("remove_ad_original_price", getRemoveAdOriginalPrice());
            jsonObject.put("database_is_update", isDatabaseIsUpdate());
            jsonObject.put("test_splash_animation", isTestSplashAnimation());
            jsonObject.put("test_login_dialog", isTestLoginDialog());
            jsonObject.put("test_feed_page_ad", isTestFeedPageAd());
            jsonObject.put("test_new_rate_plan", isTestNewRatePlan());
            jsonObject.put("rate_dialog_is_show", isRateDialogIsShow());

            // The write comes after every put. An exception while building the object is printed,
            // and the write is skipped, so the stored text stays unchanged.
            saveUserInfo(context, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isDatabaseIsUpdate() {
        return databaseIsUpdate;
    }

    public boolean isEnableDebug() {
        return enableDebug;
    }

    public boolean isDownloadVideoCover() {
        return downloadVideoCover;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    /**
     * Like every setter here, it changes memory only. Call saveConfig to keep the value across
     * restarts.
     */
    public void setTestSplashAnimation(boolean testSplashAnimation) {
        this.testSplashAnimation = testSplashAnimation;
    }

    public boolean isRemoveAd() {
        return isRemoveAd;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    public boolean isTestFeedPageAd() {
        return testFeedPageAd;
    }

    public boolean isTestLoginDialog() {
        return testLoginDialog;
    }

    public boolean isTestNewLoginMethod() {
        return testNewLoginMethod;
    }

    public boolean isTestNewRatePlan() {
        return testNewRatePlan;
    }

    public boolean isTestReLogin() {
        return testReLogin;
    }

    public boolean isTestSplashAnimation() {
        return testSplashAnimation;
    }

    public String getRenameDownloadDir() {
        return renameDownloadDir;
    }

    public int getDownloadFinishedNumber() {
        return downloadFinishedNumber;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public long getLastShowFullAdTime() {
        return lastShowFullAdTime;
    }

    public void setRemoveAd(boolean isRemoveAd) {
        this.isRemoveAd = isRemoveAd;
    }

    public void setTestFeedPageAd(boolean testFeedPageAd) {
        this.testFeedPageAd = testFeedPageAd;
    }

    public void setTestLoginDialog(boolean testLoginDialog) {
        this.testLoginDialog = testLoginDialog;
    }

    public void setTestNewLoginMethod(boolean testNewLoginMethod) {
        this.testNewLoginMethod = testNewLoginMethod;
    }

    public void setTestNewRatePlan(boolean testNewRatePlan) {
        this.testNewRatePlan = testNewRatePlan;
    }

    public void setTestReLogin(boolean testReLogin) {
        this.testReLogin = testReLogin;
    }

    public boolean isRateDialogIsShow() {
        return rateDialogIsShow;
    }

    public void setRenameDownloadDir(String renameDownloadDir) {
        this.renameDownloadDir = renameDownloadDir;
    }

    public void setDownloadVideoCover(boolean downloadVideoCover) {
        this.downloadVideoCover = downloadVideoCover;
    }

    public String getFullAd() {
        return fullAd;
    }

    public void setNewUser(boolean isNewUser) {
        this.isNewUser = isNewUser;
    }

    public String getRemoveAdPrice() {
        return removeAdPrice;
    }

    /**
     * Uses the same file name and key as loadUserInfo. If either string changes on one side only,
     * the previously stored settings are no longer found.
     */
    private void saveUserInfo(Context context, String jsonStr) {
        PrefsHelper.put(context, "story_saver_config", "User_info", jsonStr);
    }

    public void setShowUpdateDialogNumber(int showUpdateDialogNumber) {
        this.showUpdateDialogNumber = showUpdateDialogNumber;
    }

    public void setFullAd(String fullAd) {
        this.fullAd = fullAd;
    }

    public void setRemoveAdOriginalPrice(String removeAdOriginalPrice) {
        this.removeAdOriginalPrice = removeAdOriginalPrice;
    }

    public void setRemoveAdPrice(String removeAdPrice) {
        this.removeAdPrice = removeAdPrice;
    }

    public void setDownloadFinishedNumber(int downloadFinishedNumber) {
        this.downloadFinishedNumber = downloadFinishedNumber;
    }

    public void setEnableDebug(boolean enableDebug) {
        this.enableDebug = enableDebug;
    }

    public void setLastShowFullAdTime(long lastShowFullAdTime) {
        this.lastShowFullAdTime = lastShowFullAdTime;
    }

    public String getBigCard() {
        return bigCard;
    }

    public void setBigCard(String bigCard) {
        this.bigCard = bigCard;
    }

    public void setDatabaseIsUpdate(boolean databaseIsUpdate) {
        this.databaseIsUpdate = databaseIsUpdate;
    }

    public String getRemoveAdOriginalPrice() {
        return removeAdOriginalPrice;
    }

    public void setRateDialogIsShow(boolean rateDialogIsShow) {
        this.rateDialogIsShow = rateDialogIsShow;
    }

    public int getShowUpdateDialogNumber() {
        return showUpdateDialogNumber;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }
}
