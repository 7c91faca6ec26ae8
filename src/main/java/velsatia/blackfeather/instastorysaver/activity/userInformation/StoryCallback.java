/*
 * Handles the response to the story request that UserStoryFragment.requestStories enqueues. The
 * "items" array of an "ok" body becomes MediaItem objects. These replace the fragment's stories
 * list, the list is reversed, and then the grid adapter is refreshed. An empty array is handled by
 * whether the response's user object carries a friendship_status: if it does, the story grid is
 * hidden through access$5300; if it does not, the empty layout takes the place of both lists.
 * Other bad responses hide the story grid.
 */
package velsatia.blackfeather.instastorysaver.activity.userInformation;

import android.text.TextUtils;
import android.view.View;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.util.EventLogger;

import unnamed.MediaItem;
import unnamed.PostOwner;

class StoryCallback implements Callback<String> {
    final UserStoryFragment fragment;

    StoryCallback(UserStoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<String> call, Throwable tr) {
        EventLogger.logEvent(this.fragment.activity, "获取用户STORY数据", "信息获取失败=" + (tr == null ? "" : tr.getMessage()));
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            this.fragment.showToast(this.fragment.getString(R.string.load_failed));
        }

    }

    @Override
    public void onResponse(Call<String> call, Response<String> response1) {
        EventLogger.logEvent(this.fragment.activity, "获取用户STORY数据", "返回响应");
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            if (response1 != null && !TextUtils.isEmpty(response1.body())) {
                try {
                    JSONObject object = new JSONObject(response1.body());
                    if ("ok".equals(object.getString("status"))) {
                        JSONArray array = object.optJSONArray("items");
                        if (array != null) {
                            if (array.length() > 0) {
                                // The old stories are cleared only when new ones arrived, so an
                                // empty reply keeps whatever was shown before.
                                this.fragment.stories.clear();

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject item = array.optJSONObject(i);
                                    MediaItem mediaItem = new MediaItem();
                                    // Story ids are cut at the first underscore in the same way as
                                    // the IGTV ids, so "987_654" gives "987".
                                    mediaItem.setId(item.getString("id").split("_")[0]);
                                    mediaItem.setTakenAt(item.getDouble("taken_at"));
                                    mediaItem.setImageUrl(item.getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0).optString("url"));
                                    // Stories get no caption from the response; the empty string
                                    // gives later caption reads a non-null value.
                                    mediaItem.setCaption("");
                                    int type = item.getInt("media_type");
                                    mediaItem.setMediaType(type);
                                    // media_type 2 marks a video and requires video_versions, or
                                    // the parse throws; any other value is stored as a still with
                                    // only the image URL.
                                    if (type == 2) {
                                        mediaItem.setVideo(true);
                                        mediaItem.setVideoUrl(item.getJSONArray("video_versions").getJSONObject(0).optString("url"));
                                    } else {
                                        mediaItem.setVideo(false);
                                    }

                                    PostOwner postOwner = new PostOwner();
                                    JSONObject ownerObject = item.getJSONObject("user");
                                    postOwner.setId(ownerObject.getString("pk"));
                                    postOwner.setUsername(ownerObject.getString("username"));
                                    postOwner.setProfilePicUrl(ownerObject.getString("profile_pic_url"));
                                    mediaItem.setOwner(postOwner);
                                    this.fragment.stories.add(mediaItem);
                                }

                                // Reversing puts the first item of the response in the last cell
                                // of the grid.
                                Collections.reverse(this.fragment.stories);
                                this.fragment.storyAdapter.notifyDataSetChanged();
                            } else if (object.getJSONObject("user").optJSONObject("friendship_status") != null) {
                                UserStoryFragment.access$5300(this.fragment, this.fragment.storyRecycler);
                            } else {
                                this.fragment.emptyLayout.setVisibility(View.VISIBLE);
                                this.fragment.storyRecycler.setVisibility(View.GONE);
                                this.fragment.highlightRecycler.setVisibility(View.GONE);
                                this.fragment.emptyText.setVisibility(View.GONE);
                            }

                            // This is logged as a success both for a filled array and for an empty
                            // one.
                            EventLogger.logEvent(this.fragment.activity, "获取用户STORY数据", "信息获取成功");
                        } else {
                            UserStoryFragment.access$5300(this.fragment, this.fragment.storyRecycler);
                            EventLogger.logEvent(this.fragment.activity, "获取用户STORY数据", "ITEM列表数据为空");
                        }
                    } else {
                        UserStoryFragment.access$5300(this.fragment, this.fragment.storyRecycler);
                        EventLogger.logEvent(this.fragment.activity, "获取用户STORY数据", "失败响应体 = " + response1.body());
                    }
                } catch (Exception e) {
                    // A missing key in any story item ends the whole parse here and hides the
                    // story grid.
                    UserStoryFragment.access$5300(this.fragment, this.fragment.storyRecycler);
                    EventLogger.logEvent(this.fragment.activity, "获取用户STORY数据", "发生异常=" + (e != null ? e.getMessage() : ""));
                }
            } else {
                UserStoryFragment.access$5300(this.fragment, this.fragment.storyRecycler);
                EventLogger.logEvent(this.fragment.activity, "获取用户STORY数据", "BODY为空");
            }

        }
    }
}
