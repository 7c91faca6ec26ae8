/*
 * Backs a history list in which each row shows a saved or downloading item with its thumbnail,
 * title, type badge and download state, or an ad container for type 1000 rows. getView picks what
 * a row shows from the item's type, from whether its local file exists (for type 8, each of its
 * media files), and from whether its status is 1, reading live progress from FileDownloader
 * through updateStatusView. performItemAction runs through requestItemAction once storage
 * permission is granted. It opens a finished item or starts, resumes or pauses its downloads, and
 * startDownload marks the item and its stored record as downloading. onDownloadEvent finds the row
 * whose file path matches an event and redraws just that visible row. Audio metadata and icons
 * load on AsyncTasks whose results land in infoCache and drawableCache, guarded by view tags so
 * recycled rows ignore late results.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.activity.main_nav.NavHistoryActivity;
import velsatia.blackfeather.instastorysaver.myview.CustomPopupWindow;
import velsatia.blackfeather.instastorysaver.myview.MyImageView;
import velsatia.blackfeather.instastorysaver.myview.RoundProgressBar;
import velsatia.blackfeather.instastorysaver.util.ApkIconLoader;
import velsatia.blackfeather.instastorysaver.util.AppSettings;
import velsatia.blackfeather.instastorysaver.util.AppUtils;
import velsatia.blackfeather.instastorysaver.util.DebugLog;
import velsatia.blackfeather.instastorysaver.util.DownloadChecker;
import velsatia.blackfeather.instastorysaver.util.DownloadManager;
import velsatia.blackfeather.instastorysaver.util.EventLogger;
import velsatia.blackfeather.instastorysaver.util.PendingDownloads;
import velsatia.blackfeather.instastorysaver.util.PermissionHelper;

/**
 * Adapter whose rows are rebuilt from the item list on every bind; it keeps per-path caches so
 * background lookups are not repeated while their results are still held.
 */
public class HistoryAdapter extends BaseAdapter {
    NavHistoryActivity activity;
    Context context;
    /**
     * Icons keyed by file path, held weakly so the garbage collector may clear them; a cleared
     * entry reads as null and getView starts a fresh IconLoadTask for that path.
     */
    private HashMap<String, WeakReference<Drawable>> drawableCache = new HashMap<>();
    /**
     * Audio metadata keyed by file path, filled by ThumbnailLoadTask after a successful bind; this
     * class only puts and gets entries, so each path is queried from MediaStore once while cached.
     */
    private HashMap<String, MediaInfo> infoCache = new HashMap<>();
    private LayoutInflater inflater;
    /**
     * The caller's list, stored by reference rather than copied, so changes the caller makes show
     * up after notifyDataSetChanged; getCount treats null as an empty list.
     */
    private ArrayList<HistoryItem> items;
    ItemClickListener itemListener;
    private PackageManager packageManager;
    /**
     * Also the caller's list by reference; getView reads it to draw check marks and deleteItem
     * removes entries from it.
     */
    ArrayList<HistoryItem> selectedItems;

    /**
     * The activity doubles as the context, and the package manager and inflater are fetched once
     * here for every later bind and background task.
     */
    public HistoryAdapter(NavHistoryActivity activity2, ArrayList<HistoryItem> items2, ArrayList<HistoryItem> selectedItems2) {
        this.activity = activity2;
        this.context = activity2;
        this.packageManager = this.context.getPackageManager();
        this.items = items2;
        this.selectedItems = selectedItems2;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Binds one row. Convert views are recycled, so every view a branch may show is first hidden
     * and every listener is rebound, which keeps a previous item's state out of this row. The
     * steps run in order: choose ad or item layout, set the title, set type- and file-specific
     * thumbnail and badges, set download state, set selection mode, then attach click handlers and
     * the share menu entry.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryItem item = (HistoryItem) this.items.get(position);
        ViewHolder holder;
        // A missing tag means no holder is attached, so a new row is inflated instead of casting
        // null.
        if (convertView == null || convertView.getTag() == null) {
            convertView = this.inflater.inflate(R.layout.item_history, parent, false);
            holder = new ViewHolder();
            holder.adContainer = convertView.findViewById(R.id.history_ad_container);
            holder.itemLayout = convertView.findViewById(R.id.history_item_layout);
            holder.thumbnailImage = convertView.findViewById(R.id.history_thumbnail);
            holder.placeholderImage = convertView.findViewById(R.id.history_type_icon);
            holder.badgeIcon = convertView.findViewById(R.id.history_badge);
            holder.progressBar = convertView.findViewById(R.id.history_progress);
            holder.percentText = convertView.findViewById(R.id.history_percent);
            holder.statusIcon = convertView.findViewById(R.id.history_status);
            holder.actionIcon = convertView.findViewById(R.id.history_action_icon);
            holder.countText = convertView.findViewById(R.id.history_count);
            holder.titleText = (TextView) convertView.findViewById(R.id.title);
            holder.downloadButton = convertView.findViewById(R.id.history_open);
            holder.deleteButton = convertView.findViewById(R.id.history_delete);
            holder.speedText = convertView.findViewById(R.id.history_speed);
            holder.selectIcon = convertView.findViewById(R.id.history_more);
            holder.checkIcon = convertView.findViewById(R.id.history_check);
            // Each holder gets its own listener instances and popup, created once and reused
            // across every later rebind of this view.
            holder.openListener = new ShareClickListener();
            holder.saveListener = new ShareClickListener();
            holder.shareListener = new ShareClickListener();
            holder.repostListener = new ShareClickListener();
            holder.deleteListener = new ShareClickListener();
            // The popup is anchored on the row's menu icon and inflates the history menu layout.
            holder.menuPopup = new CustomPopupWindow(this.context, holder.selectIcon, R.layout.popup_history_menu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both containers are hidden first; exactly one of them is made visible again below.
        holder.itemLayout.setVisibility(View.GONE);
        holder.adContainer.setVisibility(View.GONE);
        // Ad row: only the ad container is shown
        if (item.getType() == 1000) {
            // Any Exception while showing the ad is printed and leaves the container visible but
            // possibly empty.
            try {
                holder.adContainer.setVisibility(View.VISIBLE);
                if (AdManager.getInstance().isReady()) {
                    AdManager.getInstance().showAd(this.activity, holder.adContainer);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            holder.itemLayout.setVisibility(View.VISIBLE);
            // An empty or null caption falls back to the owner name; otherwise the formatted
            // caption is used, and if formatting throws any Exception or Error the raw caption is
            // shown instead.
            if (TextUtils.isEmpty(item.getCaption())) {
                holder.titleText.setText(item.getOwnerName());
            } else {
                try {
                    holder.titleText.setText(TitleFormatter.format(item.getCaption()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    holder.titleText.setText(item.getCaption());
                } catch (Error err) {
                    err.printStackTrace();
                    holder.titleText.setText(item.getCaption());
                }
            }
            // Every optional overlay is reset here because this holder may still show another
            // item's badge, progress or buttons.
            holder.placeholderImage.setVisibility(View.GONE);
            holder.badgeIcon.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.GONE);
            holder.downloadButton.setVisibility(View.GONE);
            holder.percentText.setVisibility(View.GONE);
            holder.speedText.setVisibility(View.GONE);
            holder.actionIcon.setVisibility(View.GONE);
            holder.countText.setVisibility(View.GONE);
            // Type 8 items hold several media files rather than a single file path, so their state
            // comes from counting how many of those files are on disk.
            if (item.getType() == 8) {
                // A local copy of the thumbnail, at the path AppUtils derives from the thumbnail
                // value, is preferred; otherwise Glide loads the thumbnail value directly.
                File thumbnailFile = new File(AppUtils.getImageFilePath(this.context, item.getThumbnail()));
                if (thumbnailFile.exists()) {
                    Glide.with(this.context).load(thumbnailFile).apply(new RequestOptions().placeholder(R.drawable.thumbnail_placeholder).error(R.drawable.thumbnail_placeholder)).into(holder.thumbnailImage);
                } else {
                    Glide.with(this.context).load(item.getThumbnail()).apply(new RequestOptions().placeholder(R.drawable.thumbnail_placeholder).error(R.drawable.thumbnail_placeholder)).into(holder.thumbnailImage);
                }
                int missingCount = countMissingFiles(item);
                // With all files present the item counts as finished, so its source URL is dropped
                // from the download_list preference entry and the open button is shown. Reading
                // mediaFiles.get(0) expects at least one media file.
                if (missingCount == 0) {
                    if (PrefsHelper.contains(this.context, "download_list", item.getSourceUrl())) {
                        PrefsHelper.remove(this.context, "download_list", item.getSourceUrl());
                    }
                    holder.actionIcon.setVisibility(View.VISIBLE);
                    holder.downloadButton.setVisibility(View.VISIBLE);
                    if (item.mediaFiles.get(0).isVideo()) {
                        holder.badgeIcon.setVisibility(View.VISIBLE);
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        holder.statusIcon.setImageResource(R.drawable.ic_video_mark);
                    }
                } else if (item.getStatus() == 1) {
                    holder.countText.setVisibility(View.VISIBLE);
                    // Shows present over total files; for example three files with one missing
                    // gives 2/3.
                    holder.countText.setText((item.mediaFiles.size() - missingCount) + "/" + item.mediaFiles.size());
                    // These stay empty only if the list is empty; with missingCount above zero the
                    // loop below always stops on a missing file.
                    String checkedDownloadUrl = "";
                    String checkedDownloadPath = "";
                    // Walks the media files and stops at the first whose file is absent, so the
                    // progress shown belongs to that file; the URL and path follow the video or
                    // image side of each file.
                    Iterator it = item.mediaFiles.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        MediaFile entry = (MediaFile) it.next();
                        if (entry.isVideo()) {
                            checkedDownloadUrl = entry.getVideoUrl();
                            checkedDownloadPath = entry.getVideoPath(this.context);
                        } else {
                            checkedDownloadUrl = entry.getImageUrl();
                            checkedDownloadPath = entry.getImagePath(this.context);
                        }
                        if (!new File(checkedDownloadPath).exists()) {
                            break;
                        }
                    }
                    // The id is derived from the same URL and path pair FileDownloader uses, so
                    // soFar and total match the task queried for status. Speed is passed as 0
                    // because only events carry a speed.
                    int downloadId = FileDownloadUtils.generateId(checkedDownloadUrl, checkedDownloadPath);
                    byte status = FileDownloader.getImpl().getStatus(checkedDownloadUrl, checkedDownloadPath);
                    long totalSize = FileDownloader.getImpl().getTotal(downloadId);
                    updateStatusView(holder, status, FileDownloader.getImpl().getSoFar(downloadId), totalSize, 0);
                } else {
                    holder.actionIcon.setVisibility(View.VISIBLE);
                    if (item.mediaFiles.get(0).isVideo()) {
                        holder.badgeIcon.setVisibility(View.VISIBLE);
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        holder.statusIcon.setImageResource(R.drawable.ic_video_mark);
                    }
                }
            } else if (new File(item.getFilePath()).exists()) {
                if (PrefsHelper.contains(this.context, "download_list", item.getSourceUrl())) {
                    PrefsHelper.remove(this.context, "download_list", item.getSourceUrl());
                }
                switch (item.getType()) {
                    case 0:
                    case 3:
                        // Types 0 and 3 always get the open button and render the saved file
                        // itself as the thumbnail.
                        holder.downloadButton.setVisibility(View.VISIBLE);
                        Glide.with(this.context).load(item.getFilePath()).apply(new RequestOptions().placeholder(R.drawable.thumbnail_placeholder).error(R.drawable.thumbnail_placeholder)).into(holder.thumbnailImage);
                        break;
                    case 1:
                    case 2:
                        holder.badgeIcon.setVisibility(View.VISIBLE);
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        holder.statusIcon.setImageResource(R.drawable.ic_video_mark);
                        // For types 1 and 2 the open button depends on DownloadChecker reporting
                        // the path as downloaded, not only on the file existing.
                        if (DownloadChecker.getInstance().isStoryDownloaded(item.getFilePath())) {
                            holder.downloadButton.setVisibility(View.VISIBLE);
                        }
                        // Type 1 prefers a locally stored thumbnail image; type 2, and type 1
                        // without one, let Glide render from the file itself.
                        if (item.getType() == 1) {
                            File photoFile = new File(AppUtils.getImageFilePath(this.context, item.getThumbnail()));
                            if (photoFile.exists()) {
                                Glide.with(this.context).load(photoFile).apply(new RequestOptions().placeholder(R.drawable.thumbnail_placeholder).error(R.drawable.thumbnail_placeholder)).into(holder.thumbnailImage);
                            } else {
                                Glide.with(this.context).load(item.getFilePath()).apply(new RequestOptions().placeholder(R.drawable.thumbnail_placeholder).error(R.drawable.thumbnail_placeholder)).into(holder.thumbnailImage);
                            }
                        } else {
                            Glide.with(this.context).load(item.getFilePath()).apply(new RequestOptions().placeholder(R.drawable.thumbnail_placeholder).error(R.drawable.thumbnail_placeholder)).into(holder.thumbnailImage);
                        }
                        break;
                    case 4:
                        holder.badgeIcon.setVisibility(View.VISIBLE);
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        holder.statusIcon.setImageResource(R.drawable.ic_history_audio);
                        // Audio rows reuse cached MediaStore data when present. Otherwise they
                        // show placeholders and the owner name, tag the title view with the file
                        // path and start ThumbnailLoadTask, whose result is applied only if that
                        // tag still matches, because the row may be rebound meanwhile.
                        MediaInfo music = this.infoCache.get(item.getFilePath());
                        if (music == null) {
                            holder.thumbnailImage.setImageResource(R.drawable.thumbnail_placeholder);
                            holder.titleText.setText(item.getOwnerName());
                            holder.titleText.setTag(item.getFilePath());
                            new ThumbnailLoadTask(holder.thumbnailImage, holder.titleText, item.getFilePath()).execute(new String[0]);
                            break;
                        } else {
                            // A cached entry with an empty title still shows the owner name, the
                            // same fallback used before the lookup finished.
                            if (TextUtils.isEmpty(music.getTitle())) {
                                holder.titleText.setText(item.getOwnerName());
                            } else {
                                holder.titleText.setText(music.getTitle());
                            }
                            Glide.with(this.context).load(music.getAlbumArt()).apply(new RequestOptions().placeholder(R.drawable.thumbnail_placeholder).error(R.drawable.thumbnail_placeholder)).into(holder.thumbnailImage);
                            break;
                        }
                    case 5:
                        // A live weak reference gives the icon at once over the icon background. A
                        // missing or cleared one shows the generic icon and starts IconLoadTask,
                        // tagging the type icon view with the path so a late result for a recycled
                        // row is dropped.
                        Drawable appIcon = null;
                        WeakReference<Drawable> cached = this.drawableCache.get(item.getFilePath());
                        if (cached != null) {
                            appIcon = (Drawable) cached.get();
                        }
                        if (appIcon != null) {
                            holder.thumbnailImage.setImageResource(R.drawable.apk_icon_background);
                            holder.placeholderImage.setVisibility(View.VISIBLE);
                            holder.placeholderImage.setImageDrawable(appIcon);
                            break;
                        } else {
                            holder.placeholderImage.setVisibility(View.VISIBLE);
                            holder.placeholderImage.setImageResource(R.drawable.ic_history_apk);
                            holder.thumbnailImage.setImageResource(R.drawable.thumbnail_placeholder);
                            holder.placeholderImage.setTag(item.getFilePath());
                            // The row's thumbnail is passed as the task's placeholderView and the
                            // type icon as its iconView, which is the view whose tag the task
                            // checks.
                            new IconLoadTask(holder.thumbnailImage, holder.placeholderImage, item.getFilePath()).execute(new String[0]);
                            break;
                        }
                    // Types 6, 7 and 100 show a fixed type icon over the plain placeholder, with
                    // no background lookup.
                    case 6:
                        holder.placeholderImage.setVisibility(View.VISIBLE);
                        holder.placeholderImage.setImageResource(R.drawable.ic_history_type6);
                        holder.thumbnailImage.setImageResource(R.drawable.thumbnail_placeholder);
                        break;
                    case 7:
                        holder.placeholderImage.setVisibility(View.VISIBLE);
                        holder.placeholderImage.setImageResource(R.drawable.ic_history_type7);
                        holder.thumbnailImage.setImageResource(R.drawable.thumbnail_placeholder);
                        break;
                    case 100:
                        holder.placeholderImage.setVisibility(View.VISIBLE);
                        holder.placeholderImage.setImageResource(R.drawable.ic_history_type100);
                        holder.thumbnailImage.setImageResource(R.drawable.thumbnail_placeholder);
                        break;
                }
            } else {
                // No local file yet, so thumbnails come from the thumbnail value, the source URL
                // or partial download data depending on type.
                switch (item.getType()) {
                    case 0:
                        Glide.with(this.context).load(item.getThumbnail()).apply(new RequestOptions().placeholder(R.drawable.thumbnail_placeholder).error(R.drawable.thumbnail_placeholder)).into(holder.thumbnailImage);
                        break;
                    case 1:
                        File thumbnailFile2 = new File(AppUtils.getImageFilePath(this.context, item.getThumbnail()));
                        if (thumbnailFile2.exists()) {
                            Glide.with(this.context).load(thumbnailFile2).apply(new RequestOptions().placeholder(R.drawable.thumbnail_placeholder).error(R.drawable.thumbnail_placeholder)).into(holder.thumbnailImage);
                        } else {
                            Glide.with(this.context).load(item.getThumbnail()).apply(new RequestOptions().placeholder(R.drawable.thumbnail_placeholder).error(R.drawable.thumbnail_placeholder)).into(holder.thumbnailImage);
                        }
                        // The video mark is set here only when no download is requested; with
                        // status 1 the status icon is filled by updateStatusView below.
                        if (item.getStatus() != 1) {
                            holder.badgeIcon.setVisibility(View.VISIBLE);
                            holder.statusIcon.setVisibility(View.VISIBLE);
                            holder.statusIcon.setImageResource(R.drawable.ic_video_mark);
                            break;
                        }
                        break;
                    case 2:
                        // Type 2 renders from FileDownloader's temporary file for the target path,
                        // where data is written before the download completes.
                        Glide.with(this.context).load(new File(FileDownloadUtils.getTempPath(item.getFilePath()))).apply(new RequestOptions().placeholder(R.drawable.thumbnail_placeholder).error(R.drawable.thumbnail_placeholder)).into(holder.thumbnailImage);
                        if (item.getStatus() != 1) {
                            holder.badgeIcon.setVisibility(View.VISIBLE);
                            holder.statusIcon.setVisibility(View.VISIBLE);
                            holder.statusIcon.setImageResource(R.drawable.ic_video_mark);
                            break;
                        }
                        break;
                    case 3:
                        Glide.with(this.context).load(item.getSourceUrl()).apply(new RequestOptions().placeholder(R.drawable.thumbnail_placeholder).error(R.drawable.thumbnail_placeholder)).into(holder.thumbnailImage);
                        break;
                    case 4:
                        holder.placeholderImage.setVisibility(View.VISIBLE);
                        holder.placeholderImage.setImageResource(R.drawable.ic_history_audio);
                        holder.thumbnailImage.setImageResource(R.drawable.thumbnail_placeholder);
                        break;
                    case 5:
                        holder.placeholderImage.setVisibility(View.VISIBLE);
                        holder.placeholderImage.setImageResource(R.drawable.ic_history_apk);
                        holder.thumbnailImage.setImageResource(R.drawable.thumbnail_placeholder);
                        break;
                    case 6:
                        holder.placeholderImage.setVisibility(View.VISIBLE);
                        holder.placeholderImage.setImageResource(R.drawable.ic_history_type6);
                        holder.thumbnailImage.setImageResource(R.drawable.thumbnail_placeholder);
                        break;
                    case 7:
                        holder.placeholderImage.setVisibility(View.VISIBLE);
                        holder.placeholderImage.setImageResource(R.drawable.ic_history_type7);
                        holder.thumbnailImage.setImageResource(R.drawable.thumbnail_placeholder);
                        break;
                    case 100:
                        holder.placeholderImage.setVisibility(View.VISIBLE);
                        holder.placeholderImage.setImageResource(R.drawable.ic_history_type100);
                        holder.thumbnailImage.setImageResource(R.drawable.thumbnail_placeholder);
                        break;
                }
                // Status 1 rows pull current progress from FileDownloader here, because download
                // events only update rows while they are visible.
                if (item.getStatus() == 1) {
                    int id = FileDownloadUtils.generateId(item.getSourceUrl(), item.getFilePath());
                    byte status2 = FileDownloader.getImpl().getStatus(item.getSourceUrl(), item.getFilePath());
                    updateStatusView(holder, status2, FileDownloader.getImpl().getSoFar(id), FileDownloader.getImpl().getTotal(id), 0);
                    DebugLog.log(this.context, "position = " + position + " , status = " + status2 + " , url = " + item.getSourceUrl());
                }
            }
            // In normal mode the row offers its menu icon; in any other mode it shows a check mark
            // reflecting membership in selectedItems, compared with equals.
            if (this.activity.mode == this.activity.modeNormal) {
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.checkIcon.setVisibility(View.GONE);
            } else {
                holder.selectIcon.setVisibility(View.GONE);
                holder.checkIcon.setVisibility(View.VISIBLE);
                // The check mark is redrawn on every bind, so changes to selectedItems appear
                // after notifyDataSetChanged.
                if (this.selectedItems.contains(item)) {
                    holder.checkIcon.setImageResource(R.drawable.ic_check_on);
                } else {
                    holder.checkIcon.setImageResource(R.drawable.ic_check_off);
                }
            }
            // New listeners are created on each bind so they capture this row's item and position,
            // not the ones the holder showed before.
            holder.downloadButton.setOnClickListener(new DownloadButtonClickListener(this, item, position));
            holder.deleteButton.setOnClickListener(new DeleteButtonClickListener(this, item));
            // The holder's share listener is rebound to the current item before it is attached to
            // the share entry of this row's popup.
            holder.shareListener.bind(item, holder.menuPopup);
            holder.menuPopup.getContent().findViewById(R.id.history_menu_share).setOnClickListener(holder.shareListener);
            // The share entry only appears when the file to share exists; for type 8 only the
            // first media file is checked.
            File targetFile;
            if (item.getType() == 8) {
                MediaFile firstEntry = item.mediaFiles.get(0);
                if (firstEntry.isVideo()) {
                    targetFile = new File(firstEntry.getVideoPath(this.context));
                } else {
                    targetFile = new File(firstEntry.getImagePath(this.context));
                }
            } else {
                targetFile = new File(item.getFilePath());
            }
            if (targetFile.exists()) {
                holder.menuPopup.getContent().findViewById(R.id.history_menu_share).setVisibility(View.VISIBLE);
            } else {
                holder.menuPopup.getContent().findViewById(R.id.history_menu_share).setVisibility(View.GONE);
            }
            holder.selectIcon.setOnClickListener(new MenuIconClickListener(this, holder));
            holder.checkIcon.setOnClickListener(new CheckIconClickListener(this, item));
        }
        return convertView;
    }

    /**
     * Acts on the row at position and ignores out-of-range positions. A finished item is opened
     * through AppSettings.openItem. A type 8 item with missing files is marked as downloading,
     * then all its missing files are either started or paused together. A single-file item without
     * its file is paused if its task is active and started otherwise.
     */
    void performItemAction(int position) {
        if (position >= 0 && position < this.items.size()) {
            HistoryItem item = (HistoryItem) this.items.get(position);
            File downloadFile;
            if (item.getType() == 8) {
                if (countMissingFiles(item) != 0) {
                    // startDownload does nothing when the item already has status 1, so repeated
                    // taps only toggle the tasks below.
                    startDownload(item);
                    // Restart the missing files if any of them has no running task, otherwise pause them
                    boolean isNeedToResume = false;
                    // For example, with three files where one exists, one has task status -2 and
                    // one is running, the -2 file sets isNeedToResume, so both missing files are
                    // started; if both were running, both would be paused.
                    Iterator it = item.mediaFiles.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        MediaFile entry = (MediaFile) it.next();
                        if (entry.isVideo()) {
                            downloadFile = new File(entry.getVideoPath(this.context));
                        } else {
                            downloadFile = new File(entry.getImagePath(this.context));
                        }
                        // The status is looked up with the same URL and path pair used to start
                        // the task, so it finds that task.
                        int taskStatus = FileDownloader.getImpl().getStatus(entry.isVideo() ? entry.getVideoUrl() : entry.getImageUrl(), downloadFile.getAbsolutePath());
                        if (!downloadFile.exists() && (taskStatus == 0 || taskStatus == -2 || taskStatus == -1)) {
                            isNeedToResume = true;
                            break;
                        }
                    }
                    for (MediaFile entry2 : item.mediaFiles) {
                        if (entry2.isVideo()) {
                            downloadFile = new File(entry2.getVideoPath(this.context));
                            if (!downloadFile.exists()) {
                                if (isNeedToResume) {
                                    // The third argument is 1 for video files and 0 for image
                                    // files, and the same flag true is passed for both.
                                    DownloadManager.getInstance().startDownload(entry2.getVideoUrl(), entry2.getVideoPath(this.context), 1, true);
                                } else {
                                    FileDownloader.getImpl().pause(FileDownloadUtils.generateId(entry2.getVideoUrl(), entry2.getVideoPath(this.context)));
                                }
                            }
                        } else {
                            downloadFile = new File(entry2.getImagePath(this.context));
                            if (!downloadFile.exists()) {
                                if (isNeedToResume) {
                                    DownloadManager.getInstance().startDownload(entry2.getImageUrl(), entry2.getImagePath(this.context), 0, true);
                                } else {
                                    FileDownloader.getImpl().pause(FileDownloadUtils.generateId(entry2.getImageUrl(), entry2.getImagePath(this.context)));
                                }
                            }
                        }
                    }
                } else {
                    AppSettings.openItem(this.context, item);
                }
            } else if (new File(item.getFilePath()).exists()) {
                AppSettings.openItem(this.context, item);
            } else {
                // Statuses 10 and 11 skip the switch and start the download; -2, -1 and 0 also
                // start it; 1, 2, 3, 5 and 6 pause the task and redraw; any other status returns
                // without doing anything.
                byte status = FileDownloader.getImpl().getStatus(item.getSourceUrl(), item.getFilePath());
                if (status != 10 && status != 11) {
                    switch (status) {
                        case -2:
                        case -1:
                        case (byte) 0:
                            break;
                        case (byte) 1:
                        case (byte) 2:
                        case (byte) 3:
                        case (byte) 5:
                        case (byte) 6:
                            FileDownloader.getImpl().pause(FileDownloadUtils.generateId(item.getSourceUrl(), item.getFilePath()));
                            notifyDataSetChanged();
                            return;
                        default:
                            return;
                    }
                }
                // The item is marked before its URL, path and type go to DownloadManager, then the
                // list redraws so the row reads status 1 right away.
                startDownload(item);
                DownloadManager.getInstance().startDownload(item.getSourceUrl(), item.getFilePath(), item.getType(), true);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Applies one FileDownloader event to the list. A completed event redraws everything. Then the
     * item owning e.path is found and set to status 2 when complete, and if its row is on screen
     * that row's holder gets the event's bytes and speed directly, without a full rebind for each
     * progress tick.
     */
    public void onDownloadEvent(DownloadEvent e, ListView listView) {
        if (e.status == FileDownloadStatus.completed) {
            notifyDataSetChanged();
        }
        String keyToFind = e.path;
        // An event without a path cannot be matched to a row, so only the completed redraw
        // happens.
        if (!TextUtils.isEmpty(keyToFind)) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();
            int itemPosition = -1;
            for (int i = 0; i < this.items.size(); i++) {
                HistoryItem item = (HistoryItem) this.items.get(i);
                // For type 8 the inner loop only finds a matching media file; the check after it
                // breaks the outer loop and sets status 2 only when every media file is now on
                // disk.
                if (item.getType() == 8) {
                    Iterator it = item.mediaFiles.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            MediaFile entry = (MediaFile) it.next();
                            if (keyToFind.equals(entry.isVideo() ? entry.getVideoPath(this.context) : entry.getImagePath(this.context))) {
                                itemPosition = i;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                } else if (item.getFilePath().equals(keyToFind)) {
                    if (e.status == FileDownloadStatus.completed) {
                        item.setStatus(2);
                    }
                    itemPosition = i;
                    break;
                }
                if (itemPosition != -1) {
                    if (e.status == FileDownloadStatus.completed && countMissingFiles(item) == 0) {
                        item.setStatus(2);
                    }
                    break;
                }
            }
            // itemPosition stays -1 when nothing matched and then falls outside the visible range;
            // the child index is the offset from the first visible position, for example item 12
            // with first visible 10 is child 2.
            if (itemPosition >= firstVisiblePosition && itemPosition <= lastVisiblePosition) {
                ViewHolder holder = (ViewHolder) ((View) listView.getChildAt(itemPosition - firstVisiblePosition)).getTag();
                if (holder != null) {
                    updateStatusView(holder, e.status, e.soFarBytes, e.totalBytes, e.speed);
                }
            }
        }
    }

    /**
     * Maps a FileDownloader status to the row's overlay: a start icon, an error icon, a pause
     * icon, or a progress ring with percent and speed. The badge and status icon are shown and the
     * percent and ring hidden first, so each case only turns on what it needs.
     */
    private void updateStatusView(ViewHolder holder, byte status, long downloadBytes, long totalBytes, int speedBytes) {
        holder.badgeIcon.setVisibility(View.VISIBLE);
        holder.statusIcon.setVisibility(View.VISIBLE);
        holder.percentText.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        // Statuses 10 and 11 show the start icon, the same as 0 and -2.
        if (status == 10 || status == 11) {
            holder.statusIcon.setImageResource(R.drawable.ic_download_start);
            return;
        }
        switch (status) {
            // Status -4 keeps whatever icon was already set on the status view.
            case -4:
                return;
            case -3:
                // Status -3 triggers a full rebind so getView recomputes the row from the files on
                // disk.
                notifyDataSetChanged();
                return;
            case -2:
            case (byte) 0:
                holder.statusIcon.setImageResource(R.drawable.ic_download_start);
                return;
            case -1:
                holder.statusIcon.setImageResource(R.drawable.ic_download_error);
                return;
            default:
                switch (status) {
                    // Statuses 1, 2, 5 and 6 show the pause icon, matching performItemAction,
                    // which pauses tasks in these statuses when tapped.
                    case (byte) 1:
                    case (byte) 2:
                    case (byte) 5:
                    case (byte) 6:
                        holder.statusIcon.setImageResource(R.drawable.ic_download_pause);
                        return;
                    case (byte) 3:
                    case (byte) 4:
                        // The percent is truncated to an integer, for example 512000 of 2048000
                        // bytes gives 25; it stays 0 when either size is zero or negative, which
                        // also avoids dividing by zero.
                        int progress = 0;
                        if (totalBytes > 0 && downloadBytes > 0) {
                            progress = (int) ((((double) downloadBytes) * 100.0d) / ((double) totalBytes));
                        }
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.setProgress(progress);
                        holder.percentText.setVisibility(View.VISIBLE);
                        holder.percentText.setText(progress + "%");
                        holder.speedText.setVisibility(View.VISIBLE);
                        // Speed is formatted with the platform file-size formatter plus a /S
                        // suffix; rebinding from getView passes 0.
                        holder.speedText.setText(Formatter.formatFileSize(this.context, speedBytes) + "/S");
                        holder.statusIcon.setVisibility(View.GONE);
                        return;
                    default:
                        holder.statusIcon.setImageResource(R.drawable.ic_download_start);
                        return;
                }
        }
    }

    /**
     * Marks an item as downloading once: items already at status 1 are left alone. It redraws the
     * list, then loads the stored records with the item's id, sets the first to status 1,
     * registers it with PendingDownloads, saves it and posts a RefreshEvent. If no record is found
     * only the in-memory item changes.
     */
    private void startDownload(HistoryItem item) {
        if (item.getStatus() != 1) {
            item.setStatus(1);
            notifyDataSetChanged();
            List<StoryItem> recordList = RecordRepository.getInstance().queryById(this.context, item.getId());
            if (recordList != null && recordList.size() > 0) {
                StoryItem record = recordList.get(0);
                if (record != null) {
                    record.setStatus(1);
                    PendingDownloads.getInstance().addPending(this.context, record);
                    DownloadRecordManager.getInstance().save(this.context, record);
                    EventBus.getDefault().post(new RefreshEvent());
                }
            }
        }
    }

    /**
     * Runs performItemAction at once when the storage permission check returns true; otherwise the
     * adapter and position are handed to the helper inside ItemActionPermissionCallback. With a
     * null activity nothing happens.
     */
    public void requestItemAction(int position) {
        if (this.activity != null && PermissionHelper.checkStoragePermission(this.activity, new ItemActionPermissionCallback(this, position))) {
            performItemAction(position);
        }
    }

    /**
     * Deletes the item's data through AppSettings, clears its download_list entry and posts
     * FileDeletedEvent(false). The item stays in items; with needRemove it also leaves
     * selectedItems.
     */
    public void deleteItem(HistoryItem item, boolean needRemove) {
        EventLogger.logEvent(this.activity, "deleteFile", "delete_one");
        AppSettings.deleteItem(this.context, item);
        PrefsHelper.remove(this.context, "download_list", item.getSourceUrl());
        EventBus.getDefault().post(new FileDeletedEvent(false));
        if (needRemove) {
            this.selectedItems.remove(item);
        }
    }

    /**
     * Counts media files whose expected local file is absent, checking the video path for videos
     * and the image path otherwise; an empty list gives 0, which getView and onDownloadEvent treat
     * as complete.
     */
    private int countMissingFiles(HistoryItem item) {
        int missingCount = 0;
        for (MediaFile entry : item.mediaFiles) {
            if (!new File(entry.isVideo() ? entry.getVideoPath(this.context) : entry.getImagePath(this.context)).exists()) {
                missingCount++;
            }
        }
        return missingCount;
    }

    public void setItemListener(ItemClickListener itemListener2) {
        this.itemListener = itemListener2;
    }

    /**
     * Callback for a tapped history item, stored through setItemListener.
     */
    public interface ItemClickListener {
        void onItemClick(HistoryItem item);
    }

    /**
     * Views of one inflated row plus its listeners and popup, stored as the row's tag so recycled
     * rows skip the findViewById lookups.
     */
    class ViewHolder {
        LinearLayout itemLayout;
        ImageView checkIcon;
        TextView countText;
        LinearLayout adContainer;
        MyImageView thumbnailImage;
        Button deleteButton;
        ShareClickListener deleteListener;
        Button downloadButton;
        ImageView actionIcon;
        ImageView badgeIcon;
        MyImageView placeholderImage;
        TextView percentText;
        CustomPopupWindow menuPopup;
        RoundProgressBar progressBar;
        ShareClickListener openListener;
        ShareClickListener repostListener;
        ShareClickListener saveListener;
        ShareClickListener shareListener;
        ImageView selectIcon;
        TextView speedText;
        ImageView statusIcon;
        TextView titleText;

        private ViewHolder() {
        }
    }

    /**
     * Popup menu handler rebound to the row's current item on every getView. A click on the share
     * entry logs an event and shares the item, and any click dismisses the popup.
     */
    private class ShareClickListener implements View.OnClickListener {
        private HistoryItem item;
        private CustomPopupWindow popup;

        public void bind(HistoryItem item2, CustomPopupWindow popup2) {
            this.item = item2;
            this.popup = popup2;
        }

        /**
         * bind must run before a click, since both item and popup start null; getView binds before
         * attaching the listener.
         */
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.history_menu_share) {
                EventLogger.logEvent(HistoryAdapter.this.activity, "shareAndRepost", "history_share");
                AppUtils.shareMedia(HistoryAdapter.this.context, this.item);
            }
            this.popup.dismiss();
        }
    }

    /**
     * Loads an icon for the file at path off the main thread and applies it to a row only if that
     * row still shows the same path.
     */
    private class IconLoadTask extends AsyncTask<String, Void, Drawable> {
        private ImageView placeholderView;
        private ImageView iconView;
        private String path;

        public IconLoadTask(ImageView placeholderView2, ImageView iconView2, String path2) {
            this.placeholderView = placeholderView2;
            this.iconView = iconView2;
            this.path = path2;
        }

        /**
         * Runs on a background thread, using the adapter's shared context and package manager.
         */
        @Override
        protected Drawable doInBackground(String... strings) {
            return ApkIconLoader.loadApkIcon(HistoryAdapter.this.context, HistoryAdapter.this.packageManager, this.path);
        }

        @Override
        protected void onPostExecute(Drawable icon) {
            // The result is applied only if the icon view is still tagged with this path; a
            // recycled row carries another path and the result is dropped, and a null icon leaves
            // the generic icon. Only applied icons are cached.
            if (icon != null && !TextUtils.isEmpty(this.path) && this.iconView.getTag() != null && this.iconView.getTag().toString().equals(this.path)) {
                HistoryAdapter.this.drawableCache.put(this.path, new WeakReference(icon));
                this.placeholderView.setImageResource(R.drawable.apk_icon_background);
                this.iconView.setVisibility(View.VISIBLE);
                this.iconView.setImageDrawable(icon);
            }
        }
    }

    /**
     * Looks up an audio file's title and album id in MediaStore off the main thread, then shows
     * them in the row if it still shows the same path.
     */
    private class ThumbnailLoadTask extends AsyncTask<String, Void, MediaInfo> {
        private ImageView diskView;
        private TextView textView;
        private String path;

        public ThumbnailLoadTask(ImageView diskView2, TextView textView2, String path2) {
            this.diskView = diskView2;
            this.textView = textView2;
            this.path = path2;
        }

        @Override
        protected MediaInfo doInBackground(String... strings) {
            MediaInfo musicInfo = new MediaInfo();
            Cursor cursor = null;
            try {
                // Finds the audio entry whose _data column equals the path and reads only its
                // first row's title and album id; no match or an Exception leaves the MediaInfo
                // empty, never null.
                cursor = HistoryAdapter.this.context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"title", "album_id"}, "_data= ?", new String[]{this.path}, null);
                if (cursor != null && cursor.moveToNext()) {
                    musicInfo.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                    musicInfo.setAlbumId(cursor.getLong(cursor.getColumnIndexOrThrow("album_id")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable th) {
                if (cursor != null) {
                    try {
                        if (!cursor.isClosed()) {
                            cursor.close();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                throw th;
            }
            try {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return musicInfo;
        }

        @Override
        protected void onPostExecute(MediaInfo info) {
            // Applied only while the adapter has its activity and context and the title view still
            // carries this path as its tag, so a row rebound to another item keeps its own
            // content.
            if (!(HistoryAdapter.this.activity == null || HistoryAdapter.this.context == null || TextUtils.isEmpty(this.path) || this.textView.getTag() == null || !this.textView.getTag().toString().equals(this.path))) {
                if (!TextUtils.isEmpty(info.getTitle())) {
                    this.textView.setText(info.getTitle());
                }
                try {
                    Glide.with(HistoryAdapter.this.context).load(info.getAlbumArt()).apply(new RequestOptions().placeholder(R.drawable.thumbnail_placeholder).error(R.drawable.thumbnail_placeholder)).into(this.diskView);
                    // Cached only after the Glide request was set up without throwing, so a
                    // failure here makes the next bind query MediaStore again.
                    HistoryAdapter.this.infoCache.put(this.path, info);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
