/*
 * Builds a focusable popup from a layout resource that wraps its content and closes on touches
 * outside it. Clicking the root of the content also dismisses it through DismissClickListener,
 * which checks the package-visible dismissOnClick flag at click time, so clearing that flag keeps
 * the popup open.
 */
package velsatia.blackfeather.instastorysaver.myview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class CustomPopupWindow extends PopupWindow {

    private View contentView;

    /**
     * Read by DismissClickListener on every click of the content root; setting it false leaves the
     * popup showing after a click.
     */
    boolean dismissOnClick = true;

    public CustomPopupWindow(Context context, View anchor, int resId) {
        super(context);

        this.contentView = View.inflate(context, resId, null);

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 透明背景
        this.setBackgroundDrawable(new ColorDrawable(0x0000));

        this.setFocusable(true);

        // 设置点击外面的区域，popupWindow消失
        this.setOutsideTouchable(true);

        this.setContentView(this.contentView);

        this.update();

        // Only clicks on the content root reach this listener; child views with their own click
        // listeners consume their clicks.
        bindClickListener();
    }

    public void bindClickListener() {
        this.contentView.setOnClickListener(new DismissClickListener(this));
    }

    public View getContent() {
        return this.contentView;
    }
}
