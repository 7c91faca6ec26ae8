package velsatia.blackfeather.instastorysaver.history;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.PreviewItem;
import unnamed.PrefsHelper;
import velsatia.blackfeather.instastorysaver.AppTestSupport;
import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.activity.main_nav.NavHistoryActivity;
import velsatia.blackfeather.instastorysaver.util.AppUtils;
import velsatia.blackfeather.instastorysaver.util.MediaDownloader;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends AppTestSupport {

    @Test
    public void explore() throws Exception {
        ShadowLog.stream = System.out;
        saveSession();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<PreviewItem> items = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            PreviewItem item = new PreviewItem();
            item.mediaId = "m" + i;
            item.imageUrl = server.url() + "/media/h" + i + ".png";
            item.ownerJson = "{\"username\":\"owner" + i + "\"}";
            item.caption = "caption " + i;
            items.add(item);
        }
        new MediaDownloader(host, items);
        boolean ok = waitFor(() -> new File(AppUtils.getImageFilePath(app(), server.url() + "/media/h9.png")).exists());
        System.out.println("downloaded " + ok + " " + AppUtils.getImageFilePath(app(), server.url() + "/media/h9.png"));
        waitFor(() -> false, 2000);
        System.out.println("finish " + PrefsHelper.get(app(), "SPFireBaseNum", "finishNum", 0) + " add " + PrefsHelper.get(app(), "SPFireBaseNum", "addListNum", 0)+ " count " + PrefsHelper.get(app(), "download_count", "download_count", 0));
        NavHistoryActivity history = Robolectric.buildActivity(NavHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.listView_history);
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920);
        System.out.println("count " + list.getAdapter().getCount());
        System.out.println(visibleText(history.getWindow().getDecorView()));
        System.out.println("badge count " + PrefsHelper.get(app(), "download_count", "download_count", 0));
        // scroll
        swipeUp(list);
        System.out.println("after scroll " + list.getAdapter().getCount());
        System.out.println(visibleText(list));
        // open
        shadowOf(list).performItemClick(0);
        Activity preview = startNext();
        System.out.println("preview " + preview + " " + visibleText(preview.getWindow().getDecorView()));
        // share
        android.view.View row = list.getChildAt(0);
        row.findViewById(R.id.history_more).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("popup " + popup + " showing " + (popup == null ? "" : popup.isShowing()));
        popup.getContentView().findViewById(R.id.history_menu_share).performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("share " + share + " " + (share == null ? "" : share.getExtras()));
        if (share != null) { Intent inner = share.getParcelableExtra(Intent.EXTRA_INTENT); System.out.println("inner " + inner + " " + inner.getExtras()); }
        // single delete
        list.getChildAt(0).findViewById(R.id.history_delete).performClick();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("dialog " + d + " " + visibleText(d.getWindow().getDecorView()));
        ((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> false, 500);
        System.out.println("after delete " + list.getAdapter().getCount() + " h9 exists " + new File(AppUtils.getImageFilePath(app(), server.url() + "/media/h9.png")).exists()
            + " records " + unnamed.RecordRepository.getInstance().queryRecords(app(), 100, 0).size());
        // delete mode
        androidx.appcompat.widget.Toolbar toolbar = history.findViewById(R.id.toolbar);
        System.out.println("menu " + toolbar.getMenu().size());
        toolbar.getMenu().performIdentifierAction(1, 0);
        waitFor(() -> false, 300);
        System.out.println("menu after " + toolbar.getMenu().size() + " mode " + history.mode);
        list.getChildAt(0).findViewById(R.id.history_check).performClick();
        list.getChildAt(2).findViewById(R.id.history_check).performClick();
        waitFor(() -> false, 300);
        toolbar.getMenu().performIdentifierAction(5, 0);
        waitFor(() -> false, 2000);
        System.out.println("after multi delete " + list.getAdapter().getCount() + " records " + unnamed.RecordRepository.getInstance().queryRecords(app(), 100, 0).size());
        System.out.println(visibleText(list));
        toolbar.getMenu().performIdentifierAction(1, 0);
        toolbar.getMenu().performIdentifierAction(4, 0);
        toolbar.getMenu().performIdentifierAction(5, 0);
        waitFor(() -> false, 2000);
        System.out.println("after all delete " + list.getAdapter().getCount() + " records " + unnamed.RecordRepository.getInstance().queryRecords(app(), 100, 0).size());
        System.out.println(visibleText(history.getWindow().getDecorView()));
        history.findViewById(R.id.imageView_clear).performClick();
        System.out.println(visibleText(history.getWindow().getDecorView()));
    }

    static void swipeUp(ListView list) {
        long t = android.os.SystemClock.uptimeMillis();
        int x = list.getWidth() / 2;
        int y0 = list.getHeight() - 10;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int k = 1; k <= 10; k++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + k * 100, android.view.MotionEvent.ACTION_MOVE, x, y0 - k * (y0 / 10), 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 2000, android.view.MotionEvent.ACTION_UP, x, 10, 0));
    }
}
