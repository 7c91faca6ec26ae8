package unnamed;

import android.text.TextUtils;

import com.google.gson.JsonElement;

import java.io.Serializable;
import java.util.List;

/**
 * One media to preview or download.
 */
public class PreviewItem implements Serializable {
    public String mediaId;
    public String imageUrl;
    /** video url; for a sidecar the JSON array of its children */
    public String videoUrl;
    public String ownerJson;
    public PostOwner owner;
    public String caption;
    public double takenAt;
    public int mediaType;
    /** JsonElement is not Serializable; these two are not carried in Intent extras */
    public transient JsonElement parsedType;
    public transient JsonElement parsedCode;
    public List<MediaFile> mediaFiles;

    /**
     * @return 0 image, 1 video, 8 several media
     */
    public int getType() {
        if (mediaFiles != null && mediaFiles.size() > 0) {
            return 8;
        }
        return TextUtils.isEmpty(videoUrl) ? 0 : 1;
    }
}
