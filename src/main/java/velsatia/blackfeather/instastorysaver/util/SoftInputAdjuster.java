/*
 * Resizes an activity's content view so it fits the area left visible when the soft keyboard
 * opens, and restores its height when the keyboard closes. attachTo creates an instance that is
 * held only by the global-layout listener it registers. On every layout pass,
 * SoftInputLayoutListener records the first measured height and then calls adjustForSoftInput,
 * which compares the visible display frame with the root view height. The layout params height
 * changes, and a new layout is requested, only when the visible height differs from the last one
 * seen.
 */
package velsatia.blackfeather.instastorysaver.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

public class SoftInputAdjuster {
    boolean awaitingInitialHeight = true;
    View contentView;
    int originalHeight;
    private Activity activity;
    // 状态栏高度
    private int statusBarHeight;

    private FrameLayout.LayoutParams contentLayoutParams;
    private int lastVisibleHeight;

    private SoftInputAdjuster(Activity activity) {
        @SuppressLint("InternalInsetResource")
        int identifier = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        this.statusBarHeight = activity.getResources().getDimensionPixelSize(identifier);
        this.activity = activity;
        // Adjusts the first child of the android.R.id.content frame; its layout params must be
        // FrameLayout.LayoutParams for the cast below.
        this.contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new SoftInputLayoutListener(this));
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    final void adjustForSoftInput() {
        int visibleHeight = getVisibleFrameHeight();
        if (visibleHeight != lastVisibleHeight) {
            int heightDelta = contentView.getRootView().getHeight() - visibleHeight;
            // The keyboard counts as open when it hides more than a quarter of the root view: a
            // 2000 px root with 1200 px visible gives a delta of 800, which is more than 500.
            boolean isSoftInputVisible = heightDelta > contentView.getRootView().getHeight() / 4;
            if (isSoftInputVisible) {
                // From API 19 the status bar height is added back: root 2000, delta 800 and status
                // bar 60 give a height of 1260.
                if (Build.VERSION.SDK_INT >= 19) {
                    contentLayoutParams.height = contentView.getRootView().getHeight() - heightDelta + statusBarHeight;
                } else {
                    contentLayoutParams.height = contentView.getRootView().getHeight() - heightDelta;
                }
            } else {
                contentLayoutParams.height = originalHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    public static void attachTo(Activity activity) {
        new SoftInputAdjuster(activity);
    }

    private int getVisibleFrameHeight() {
        Rect contentFrame = new Rect();
        contentView.getWindowVisibleDisplayFrame(contentFrame);
        return contentFrame.bottom - contentFrame.top;
    }
}
