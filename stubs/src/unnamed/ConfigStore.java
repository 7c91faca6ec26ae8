// Stand-in for the remote config the app reads its server-side switches from (no source in this build): every switch keeps its default.
package unnamed;

import android.content.Context;

/**
 * Reader of the server-side switches. This app has no remote config source, so every switch has the
 * value its caller gives as default.
 */
public class ConfigStore {

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return defaultValue;
    }

    public static String getConfigString(Context context, String key, String defaultValue) {
        return defaultValue;
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return defaultValue;
    }
}
