package velsatia.blackfeather.instastorysaver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.liulishuo.filedownloader.services.FileDownloadService;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Collection;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import standin.InstagramStandIn;
import velsatia.blackfeather.instastorysaver.bean.Cookies;

/** What the tests share: the Instagram stand-in, a saved session, and the host's part for the looper and services. */
public abstract class AppTestSupport {
    /** The cookie a login as the stand-in's viewer Vera saves (at least five ';'-separated parts). */
    public static final String VIEWER_COOKIE = "sessionid=vera-session; ds_user_id=1001; csrftoken=t1; mid=m1; ig_did=d1";
    public static final String VIEWER_JSON = "{\"pk\":1001,\"username\":\"vera.viewer\",\"full_name\":\"Vera Viewer\",\"profile_pic_url\":\"\"}";

    protected static InstagramStandIn server;
    /** use_feed as the command line gave it (the README's start): a test's own setting does not outlive the test. */
    private static final String USE_FEED = System.getProperty("instastorysaver.config.use_feed");

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Port 0 takes a free port. The address is published as instastorysaver.api and cleared
        // after the class.
        server = InstagramStandIn.start(0);
        System.setProperty("instastorysaver.api", server.url());
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop();
        System.clearProperty("instastorysaver.api");
    }

    /**
     * The app keeps singletons for the life of its process: the next test's app starts as a new process, and what a
     * test saves before it opens its first screen is read as at the start.
     */
    @Before
    @After
    public void forgetSingletons() throws Exception {
        // Needs target/classes under the working directory. Every static, non-final field named
        // "instance" in these packages is set to null.
        for (String root : new String[]{"unnamed", "velsatia/blackfeather/instastorysaver"}) {
            try (Stream<Path> files = Files.walk(Paths.get("target/classes", root))) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    String name = Paths.get("target/classes").relativize(file).toString();
                    if (name.endsWith(".class")) {
                        // initialize=false, so no class runs its static setup just to be reset.
                        forget(Class.forName(name.replace(".class", "").replace('/', '.'), false, getClass().getClassLoader()), "instance");
                    }
                }
            }
        }
        forget(Cookies.class, "cook");
        // Puts back the command-line use_feed, so showTrayOnMainScreen lasts for one test only.
        if (USE_FEED == null) System.clearProperty("instastorysaver.config.use_feed");
        else System.setProperty("instastorysaver.config.use_feed", USE_FEED);
        // A fresh default bus drops subscribers left by the last test's activities.
        forget(EventBus.class, "defaultInstance");
        // the night mode and the activities AppCompat would recreate for it are the last test's
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActiveDelegates");
        // Clearing the delegates first keeps the night-mode reset below from recreating last
        // test's activities.
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private static void forget(Class<?> type, String name) throws IllegalAccessException {
        for (Field field : type.getDeclaredFields()) {
            // Final and instance fields are left as they are.
            if (field.getName().equals(name) && Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Saves the session as the login does, so that the launch goes to the main screen. */
    public static void saveSession() {
        saveSession(VIEWER_COOKIE);
    }

    public static void saveSession(String cookie) {
        // commit writes synchronously, so the launch that follows already reads the session.
        app().getSharedPreferences("story_saver_config", Context.MODE_PRIVATE).edit()
                .putString("cook", cookie).putString("User_bean", VIEWER_JSON).commit();
    }

    /** From now on the stand-in, at the same address, answers from a copy of its data, which the test may change between requests. */
    public static File serveACopy() throws Exception {
        File data = File.createTempFile("standin", ".json");
        Files.copy(Paths.get("stubs/server/data.json"), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Restarting on the same port keeps the address the app already holds valid.
        int port = server.port();
        server.stop();
        server = InstagramStandIn.start(port, data);
        return data;
    }

    /** The main screen shows the stories tray instead of the feed when the remote config's use_feed is "0". */
    public static void showTrayOnMainScreen() {
        System.setProperty("instastorysaver.config.use_feed", "0");
    }

    /** Runs the main looper with the real clock (network answers and downloads arrive from other threads). */
    public static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 15000);
    }

    /**
     * Each round runs 100 ms of looper time, then sleeps 30 ms of real time so other threads can
     * post. Returns false on timeout or interrupt.
     */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            createStartedServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Checked only after the looper ran, so waitFor(() -> false, 3000) just lets the app
            // run for about 3 s.
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Android creates a service that startService names; under Robolectric that is the host's part. */
    public static void createStartedServices() {
        Intent intent;
        // Drains every started service, but only the download service is created. startCommand
        // uses flags 0 and start id 1.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (FileDownloadService.SharedMainProcessService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, intent).create().startCommand(0, 1);
            }
        }
    }

    /** Starts the activity that was started last, as Android would; null when none was. */
    @SuppressWarnings("unchecked")
    public static Activity startNext() throws ClassNotFoundException {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // setup takes the activity through create, start and resume, as a launch would.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The visible text of a view tree, one line a view. */
    public static String visibleText(View view) {
        // Invisible and gone views hide their whole subtree. Empty text views add no line.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(visibleText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
