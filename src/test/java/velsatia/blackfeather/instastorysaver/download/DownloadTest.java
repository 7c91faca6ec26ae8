package velsatia.blackfeather.instastorysaver.download;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import unnamed.NewItemEvent;
import unnamed.PreviewItem;
import unnamed.StoryItem;
import velsatia.blackfeather.instastorysaver.AppTestSupport;
import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.activity.StoryListExternalActivity;
import velsatia.blackfeather.instastorysaver.util.AppSettings;
import velsatia.blackfeather.instastorysaver.util.FileSizeUtils;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppTestSupport {
    public final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(DownloadEvent e) { events.add("D" + e.type); }
    @Subscribe
    public void on(ConfigBuilder e) { events.add("C" + e.getCallback().getMediaId()); }
    @Subscribe
    public void on(NewItemEvent e) { events.add("N" + e.a.getMediaId()); }

    private PreviewItem item(String id, String image, String video, MediaFile... files) {
        PreviewItem item = new PreviewItem();
        item.mediaId = id;
        item.imageUrl = server.url() + "/media/" + image;
        item.videoUrl = video == null ? null : server.url() + "/media/" + video;
        item.ownerJson = "{\"id\":\"2002\",\"username\":\"nora.north\"}";
        item.caption = "caption " + id;
        item.takenAt = 1600000000;
        if (files.length > 0) {
            item.mediaFiles = new ArrayList<>(Arrays.asList(files));
        }
        return item;
    }

    private MediaFile file(String image, String video) {
        MediaFile f = new MediaFile();
        f.setImageUrl(server.url() + "/media/" + image);
        f.setVideo(video != null);
        if (video != null) f.setVideoUrl(server.url() + "/media/" + video);
        return f;
    }

    private View page(ViewGroup pager, int shown) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(shown).getVisibility() == View.VISIBLE) return pager.getChildAt(i);
        }
        return null;
    }

    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        saveSession();
        EventBus.getDefault().register(this);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ArrayList<PreviewItem> items = new ArrayList<>();
        items.add(item("m1", "i1.png", null));
        items.add(item("m2", "v2.png", "v2.mp4"));
        items.add(item("m3", "c3a.png", null, file("c3a.png", null), file("c3b.png", "c3b.mp4")));
        Intent intent = new Intent(app(), StoryListExternalActivity.class).putExtra("position", 0).putExtra("previewSelectList", items);
        StoryListExternalActivity preview = Robolectric.buildActivity(StoryListExternalActivity.class, intent).setup().get();
        ViewPager pager = preview.findViewById(2131231061);
        int[] shown = {2131230959, 2131231251, 2131230969};
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i);
            waitFor(() -> false, 200);
            System.out.println("page " + i + " counter " + visibleText(preview.findViewById(R.id.preview_counter)));
            page(pager, shown[i]).findViewById(R.id.preview_info).performClick();
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println("wait " + waitFor(() -> events.stream().filter(e -> e.toString().startsWith("C")).count() == 3));
        System.out.println("events " + events);
        page(pager, shown[2]).findViewById(R.id.preview_info).performClick();
        System.out.println("toast again " + ShadowToast.getTextOfLatestToast());
        File dir = new File(FileSizeUtils.getStorageDirectory(app()));
        System.out.println("dir " + dir + " files " + Arrays.toString(dir.list()));
        for (String id : new String[]{"m1", "m2", "m3"}) {
            StoryItem r = DownloadRecordManager.getInstance().getRecord(app(), id);
            System.out.println(id + " status " + (r == null ? null : r.getStatus()));
        }
        System.out.println("prefs " + app().getSharedPreferences("SPFireBaseNum", 0).getAll() + app().getSharedPreferences("download_count", 0).getAll());

        // open from history: the video
        AppSettings.openItem(preview, AppSettings.buildHistoryItem(app(), DownloadRecordManager.getInstance().getRecord(app(), "m2")));
        Activity again = startNext();
        ViewGroup pager2 = again.findViewById(2131231061);
        View vp = page(pager2, 2131231251);
        java.lang.reflect.Field url = com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        System.out.println("video url " + url.get(vp.findViewById(2131231251)) + " info vis " + vp.findViewById(R.id.preview_info).getVisibility());
        vp.findViewById(R.id.preview_share).performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("share " + share + " inner " + share.getParcelableExtra(Intent.EXTRA_INTENT) + " stream " + ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        PackageInfo ig = new PackageInfo();
        ig.packageName = "com.instagram.android";
        ig.applicationInfo = new android.content.pm.ApplicationInfo();
        ig.applicationInfo.packageName = ig.packageName;
        shadowOf(app().getPackageManager()).installPackage(ig);
        vp.findViewById(R.id.preview_repost).performClick();
        Intent repost = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent inner = repost.getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("repost " + repost + " inner " + inner + " pkg " + (inner == null ? null : inner.getPackage()) + " stream " + (inner == null ? null : inner.getParcelableExtra(Intent.EXTRA_STREAM)));
        Uri u = inner.getParcelableExtra(Intent.EXTRA_STREAM);
        System.out.println("readable " + (app().getContentResolver().openInputStream(u) != null));
    }
}
