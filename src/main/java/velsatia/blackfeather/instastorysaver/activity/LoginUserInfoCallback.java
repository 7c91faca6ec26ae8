/*
 * Handles the user-info reply that follows a login in NewLoginActivity, and every outcome ends by
 * finishing that activity. Failures log an event and show the login_get_info_failed toast. Success
 * saves the user JSON and the cookie to preferences, inserts or refreshes the cached UserDbModel
 * for that username, and reports the login. The activity's userInfoLoaded flag is shared state:
 * success sets it so that a later response is ignored, and onFailure clears it.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.bean.UserModel;
import velsatia.blackfeather.instastorysaver.util.AppSettings;
import velsatia.blackfeather.instastorysaver.util.EventLogger;
import velsatia.blackfeather.instastorysaver.util.ToastHelper;

import unnamed.PrefsHelper;
import unnamed.UserDbModel;

class LoginUserInfoCallback implements Callback<UserModel> {

    final NewLoginActivity activity;
    /**
     * Only written to the log on success; it plays no part in what is stored.
     */
    final String successUrl;
    final String cookie;

    LoginUserInfoCallback(NewLoginActivity activity, String successUrl, String cookie) {
        this.activity = activity;
        this.successUrl = successUrl;
        this.cookie = cookie;
    }

    @Override
    public void onResponse(Call<UserModel> call, Response<UserModel> response) {
        // Skips handling once a response has already been stored; the flag is set only on the
        // success path below.
        if (activity.userInfoLoaded)
            return;

        EventLogger.logEvent(activity, "获取登录用户信息", "返回响应");
        if (response.body() == null) {
            EventLogger.logEvent(activity, "获取登录用户信息", "BODY为空");
            ToastHelper.showToast(activity, activity.getString(R.string.login_get_info_failed), Toast.LENGTH_LONG);
            activity.finish();
            return;
        }

        UserModel userModel = response.body();

        // Catches both a null and an empty status before the equals check below, which would throw
        // on null.
        if (TextUtils.isEmpty(userModel.getStatus())) {
            EventLogger.logEvent(activity, "获取登录用户信息", "状态码为空");
            ToastHelper.showToast(activity, activity.getString(R.string.login_get_info_failed), Toast.LENGTH_LONG);
            activity.finish();
            return;
        }
        if (userModel.getStatus().equals("ok")) {
            if (userModel.getUser() == null) {
                EventLogger.logEvent(activity, "获取登录用户信息", "USER为空");
                ToastHelper.showToast(activity, activity.getString(R.string.login_get_info_failed), Toast.LENGTH_LONG);
                activity.finish();
                return;
            }
            activity.userInfoLoaded = true;
            EventLogger.logEvent(activity, "获取登录用户信息", "信息获取成功");

            Log.e("successUrl", successUrl);

            // The user JSON and the cookie go into story_saver_config under fixed keys, so each
            // login writes the same two entries.
            PrefsHelper.put(activity.activity, "story_saver_config", "User_bean", new Gson().toJson(userModel.getUser()));
            PrefsHelper.put(activity.activity, "story_saver_config", "cook", cookie);

            // Looks up a cached account by username. A new username gets a full record, and its
            // full name is also saved to the full_name preferences keyed by username.
            UserDbModel userCaches = UserDbModel.findByUsername(activity.getUserCacheDao(), userModel.getUser().getUsername());
            if (userCaches == null) {
                userCaches = new UserDbModel();
                userCaches.setUsername(userModel.getUser().getUsername());
                userCaches.setFullName(userModel.getUser().getFull_name());
                userCaches.setProfilePicUrl(userModel.getUser().getProfile_pic_url());
                userCaches.setUserId(userModel.getUser().getPk());
                userCaches.setCookie(cookie);
                userCaches.setLastLoginTime(System.currentTimeMillis());
                userCaches.setUserModelJson(new Gson().toJson(userModel.getUser()));
                activity.getUserCacheDao().insert(userCaches);
                PrefsHelper.put(activity.activity, "full_name", userCaches.getUsername(), userCaches.getFullName());
            } else {
                // For a known username only the cookie, picture URL, login time and user JSON are
                // refreshed; the stored full name and user id stay as first saved.
                userCaches.setCookie(cookie);
                userCaches.setProfilePicUrl(userModel.getUser().getProfile_pic_url());
                userCaches.setLastLoginTime(System.currentTimeMillis());
                userCaches.setUserModelJson(new Gson().toJson(userModel.getUser()));
                activity.getUserCacheDao().update(userCaches);
            }

            AppSettings.update(activity.activity, "login");
            EventLogger.reportLogin(activity.activity);
            activity.finish();
        } else {
            EventLogger.logEvent(activity, "获取登录用户信息", "失败状态码=" + userModel.getStatus());
            ToastHelper.showToast(activity, activity.getString(R.string.login_get_info_failed), Toast.LENGTH_LONG);
            activity.finish();
        }
    }

    @Override
    public void onFailure(Call<UserModel> call, Throwable t) {
        EventLogger.logEvent(activity, "获取登录用户信息", "信息获取失败=" + (t == null ? "" : t.getMessage()));
        // Clears the flag so the guard at the top of onResponse does not block a later response.
        activity.userInfoLoaded = false;

        ToastHelper.showToast(activity, activity.getString(R.string.login_get_info_failed), Toast.LENGTH_LONG);
        activity.finish();
    }
}
