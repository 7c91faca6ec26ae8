/*
 * An uncaught-exception handler that records a crash counter and, for crash patterns tied to
 * WebView or ad code, asks WebViewResetter to reset before passing the exception to the handler
 * that was the default when it was constructed. A random id and the counter live in the "Global"
 * shared preferences. It must be constructed before it is set as the default handler; created
 * afterwards, it would capture itself as the delegate.
 */
package velsatia.blackfeather.instastorysaver.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    /**
     * The random id is created only when none is stored, so once written it stays the same across
     * launches.
     */
    public CrashHandler(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        String uuid = getAnrUuid(context);
        if (uuid.equals("")) {
            setAnrUuid(context, "" + new Random().nextLong());
        }
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("Global", 0);
    }

    public static String getAnrUuid(Context context) {
        return getPrefs(context).getString("anr_uuid", "");
    }

    public static void setAnrUuid(Context context, String anrUuid) {
        getPrefs(context).edit().putString("anr_uuid", anrUuid).apply();
    }

    public int getAnrTracker(Context context) {
        return getPrefs(context).getInt("anr_tracker", 0);
    }

    public void setAnrTracker(Context context, int value) {
        getPrefs(context).edit().putInt("anr_tracker", value).apply();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The first recorded crash stores 1000 and each later one adds one: a stored 0 becomes
        // 1000, and a stored 1003 becomes 1004.
        int tracker = getAnrTracker(this.context);
        int n = 1000;
        if (tracker >= 1000) {
            n = tracker + 1;
        }
        setAnrTracker(this.context, n);
        StackTraceElement[] stackTrace = e.getStackTrace();
        String excep = "";
        // Matching compares fully qualified class names, so subclasses of these exceptions do not
        // match.
        if (e.getClass() != null) {
            excep = excep + e.getClass().getName();
        }
        if (!excep.equals("java.lang.NullPointerException") && !excep.equals("java.lang.IllegalArgumentException")) {
            if (excep.equals("java.lang.SecurityException")) {
                // Prefixing with "" turns a null message into "null", so contains never throws
                // here or in the checks below.
                if (("" + e.getMessage()).contains("READ_GSERVICES")) {
                    WebViewResetter.reset(this.context);
                }
            } else if (excep.equals("java.lang.SecurityException")) {
                for (StackTraceElement s : stackTrace) {
                    if (("" + s.getClassName()).contains("com.google.android.gms.analytics")) {
                    }
                }
            }
        } else {
            // For a NullPointerException or IllegalArgumentException, each stack frame matching a
            // listed WebView or ads class triggers a reset, so one crash can reset several times.
            for (StackTraceElement s : stackTrace) {
                String className = "" + s.getClassName();
                if (className.contains("zo") && s.getMethodName().equals("a") && s.getLineNumber() == 172) {
                    WebViewResetter.reset(this.context);
                }
                if (className.contains("android.webkit.WebViewClassic")) {
                    WebViewResetter.reset(this.context);
                }
                if (className.contains("com.google.android.gms.ads")) {
                    WebViewResetter.reset(this.context);
                }
                if (className.contains("com.android.webview.chromium")) {
                    WebViewResetter.reset(this.context);
                }
            }
        }
        if (("" + e.getMessage()).contains("Cannot load WebView")) {
            WebViewResetter.reset(this.context);
        }
        if (t.getName() != null && t.getName().contains("AdWorker")) {
            WebViewResetter.reset(this.context);
        }
        for (StackTraceElement s : stackTrace) {
            String className = "" + s.getClassName();
            if (className.contains("com.crashlytics.android")) {
            }
            if (className.contains("io.fabric.sdk.android")) {
            }
        }
        // The handler always delegates at the end, so the usual crash handling still follows any
        // reset.
        this.defaultHandler.uncaughtException(t, e);
    }
}
