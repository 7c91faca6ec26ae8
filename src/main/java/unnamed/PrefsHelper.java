/*
 * Thin static helpers over named SharedPreferences files; each call opens its file again in
 * private mode.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Values in named SharedPreferences files; the type of a value follows the default passed to get.
 * A file can also be used as a list: each entry is a key.
 */
public class PrefsHelper {

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * The default's class picks the typed getter: an Integer default reads an int, a Boolean
     * default reads a boolean, and anything else, including null, reads a string. A Long or Float
     * default fails the String cast with a ClassCastException.
     */
    public static Object get(Context context, String file, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context, file);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        }
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    public static void put(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context, file).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply updates memory at once and writes the file in the background, so a following get
        // in the same process already sees the value.
        editor.apply();
    }

    public static List<String> getList(Context context, String file) {
        // Returns the keys of every entry in the file, in no fixed order, since getAll returns a
        // map; the stored values are ignored.
        return new ArrayList<>(prefs(context, file).getAll().keySet());
    }

    public static boolean contains(Context context, String file, String key) {
        return prefs(context, file).contains(key);
    }

    public static void remove(Context context, String file, String key) {
        prefs(context, file).edit().remove(key).apply();
    }

    public static void clearPrefs(Context context, String file) {
        prefs(context, file).edit().clear().apply();
    }
}
