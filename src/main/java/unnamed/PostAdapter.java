/*
 * Fills the shared three-column selectable grid with IGTV items. Each PostItem supplies the cell
 * id, cover and time, and clicks, selection toggles and long presses are passed on to the
 * ItemListener.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 用户的 IGTV 网格（都是视频）
 */
public class PostAdapter extends SelectableGridAdapter<PostItem> {
    private ItemListener listener;

    public PostAdapter(Context context, List<PostItem> items, int width) {
        super(context, items, width);
    }

    public void setOnItemListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    String getId(PostItem item) {
        return item.getMediaId();
    }

    @Override
    String getImageUrl(PostItem item) {
        return item.getImageUrl();
    }

    @Override
    boolean isVideo(PostItem item) {
        // Fixed at true, so every cell shows the video icon whatever the item's mediaType.
        return true;
    }

    @Override
    double getTakenAt(PostItem item) {
        return item.getTakenAt();
    }

    @Override
    void onItemClick(PostItem item) {
        // listener is not null-checked; setOnItemListener must run before any cell can be touched.
        listener.onItemClick(item);
    }

    @Override
    void onItemToggle(View view, int position) {
        listener.onItemSelected(view, position);
    }

    @Override
    boolean onItemLongClick(View view, int position) {
        return listener.onItemLongClick(view, position);
    }

    public interface ItemListener {
        void onItemClick(PostItem item);

        void onItemSelected(View view, int position);

        boolean onItemLongClick(View view, int position);
    }
}
