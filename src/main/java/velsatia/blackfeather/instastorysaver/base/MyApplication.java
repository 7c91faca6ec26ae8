/*
 * Process-wide startup: onCreate applies the saved language and night mode, installs crash
 * reporting and a default uncaught-exception handler, restores a saved cookie and configures the
 * file downloader. It then sets up analytics gating, the logger level, the ad library and,
 * conditionally, FavoriteStore. The crash reporting, handler and logger steps are wrapped so that
 * a thrown Exception or Error is printed and startup continues. initDownloader sets 15-second
 * timeouts, and on its newer-platform branch it adds a foreground-service notification on its own
 * channel.
 */
package velsatia.blackfeather.instastorysaver.base;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.liulishuo.filedownloader.services.ForegroundServiceConfig;
import com.zjsoft.baseadlib.AdLib;
import com.zjsoft.firebase_analytics.AnalyticsHelper;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import velsatia.blackfeather.instastorysaver.activity.MainActivity;
import velsatia.blackfeather.instastorysaver.bean.Cookies;
import velsatia.blackfeather.instastorysaver.util.AppSettings;
import velsatia.blackfeather.instastorysaver.util.CrashHandler;
import velsatia.blackfeather.instastorysaver.util.LanguageHelper;

import velsatia.blackfeather.instastorysaver.R;

import unnamed.AppConfig;
import unnamed.AppModule;
import unnamed.FavoriteStore;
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
        // Sets the default night mode for AppCompat components, so every activity created
        // afterwards follows the saved choice.
        if (nightMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        try {
            // Crashlytics is started only when AdLib reports that reporting is not disabled, the
            // same check AdsEnabledChecker applies to analytics.
            if (!AdLib.isReportingDisabled(this)) {
                Fabric.with(this, new Crashlytics());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        try {
            // Installs CrashHandler as the handler used for uncaught exceptions on any thread
            // without its own handler.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        // The saved cookie defaults to an empty string, and Cookies is set only when a non-empty
        // value was stored.
        String cook = (String) PrefsHelper.get(this, "story_saver_config", "cook", "");
        if (!"".equals(cook)) {
            Cookies.setCook(cook);
        }
        // Configures FileDownloader during Application.onCreate, which is where its
        // setupOnApplicationOnCreate entry point is meant to be called.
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

        // FavoriteStore is initialised only while AppConfig's isDatabaseIsUpdate flag is false.
        if (!AppConfig.getInstance(this).isDatabaseIsUpdate()) {
            FavoriteStore.getInstance().init(this);
        }


    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    private void initDownloader() {
        // NotificationChannel exists only from API 26, so the channel and the foreground
        // notification are built only in this branch. The other branch sets the same connection
        // timeouts without them.
        if (AppSettings.isOreoOrLater()) {
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_download);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // This channel id must match the one given to NotificationCompat.Builder and to
            // notificationChannelId below.
            NotificationChannel mChannel = new NotificationChannel("StorySaverDownloader", "StorySaverDownloaderService", importance);
            mChannel.setDescription("StorySaverDownloaderService");

            notificationManager.createNotificationChannel(mChannel);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "StorySaverDownloader");
            builder.setContent(remoteViews);
            builder.setSmallIcon(R.drawable.ic_stat);
            builder.setContentText(getString(R.string.activity_downloading));
            builder.setContentTitle(getString(R.string.app_name));
            Intent intent = new Intent(this, MainActivity.class);
            // Tapping the download notification opens MainActivity; request code 0 with
            // FLAG_UPDATE_CURRENT reuses any matching PendingIntent and refreshes its extras.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(contentIntent);
            Notification notification = builder.build();

            ForegroundServiceConfig.Builder downloaderBuilder = new ForegroundServiceConfig.Builder();
            downloaderBuilder.notification(notification);
            // Id under which the downloader shows this notification for its foreground service.
            downloaderBuilder.notificationId(1001);
            downloaderBuilder.notificationChannelId("StorySaverDownloader");
            downloaderBuilder.notificationChannelName("StorySaverDownloaderService");
            downloaderBuilder.needRecreateChannelId(true);
            ForegroundServiceConfig config = downloaderBuilder.build();


            DownloadMgrInitialParams.InitCustomMaker downloader = FileDownloader.setupOnApplicationOnCreate(this);
            final FileDownloadUrlConnection.Configuration netBuilder = new FileDownloadUrlConnection.Configuration();
            // The connect and read timeouts are 15 000 ms each. The connection creator and the
            // foreground config take effect only when commit() is called.
            netBuilder.connectTimeout(15_000);
            netBuilder.readTimeout(15_000);
            downloader.connectionCreator(new FileDownloadUrlConnection.Creator(netBuilder));

            downloader.foregroundServiceConfig(config);
            downloader.commit();
        } else {
            DownloadMgrInitialParams.InitCustomMaker downloader = FileDownloader.setupOnApplicationOnCreate(this);
            final FileDownloadUrlConnection.Configuration netBuilder = new FileDownloadUrlConnection.Configuration();
            netBuilder.connectTimeout(15_000);
            netBuilder.readTimeout(15_000);
            downloader.connectionCreator(new FileDownloadUrlConnection.Creator(netBuilder));
            downloader.commit();
        }
    }

}
