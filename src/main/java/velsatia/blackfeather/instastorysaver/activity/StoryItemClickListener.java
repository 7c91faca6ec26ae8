/*
 * Click handler for a story entry in MainActivity. When the ConfigBuilder carries a callback, the
 * item is opened through AppSettings.openItem; otherwise the click falls back to the navigation
 * history screen.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.content.Intent;
import android.view.View;

import velsatia.blackfeather.instastorysaver.activity.main_nav.NavHistoryActivity;
import velsatia.blackfeather.instastorysaver.util.AppSettings;

import unnamed.ConfigBuilder;

class StoryItemClickListener implements View.OnClickListener {

    final MainActivity activity;
    final ConfigBuilder story;

    StoryItemClickListener(MainActivity activity, ConfigBuilder story) {
        this.activity = activity;
        this.story = story;
    }

    @Override
    public void onClick(View view) {
        // A null callback is the only case that reaches NavHistoryActivity.
        if (story.getCallback() != null) {
            AppSettings.openItem(activity.activity, story.getCallback());
        } else {
            Intent intent = new Intent(activity, NavHistoryActivity.class);
            activity.startActivity(intent);
        }
    }
}
