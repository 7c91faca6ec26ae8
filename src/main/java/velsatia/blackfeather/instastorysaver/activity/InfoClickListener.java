/*
 * Click handler for the info button on a page whose media already has a download record; it only
 * shows a short toast, using the owning activity as context.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.view.View;
import android.widget.Toast;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.util.ToastHelper;

class InfoClickListener implements View.OnClickListener {
    final StoryListExternalActivity.StoryPagerAdapter adapter;

    InfoClickListener(StoryListExternalActivity.StoryPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ToastHelper.showToast(adapter.host, adapter.host.getResources().getString(R.string.toast_queued_all), Toast.LENGTH_SHORT);
    }
}
