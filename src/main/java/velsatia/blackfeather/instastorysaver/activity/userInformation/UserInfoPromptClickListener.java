/*
 * Action handler for the download prompt Snackbar on the user information screen. When the prompt
 * data carries a callback, that callback is opened through AppSettings.openItem. Otherwise the
 * user is taken to NavHistoryActivity.
 */
package velsatia.blackfeather.instastorysaver.activity.userInformation;

import android.content.Intent;
import android.view.View;

import velsatia.blackfeather.instastorysaver.activity.main_nav.NavHistoryActivity;
import velsatia.blackfeather.instastorysaver.util.AppSettings;

import unnamed.ConfigBuilder;

class UserInfoPromptClickListener implements View.OnClickListener {
    final UserInformationActivity activity;
    final ConfigBuilder promptData;

    UserInfoPromptClickListener(UserInformationActivity activity, ConfigBuilder promptData) {
        this.activity = activity;
        this.promptData = promptData;
    }

    @Override
    public void onClick(View v) {
        if(promptData.getCallback()!=null){
            AppSettings.openItem(activity.activity, promptData.getCallback());
        }else{
            activity.startActivity(new Intent(activity, NavHistoryActivity.class));
        }
    }
}
