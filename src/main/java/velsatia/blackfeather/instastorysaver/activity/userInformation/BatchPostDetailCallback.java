/*
 * Handles the result of one post-detail request in the download-all run that
 * PostFragment.requestNextPost starts. Each callback first counts the post as completed. It then
 * either parses the returned JSON into a PostDetail, with its owner and any carousel children, and
 * hands it to openStory for download, or shows the unavailable toast. In every case where the
 * activity is still alive, it advances the fragment's index and asks for the next post, so
 * requests run one at a time rather than in parallel.
 */
package velsatia.blackfeather.instastorysaver.activity.userInformation;

import android.app.Activity;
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
import unnamed.PostDetail;
import unnamed.PostOwner;

/**
 * Fetches details of a single GraphQL post when batch-downloading, then launches download
 * and continues with the next post.
 */
class BatchPostDetailCallback implements Callback<String> {

    /**
     * The batch's progress state lives on the fragment: this callback reads and advances its
     * completedCount and index fields.
     */
    final PostFragment fragment;

    BatchPostDetailCallback(PostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        Log.e("getplay", "onFailure");
        EventLogger.logEvent(fragment.activity, "获取用户POST详细信息", "信息获取失败=" + (t == null ? "" : t.getMessage()));
        // If the fragment is detached or its activity is finishing, nothing is counted and no next
        // request is made, so the run stops at this post.
        Activity ctx = fragment.getActivity();
        if (ctx == null || ctx.isFinishing()) {
            return;
        }
        // A failure still counts as completed, which keeps completedCount in step with posts so
        // the blocking dialog closes after the last post even if that post failed.
        fragment.completedCount++;
        fragment.hideLoadingAtEnd(fragment.completedCount);
        fragment.showToast(fragment.getString(R.string.toast_unavailable));
        // Advancing the index before requesting again skips the failed post instead of retrying
        // it.
        fragment.index++;
        fragment.requestNextPost();
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        Log.e("getplay", "onResponse");
        EventLogger.logEvent(fragment.activity, "获取用户POST详细信息", "返回响应");

        Activity ctx = fragment.getActivity();
        if (ctx == null || ctx.isFinishing()) {
            return;
        }
        fragment.completedCount++;
        fragment.hideLoadingAtEnd(fragment.completedCount);

        // A null response or an empty body goes to the else branch, and the chain still continues
        // below.
        if (response != null && !TextUtils.isEmpty(response.body())) {
            try {
                // The detail must sit under graphql.shortcode_media; a missing key or a wrong type
                // throws JSONException, which the catch turns into the unavailable toast.
                JSONObject media = new JSONObject(response.body())
                        .getJSONObject("graphql")
                        .getJSONObject("shortcode_media");
                if (media != null) {
                    // Parse the post from the response
                    PostDetail post = new PostDetail();
                    post.setTypename(media.getString("__typename"));
                    post.setId(media.getString("id"));
                    post.setDisplayUrl(media.getString("display_url"));
                    // video_url is read only when is_video is true, so image posts leave the video
                    // URL unset.
                    if (media.getBoolean("is_video")) {
                        post.setVideoUrl(media.getString("video_url"));
                    }
                    // For carousel posts, each child node becomes a MediaFile with its image URL,
                    // plus its video URL for video children. If edge_sidecar_to_children is
                    // missing, the chained call throws and ends in the catch.
                    if ("GraphSidecar".equals(post.getTypename())) {
                        JSONArray children = media
                                .optJSONObject("edge_sidecar_to_children")
                                .getJSONArray("edges");
                        ArrayList<MediaFile> sidecarItems = new ArrayList<>();
                        for (int i = 0; i < children.length(); i++) {
                            MediaFile item = new MediaFile();
                            JSONObject node = children.getJSONObject(i).getJSONObject("node");
                            item.setImageUrl(node.getString("display_url"));
                            if (node.getBoolean("is_video")) {
                                item.setVideo(true);
                                item.setVideoUrl(node.getString("video_url"));
                            } else {
                                item.setVideo(false);
                            }
                            sidecarItems.add(item);
                        }
                        post.setMediaFiles(sidecarItems);
                    }
                    // Only the first caption edge's text is used; with no edges the caption is an
                    // empty string.
                    JSONArray captions = media
                            .optJSONObject("edge_media_to_caption")
                            .getJSONArray("edges");
                    if (captions.length() > 0) {
                        JSONObject captionNode = captions.getJSONObject(0).getJSONObject("node");
                        post.setCaption(captionNode.getString("text"));
                    } else {
                        post.setCaption("");
                    }
                    post.setTakenAt(media.getDouble("taken_at_timestamp"));

                    PostOwner owner = new PostOwner();
                    JSONObject ownerNode = media.getJSONObject("owner");
                    owner.setId(ownerNode.getString("id"));
                    owner.setUsername(ownerNode.getString("username"));
                    owner.setProfilePicUrl(ownerNode.getString("profile_pic_url"));
                    post.setOwner(owner);

                    // Passing true selects openStory's download path instead of the preview
                    // screen.
                    fragment.openStory(post, true);
                    EventLogger.logEvent(fragment.activity, "获取用户POST详细信息", "信息获取成功");
                } else {
                    fragment.showToast(fragment.getString(R.string.toast_unavailable));
                    EventLogger.logEvent(fragment.activity, "获取用户POST详细信息", "失败响应体 = " + response.body());
                }
            } catch (Exception e) {
                fragment.showToast(fragment.getString(R.string.toast_unavailable));
                EventLogger.logEvent(fragment.activity, "获取用户POST详细信息", "发生异常=" + (e != null ? e.getMessage() : ""));
            }
        } else {
            fragment.showToast(fragment.getString(R.string.toast_unavailable));
            EventLogger.logEvent(fragment.activity, "获取用户POST详细信息", "BODY为空");
        }

        // This runs after success, a parse failure and an empty body alike, so one bad post does
        // not halt the rest of the batch.
        fragment.index++;
        fragment.requestNextPost();
    }
}
