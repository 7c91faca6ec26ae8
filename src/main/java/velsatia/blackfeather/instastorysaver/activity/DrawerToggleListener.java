/*
 * Mirrors the navigation drawer's open or closed state into the activity's drawerOpen flag. The
 * flag is set true when the drawer finishes opening and false when it finishes closing. Slide and
 * state-change events are ignored.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

class DrawerToggleListener implements DrawerLayout.DrawerListener {
    final MainActivity activity;

    DrawerToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        activity.drawerOpen = true;

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        activity.drawerOpen = false;

    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

}
