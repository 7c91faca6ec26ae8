/*
 * Exercises starring users in the main screen's stories tray and the favourites list that results.
 * Before each test, a session is saved and the tray is enabled. The app is then launched through
 * MainTabActivity, the splash and the main screen, until the tray shows a row for bob_cooks. The
 * main activity and the tray are kept in fields. Rows are matched by their user_name text, and
 * star() returns a row's CheckBox, so a star can be toggled in the tray or in the list and checked
 * on the other side.
 */
package velsatia.blackfeather.instastorysaver.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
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

import velsatia.blackfeather.instastorysaver.AppTestSupport;
import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.activity.MainTabActivity;
import velsatia.blackfeather.instastorysaver.activity.main_nav.NavFavoriteActivity;
import velsatia.blackfeather.instastorysaver.activity.userInformation.UserInformationActivity;

/** Favourites: users starred in the stories tray are listed, un-starred there they go, a tap opens the profile. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest extends AppTestSupport {
    /**
     * Index 1 is WRITE_EXTERNAL_STORAGE, the entry compared against the screen's permission
     * request.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Activity main;
    private RecyclerView tray;

    @Before
    public void openTheTray() throws Exception {
        saveSession();
        // Called before the launch, since the main screen is built during it.
        showTrayOnMainScreen();
        Robolectric.buildActivity(MainTabActivity.class).setup();
        Activity splash = startNext();
        waitFor(() -> splash.isFinishing());
        main = startNext();
        tray = main.findViewById(R.id.recyclerView);
        // Waiting for this row guarantees that star() finds bob_cooks in every test.
        assertTrue(waitFor(() -> row(tray, "bob_cooks") != null));
    }

    @Test
    public void aUserStarredInTheTrayIsListed() throws Exception {
        star(tray, "bob_cooks").performClick();
        RecyclerView list = openFavorites().findViewById(R.id.recycle_list);
        waitFor(() -> list.getChildCount() > 0, 2000);
        // The list holds only the starred user: username, then display name.
        assertEquals("bob_cooks\nBob Stone\n", visibleText(list));
        assertTrue(star(list, "bob_cooks").isChecked());
    }

    @Test
    public void unStarringRemovesTheUserAlsoAfterReopening() throws Exception {
        star(tray, "alice.travels").performClick();
        star(tray, "bob_cooks").performClick();
        // The controller is kept so this screen can be paused and resumed later.
        ActivityController<NavFavoriteActivity> favorites = Robolectric.buildActivity(NavFavoriteActivity.class).setup();
        RecyclerView list = favorites.get().findViewById(R.id.recycle_list);
        waitFor(() -> list.getChildCount() == 2, 2000);

        // Un-starring in the list must also clear the CheckBox in the tray of the still-running
        // main activity.
        star(list, "bob_cooks").performClick();
        waitFor(() -> !star(tray, "bob_cooks").isChecked(), 2000);
        assertFalse("the tray hears of it", star(tray, "bob_cooks").isChecked());
        // The pause and resume cycle comes before the check that bob_cooks has left the list.
        favorites.pause().resume();
        waitFor(() -> row(list, "bob_cooks") == null, 2000);
        assertEquals("alice.travels\nAlice Martin\n", visibleText(list));

        // A fresh instance shows the same single favourite, so the removal is stored and not only
        // held by the open screen.
        RecyclerView reopened = Robolectric.buildActivity(NavFavoriteActivity.class).setup().get().findViewById(R.id.recycle_list);
        waitFor(() -> reopened.getChildCount() > 0, 2000);
        assertEquals("alice.travels\nAlice Martin\n", visibleText(reopened));
    }

    @Test
    public void aTapOpensTheProfileOnceStorageIsAllowed() throws Exception {
        star(tray, "carol.art").performClick();
        Activity favorites = openFavorites();
        RecyclerView list = favorites.findViewById(R.id.recycle_list);
        waitFor(() -> list.getChildCount() > 0, 2000);

        // The tap asks for storage first, and no profile may open until the answer arrives.
        row(list, "carol.art").performClick();
        assertEquals(STORAGE[1], shadowOf(favorites).getLastRequestedPermission().requestedPermissions[1]);
        // The permission request itself appears as a started activity and is discarded here, so
        // the next check can only see a profile.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the system's permission request
        assertNull("no profile before the answer", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The answer is delivered by hand, with request code 12 and both permissions granted.
        favorites.onRequestPermissionsResult(12, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Activity profile = startNext();
        assertEquals(UserInformationActivity.class, profile.getClass());
        // The profile's title shows the tapped username.
        assertEquals("carol.art", ((TextView) profile.findViewById(R.id.nav_title)).getText().toString());
    }

    /** Opens the favourites from the main screen's drawer. */
    private Activity openFavorites() throws Exception {
        main.findViewById(R.id.drawer_favorite).performClick();
        Activity favorites = startNext();
        assertEquals(NavFavoriteActivity.class, favorites.getClass());
        return favorites;
    }

    /**
     * Only laid-out children are searched, and null means no such row. The tests rely on that null
     * to detect removal.
     */
    private static View row(RecyclerView list, String username) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (username.equals(((TextView) row.findViewById(R.id.user_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /**
     * The user's row must be present.
     */
    private static CheckBox star(RecyclerView list, String username) {
        return row(list, username).findViewById(R.id.user_star);
    }
}
