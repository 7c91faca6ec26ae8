/*
 * Fills the shared selectable grid with a user's posts by mapping each PostItem2 to its id, image
 * url, video flag and time. Clicks, selection toggles and long clicks are all forwarded to one
 * GridItemListener.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * 用户的 POST 网格
 */
public class GridHost extends SelectableGridAdapter<PostItem2> {
    private GridItemListener listener;

    public GridHost(Context context, ArrayList<PostItem2> posts, int width) {
        super(context, posts, width);
    }

    public void setListener(GridItemListener listener) {
        this.listener = listener;
    }

    @Override
    String getId(PostItem2 item) {
        return item.getId();
    }

    @Override
    String getImageUrl(PostItem2 item) {
        return item.getImageUrl();
    }

    @Override
    boolean isVideo(PostItem2 item) {
        // Media type 2 is treated as video; any other value shows as an image.
        return item.getMediaType() == 2;
    }

    @Override
    double getTakenAt(PostItem2 item) {
        return item.getTakenAt();
    }

    @Override
    void onItemClick(PostItem2 item) {
        // The listener is called without a null check, so setListener must run before the first
        // click.
        listener.onDownloadClick(item);
    }

    @Override
    void onItemToggle(View view, int position) {
        listener.onSelectToggle(view, position);
    }

    @Override
    boolean onItemLongClick(View view, int position) {
        return listener.onLongClick(view, position);
    }

    public interface GridItemListener {
        void onDownloadClick(PostItem2 item);

        void onSelectToggle(View view, int position);

        boolean onLongClick(View view, int position);
    }
}
