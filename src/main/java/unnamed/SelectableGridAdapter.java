/*
 * Base for a three-column thumbnail grid. Subclasses say how to read an item's id, cover, type and
 * time, and what to do on click, toggle and long press; this class binds the cells and keeps the
 * selection. Outside selection mode a tap opens the item. Inside it, a tap flips the cell's
 * checkbox unless DownloadRecordManager reports the item as already saved. Checked cells are kept
 * by position in checkedItems and forgotten when selection mode ends.
 */
package unnamed;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.util.ImageLoader;
import velsatia.blackfeather.instastorysaver.util.TimeFormatter;

/**
 * 三列缩略图网格（GridHost 的 POST、PostAdapter 的 IGTV）：
 * 选择模式下点击勾选（已下载的显示标记、不能勾选），否则点击打开；长按切换选择模式
 */
abstract class SelectableGridAdapter<T> extends RecyclerView.Adapter<SelectableGridAdapter.CellHolder> {
    private final Context context;
    private final List<T> items;
    /**
     * Full grid width in pixels; each cell is a square whose side is width / 3.
     */
    private final int width;
    private boolean selectionMode;
    /**
     * Keyed by adapter position, not by item id, so the marks no longer line up with items if the
     * list changes while cells are checked.
     */
    private final SparseBooleanArray checkedItems = new SparseBooleanArray();

    SelectableGridAdapter(Context context, List<T> items, int width) {
        this.context = context;
        this.items = items;
        this.width = width;
    }

    abstract String getId(T item);

    abstract String getImageUrl(T item);

    abstract boolean isVideo(T item);

    abstract double getTakenAt(T item);

    abstract void onItemClick(T item);

    abstract void onItemToggle(View view, int position);

    abstract boolean onItemLongClick(View view, int position);

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        // Nothing is redrawn here; the caller must refresh the adapter before the checkboxes and
        // marks change on screen.
        if (!selectionMode) {
            checkedItems.clear();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CellHolder(LayoutInflater.from(context).inflate(R.layout.item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(CellHolder holder, int position) {
        T item = items.get(position);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Integer division: a width of 1080 gives 360, and 1000 gives 333.
        params.width = width / 3;
        params.height = width / 3;
        boolean downloaded = DownloadRecordManager.getInstance().isDownloaded(context, getId(item));
        holder.downloaded.setVisibility(selectionMode && downloaded ? View.VISIBLE : View.GONE);
        holder.checkBox.setVisibility(selectionMode && !downloaded ? View.VISIBLE : View.GONE);
        // Holders are recycled, so the box state is always set again from checkedItems.
        holder.checkBox.setChecked(checkedItems.get(position, false));
        holder.typeIcon.setImageResource(isVideo(item) ? R.drawable.ic_type_video : R.drawable.ic_type_photo);
        ImageLoader.loadThumbnail(context, getImageUrl(item), holder.thumbnail, true, 200,
                context.getResources().getDrawable(R.drawable.media_placeholder));
        holder.dateText.setText(TimeFormatter.formatRelativeTime(context, (long) getTakenAt(item)));

        // The listener captures this bind's position and downloaded flag; a later bind of the same
        // holder replaces it.
        holder.itemView.setOnClickListener(v -> {
            if (!selectionMode) {
                onItemClick(item);
            } else if (!downloaded) {
                // Flips the stored flag, e.g. from unset to true, then copies it to the box before
                // telling the subclass.
                checkedItems.put(position, !checkedItems.get(position, false));
                holder.checkBox.setChecked(checkedItems.get(position));
                onItemToggle(v, position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> onItemLongClick(v, position));
    }

    static class CellHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final ImageView typeIcon;
        final CheckBox checkBox;
        final ImageView downloaded;
        final TextView dateText;

        CellHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            typeIcon = itemView.findViewById(R.id.type_icon);
            checkBox = itemView.findViewById(R.id.check_box);
            downloaded = itemView.findViewById(R.id.downloaded);
            dateText = itemView.findViewById(R.id.date_text);
        }
    }
}
