/*
 * Holds one shared loader with a BitmapCache, a list of LoadTask records and an eight-thread pool.
 * A LoadTask sent to the handler as a message's obj is delivered to its callback with its url and
 * bitmap.
 */
package com.normelor.bingo.download;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint({"HandlerLeak", "SdCardPath"})
public class ImageLoader2 {

    // 单列模式实体
    private static ImageLoader2 instance = null;
    // 使用LRU（近期最少使用）内存缓存图片
    private BitmapCache memoryCache = new BitmapCache();


    private List<LoadTask> pendingTasks = new ArrayList<LoadTask>();
    // 创建固定数目的线程池，创建了8个常驻工作者线程
    private ExecutorService executor = Executors.newFixedThreadPool(8);

    public static ImageLoader2 getInstance() {
        // The instance is created lazily on the first call, and the handler field is built with
        // it, so the handler binds to the Looper of that first calling thread.
        if (instance == null) {
            instance = new ImageLoader2();
        }
        return instance;
    }

    /**
     * 清理内存
     */
    public void clearCache() {
        if (memoryCache != null) {
            memoryCache.clear();
        }
    }

    private ImageLoader2() {
    }


    /**
     * 回掉接口
     */
    public interface ImageCallback {
        /**
         * 加载成功调用
         */
        void onBitmapLoaded(String url, Bitmap bitmap);
    }

    class LoadTask {
        String url;
        Bitmap bitmap;
        ImageCallback callback;

        /**
         * Tasks count as equal when their urls match, whatever their bitmap or callback.
         */
        @Override
        public boolean equals(Object o) {
            LoadTask l = (LoadTask) o;
            return l.url.equals(url);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {//完成后，返回执行成功
            LoadTask task = (LoadTask) msg.obj;
            task.callback.onBitmapLoaded(task.url, task.bitmap);
        }
    };

}
