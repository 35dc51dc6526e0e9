/*
 * Scans the device's external image store and groups images into buckets keyed by bucket id, each
 * with a title, a running image count and a capped list of items with thumbnail paths. The single
 * instance is created lazily and needs init with a context before getBuckets, because every query
 * uses the resolver taken there. getBuckets calls loadImages when asked to reload or when nothing
 * is cached. loadImages first fills the image-to-thumbnail map through loadThumbnails, then reads
 * every image row into bucketMap, which getBuckets turns into a list with the screenshots bucket
 * first.
 */
package com.normelor.bingo.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;

import com.normelor.bingo.common.ImageItem;
import com.normelor.bingo.common.ItemGroup;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryBucketManager {
    private static GalleryBucketManager instance;

    final String   tag     = getClass().getSimpleName();
    Context context;
    ContentResolver resolver;

    /**
     * Image id text mapped to its thumbnail file path. Entries are added or overwritten on each
     * load and are not removed by clear.
     */
    HashMap<String, String> thumbnailPaths = new HashMap<>();
    List<HashMap<String, String>> mapList = new ArrayList<>();

    /**
     * Bucket id mapped to its group. It is emptied at the start of each load and by clear, and an
     * empty map makes getBuckets scan again.
     */
    HashMap<String, ItemGroup> bucketMap = new HashMap<>();

    private GalleryBucketManager(){}

    public static GalleryBucketManager getInstance() {
        if (instance == null) {
            instance = new GalleryBucketManager();
        }
        return instance;
    }

    public void init(Context context) {
        // Only the first context is kept, and later calls leave the stored context and resolver
        // unchanged.
        if(this.context == null){
            this.context = context;
            this.resolver = context.getContentResolver();
        }
    }

    private void loadThumbnails() {
        UserManager.getInstance().requestReadStorage(context, 1);

        String[] projection = { Thumbnails._ID, Thumbnails.IMAGE_ID, Thumbnails.DATA };

        Cursor cursor = resolver.query(Thumbnails.EXTERNAL_CONTENT_URI, projection,
                null, null, null);
        readThumbnails(cursor);
        if (cursor != null) {
            cursor.close();
        }
    }

    private void readThumbnails(Cursor cursor) {
        if (cursor != null && cursor.moveToFirst()) {
            int idColumn = cursor.getColumnIndex(Thumbnails._ID);
            int image_id = cursor.getColumnIndex(Thumbnails.IMAGE_ID);
            int dataColumn = cursor.getColumnIndex(Thumbnails.DATA);

            int id;
            int imageID;
            String path;

            do {
                id = cursor.getInt(idColumn);
                imageID = cursor.getInt(image_id);
                path = cursor.getString(dataColumn);
                // Keyed by IMAGE_ID text so that loadImages can look it up with the image's _ID
                // string. If one image has several thumbnail rows, the last one read wins.
                thumbnailPaths.put(imageID+"", path);
            } while (cursor.moveToNext());
        }
    }

    void loadImages() {
        // Cleared first so that buckets and images no longer in the store do not linger from an
        // earlier scan.
        bucketMap.clear();

        long startTime = System.currentTimeMillis();
        loadThumbnails();

        String []columns = new String[] {
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.PICASA_ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.TITLE,
                MediaStore.Images.ImageColumns.SIZE,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
        };

        Cursor cursor = resolver.query(Media.EXTERNAL_CONTENT_URI, columns,
                null, null, null);

        // A null or empty cursor leaves bucketMap empty.
        if (cursor != null && cursor.moveToFirst()) {
            int idColumn = cursor.getColumnIndexOrThrow(Media._ID);
            int dataColumn = cursor.getColumnIndexOrThrow(Media.DATA);
            int nameColumn = cursor.getColumnIndexOrThrow(Media.DISPLAY_NAME);
            int titleColumn = cursor.getColumnIndexOrThrow(Media.TITLE);
            int sizeColumn = cursor.getColumnIndexOrThrow(Media.SIZE);
            int bucketColumn = cursor.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);
            int bucketColumn_id = cursor.getColumnIndexOrThrow(Media.BUCKET_ID);
            int picasa_id = cursor.getColumnIndexOrThrow(Media.PICASA_ID);

            String id;
            String name;
            String path;
            String title;
            String size;
            String bucket;
            String bucketId;
            String picasaId;

            int count = cursor.getCount();

            do {
                id = cursor.getString(idColumn);
                name = cursor.getString(nameColumn);
                path = cursor.getString(dataColumn);
                title = cursor.getString(titleColumn);
                size = cursor.getString(sizeColumn);
                bucket = cursor.getString(bucketColumn);
                bucketId = cursor.getString(bucketColumn_id);
                picasaId = cursor.getString(picasa_id);

                Logger.getInstance().log(id+", bucketId: "+bucketId+", picasaId: "+picasaId+" name:"+name+" path:"+
                        path + " title: "+title+" size: "+size+" bucket: "+bucket+
                        "---");

                // The first row seen for a bucket creates its group and takes the title from that
                // row's bucket display name.
                ItemGroup group = bucketMap.get(bucketId);
                if(group == null){
                    group = new ItemGroup();
                    bucketMap.put(bucketId, group);
                    group.items = new ArrayList<>();
                    group.title = bucket;
                }
                // index counts every image in the bucket, including those not kept in items.
                group.index ++;

                ImageItem imageItem = new ImageItem();
                imageItem.imageId = id;
                imageItem.imagePath = path;
                // Null when the image had no thumbnail row.
                imageItem.thumbnailPath = thumbnailPaths.get(id);
                // The check still allows an add at size 1000, so a list holds at most 1001 items
                // and later rows are dropped. Inserting at position 0 stores the kept items in
                // reverse cursor order.
                if(group.items.size() <= 1000){ //limit items
                    group.items.add(0, imageItem);
                }

            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        for(Map.Entry<String, ItemGroup> entry : bucketMap.entrySet()){
            ItemGroup entryV = entry.getValue();
            Logger.getInstance().log(entry.getKey() + ", " + entryV.title+", "+entryV.index +" ---------- ");
            for(int i = 0; i < entryV.items.size(); i++){
                ImageItem item = entryV.items.get(i);
                Logger.getInstance().log("----- " + item.imageId +", "+item.imagePath+", "+item.thumbnailPath);
            }
        }

        long endTime = System.currentTimeMillis();
        Logger.getInstance().log("use time: "+(endTime - startTime)+" ms");
    }

    public List<ItemGroup> getBuckets(boolean reload) {
        // Scans when asked or when nothing is cached, so an empty gallery is scanned again on
        // every call.
        if(reload || bucketMap.isEmpty()){
            loadImages();
        }

        List<ItemGroup> buckets = new ArrayList<>();
        ItemGroup screenShots = null;
        for(Map.Entry<String, ItemGroup> entry : bucketMap.entrySet()){
            ItemGroup entryV = entry.getValue();
            // The bucket titled "Screenshots" (any case) is moved to the front. The order of the
            // other buckets follows HashMap iteration reversed, so it is not stable. A null bucket
            // title is treated as not matching.
            if("Screenshots".equalsIgnoreCase(entryV.title)){
                screenShots = new ItemGroup();
                screenShots = entryV;
            }else {
                buckets.add(0, entryV);
            }
        }
        // If several buckets match, only the last one seen is kept and placed first, and the
        // others are left out of the list.
        if(screenShots != null){
            buckets.add(0, screenShots);
        }
        // The list is new, but its groups are the same objects held in bucketMap.
        return buckets;
    }

    public void clear(){
        // The next getBuckets call scans the store again, while thumbnail paths are kept.
        bucketMap.clear();
    }

}
