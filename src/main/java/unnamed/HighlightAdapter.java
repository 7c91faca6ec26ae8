/*
 * Binds each highlight to a row inflated from item_highlight, loading its cover and title, and
 * reports a tapped row to one listener. The list is held by reference, so a caller that changes it
 * must notify the adapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.util.ImageLoader;

/**
 * 用户的精选快拍（横向一行），点击打开该精选
 */
public class HighlightAdapter extends RecyclerView.Adapter<HighlightAdapter.HighlightHolder> {
    private final Context context;
    private final List<HighlightItem> highlights;
    private OnHighlightClickListener listener;

    public HighlightAdapter(Context context, List<HighlightItem> highlights) {
        this.context = context;
        this.highlights = highlights;
    }

    public void setListener(OnHighlightClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return highlights.size();
    }

    @Override
    public HighlightHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params without attaching
        // it; the RecyclerView attaches it.
        return new HighlightHolder(LayoutInflater.from(context).inflate(R.layout.item_highlight, parent, false));
    }

    @Override
    public void onBindViewHolder(HighlightHolder holder, int position) {
        HighlightItem highlight = highlights.get(position);
        ImageLoader.load(context, highlight.getCoverUrl(), holder.cover);
        holder.title.setText(highlight.getTitle());
        // A new handler is set on every bind and captures this position's item; listener is not
        // checked for null, so setListener must have run before a tap.
        holder.itemView.setOnClickListener(v -> listener.onClick(highlight));
    }

    public interface OnHighlightClickListener {
        void onClick(HighlightItem highlight);
    }

    /**
     * Finds the cover and title views once per row view, so binding does not search the layout
     * again.
     */
    static class HighlightHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;

        HighlightHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.highlight_cover);
            title = itemView.findViewById(R.id.highlight_title);
        }
    }
}
