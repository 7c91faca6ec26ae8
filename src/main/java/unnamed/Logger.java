/*
 * Prints debug messages to Android's log under the tag Logger through one shared instance, whose
 * level decides whether anything is printed at all.
 */
package unnamed;

import android.util.Log;

/**
 * Debug log of the app; MyApplication switches it off with LogLevel.NONE.
 */
public class Logger {
    private static final Logger instance = new Logger();
    private LogLevel level = LogLevel.FULL;

    public static Logger getInstance() {
        return instance;
    }

    public Logger setLevel(LogLevel level) {
        this.level = level;
        return this;
    }

    public static void log(String message, Object... args) {
        if (instance.level == LogLevel.FULL) {
            // The message is formatted only when args are given, so a lone message containing % is
            // printed unchanged.
            Log.d("Logger", args.length == 0 ? message : String.format(message, args));
        }
    }
}
