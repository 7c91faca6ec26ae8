/*
 * Handles one post-detail response for PostFragment. It parses the graphql shortcode_media JSON
 * into a PostDetail with owner, caption, timestamp and, for sidecar posts, every child media file.
 * The result goes to fragment.openStory together with the autoDownload flag. Several requests can
 * share one blocking dialog: each completion that reaches the live fragment increments
 * fragment.skippedCount, and the one reaching totalCount dismisses the dialog and resets the
 * counter. Responses arriving after the activity is gone or finishing are dropped without
 * advancing the counter.
 */
package velsatia.blackfeather.instastorysaver.activity.userInformation;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.util.EventLogger;

import unnamed.MediaFile;
import unnamed.PostOwner;
import unnamed.PostDetail;

class PostDetailCallback implements Callback<String> {
    final PostFragment fragment;
    /**
     * Number of requests sharing the dialog; with 3, the third completion closes it.
     */
    final int totalCount;
    final boolean autoDownload;

    PostDetailCallback(PostFragment fragment, int totalCount, boolean autoDownload) {
        this.fragment = fragment;
        this.totalCount = totalCount;
        this.autoDownload = autoDownload;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        Log.e("getplay", "onFailure");

        EventLogger.logEvent(fragment.activity, "获取用户POST详细信息", "信息获取失败=" + (t==null?"":t.getMessage()));
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            // ignore
        } else {
            fragment.skippedCount++;
            // Reset to 0 so the next batch counts from the start.
            if (fragment.skippedCount == totalCount) {
                fragment.activity.dismissBlockingDialog();
                fragment.skippedCount = 0;
            }
            fragment.showToast(fragment.getString(R.string.load_failed));
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        EventLogger.logEvent(fragment.activity, "获取用户POST详细信息", "返回响应");

        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            // ignore
        } else {
            // Counted before parsing, so a response that later fails to parse still helps close
            // the dialog.
            fragment.skippedCount++;
            if (fragment.skippedCount == totalCount) {
                fragment.activity.dismissBlockingDialog();
                fragment.skippedCount = 0;
            }

            if (response != null && !TextUtils.isEmpty(response.body())) {
                try{
                    JSONObject root = new JSONObject(response.body());
                    // A missing graphql or shortcode_media key throws JSONException, which the
                    // catch below turns into the load_failed toast.
                    JSONObject media = root.getJSONObject("graphql").getJSONObject("shortcode_media");
                    if (media != null) {
                        PostDetail detail = new PostDetail();
                        detail.setTypename(media.getString("__typename"));
                        detail.setId(media.getString("id"));
                        detail.setDisplayUrl(media.getString("display_url"));
                        // display_url is always read; video_url only when is_video is true.
                        if (media.getBoolean("is_video")) {
                            detail.setVideoUrl(media.getString("video_url"));
                        }
                        // A GraphSidecar post becomes one MediaFile per child, each with its image
                        // and, for videos, its video URL.
                        if ("GraphSidecar".equals(detail.getTypename())) {
                            // If edge_sidecar_to_children is absent, optJSONObject returns null
                            // and the exception lands in the catch below.
                            JSONArray children = media.optJSONObject("edge_sidecar_to_children").getJSONArray("edges");
                            ArrayList<MediaFile> mediaFiles = new ArrayList<>();
                            for (int i=0; i<children.length(); i++) {
                                MediaFile file = new MediaFile();
                                JSONObject child = children.getJSONObject(i).getJSONObject("node");
                                file.setImageUrl(child.getString("display_url"));
                                if (child.getBoolean("is_video")) {
                                    file.setVideo(true);
                                    file.setVideoUrl(child.getString("video_url"));
                                } else {
                                    file.setVideo(false);
                                }
                                mediaFiles.add(file);
                            }
                            detail.setMediaFiles(mediaFiles);
                        }

                        // Caption comes from the first caption edge's text; with no edges it is
                        // the empty string.
                        JSONArray edges = media.optJSONObject("edge_media_to_caption").getJSONArray("edges");
                        if (edges.length() > 0) {
                            detail.setCaption(edges.getJSONObject(0).getJSONObject("node").getString("text"));
                        } else {
                            detail.setCaption("");
                        }
                        detail.setTakenAt(media.getDouble("taken_at_timestamp"));

                        PostOwner owner = new PostOwner();
                        JSONObject root_user = media.getJSONObject("owner");
                        owner.setId(root_user.getString("id"));
                        owner.setUsername(root_user.getString("username"));
                        owner.setProfilePicUrl(root_user.getString("profile_pic_url"));
                        detail.setOwner(owner);

                        // Hands the finished detail to the fragment along with the flag given at
                        // construction.
                        fragment.openStory(detail, autoDownload);

                        EventLogger.logEvent(fragment.activity, "获取用户POST详细信息", "信息获取成功");
                    } else {
                        fragment.showToast(fragment.getString(R.string.load_failed));

                        EventLogger.logEvent(fragment.activity, "获取用户POST详细信息", "失败响应体 = " + response.body());
                    }
                }catch (Exception e){
                    fragment.showToast(fragment.getString(R.string.load_failed));

                    EventLogger.logEvent(fragment.activity, "获取用户POST详细信息", "发生异常=" + (e != null ? e.getMessage() : ""));
                }
            } else {
                fragment.showToast(fragment.getString(R.string.load_failed));

                EventLogger.logEvent(fragment.activity, "获取用户POST详细信息", "BODY为空");
            }
        }
    }
}
