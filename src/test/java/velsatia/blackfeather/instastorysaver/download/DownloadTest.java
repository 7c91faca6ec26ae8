/*
 * Drives downloads from start to finish, both through the preview screen's download button and by
 * constructing MediaDownloader directly, against files under server.url()/media/. Results are
 * checked in four places: EventBus events, the files in the storage directory,
 * DownloadRecordManager records, and counters in shared preferences. The test object registers on
 * the default EventBus in setUp and unregisters in tearDown. While registered, its two subscriber
 * methods append strings to events, which waitFor conditions poll. Helpers build PreviewItem and
 * MediaFile values pointing at the server, find the visible pager page or the first history row,
 * and read integer counters.
 */
package velsatia.blackfeather.instastorysaver.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ConfigBuilder;
import unnamed.DownloadEvent;
import unnamed.DownloadRecordManager;
import unnamed.MediaFile;
import unnamed.PreviewItem;
import velsatia.blackfeather.instastorysaver.AppTestSupport;
import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.activity.StoryListExternalActivity;
import velsatia.blackfeather.instastorysaver.activity.main_nav.NavHistoryActivity;
import velsatia.blackfeather.instastorysaver.util.FileSizeUtils;
import velsatia.blackfeather.instastorysaver.util.MediaDownloader;

/** Downloads through the preview's download button and MediaDownloader, against the stand-in's /media/ files. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppTestSupport {
    /** What the screens wait for: DownloadEvent types and the finished records (ConfigBuilder) by media id. */
    final List<String> events = new ArrayList<>();

    /**
     * Stores each DownloadEvent as "event <type>", so tests can count type 5 or wait for type 7 by
     * plain string comparison.
     */
    @Subscribe
    public void on(DownloadEvent event) {
        events.add("event " + event.type);
    }

    /**
     * Stores each finished ConfigBuilder as "finished <id>", using the media id of its callback.
     */
    @Subscribe
    public void on(ConfigBuilder finished) {
        events.add("finished " + finished.getCallback().getMediaId());
    }

    /**
     * Every test starts logged in with both storage permissions granted, because downloads write
     * into the storage directory. Registration happens before any download starts, so no early
     * event is missed.
     */
    @Before
    public void setUp() {
        saveSession();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus.getDefault() is shared across tests, so unregistering keeps this instance from
     * collecting the next test's events.
     */
    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void imageVideoAndCarouselDownloadFromThePreviewOnceEach() throws Exception {
        // The three items are a plain image, an image with a video, and a carousel with two
        // MediaFiles (one image, one video). Together they give the four files listed below:
        // img1.png, vid1.mp4, car1.png and car2.mp4.
        ArrayList<PreviewItem> items = new ArrayList<>(Arrays.asList(item("dl-image", "img1.png", null),
                item("dl-video", "vid1.png", "vid1.mp4"),
                item("dl-carousel", "car1.png", null, file("car1.png", null), file("car2.png", "car2.mp4"))));
        // The items reach the preview as a Serializable extra under "previewSelectList".
        StoryListExternalActivity preview = Robolectric.buildActivity(StoryListExternalActivity.class,
                new Intent(app(), StoryListExternalActivity.class).putExtra("previewSelectList", items)).setup().get();
        ViewPager pager = preview.findViewById(R.id.preview_pager);
        // These are the page kinds in item order; page() uses them to find the current item's page
        // among the pager's children.
        int[] shownOnPage = {R.id.preview_image, R.id.preview_video, R.id.preview_carousel};
        for (int i = 0; i < items.size(); i++) {
            pager.setCurrentItem(i);
            // The condition never holds, so waitFor runs to its 200 limit and serves as a pause
            // before the counter is read.
            waitFor(() -> false, 200);
            // The counter reads position over total, e.g. i = 0 gives "1/3".
            assertEquals((i + 1) + "/3", ((TextView) preview.findViewById(R.id.preview_counter)).getText().toString());
            page(pager, shownOnPage[i]).findViewById(R.id.preview_info).performClick();
            assertEquals("Downloading…", ShadowToast.getTextOfLatestToast());
        }
        // four files: each completes (event 5); the record is finished once all its files are there
        assertTrue(waitFor(() -> events.stream().filter("event 5"::equals).count() == 4, 30000));
        // Finished records are only checked for presence; their order among the events is not
        // asserted.
        assertTrue(events.containsAll(Arrays.asList("finished dl-image", "finished dl-video", "finished dl-carousel")));

        File folder = new File(FileSizeUtils.getStorageDirectory(app()));
        // File.list() gives no fixed order, hence sorted(). The video item is stored only as
        // vid1.mp4, without its image, and the carousel is stored as its two files.
        assertEquals(Arrays.asList("car1.png", "car2.mp4", "img1.png", "vid1.mp4"), sorted(folder.list()));
        for (PreviewItem item : items) {
            assertEquals(2, DownloadRecordManager.getInstance().getRecord(app(), item.mediaId).getStatus());
        }
        // addListNum and finishNum both reach 4, one per file, while download_count reaches 3, one
        // per item.
        assertEquals(4, count("SPFireBaseNum", "addListNum"));
        assertEquals(4, count("SPFireBaseNum", "finishNum"));
        assertEquals(3, count("download_count", "download_count"));

        // again: the button says it is a duplicate, and MediaDownloader (as "download all" calls it) skips them
        page(pager, R.id.preview_carousel).findViewById(R.id.preview_info).performClick();
        assertEquals("Already downloaded", ShadowToast.getTextOfLatestToast());
        // A run of MediaDownloader over all three items must leave addListNum at 4 and
        // download_count at 3 after a half-second pause.
        new MediaDownloader(preview, items);
        waitFor(() -> false, 500);
        assertEquals(4, count("SPFireBaseNum", "addListNum"));
        assertEquals(3, count("download_count", "download_count"));
    }

    @Test
    public void aFailingMediaUrlLeavesTheRecordStoppedWithoutItsFile() throws Exception {
        // The history screen is open while the download fails, so the test can check that it marks
        // the row.
        NavHistoryActivity history = Robolectric.buildActivity(NavHistoryActivity.class).setup().get();
        // The image URL ends in /media/gone, which the test expects to fail. The item has no video
        // and no carousel files.
        PreviewItem broken = item("dl-broken", "gone", null);
        new MediaDownloader(history, broken);
        assertTrue(waitFor(() -> events.contains("event 7"), 30000));

        // Status 2 is also what the successful test asserts, so the absent file, the zero
        // finishNum and the missing "finished" entry are what set this record apart.
        assertEquals(2, DownloadRecordManager.getInstance().getRecord(app(), "dl-broken").getStatus());
        assertFalse(new File(FileSizeUtils.getStorageDirectory(app()), "gone.png").exists());
        assertEquals(0, count("SPFireBaseNum", "finishNum"));
        assertFalse(events.contains("finished dl-broken"));
        // the open list marks the row with the error icon
        ImageView status = row(history).findViewById(R.id.history_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        // getCreatedFromResId shows which drawable resource the icon was loaded from.
        assertEquals(R.drawable.ic_download_error, shadowOf(status.getDrawable()).getCreatedFromResId());

        // reloaded, the row is neither done (no open button) nor downloading (no status); a tap starts it again
        NavHistoryActivity reloaded = Robolectric.buildActivity(NavHistoryActivity.class).setup().get();
        // A pause that lets the new screen load its records.
        waitFor(() -> false, 300);
        View row = row(reloaded);
        assertEquals(View.GONE, row.findViewById(R.id.history_open).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.history_status).getVisibility());
        ListView list = reloaded.findViewById(R.id.listView_history);
        // Position 0 taps the only row. The record moves to status 1 at once and returns to 2 when
        // the retry fails.
        list.performItemClick(row, 0, 0);
        assertEquals(1, DownloadRecordManager.getInstance().getRecord(app(), "dl-broken").getStatus());
        // Clearing first matters, since the earlier "event 7" would otherwise satisfy the wait
        // immediately.
        events.clear();
        assertTrue(waitFor(() -> events.contains("event 7"), 30000));
        assertEquals(2, DownloadRecordManager.getInstance().getRecord(app(), "dl-broken").getStatus());

        // an answer with no content fails without retries, and is stopped the same way
        events.clear();
        // A single PreviewItem, not a list, goes through the other MediaDownloader constructor,
        // using the same history activity as context.
        new MediaDownloader(history, item("dl-empty", "empty.png", null));
        assertTrue(waitFor(() -> events.contains("event 7"), 30000));
        assertEquals(2, DownloadRecordManager.getInstance().getRecord(app(), "dl-empty").getStatus());
    }

    /**
     * Both the image and the optional video live under server.url()/media/. mediaFiles is assigned
     * only when files are passed, so plain items keep its default value.
     */
    private PreviewItem item(String id, String image, String video, MediaFile... files) {
        PreviewItem item = new PreviewItem();
        item.mediaId = id;
        item.imageUrl = server.url() + "/media/" + image;
        item.videoUrl = video == null ? null : server.url() + "/media/" + video;
        item.ownerJson = "{\"id\":\"2002\",\"username\":\"nora.north\"}";
        item.caption = "caption of " + id;
        if (files.length > 0) {
            item.mediaFiles = new ArrayList<>(Arrays.asList(files));
        }
        return item;
    }

    /**
     * setVideo is true exactly when a video name is given; a null name also leaves videoUrl null.
     */
    private MediaFile file(String image, String video) {
        MediaFile file = new MediaFile();
        file.setImageUrl(server.url() + "/media/" + image);
        file.setVideo(video != null);
        file.setVideoUrl(video == null ? null : server.url() + "/media/" + video);
        return file;
    }

    /** The pager's page that shows the given view (image, video player or carousel). */
    private static View page(ViewGroup pager, int shown) {
        // ViewPager keeps neighbouring pages as children too, so the page is chosen by which child
        // has the wanted view visible, not by index. Every child must contain that view id, or
        // findViewById returns null.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(shown).getVisibility() == View.VISIBLE) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shows " + shown);
    }

    /**
     * Waits up to 3000 for a row to be laid out and returns the first child, which here is the
     * dl-broken record.
     */
    private static View row(NavHistoryActivity history) {
        ListView list = history.findViewById(R.id.listView_history);
        assertTrue(waitFor(() -> list.getChildCount() > 0, 3000));
        return list.getChildAt(0);
    }

    /**
     * Returns 0 when the key is absent.
     */
    private static int count(String prefs, String key) {
        return app().getSharedPreferences(prefs, 0).getInt(key, 0);
    }

    /**
     * Sorts the array in place and returns a list view of that same array.
     */
    private static List<String> sorted(String[] names) {
        Arrays.sort(names);
        return Arrays.asList(names);
    }
}
