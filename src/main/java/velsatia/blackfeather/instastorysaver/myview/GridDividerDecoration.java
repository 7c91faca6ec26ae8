/*
 * Draws solid-colour dividers between items of a RecyclerView laid out by a GridLayoutManager or
 * StaggeredGridLayoutManager. getItemOffsets reserves space around each item: the divider width is
 * shared among the columns of a row, and the divider height goes below each item, with the last
 * row's bottom gap controlled by includeEdge. onDraw then paints horizontal strips into the
 * reserved bottom space and vertical strips into the right-hand space. Both use one shared
 * ColorDrawable whose bounds are reset before every draw. Instances come only from Builder, whose
 * sizes come from dimension resources and default to zero.
 */
package velsatia.blackfeather.instastorysaver.myview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * One drawable reused for every strip; setBounds must come before each draw because the
     * previous strip's bounds would otherwise remain.
     */
    private Drawable divider;

    private int dividerHeight;

    /**
     * When false, the last row gets no bottom offset and no horizontal strip below it.
     */
    private boolean includeEdge;

    private int dividerWidth;

    /**
     * Paints a strip dividerHeight tall below each visible child, spanning the child plus its
     * horizontal margins; children in the last row are skipped unless includeEdge is set.
     */
    private void drawHorizontalDividers(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        int spanCount = getSpanCount(parent);
        int itemCount = parent.getAdapter().getItemCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (isInLastRow(parent, parent.getChildViewHolder(child).getAdapterPosition(), spanCount, itemCount) && !includeEdge) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin;
            // The strip starts at the outer edge of the bottom margin, which is where the bottom
            // offset from getItemOffsets begins.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Paints a strip dividerWidth wide to the right of each visible child, except children whose
     * adapter position closes a row (with 3 spans, positions 2, 5 and 8 are skipped). Each strip
     * extends dividerHeight below the child so it meets the horizontal strip underneath.
     */
    private void drawVerticalDividers(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        int spanCount = getSpanCount(parent);
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int position = parent.getChildViewHolder(child).getAdapterPosition();
            if ((position + 1) % spanCount == 0) { //最后一列不画线
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin + dividerHeight;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerWidth;
            // For the last visible child, right - dividerWidth equals left, so the bounds have
            // zero width and nothing visible is drawn.
            if (i == childCount - 1) {
                divider.setBounds(left, top, right - dividerWidth, bottom);
                divider.draw(c);
            } else {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }

        }
    }

    /**
     * The left offset grows and the right offset shrinks with the column, so every item gives up
     * the same total width. Example with spanCount 3 and dividerWidth 30: column 0 gets left 0 and
     * right 20, column 1 gets 10 and 10, and column 2 gets 20 and 0. Each neighbouring pair then
     * has a 30 px gap, and every item loses 20 px.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();
        final int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        // A negative layout position gets no offsets, and outRect is left as it was passed in.
        if (itemPosition < 0) {
            return;
        }
        //item在该行的位置(0,1,2,3...)
        int column = itemPosition % spanCount;
        //左右偏移按列平分分隔线宽度，最后一行的底部偏移由 includeEdge 决定
        outRect.set(
                dividerWidth * column / spanCount,
                0,
                dividerWidth - (column + 1) * dividerWidth / spanCount,
                isInLastRow(parent, itemPosition, spanCount, childCount) ?
                        (includeEdge ? dividerHeight : 0) : dividerHeight
        );

    }

    /**
     * Horizontal strips are drawn first and vertical strips over them; as an onDraw decoration,
     * both sit beneath the item views.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontalDividers(c, parent);
        drawVerticalDividers(c, parent);
    }


    /**
     * Collects sizes, colour and includeEdge. The defaults are zero sizes, white and includeEdge
     * true, so a decoration built without setters reserves no space.
     */
    public static class Builder {

        private Resources resources;
        private Context context;

        private int dividerWidth;

        private int dividerHeight;

        private int color;
        private boolean includeEdge;

        public Builder(Context context) {
            this.context = context;
            resources = context.getResources();

            includeEdge = true;
            dividerHeight = 0;
            dividerWidth = 0;
            color = Color.WHITE;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        /**
         * Resolves the colour resource against the builder's context at call time and stores the
         * resulting colour value.
         */
        public Builder setColorResource(@ColorRes int id) {
            setColor(androidx.core.content.ContextCompat.getColor(context, id));
            return this;
        }

        /**
         * getDimensionPixelSize converts the dimension to a whole number of pixels.
         */
        public Builder setDividerHeightRes(@DimenRes int id) {
            dividerHeight = resources.getDimensionPixelSize(id);
            return this;
        }

        public Builder setDividerWidthRes(@DimenRes int id) {
            dividerWidth = resources.getDimensionPixelSize(id);
            return this;
        }

        public Builder setIncludeEdge(boolean includeEdge) {
            this.includeEdge = includeEdge;
            return this;
        }

        public GridDividerDecoration build() {
            return new GridDividerDecoration(dividerHeight, dividerWidth, color, includeEdge);
        }
    }

    private GridDividerDecoration(int dividerHeight, int dividerWidth, int color, boolean includeEdge) {
        this.dividerHeight = dividerHeight;
        this.includeEdge = includeEdge;
        this.dividerWidth = dividerWidth;
        divider = new ColorDrawable(color);
    }

    /**
     * Returns -1 when the layout manager is neither grid type.
     */
    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int spanCount = -1;
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * Grid layouts and vertical staggered layouts use the count arithmetic in isLastRowPosition. A
     * horizontal staggered layout treats every position where pos + 1 is divisible by spanCount as
     * last. Any other layout manager gives false.
     */
    private boolean isInLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return isLastRowPosition(pos, spanCount, childCount);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                return isLastRowPosition(pos, spanCount, childCount);
            } else {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * With 10 items and 3 spans the remainder is 1, so only position 9 is in the last row. With 9
     * items the remainder is 0, so positions 6 to 8 are.
     */
    private boolean isLastRowPosition(int pos, int spanCount, int childCount) {
        int remainder = childCount % spanCount;
        if (remainder == 0) {
            if (pos >= childCount - spanCount) {
                return true;
            }
        } else {
            if (pos >= childCount - remainder) {
                return true;
            }
        }
        return false;
    }
}
