/*
 * Keeps UserInformationActivity's currentTab in step with the ViewPager and swaps the navigation
 * icon for each page. The icon is nav_close when that tab's selection-mode entry is true and
 * nav_back otherwise. The scroll callbacks do nothing.
 */
package velsatia.blackfeather.instastorysaver.activity.userInformation;

import androidx.viewpager.widget.ViewPager;

import velsatia.blackfeather.instastorysaver.R;

class UserInfoPageChangeListener implements ViewPager.OnPageChangeListener {
    final UserInformationActivity activity;

    UserInfoPageChangeListener(UserInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Updated first because the lookup below indexes selectionModes with it.
        activity.currentTab = i;
        if (activity.isTrue(activity.selectionModes.get(activity.currentTab))) {
            activity.navIcon.setImageResource(R.drawable.nav_close);
        } else {
            activity.navIcon.setImageResource(R.drawable.nav_back);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
