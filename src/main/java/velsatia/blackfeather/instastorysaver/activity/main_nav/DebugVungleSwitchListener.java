/*
 * Follows the same flow as the big-card debug switch, but the chosen JSON-array string goes to the
 * full-screen ad setting through setFullAd. The config is then saved and the dialog closed.
 */
package velsatia.blackfeather.instastorysaver.activity.main_nav;

import android.content.DialogInterface;
import android.widget.Toast;

import velsatia.blackfeather.instastorysaver.util.ToastHelper;

import unnamed.AppConfig;

class DebugVungleSwitchListener implements DialogInterface.OnClickListener {
    final NavDebugActivity activity;

    DebugVungleSwitchListener(NavDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stays empty for index 0 or any index past 3, which clears the full-ad setting.
        String value = "";
        switch (which) {
            case 0:
                break;

            case 1:
                value = "[\"a-i-h\",\"a-i-r\"]";
                break;

            case 2:
                value = "[\"vk\"]";
                break;

            case 3:
                value = "[\"vungle\"]";
                break;

        }
        AppConfig.getInstance(activity).setFullAd(value);
        AppConfig.getInstance(activity).saveConfig(activity);
        ToastHelper.showToast(activity, "广告已切换，请杀死程序以清除缓存，再测试", Toast.LENGTH_LONG);
        dialog.dismiss();
    }
}
