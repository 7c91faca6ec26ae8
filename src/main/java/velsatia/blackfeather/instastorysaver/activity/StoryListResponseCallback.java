/*
 * Receives the story tray response for StoryListFragment and writes it into the fragment's stories
 * list. onResponse first dismisses the blocking dialog, then stops if the activity is gone.
 * Otherwise it checks the status, parses the tray entries, sorts them by the saved ListCollections
 * order and marks favorites from FavoriteStore. onFailure shows a snackbar whose retry action
 * reruns loadStories.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;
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
import unnamed.LatestReelComparator;
import unnamed.Logger;
import unnamed.NameComparator;
import unnamed.PrefsHelper;

class StoryListResponseCallback implements Callback<String> {
    final StoryListFragment fragment;

    StoryListResponseCallback(StoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        EventLogger.logEvent(fragment.activity, "获取STORY用户列表", "返回响应");
        // Dismissed before the finishing check, so the dialog from loadStories closes even when
        // the reply arrives after the screen has gone.
        fragment.activity.dismissBlockingDialog();

        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        // A null response or an empty body skips parsing and goes to the else branch below.
        if (response != null && !TextUtils.isEmpty(response.body())) {
            try {
                JSONObject jsonObject = new JSONObject(response.body());
                // getString throws when status is missing, which lands in the catch below and
                // shows the same toast as a non-ok status.
                String status = jsonObject.getString("status");
                if (!"ok".equals(status)) {
                    fragment.showToast(fragment.activity.getString(R.string.story_list_fail));
                    EventLogger.logEvent(fragment.activity, "获取STORY用户列表", "失败响应体 = " + response.body());
                    return;
                }

                JSONArray trays = jsonObject.optJSONArray("tray");

                // A missing tray is a failure with a toast. An empty tray is a valid answer that
                // only hides the list and keeps the old entries in memory.
                if (trays != null) {
                    if (trays.length() > 0) {
                        // parsed whole before it replaces the tray, so that an entry that fails leaves the tray as it was
                        List<FavoriteItem> parsed = new ArrayList<>();
                        for (int i = 0; i < trays.length(); i++) {
                            JSONObject item = trays.getJSONObject(i);

                            FavoriteItem favoriteItem = new FavoriteItem();
                            // Each entry needs id, an integer latest_reel_media, and a user object
                            // with username, full_name and profile_pic_url. Example: with three
                            // entries where the second lacks user, the loop throws at index 1,
                            // parsed holds only the first item, and it is dropped while stories
                            // stays as before.
                            favoriteItem.setUserId(item.getString("id"));
                            favoriteItem.setLatestReelMedia(item.getInt("latest_reel_media"));
                            favoriteItem.setUsername(item.getJSONObject("user").getString("username"));
                            favoriteItem.setFullName(item.getJSONObject("user").getString("full_name"));
                            favoriteItem.setProfilePicUrl(item.getJSONObject("user").getString("profile_pic_url"));
                            parsed.add(favoriteItem);
                        }
                        fragment.stories.clear();
                        fragment.stories.addAll(parsed);

                        fragment.recyclerView.setVisibility(View.VISIBLE);

                        // A missing or unknown value falls through to the last branch. So the
                        // default recent order is the reverse of LatestReelComparator's order,
                        // matching the fragment's SortEvent type 2.
                        String listCollection = (String) PrefsHelper.get(fragment.activity, "story_saver_config", "ListCollections", "recent");

                        if ("oldest".equals(listCollection)) {
                            Collections.sort(fragment.stories, new LatestReelComparator());
                        } else if ("alphabetical".equals(listCollection)) {
                            Collections.sort(fragment.stories, new NameComparator());
                        } else {
                            Collections.sort(fragment.stories, new LatestReelComparator());
                            Collections.reverse(fragment.stories);
                        }

                        for (FavoriteItem story : fragment.stories) {
                            // Each item's flag is reset from FavoriteStore by user id, so a
                            // favorite removed elsewhere shows as cleared after a reload.
                            FavoriteItem element = FavoriteStore.getInstance().findFavorite(fragment.getContext(), story.getUserId());

                            if (element != null) {
                                story.setFavorite(true);
                            } else {
                                story.setFavorite(false);
                            }
                        }
                        fragment.adapter.notifyDataSetChanged();
                    } else {
                        fragment.recyclerView.setVisibility(View.GONE);
                    }
                    EventLogger.logEvent(fragment.activity, "获取STORY用户列表", "信息获取成功");
                } else {
                    fragment.showToast(fragment.activity.getString(R.string.story_list_fail));
                    EventLogger.logEvent(fragment.activity, "获取STORY用户列表", "ITEM列表数据为空");
                }
            } catch (Exception e) {
                fragment.showToast(fragment.activity.getString(R.string.story_list_fail));
                EventLogger.logEvent(fragment.activity, "获取STORY用户列表", "发生异常=" + (e == null ? "" : e.getMessage()));
            }
        } else {
            // The info dialog appears only when AppConfig.isReLoginIfCookieExpired returns true;
            // this path shows no toast.
            if (AppConfig.isReLoginIfCookieExpired(fragment.activity)) {
                AppUtils.showInfoDialog(fragment.activity);
            }
            EventLogger.logEvent(fragment.activity, "获取STORY用户列表", "BODY为空");
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        EventLogger.logEvent(fragment.activity, "获取STORY用户列表", "信息获取失败=" + (t != null ? t.getMessage() : ""));
        // A null throwable is logged as an empty message.
        String errorStr = t == null ? "" : t.getMessage();
        Logger.log("stone story user failed = " + errorStr);

        fragment.activity.dismissBlockingDialog();

        // Stops here when the activity is gone, so no snackbar is attached to a dead view.
        if (fragment.activity == null || fragment.activity.isFinishing()) {
            return;
        }
        try {
            Snackbar snackbar = Snackbar.make(fragment.recyclerView, fragment.getString(R.string.json_analyze_failed), Snackbar.LENGTH_LONG);
            snackbar.setAction(fragment.getString(R.string.retry), new RetryClickListener(this))
                    .show();
        } catch (Exception e1) {
            fragment.showToast(fragment.activity.getString(R.string.json_analyze_failed));
        }

    }
}
