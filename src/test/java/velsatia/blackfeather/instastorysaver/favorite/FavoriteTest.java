package velsatia.blackfeather.instastorysaver.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.FavoriteItem;
import velsatia.blackfeather.instastorysaver.AppTestSupport;
import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.activity.MainActivity;
import velsatia.blackfeather.instastorysaver.activity.userInformation.UserInformationActivity;
import velsatia.blackfeather.instastorysaver.activity.main_nav.NavFavoriteActivity;

/** Favourites: star users in the stories tray, list them, un-star them there, open their profile. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest extends AppTestSupport {

    @Before
    public void showTheTray() throws Exception {
        // a new app process each test: the singletons must not keep the previous test's database
        for (Class<?> type : new Class<?>[]{unnamed.FavoriteStore.class, unnamed.AppConfig.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        saveSession();
        // the tray is the main screen when debug mode is on and the feed switched off
        app().getSharedPreferences("story_saver_config", Context.MODE_PRIVATE).edit()
                .putString("User_info", "{\"enable_debug\":true}").putBoolean("use_feed", false).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void explore() throws Exception {
        Robolectric.buildActivity(velsatia.blackfeather.instastorysaver.activity.MainTabActivity.class).setup();
        Activity splash = startNext();
        waitFor(() -> splash.isFinishing());
        Activity main = startNext();
        RecyclerView tray = main.findViewById(R.id.recyclerView);
        System.out.println("frag " + ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_content));
        System.out.println("tray " + waitFor(() -> tray.getAdapter() != null && tray.getAdapter().getItemCount() > 0));
        System.out.println("count " + (tray.getAdapter() == null ? -1 : tray.getAdapter().getItemCount()) + " children " + tray.getChildCount() + " w " + tray.getWidth() + " vis " + tray.getVisibility());
        System.out.println(visibleText(tray));
        star(tray, "bob_cooks").performClick();
        star(tray, "alice.travels").performClick();
        main.findViewById(R.id.drawer_favorite).performClick();
        ActivityController<NavFavoriteActivity> favs = Robolectric.buildActivity(NavFavoriteActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        RecyclerView list = favs.get().findViewById(R.id.recycle_list);
        waitFor(() -> list.getChildCount() > 0, 2000);
        System.out.println("favs: " + visibleText(favs.get().getWindow().getDecorView()));
        star(list, "bob_cooks").performClick();
        waitFor(() -> false, 500);
        System.out.println("after unstar: " + visibleText(list) + " tray bob " + star(tray, "bob_cooks").isChecked());
        favs.pause().resume();
        waitFor(() -> false, 500);
        System.out.println("after resume: " + visibleText(list));
        row(list, "alice.travels").performClick();
        Activity profile = startNext();
        waitFor(() -> false, 3000);
        System.out.println("profile " + profile.getClass() + " " + ((FavoriteItem) profile.getIntent().getSerializableExtra("data")).getUsername());
        System.out.println(visibleText(profile.getWindow().getDecorView()));
        Activity again = Robolectric.buildActivity(NavFavoriteActivity.class).setup().get();
        RecyclerView list2 = again.findViewById(R.id.recycle_list);
        waitFor(() -> false, 500);
        System.out.println("reopened: " + visibleText(again.getWindow().getDecorView()));
    }

    private static View row(RecyclerView list, String username) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (username.equals(((TextView) row.findViewById(R.id.user_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static CheckBox star(RecyclerView list, String username) {
        return row(list, username).findViewById(R.id.user_star);
    }
}
