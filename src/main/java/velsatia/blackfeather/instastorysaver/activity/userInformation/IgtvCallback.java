/*
 * Handles the asynchronous response to the highlights request that
 * UserStoryFragment.requestHighlights enqueues. For a body whose status is "ok", the "tray" array
 * becomes HighlightItem objects that replace the fragment's highlights list. The "tv_channel"
 * items become PostItem objects, which are posted on the EventBus as one UserIgtvEvent together
 * with the user id and the channel's max_id. An empty, non-ok or unparseable response hides the
 * highlight row through access$5300, and that also counts toward the fragment's failure total.
 * Each stage is logged through EventLogger.
 */
package velsatia.blackfeather.instastorysaver.activity.userInformation;

import android.text.TextUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.util.EventLogger;

import unnamed.HighlightItem;
import unnamed.PostItem;
import unnamed.PostOwner;
import unnamed.UserIgtvEvent;

class IgtvCallback implements Callback<String> {
    final UserStoryFragment fragment;

    IgtvCallback(UserStoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<String> call, Throwable tr) {
        if (tr != null) {
            tr.getMessage();
        }

        EventLogger.logEvent(this.fragment.activity, "获取用户HIGH-IGTV数据", "信息获取失败=" + (tr == null ? "" : tr.getMessage()));
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            this.fragment.showToast(this.fragment.getString(R.string.load_failed));
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response1) {
        EventLogger.logEvent(this.fragment.activity, "获取用户HIGH-IGTV数据", "返回响应");
        // A response that arrives after the activity is gone or finishing is dropped without
        // logging a result or hiding anything.
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            if (response1 != null && !TextUtils.isEmpty(response1.body())) {
                try {
                    JSONObject object = new JSONObject(response1.body());
                    // getString throws when "status" is missing, and the catch below sends that
                    // case down the same hide-and-log path as a non-ok status.
                    if ("ok".equals(object.getString("status"))) {
                        JSONArray array = object.optJSONArray("tray");
                        if (array != null) {
                            // Only a non-empty tray replaces the old highlights; clearing first
                            // keeps a repeated request, such as one made after a UserChangeEvent,
                            // from doubling the list.
                            if (array.length() > 0) {
                                this.fragment.highlights.clear();

                                for (int i = 0; i < array.length(); ++i) {
                                    JSONObject item = array.optJSONObject(i);
                                    HighlightItem highlightItem = new HighlightItem();
                                    // Each tray entry needs id, title and
                                    // cover_media.cropped_image_version.url; a missing key throws
                                    // JSONException, which lands in the catch and hides the
                                    // highlight row.
                                    highlightItem.setId(item.getString("id"));
                                    highlightItem.setCoverUrl(item.getJSONObject("cover_media").getJSONObject("cropped_image_version").getString("url"));
                                    highlightItem.setTitle(item.getString("title"));
                                    this.fragment.highlights.add(highlightItem);
                                }

                                this.fragment.highlightAdapter.notifyDataSetChanged();
                            } else {
                                // An empty tray is counted as a failure of the highlight row, the
                                // same as a missing tray.
                                UserStoryFragment.access$5300(this.fragment, this.fragment.highlightRecycler);
                            }

                            EventLogger.logEvent(this.fragment.activity, "获取用户HIGH-IGTV数据", "HIGH-信息获取成功");
                        } else {
                            UserStoryFragment.access$5300(this.fragment, this.fragment.highlightRecycler);
                            EventLogger.logEvent(this.fragment.activity, "获取用户HIGH-IGTV数据", "HIGH-ITEM列表数据为空");
                        }

                        // The IGTV part runs whatever happened to the highlights, as long as the
                        // status was "ok".
                        ArrayList<PostItem> tempStories = new ArrayList();
                        JSONObject channel = object.optJSONObject("tv_channel");
                        if (channel != null && channel.optJSONArray("items") != null) {
                            JSONArray array1 = channel.optJSONArray("items");
                            for (int i = 0; i < array1.length(); i++) {
                                JSONObject item = array1.getJSONObject(i);
                                PostItem postItem = new PostItem();
                                // The media id keeps only the text before the first underscore, so
                                // "123_456" becomes "123".
                                postItem.setMediaId(item.getString("id").split("_")[0]);
                                postItem.setTakenAt(item.getDouble("taken_at"));
                                // Only the first image candidate and the first video version are
                                // used; an item without video_versions throws and ends the parse
                                // in the catch.
                                postItem.setImageUrl(item.getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0).optString("url"));
                                postItem.setVideoUrl(item.getJSONArray("video_versions").getJSONObject(0).optString("url"));
                                // A JSON null caption becomes an empty string instead of making
                                // getJSONObject throw.
                                postItem.setCaption(item.isNull("caption") ? "" : item.getJSONObject("caption").optString("text", ""));
                                PostOwner owner = new PostOwner();
                                JSONObject ownerObject = item.getJSONObject("user");
                                owner.setId(ownerObject.getString("pk"));
                                owner.setUsername(ownerObject.getString("username"));
                                owner.setProfilePicUrl(ownerObject.getString("profile_pic_url"));
                                postItem.setOwner(owner);
                                tempStories.add(postItem);
                            }

                            // max_id defaults to an empty string when absent, and subscribers
                            // receive the whole batch in one event.
                            EventBus.getDefault().post(new UserIgtvEvent(this.fragment.userId, object.getJSONObject("tv_channel").optString("max_id", ""), tempStories));
                            EventLogger.logEvent(this.fragment.activity, "获取用户HIGH-IGTV数据", "IGTV-信息获取成功");
                        } else {
                            // Even with no channel or no items, an event with an empty list and an
                            // empty max_id is still posted, so subscribers see an empty result.
                            EventBus.getDefault().post(new UserIgtvEvent(this.fragment.userId, "", tempStories));
                            EventLogger.logEvent(this.fragment.activity, "获取用户HIGH-IGTV数据", "IGTV-ITEM列表数据为空");
                        }
                    } else {
                        UserStoryFragment.access$5300(this.fragment, this.fragment.highlightRecycler);
                        EventLogger.logEvent(this.fragment.activity, "获取用户HIGH-IGTV数据", "失败响应体 = " + response1.body());
                    }
                } catch (Exception e) {
                    // Any parse error, including a missing key deep inside one item, ends up here
                    // and hides the highlight row.
                    UserStoryFragment.access$5300(this.fragment, this.fragment.highlightRecycler);
                    EventLogger.logEvent(this.fragment.activity, "获取用户HIGH-IGTV数据", "发生异常=" + (e != null ? e.getMessage() : ""));
                }
            } else {
                UserStoryFragment.access$5300(this.fragment, this.fragment.highlightRecycler);
                EventLogger.logEvent(this.fragment.activity, "获取用户HIGH-IGTV数据", "BODY为空");
            }

        }
    }
}
