package velsatia.blackfeather.instastorysaver.base;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.appcompat.app.n;
import androidx.core.app.h;

import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.services.c;
import com.liulishuo.filedownloader.services.j;
import com.liulishuo.filedownloader.v;
import com.zjsoft.baseadlib.AdLib;
import com.zjsoft.firebase_analytics.AnalyticsHelper;

import velsatia.blackfeather.instastorysaver.activity.MainActivity;
import velsatia.blackfeather.instastorysaver.bean.Cookies;
import velsatia.blackfeather.instastorysaver.util.AppSettings;
import velsatia.blackfeather.instastorysaver.util.CrashHandler;
import velsatia.blackfeather.instastorysaver.util.LanguageHelper;

import tv.danmaku.ijk.media.exo.R;

import unnamed.AppConfig;
import unnamed.AppModule;
import unnamed.DownloadConnection;
import unnamed.FavoriteStore;
import unnamed.KitInitializer;
import unnamed.LogLevel;
import unnamed.Logger;
import unnamed.ModuleLoader;
import unnamed.PrefsHelper;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        int languageIndex = (int) PrefsHelper.get(this, "story_saver_config", "language_index", -1);
        LanguageHelper.applyLanguage(this, languageIndex);
        ModuleLoader.load(AppModule.class);
        boolean nightMode = (boolean) PrefsHelper.get(this, "story_saver_config", "nightMode", false);
        if (nightMode) {
            n.d(2);
        } else {
            n.d(1);
        }

        try {
            if (!AdLib.isReportingDisabled(this)) {
                KitInitializer.init(this, new com.crashlytics.android.a());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        try {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        String cook = (String) PrefsHelper.get(this, "story_saver_config", "cook", "");
        if (!"".equals(cook)) {
            Cookies.setCook(cook);
        }
        initDownloader();

        AnalyticsHelper.setEnabledChecker(new AdsEnabledChecker(this));
        try {
            Logger.getInstance().setLevel(LogLevel.NONE);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        AdLib.init(this);

        if (!AppConfig.getInstance(this).isInitialized()) {
            FavoriteStore.getInstance().init(this);
        }


    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    private void initDownloader() {
        if (AppSettings.isOreoOrLater()) {
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_download);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel("StorySaverDownloader", "StorySaverDownloaderService", importance);
            mChannel.setDescription("StorySaverDownloaderService");

            notificationManager.createNotificationChannel(mChannel);
            h.c builder = new h.c(this, "StorySaverDownloader");
            builder.a(remoteViews);
            builder.b(R.drawable.ic_stat);
            builder.b(getString(R.string.activity_downloading));
            builder.c(getString(R.string.app_name));
            Intent intent = new Intent(this, MainActivity.class);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.a(contentIntent);
            Notification notification = builder.a();

            j.a downloaderBuilder = new j.a();
            downloaderBuilder.a(notification);
            downloaderBuilder.a(1001);
            downloaderBuilder.a("StorySaverDownloader");
            downloaderBuilder.b("StorySaverDownloaderService");
            downloaderBuilder.a(true);
            downloaderBuilder.a(R.drawable.ic_stat);
            j config = downloaderBuilder.a();


            c.a downloader = v.a(this);
            final DownloadConnection.Configuration netBuilder = new DownloadConnection.Configuration();
            netBuilder.connectTimeout(15_000);
            netBuilder.readTimeout(15_000);
            downloader.a(new DownloadConnection.Creator(netBuilder));

            downloader.a(config);
            downloader.a();
        } else {
            c.a downloader = v.a(this);
            final DownloadConnection.Configuration netBuilder = new DownloadConnection.Configuration();
            netBuilder.connectTimeout(15_000);
            netBuilder.readTimeout(15_000);
            downloader.a(new DownloadConnection.Creator(netBuilder));
            downloader.a();
        }
    }

}
