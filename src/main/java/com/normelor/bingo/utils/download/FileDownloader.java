/*
 * Downloads one URL into a file over a single HTTP connection. The constructor makes a first
 * request only to read the content length, so it blocks on the network, and it fails on a non-2xx
 * status or an unknown length. setDownloadProgressListener then registers the downloader with
 * DownloadHelper and streams the body on the calling thread. It reports the running byte total
 * after each chunk and unregisters the downloader at the end. cancel may be called from another
 * thread: it ends the loop before the next read and deletes the partial file.
 */
package com.normelor.bingo.utils.download;

import android.content.Context;

import com.normelor.bingo.download.DownloadHelper;
import com.normelor.bingo.utils.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载器。构造时向服务器取文件大小（在子线程里调用），
 * setDownloadProgressListener 设置回调后即开始下载，下载在调用线程里完成
 */
public class FileDownloader {
    private final String downloadUrl;
    private final File targetFile;
    private final int threadNum;
    private int fileSize;
    /**
     * volatile so that a cancel from another thread is seen by the read loop.
     */
    private volatile boolean cancelled = false;

    /**
     * @param saveDir   保存目录（也可直接给文件）
     * @param threadNum 连接数（只记入日志：本实现总是单连接下载）
     */
    public FileDownloader(Context context, String downloadUrl, File saveDir, int threadNum) throws IOException {
        this.downloadUrl = downloadUrl;
        this.threadNum = threadNum;
        // The file name is the last path segment with any query removed. For example, a URL ending
        // in /app.apk?x=1 gives app.apk.
        String name = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        // A directory gets the derived name inside it. Any other path, even one that does not
        // exist yet, is used as the target file itself.
        this.targetFile = saveDir.isDirectory() ? new File(saveDir, name) : saveDir;
        HttpURLConnection conn = open();
        try {
            // Integer division keeps only the status class, so 200 to 299 pass. For example, 404 /
            // 100 is 4, which fails construction.
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("server response " + conn.getResponseCode());
            }
            fileSize = conn.getContentLength();
        } finally {
            conn.disconnect();
        }
        // getContentLength gives -1 when no length is sent, so a download of unknown size never
        // gets an instance.
        if (fileSize <= 0) {
            throw new IOException("unknown file size");
        }
    }

    public int getFileSize() {
        return fileSize;
    }

    public File getTargetFile() {
        return targetFile;
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * 设置进度回调并开始下载，返回时下载已结束（完成、取消或出错）
     */
    public void setDownloadProgressListener(DownloadProgressListener listener) throws IOException {
        // Registered only while the download runs. The finally block unregisters it even when an
        // IOException escapes.
        DownloadHelper.getInstance().add(this);
        try {
            download(listener);
        } finally {
            DownloadHelper.getInstance().remove(this);
        }
    }

    private void download(DownloadProgressListener listener) throws IOException {
        Logger.getInstance().log("download " + downloadUrl + " -> " + targetFile + " (" + threadNum + ")");
        HttpURLConnection conn = open();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = conn.getInputStream();
            out = new FileOutputStream(targetFile);
            byte[] buffer = new byte[8192];
            int done = 0;
            int len;
            // cancelled is checked before every read, so a cancel stops the copy after the chunk
            // being read.
            while (!cancelled && (len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                if (listener != null) {
                    listener.onProgress(done);
                }
            }
        } finally {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            conn.disconnect();
        }
        // A cancelled download is removed rather than left half written. If an IOException is
        // thrown above, this step is skipped.
        if (cancelled) {
            targetFile.delete();
        }
    }

    private HttpURLConnection open() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(30 * 1000);
        return conn;
    }
}
