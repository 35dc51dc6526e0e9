/*
 * Keeps one process-wide list of FileDownloader objects so they can all be cancelled together:
 * callers add a downloader when it starts and remove it when it ends.
 */
package com.normelor.bingo.download;

import com.normelor.bingo.utils.download.FileDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录进行中的下载，退出时统一取消
 */
public class DownloadHelper {
    private static DownloadHelper instance;
    private final List<FileDownloader> running = new ArrayList<FileDownloader>();

    public static synchronized DownloadHelper getInstance() {
        if (instance == null) {
            instance = new DownloadHelper();
        }
        return instance;
    }

    /**
     * All access locks the same instance, so the list does not change while release walks it.
     */
    public synchronized void add(FileDownloader downloader) {
        running.add(downloader);
    }

    public synchronized void remove(FileDownloader downloader) {
        running.remove(downloader);
    }

    /**
     * 取消所有进行中的下载
     */
    public synchronized void release() {
        // Cancels every tracked download and then empties the list, so a second call finds nothing
        // to cancel.
        for (FileDownloader downloader : running) {
            downloader.cancel();
        }
        running.clear();
    }
}
