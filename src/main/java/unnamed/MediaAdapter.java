/*
 * Binds a list of media items into a three-column grid, with square cells sized from the width
 * given to the constructor. On each bind it asks DownloadRecordManager whether the item's id is
 * downloaded and stores the answer on the item. That answer, together with the selection-mode
 * flag, decides whether a cell shows the downloaded icon, a checkbox, or neither. Checkbox states
 * live in checkedItems, keyed by adapter position. Clicks, long clicks and checkbox changes go to
 * helper listener objects built from this adapter, which also holds the OnItemActionListener.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.util.ImageLoader;
import velsatia.blackfeather.instastorysaver.util.TimeFormatter;

public class MediaAdapter  extends RecyclerView.Adapter<MediaAdapter.ItemViewHolder> {
    boolean selectionMode;
    OnItemActionListener listener;
    List<MediaItem> items = new ArrayList<>();
    /**
     * Keyed by adapter position, not by item. get(pos, false) treats positions never stored as
     * unchecked.
     */
    SparseBooleanArray checkedItems = new SparseBooleanArray();
    private Context context;
    private int containerWidth;
    private GridLayoutManager.LayoutParams layoutParams;

    /**
     * width is the full grid width, and each cell uses a third of it. The list is kept by
     * reference, so the caller's later changes show after a notify call.
     */
    public MediaAdapter(Context context, List<MediaItem> items, int width) {
        this.context = context;
        this.items = items;
        this.containerWidth =width;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return items == null ? 0 : items.size();
    }

    /**
     * Only sets the flag. Visible rows change when they are next bound, for example after a notify
     * call.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_media, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int pos) {
        // The tag carries the row position, while CheckedChangeListener is built from the adapter
        // alone.
        holder.checkBox.setTag(pos);
        layoutParams = (GridLayoutManager.LayoutParams) holder.container.getLayoutParams();
        // Integer division: a width of 1080 gives 360-by-360 cells, and 1000 gives 333, dropping
        // the remainder.
        layoutParams.width = containerWidth / 3;
        layoutParams.height = containerWidth / 3;
        // Looked up on every bind, so the icon follows download state whenever a row is rebound.
        final boolean downloaded = DownloadRecordManager.getInstance().isDownloaded(context, items.get(pos).getId());
        items.get(pos).setDownloaded(downloaded);

        if (selectionMode) {
            // Downloaded items cannot be selected: the checkbox is hidden and unchecked, and the
            // downloaded icon shows instead.
            if (downloaded) {
                holder.downloadedIcon.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
                holder.checkBox.setChecked(false);
            } else {
                holder.downloadedIcon.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(checkedItems.get(pos, false));
            }
        } else {
            holder.downloadedIcon.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
            holder.checkBox.setChecked(false);
            // Any row bound outside selection mode wipes every stored check, so entering selection
            // mode again starts with nothing checked.
            checkedItems.clear();
        }

        // The listener is built with the downloaded value and position from this bind, and is
        // replaced on every rebind of the holder.
        holder.container.setOnClickListener(new ItemClickListener(this,downloaded, holder, pos));
        holder.container.setOnLongClickListener(new ItemLongClickListener(this,pos));

        holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this));
        holder.typeIcon.setVisibility(View.VISIBLE);

        // A non-empty URL loads as a thumbnail with the extra arguments true and 200. An empty one
        // goes to loadImage with the same empty URL and the placeholder.
        if (!TextUtils.isEmpty(items.get(pos).getImageUrl())) {
            ImageLoader.loadThumbnail(context, items.get(pos).getImageUrl(), holder.thumbnail, true, 200,
                    context.getResources().getDrawable(R.drawable.media_placeholder));
        } else {
            ImageLoader.loadImage(context, items.get(pos).getImageUrl(), holder.thumbnail,
                    context.getResources().getDrawable(R.drawable.media_placeholder));
        }
        // Only media type 2 gets the video icon; every other value shows the photo icon.
        if (items.get(pos).getMediaType() == 2) {
            holder.typeIcon.setImageResource(R.drawable.ic_type_video);
        } else {
            holder.typeIcon.setImageResource(R.drawable.ic_type_photo);
        }
        long date = items.get(pos).getTimestamp();
        // The timestamp is passed as-is to TimeFormatter.formatRelativeTime.
        holder.dateText.setText(TimeFormatter.formatRelativeTime(context, date));
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public interface OnItemActionListener {
         void onItemClick(MediaItem item, int pos);

         boolean onItemLongClick(View v, int pos);

         void onItemChecked(MediaItem item, int pos);
    }

    /**
     * Looks up the row's views once when the holder is created, so later binds reuse them.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private ImageView thumbnail;
        CheckBox checkBox;
        private ImageView typeIcon;
        private TextView dateText;
        private ImageView downloadedIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.media_container);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            checkBox = (CheckBox) itemView.findViewById(R.id.check_box);
            typeIcon = (ImageView) itemView.findViewById(R.id.type_icon);
            dateText = (TextView) itemView.findViewById(R.id.date_text);
            downloadedIcon = itemView.findViewById(R.id.downloaded);
        }

    }

}
