package velsatia.blackfeather.instastorysaver.feed;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.ListView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import velsatia.blackfeather.instastorysaver.AppTestSupport;
import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class FeedTest extends AppTestSupport {

    @Test
    public void explore() throws Exception {
        saveSession();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Robolectric.buildActivity(velsatia.blackfeather.instastorysaver.activity.MainTabActivity.class).setup();
        Activity splash = startNext();
        waitFor(() -> splash.isFinishing());
        Activity main = startNext();
        System.out.println("main " + main);
        ListView list = main.findViewById(R.id.r3);
        System.out.println("wait1 " + waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        System.out.println("count " + list.getAdapter().getCount() + " children " + list.getChildCount());
        System.out.println(visibleText(list));
        SmartRefreshLayout refresh = main.findViewById(R.id.r5);
        for (int i = 0; i < 4; i++) {
            int before = list.getAdapter().getCount();
            refresh.autoLoadMore();
            waitFor(() -> list.getAdapter().getCount() > before, 5000);
            System.out.println("after loadmore " + list.getAdapter().getCount() + " state " + refresh.getState());
        }
    }
}
