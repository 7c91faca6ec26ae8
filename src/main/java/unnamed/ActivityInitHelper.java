package unnamed;

import android.app.Activity;

import com.zjsoft.baseadlib.AdLib;

/**
 * Sets up the ad SDK for an entry screen (splash, pre-login) and tells the screen when it is ready.
 */
public class ActivityInitHelper {
    private static ActivityInitHelper instance;

    public static synchronized ActivityInitHelper getInstance() {
        if (instance == null) {
            instance = new ActivityInitHelper();
        }
        return instance;
    }

    public void init(Activity activity, LoadCallback callback) {
        AdLib.init(activity);
        callback.onLoaded(new LoadResult());
    }
}
