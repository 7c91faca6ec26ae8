/*
 * Tests the download history screen against records produced by real downloads. download(n) saves
 * a session, grants storage, runs MediaDownloader over images h0 to h(n-1) captioned c0 to c(n-1),
 * and waits until finishNum reaches n. The screen is then opened and its rows are read through the
 * adapter. The tests cover newest-first paging of eight rows with more on a swipe, deleting one
 * row, and deleting through toolbar menu actions. Each checks the files at
 * AppUtils.getImageFilePath and the count of records in RecordRepository.
 */
package velsatia.blackfeather.instastorysaver.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.PrefsHelper;
import unnamed.PreviewItem;
import unnamed.RecordRepository;
import velsatia.blackfeather.instastorysaver.AppTestSupport;
import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.activity.main_nav.NavHistoryActivity;
import velsatia.blackfeather.instastorysaver.util.AppUtils;
import velsatia.blackfeather.instastorysaver.util.MediaDownloader;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends AppTestSupport {

    @Test
    public void listsNewestFirstEightThenMoreOnScroll() {
        download(10);
        NavHistoryActivity history = open();
        ListView list = history.findViewById(R.id.listView_history);
        // Newest first means highest index first, and only eight of the ten appear before
        // scrolling.
        assertEquals(Arrays.asList("c9", "c8", "c7", "c6", "c5", "c4", "c3", "c2"), titles(list));
        // The header shows finished over total plus a success rate, here 10/10 and 100.00%.
        assertEquals("10/10    成功率：100.00%", ((TextView) history.findViewById(R.id.text_actionbar_num)).getText().toString());
        // Opening the history resets download_count to 0; the -1 default separates a missing key
        // from that reset.
        assertEquals(0, PrefsHelper.get(history, "download_count", "download_count", -1));

        // Dragging to the end loads the remaining two, c1 and c0.
        swipeUp(list);
        assertEquals(Arrays.asList("c9", "c8", "c7", "c6", "c5", "c4", "c3", "c2", "c1", "c0"), titles(list));
    }

    @Test
    public void deletedRowLeavesNoGapInTheNextPage() {
        download(10);
        NavHistoryActivity history = open();
        ListView list = history.findViewById(R.id.listView_history);
        // Deletes the first row, c9, and confirms through the dialog's positive button.
        list.getChildAt(0).findViewById(R.id.history_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> false, 300);
        assertFalse(file(9).exists());
        // A limit of 100 at offset 0 serves as a count of all stored records.
        assertEquals(9, RecordRepository.getInstance().queryRecords(app(), 100, 0).size());

        // The next page continues right after c2 with nothing skipped, even though the deletion
        // shifted every later offset by one.
        swipeUp(list);
        assertEquals(Arrays.asList("c8", "c7", "c6", "c5", "c4", "c3", "c2", "c1", "c0"), titles(list));
    }

    @Test
    public void deletesTheSelectedThenAll() {
        download(3);
        NavHistoryActivity history = open();
        ListView list = history.findViewById(R.id.listView_history);
        // With three records, rows 0 and 2 are c2 and c0. Menu action 1 comes before they are
        // checked and action 5 after.
        menu(history, 1);
        list.getChildAt(0).findViewById(R.id.history_check).performClick();
        list.getChildAt(2).findViewById(R.id.history_check).performClick();
        menu(history, 5);
        // The wait on the store comes before the list is checked.
        assertTrue(waitFor(() -> RecordRepository.getInstance().queryRecords(app(), 100, 0).size() == 1));
        waitFor(() -> titles(list).size() == 1, 1000);
        assertEquals(Arrays.asList("c1"), titles(list));
        assertFalse(file(2).exists() || file(0).exists());
        assertTrue(file(1).exists());

        // The second round uses action 4 and no checkbox, and leaves no record stored.
        menu(history, 1);
        menu(history, 4);
        menu(history, 5);
        assertTrue(waitFor(() -> RecordRepository.getInstance().queryRecords(app(), 100, 0).isEmpty()));
        waitFor(() -> list.getAdapter().getCount() == 0, 1000);
        assertFalse(file(1).exists());
        // Once nothing is left, the empty-list view is shown.
        assertEquals(View.VISIBLE, history.findViewById(R.id.text_empty).getVisibility());
    }

    /** Downloads n images c0..c(n-1) from the stand-in as the preview's download button does. */
    private static void download(int n) {
        saveSession();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<PreviewItem> items = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            PreviewItem item = new PreviewItem();
            item.mediaId = "m" + i;
            item.imageUrl = server.url() + "/media/h" + i + ".png";
            item.ownerJson = "{\"username\":\"owner\"}";
            item.caption = "c" + i;
            items.add(item);
        }
        // A bare Activity serves as the context. Each item has one image, so finishNum reaching n
        // means all are done.
        new MediaDownloader(Robolectric.buildActivity(Activity.class).setup().get(), items);
        assertTrue(waitFor(() -> (Integer) PrefsHelper.get(app(), "SPFireBaseNum", "finishNum", 0) == n));
    }

    private static NavHistoryActivity open() {
        NavHistoryActivity history = Robolectric.buildActivity(NavHistoryActivity.class).setup().get();
        // A pause that lets the history load its first page.
        waitFor(() -> false, 300);
        return history;
    }

    /**
     * The file path is derived from the image URL, as the app derives it.
     */
    private static File file(int i) {
        return new File(AppUtils.getImageFilePath(app(), server.url() + "/media/h" + i + ".png"));
    }

    /**
     * Reads the captions of all adapter rows, including rows loaded but not laid out.
     */
    private static List<String> titles(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static void menu(NavHistoryActivity history, int id) {
        ((Toolbar) history.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        waitFor(() -> false, 300);
    }

    /** A finger drags the list up and lets go. */
    private static void swipeUp(ListView list) {
        // The drag starts 10 pixels above the bottom and reaches the top in ten moves 100 ms
        // apart. For a 500-pixel list, y starts at 490 and drops by 49 per step to 0, and the
        // release comes at 2000 ms.
        long t = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2;
        int y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 10; k++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 100, MotionEvent.ACTION_MOVE, x, y - k * y / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, 0, 0));
        waitFor(() -> false, 1000);
    }
}
