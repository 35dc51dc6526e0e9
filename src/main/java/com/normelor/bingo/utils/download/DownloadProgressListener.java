package com.normelor.bingo.utils.download;

/**
 * 下载进度回调
 */
public interface DownloadProgressListener {
    /**
     * @param downloadedSize 已下载的字节数
     */
    void onProgress(int downloadedSize);
}
