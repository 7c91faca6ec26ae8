/*
 * Fetches one story highlight's items and loads them into the owning StoryHighlightActivity's
 * shared items list. The Retrofit string body is parsed as JSON and checked for status "ok". Each
 * entry under reels.<highlightId>.items becomes a MediaItem with its own PostOwner. The list is
 * then reversed, the adapter is refreshed and the popup menu entries are wired back to the
 * activity. Each response branch that passes the finishing check ends by dismissing the blocking
 * dialog shown by requestHighlightDetail, and errors show a generic toast and log the stage
 * reached.
 */
package velsatia.blackfeather.instastorysaver.activity.userInformation;

import android.text.TextUtils;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.util.EventLogger;

import unnamed.Logger;
import unnamed.MediaItem;
import unnamed.PostOwner;

class HighlightDetailCallback implements Callback<String> {
    /**
     * The activity whose items, adapter and popup this callback changes; Retrofit on Android
     * delivers these callbacks on the main thread, so the UI calls are made directly.
     */
    final StoryHighlightActivity activity;
    /**
     * Key used to pick this highlight's object out of the "reels" map; it must match the id
     * substituted into the request URL.
     */
    final String highlightId;

    HighlightDetailCallback(StoryHighlightActivity activity, String highlightId) {
        this.activity = activity;
        this.highlightId = highlightId;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        EventLogger.logEvent(this.activity.activity, "获取用户HIGH详细信息","返回响应");
        // Returns before the dialog is dismissed, so nothing on screen is touched once the
        // activity is closing.
        if (activity.isFinishing()) return;
        if (response != null && !TextUtils.isEmpty(response.body())) {
            try {
                JSONObject jsonObj = new JSONObject(response.body());
                // getString throws if "status" is absent, which routes to the catch block and its
                // error toast.
                String status = jsonObj.getString("status");
                if ("ok".equals(status)) {
                    Logger.log(response.body());
                    JSONObject reelsObj = jsonObj.getJSONObject("reels");
                    // A missing reels, highlightId or items key throws JSONException, so a
                    // response keyed by another id ends in the catch branch.
                    JSONObject highObj = reelsObj.getJSONObject(highlightId);
                    JSONArray itemArr = highObj.getJSONArray("items");
                    if (itemArr != null) {
                        // An empty items array leaves the previously loaded list untouched, yet
                        // success is still logged below.
                        if (itemArr.length() > 0) {
                            // Cleared only once new entries are known to exist, so a reload
                            // replaces the list rather than appending to it.
                            activity.items.clear();
                            for (int i = 0; i < itemArr.length(); i++) {
                                JSONObject itemObj = itemArr.optJSONObject(i);
                                MediaItem item = new MediaItem();
                                // Keeps the text before the first underscore, e.g. "3012_4455"
                                // becomes "3012".
                                item.setId(itemObj.getString("id").split("_")[0]);
                                item.setTakenAt(itemObj.getDouble("taken_at"));
                                // The first candidate in image_versions2 is used as the preview
                                // URL.
                                item.setImageUrl(itemObj.getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0).optString("url"));
                                item.setCode("");
                                int mediaType = itemObj.getInt("media_type");
                                item.setMediaType(mediaType);
                                // Only media_type 2 is marked as video and given the first
                                // video_versions URL; every other type stays an image.
                                if (mediaType == 2) {
                                    item.setVideo(true);
                                    JSONArray videoVerArr = itemObj.getJSONArray("video_versions");
                                    String videoUrl = videoVerArr.getJSONObject(0).optString("url");
                                    item.setVideoUrl(videoUrl);
                                } else {
                                    item.setVideo(false);
                                }
                                PostOwner owner = new PostOwner();
                                JSONObject userObj = itemObj.getJSONObject("user");
                                owner.setId(userObj.getString("pk"));
                                owner.setUsername(userObj.getString("username"));
                                owner.setProfilePicUrl(userObj.getString("profile_pic_url"));
                                item.setOwner(owner);
                                activity.items.add(item);
                            }
                            // Reversing shows the last item of the response first, e.g. [a, b, c]
                            // is displayed as [c, b, a].
                            Collections.reverse(activity.items);
                            activity.adapter.notifyDataSetChanged();
                            // The reload and multi-download entries are routed to the activity's
                            // onClick only after items have been loaded.
                            activity.optionsPopup.getContent().findViewById(R.id.overflow_menu_reload).setOnClickListener(activity);
                            activity.optionsPopup.getContent().findViewById(R.id.overflow_menu_multi_download).setOnClickListener(activity);
                        }
                        EventLogger.logEvent(this.activity.activity, "获取用户HIGH详细信息","信息获取成功");
                    } else {
                        activity.showToast(activity.activity.getString(R.string.err_common));
                        EventLogger.logEvent(this.activity.activity, "获取用户HIGH详细信息","ITEM列表数据为空");
                    }
                } else {
                    activity.showToast(activity.activity.getString(R.string.err_common));
                    EventLogger.logEvent(this.activity.activity, "获取用户HIGH详细信息","失败响应体 = "+response.body());
                }
            } catch (Exception e) {
                activity.showToast(activity.activity.getString(R.string.err_common));
                EventLogger.logEvent(activity.activity, "获取用户HIGH详细信息","发生异常="+(e!=null?e.getMessage():""));
            }
        } else {
            activity.showToast(activity.activity.getString(R.string.err_common));
            EventLogger.logEvent(this.activity.activity, "获取用户HIGH详细信息","BODY为空");
        }
        // Reached after every branch above, so the dialog closes on success and on each error.
        activity.activity.dismissBlockingDialog();
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // Logged before the finishing check, so the failure is recorded even when the screen is
        // already closing.
        EventLogger.logEvent(this.activity.activity, "获取用户HIGH详细信息","信息获取失败="+(t==null?"":t.getMessage()));
        if (activity.isFinishing()) return;
        activity.activity.dismissBlockingDialog();
        activity.showToast(activity.activity.getString(R.string.network_error));
    }
}
