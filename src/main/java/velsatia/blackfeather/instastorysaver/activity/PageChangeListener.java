/*
 * Keeps the outer preview counter in step with the selected page; the scroll callbacks are left
 * empty.
 */
package velsatia.blackfeather.instastorysaver.activity;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final StoryListExternalActivity activity;

    PageChangeListener(StoryListExternalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int arg0) {
        // Positions are zero-based, so selecting position 2 of a five-item list shows 3/5.
        activity.counterText.setText(arg0 + 1 + "/" + activity.previewList.size());
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float Arg1, int arg2) {
    }
}
