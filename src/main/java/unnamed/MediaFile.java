/*
 * Converts one media entry to and from the JSON object DownloadRecordManager stores in
 * media_files, using the keys is_video, image_url and video_url both ways. File paths come from
 * AppUtils using the urls, and the video flag picks which url and path the entry stands for.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

import velsatia.blackfeather.instastorysaver.util.AppUtils;

/**
 * One file of a post with several media: its image and video url and where they are saved.
 */
public class MediaFile implements Serializable {
    private boolean video;
    private String imageUrl;
    private String videoUrl;

    /**
     * Missing keys give false and empty strings instead of failing, so a partial object still
     * loads.
     */
    public static MediaFile fromJson(JSONObject json) {
        MediaFile mediaFile = new MediaFile();
        mediaFile.video = json.optBoolean("is_video");
        mediaFile.imageUrl = json.optString("image_url");
        mediaFile.videoUrl = json.optString("video_url");
        return mediaFile;
    }

    /**
     * put drops a key whose value is null, so a null url is left out and reads back through
     * fromJson as an empty string.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("is_video", video);
            json.put("image_url", imageUrl);
            json.put("video_url", videoUrl);
        } catch (JSONException e) {
            // put throws only for a null key or a non-finite number, neither possible here, so the
            // object is still returned.
            e.printStackTrace();
        }
        return json;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getImagePath(Context context) {
        return AppUtils.getImageFilePath(context, imageUrl);
    }

    public String getVideoPath(Context context) {
        return AppUtils.getVideoFilePath(context, videoUrl);
    }

    /** url of the file this entry saves: the video for a video, else the image */
    public String getUrl() {
        return video ? videoUrl : imageUrl;
    }

    public String getPath(Context context) {
        return video ? getVideoPath(context) : getImagePath(context);
    }
}
