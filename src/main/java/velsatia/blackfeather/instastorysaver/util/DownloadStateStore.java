/*
 * Keeps an in-memory map from file path to download URL for running downloads and mirrors it to
 * the preferences file download_state. put and remove change only memory; notifyChanged rewrites
 * the whole file from the map, and load merges the saved entries into the map once per process,
 * guarded by the loaded flag. Changes that should survive a restart need a notifyChanged call
 * after them. put, remove, notifyChanged and load synchronize on the one instance.
 */
package velsatia.blackfeather.instastorysaver.util;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.HashMap;

import unnamed.PrefsHelper;

/**
 * The downloads that are running (file path -> url), kept in the prefs file "download_state".
 */
class DownloadStateStore {
    private static DownloadStateStore instance;
    private final HashMap<String, String> running = new HashMap<>();
    private boolean loaded;

    static DownloadStateStore getInstance() {
        if (instance == null) {
            instance = new DownloadStateStore();
        }
        return instance;
    }

    synchronized void put(String path, BaseDownloadTask task) {
        running.put(path, task.getUrl());
    }

    synchronized void remove(String path) {
        running.remove(path);
    }

    /**
     * Saves the running downloads.
     */
    synchronized void notifyChanged(Context context) {
        // Clearing first drops entries removed since the last save, which writing the current
        // entries alone would leave in the file.
        PrefsHelper.clearPrefs(context, "download_state");
        for (String path : running.keySet()) {
            PrefsHelper.put(context, "download_state", path, running.get(path));
        }
    }

    /**
     * Reads back the downloads saved last time, once.
     */
    synchronized void load(Context context) {
        if (loaded) {
            return;
        }
        loaded = true;
        for (String path : PrefsHelper.getList(context, "download_state")) {
            running.put(path, (String) PrefsHelper.get(context, "download_state", path, ""));
        }
    }
}
