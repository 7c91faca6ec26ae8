/*
 * Snackbar action that re-runs the owning activity's post request when tapped after a network
 * failure.
 */
package velsatia.blackfeather.instastorysaver.activity.userInformation;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final UserPostsCallback owner;

    RetryClickListener(UserPostsCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.requestPosts();
    }
}
