/*
 * Retrofit callback that turns a user search response body into FavoriteItem rows for
 * SearchActivity. A body with status ok and a users array is parsed entry by entry, and private
 * accounts the current user does not follow are marked. The parsed results are then swapped in and
 * flagged against FavoriteStore before the adapter refreshes; an empty array shows the no-result
 * view instead. Any other status, a missing array, a parse exception or a network failure shows
 * the load_failed error. An empty body shows no error and may open an info dialog. Each outcome
 * also logs an event under the same category.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.util.AppConfig;
import velsatia.blackfeather.instastorysaver.util.AppUtils;
import velsatia.blackfeather.instastorysaver.util.EventLogger;

import unnamed.FavoriteItem;
import unnamed.FavoriteStore;

/**
 * Callback for user search API response
 */
class UserSearchCallback implements Callback<String> {

    final SearchActivity activity;
    /**
     * Read only by onFailure; onResponse hides the loading view on every response.
     */
    final boolean showLoading;

    UserSearchCallback(SearchActivity activity, boolean showLoading) {
        this.activity = activity;
        this.showLoading = showLoading;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // A Throwable whose message is null still adds the text "null" to the logged string.
        String errMsg = t == null ? "" : t.getMessage();
        EventLogger.logEvent(activity.activity, "搜索用户数据", "信息获取失败=" + errMsg);
        if (showLoading) {
            activity.hideLoading();
        }
        activity.showError(activity.activity.getString(R.string.load_failed));
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        EventLogger.logEvent(activity.activity, "搜索用户数据", "返回响应");
        // Hidden before parsing, so no branch below, including the exception path, leaves the
        // loading view showing.
        activity.hideLoading();

        // A null response or empty body skips the error view and goes to the dialog branch.
        if (response != null && !TextUtils.isEmpty(response.body())) {
            try {
                JSONObject jsonObject = new JSONObject(response.body());
                // getString throws when status is absent; the catch block then shows the error.
                String status = jsonObject.getString("status");
                if ("ok".equals(status)) {
                    JSONArray users = jsonObject.optJSONArray("users");
                    if (users != null) {
                        if (users.length() > 0) {
                            // parsed whole before it replaces the results, so that an entry that fails leaves them as they were
                            List<FavoriteItem> parsed = new ArrayList<>();
                            for (int i = 0; i < users.length(); i++) {
                                JSONObject user = users.getJSONObject(i);

                                FavoriteItem itemInfo = new FavoriteItem();
                                itemInfo.setUserId(user.getString("pk"));
                                // getInt throws for a missing latest_reel_media, which fails the
                                // whole parse before any result is replaced.
                                itemInfo.setLatestReelMedia((long) user.getInt("latest_reel_media"));
                                itemInfo.setUsername(user.getString("username"));
                                itemInfo.setFullName(user.getString("full_name"));
                                itemInfo.setProfilePicUrl(user.getString("profile_pic_url"));
                                // friendship_status is required: an entry without it throws, and
                                // the catch shows the error while the earlier results stay in
                                // place.
                                boolean isPrivate = user.getJSONObject("friendship_status").getBoolean("is_private");
                                // 1 marks a private account that the current user does not follow
                                if (isPrivate && !user.getJSONObject("friendship_status").getBoolean("following")
                                        && !itemInfo.getUsername().equals(activity.currentUser.getUsername())) {
                                    itemInfo.setPrivateStatus(1);
                                }
                                parsed.add(itemInfo);
                            }
                            activity.searchResults.clear();
                            activity.searchResults.addAll(parsed);
                            activity.resultList.setVisibility(View.VISIBLE);
                            // Favorite flags are recomputed from FavoriteStore for every result;
                            // for example, a user saved earlier comes back with favorite set to
                            // true.
                            for (FavoriteItem f : activity.searchResults) {
                                FavoriteItem savedItem = FavoriteStore.getInstance().findFavorite(activity, f.getUserId());
                                if (savedItem != null) {
                                    f.setFavorite(true);
                                } else {
                                    f.setFavorite(false);
                                }
                            }
                            activity.adapter.notifyDataSetChanged();
                        } else {
                            // The previous entries stay in searchResults, but the list is hidden
                            // behind the no-result view.
                            activity.resultList.setVisibility(View.GONE);
                            activity.noResultView.setVisibility(View.VISIBLE);
                        }
                        EventLogger.logEvent(activity.activity, "搜索用户数据", "信息获取成功");
                    } else {
                        // Status ok without a users array counts as a failure, unlike an empty
                        // array.
                        activity.showError(activity.activity.getString(R.string.load_failed));
                        EventLogger.logEvent(activity.activity, "搜索用户数据", "ITEM列表数据为空");
                    }
                } else {
                    activity.showError(activity.activity.getString(R.string.load_failed));
                    EventLogger.logEvent(activity.activity, "搜索用户数据", "失败响应体 = " + response.body());
                }
            } catch (Exception e) {
                activity.showError(activity.activity.getString(R.string.load_failed));
                String msg = e == null ? "" : e.getMessage();
                EventLogger.logEvent(activity.activity, "搜索用户数据", "发生异常=" + msg);
            }
        } else {
            // No load_failed error is shown on this path; whether the info dialog opens depends on
            // the AppConfig switch.
            if (AppConfig.isReLoginIfCookieExpired(activity.activity)) {
                AppUtils.showInfoDialog(activity.activity);
            }
            EventLogger.logEvent(activity.activity, "搜索用户数据", "BODY为空");
        }
    }
}
