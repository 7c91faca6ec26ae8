// Stand-in for the remote config the app reads its server-side switches from (no source in this build): a switch has
// the value set for it in the system property instastorysaver.config.<key>, else its default.
package unnamed;

import android.content.Context;

/**
 * Reader of the server-side switches. This app has no remote config source: whoever runs it sets a switch in the
 * system property {@code instastorysaver.config.<key>}; a switch not set has the value its caller gives as default.
 */
public class ConfigStore {

    private static String value(String key) {
        return System.getProperty("instastorysaver.config." + key);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        String value = value(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public static String getConfigString(Context context, String key, String defaultValue) {
        String value = value(key);
        return value == null ? defaultValue : value;
    }

    public static int getInt(Context context, String key, int defaultValue) {
        String value = value(key);
        return value == null ? defaultValue : Integer.parseInt(value);
    }
}
