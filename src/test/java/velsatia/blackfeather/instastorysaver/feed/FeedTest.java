/*
 * Tests the main screen's feed, a ListView (r3) inside a SmartRefreshLayout (r5), filled from the
 * data file given by serveACopy(). Rewriting that file between loads changes what the feed
 * receives. Each test saves a session, grants storage, launches through the splash, and waits
 * until the adapter has rows. Pull-down and pull-up go through autoRefresh and autoLoadMore.
 * captions() and row() build rows from the adapter rather than from visible children, so posts off
 * screen can be checked too. The download and share tests then inspect DownloadRecordManager's
 * record and the files it names.
 */
package velsatia.blackfeather.instastorysaver.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.DownloadEvent;
import unnamed.DownloadRecordManager;
import unnamed.MediaFile;
import unnamed.PreviewItem;
import unnamed.StoryItem;
import velsatia.blackfeather.instastorysaver.AppTestSupport;
import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.activity.MainTabActivity;
import velsatia.blackfeather.instastorysaver.activity.StoryListExternalActivity;

/** The home feed as the viewer Vera sees it: her timeline from the stand-in, paging, download and share. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest extends AppTestSupport {
    private Activity main;
    private ListView list;
    private SmartRefreshLayout refresh;
    private int completed;
    private File data;

    @Before
    public void openFeed() throws Exception {
        // data is the file the tests rewrite to change what the feed is served.
        data = serveACopy();
        saveSession();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openMain();
        // Up to this point the first page has been loaded.
        assertTrue(waitFor(() -> list.getAdapter().getCount() > 0));
    }

    /**
     * Looks up the list and its refresh layout on the new main activity; openMainAfresh reuses it
     * after clearing the stored feed.
     */
    private void openMain() throws Exception {
        Robolectric.buildActivity(MainTabActivity.class).setup();
        Activity splash = startNext();
        waitFor(() -> splash.isFinishing());
        main = startNext();
        list = main.findViewById(R.id.r3);
        refresh = main.findViewById(R.id.r5);
    }

    /** The main screen as at the feed's first start, with no feed kept from before. */
    private void openMainAfresh() throws Exception {
        // Clearing feedDataCooks removes the stored feed, so the start has to load from the server
        // while the loading dialog is showing.
        app().getSharedPreferences("feedDataCooks", Context.MODE_PRIVATE).edit().clear().commit();
        openMain();
    }

    @Test
    public void anEmptyFeedClosesTheLoadingDialogAndALaterLoadThatFindsPostsShowsThem() throws Exception {
        String json = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
        // Empties user 1001's follow list by exact text replacement, so that text must appear in
        // the file as written here.
        byte[] followsNobody = json.replace("\"1001\": [\"1002\", \"1003\", \"1004\", \"1005\"]", "\"1001\": []").getBytes(StandardCharsets.UTF_8);
        // the feed's first start, while Vera follows nobody
        Files.write(data.toPath(), followsNobody);
        openMainAfresh();
        // An empty feed hides the list instead of showing zero rows.
        assertTrue(waitFor(() -> list.getVisibility() == View.GONE));
        assertFalse("the loading dialog is closed", ShadowDialog.getLatestDialog().isShowing());

        Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // Once the full JSON is restored, a pull-up loads the three posts of the first page and
        // shows the list again.
        assertTrue(refresh.autoLoadMore());
        assertTrue(waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 3));
        Files.write(data.toPath(), followsNobody);
        // Pull-down follows the data in both directions: empty hides the list, and full brings
        // back the three posts.
        assertTrue(refresh.autoRefresh());
        assertTrue(waitFor(() -> list.getVisibility() == View.GONE));
        Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
        assertTrue(refresh.autoRefresh());
        assertTrue(waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 3));
    }

    @Test
    public void anErrorAnswerClosesTheLoadingDialogAndEndsThePullDownAndThePullUpWithAMessage() throws Exception {
        // the feed's first start, while every request fails
        Files.write(data.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
        openMainAfresh();
        // A body of "{}" takes the error path, which shows unknown_error as a toast.
        assertTrue(waitFor(() -> main.getString(R.string.unknown_error).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse("the loading dialog is closed", ShadowDialog.getLatestDialog().isShowing());
        // The reset lets the next wait see a new toast rather than the one already shown.
        ShadowToast.reset();
        assertTrue(refresh.autoRefresh());
        // RefreshState.None shows that the pull-down has ended. The wait needs both the toast and
        // that state.
        assertTrue(waitFor(() -> main.getString(R.string.unknown_error).equals(ShadowToast.getTextOfLatestToast()) && refresh.getState() == RefreshState.None));
        ShadowToast.reset();
        assertTrue(refresh.autoLoadMore());
        assertTrue(waitFor(() -> main.getString(R.string.unknown_error).equals(ShadowToast.getTextOfLatestToast()) && refresh.getState() == RefreshState.None));
    }

    @Test
    public void aVideoPlaysOnWhileAnotherRowScrollsAway() {
        // Loads the second page to reach the video post at index 3.
        pullUp(6);
        // the video "Knife skills" plays below the last pixels of the post above it
        list.setSelectionFromTop(3, 30);
        waitFor(() -> false, 200);
        // The player is the first child of feed_media, and its last child is the control clicked
        // to start playback.
        StandardGSYVideoPlayer video = (StandardGSYVideoPlayer) list.getChildAt(1).<ViewGroup>findViewById(R.id.feed_media).getChildAt(0);
        video.getChildAt(video.getChildCount() - 1).performClick();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, video.getCurrentState());

        // Scrolling 60 pixels moves the post above off screen, making the video row child 0, while
        // the same player object keeps playing.
        list.scrollListBy(60);
        assertEquals("Knife skills", ((TextView) list.getChildAt(0).findViewById(R.id.feed_caption)).getText().toString());
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, video.getCurrentState());
    }

    @Test
    public void theTimelineShowsAndPullingUpAppendsTheNextPageUntilTheEnd() {
        // The first page has three posts; the third has an empty caption.
        assertEquals(Arrays.asList("Market day", "10k", ""), captions());
        pullUp(6);
        assertEquals(Arrays.asList("Market day", "10k", "", "Knife skills", "Train window", "Ink study"), captions());
        // The media view depends on the post type: ImageView for an image, StandardGSYVideoPlayer
        // for a video, ViewPager for a carousel.
        assertEquals("ImageView", row("Market day").<ViewGroup>findViewById(R.id.feed_media).getChildAt(0).getClass().getSimpleName());
        assertEquals("StandardGSYVideoPlayer", row("Knife skills").<ViewGroup>findViewById(R.id.feed_media).getChildAt(0).getClass().getSimpleName());
        View carousel = row("Ink study");
        assertEquals("ViewPager", carousel.<ViewGroup>findViewById(R.id.feed_media).getChildAt(0).getClass().getSimpleName());
        // The carousel row reads owner, then page counter 1/2 for its two files, then the caption.
        assertTrue(visibleText(carousel).startsWith("carol.art\n1/2\nInk study\n"));
        // The third page raises the total to nine, and its posts are captions 6 to 8.
        pullUp(9);
        assertEquals(Arrays.asList("Three days in the hills", "Sourdough, attempt 4", "Harbour at dawn"), captions().subList(6, 9));
        // autoLoadMore returns false, so no further load starts after the last page.
        assertFalse("the last page has no next one", refresh.autoLoadMore());
    }

    @Test
    public void downloadingACarouselWritesEachOfItsFiles() {
        pullUp(6);
        // Registration covers only this download, so onDownload counts its events alone.
        EventBus.getDefault().register(this);
        row("Ink study").findViewById(R.id.feed_download).performClick();
        // every file's "completed" handled, so that no message of the engine is left for the next test
        assertTrue(waitFor(() -> completed == 2));
        EventBus.getDefault().unregister(this);
        // The record is fetched by media id 2008, which the test expects to belong to "Ink study".
        StoryItem record = DownloadRecordManager.getInstance().getRecord(app(), "2008");
        assertEquals(2, record.getFiles().size());
        assertTrue(downloaded(record));
    }

    @Subscribe
    public void onDownload(DownloadEvent event) {
        // Counts only type 5 events; the wait above needs two, one for each carousel file.
        completed += event.type == 5 ? 1 : 0;
    }

    @Test
    public void aFinishedDownloadShowsThePromptWhoseActionOpensTheItem() {
        row("Market day").findViewById(R.id.feed_download).performClick();
        // The prompt is a Snackbar, found through the Material library's snackbar_text and
        // snackbar_action ids.
        assertTrue(waitFor(() -> main.findViewById(com.google.android.material.R.id.snackbar_text) != null));
        assertEquals("Download finished", ((TextView) main.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StoryListExternalActivity.class.getName(), open.getComponent().getClassName());
        // The action opens the preview with a one-item list; 2005 is the id the test expects for
        // "Market day".
        assertEquals("2005", ((List<PreviewItem>) open.getSerializableExtra("previewSelectList")).get(0).mediaId);
    }

    @Test
    public void sharingAPostDownloadsItThenOpensTheChooserWithTheFile() {
        row("Market day").findViewById(R.id.feed_share).performClick();
        // Sharing downloads first, so the chooser appears later. peek polls without consuming the
        // intent, which getNextStartedActivity then takes.
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        StoryItem record = DownloadRecordManager.getInstance().getRecord(app(), "2005");
        assertTrue(downloaded(record));
        File file = new File(record.getFiles().get(0).getPath(app()));
        // The shared Uri ends in the downloaded file's name.
        assertEquals(file.getName(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    /**
     * count is the total after the load, not the number added: 6 after the second page, 9 after
     * the third.
     */
    private void pullUp(int count) {
        assertTrue(refresh.autoLoadMore());
        assertTrue(waitFor(() -> list.getAdapter().getCount() == count));
    }

    /**
     * Each row is built with getView and no recycled view, which covers rows that are not on
     * screen.
     */
    private List<String> captions() {
        List<String> captions = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            captions.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.feed_caption)).getText().toString());
        }
        return captions;
    }

    /** The row the feed's adapter makes for the post with this caption. */
    private View row(String caption) {
        // The caption must be present; the first post with that caption is used.
        return list.getAdapter().getView(captions().indexOf(caption), null, list);
    }

    /**
     * Returns true only when the record has at least one file and every file on disk is non-empty.
     * A missing file has length 0 and counts as not downloaded.
     */
    private static boolean downloaded(StoryItem record) {
        for (MediaFile file : record.getFiles()) {
            if (new File(file.getPath(app())).length() == 0) {
                return false;
            }
        }
        return !record.getFiles().isEmpty();
    }
}
