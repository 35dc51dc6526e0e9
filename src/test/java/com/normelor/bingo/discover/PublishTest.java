/*
 * Drives publishing a post from the discover tab. A picture or video post is composed on
 * PublishEventAct, filled from a test gallery, given a place, sent to the test backend and then
 * read back from the feed. Gallery answers MediaStore queries from a static list of paths; setUp
 * empties the list and registers the provider before each test. Baidu location and POI search get
 * fixed answers inside a test and are cleared in tearDown. Screens started for a result are built
 * by hand, and their result is handed back with receiveResult.
 */
package com.normelor.bingo.discover;

import static com.normelor.bingo.AppTestSupport.backend;
import static com.normelor.bingo.AppTestSupport.waitFor;
import static com.normelor.bingo.discover.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.LookImageActivity;
import com.normelor.bingo.ui.discover.bean.DiscoverBean;
import com.normelor.bingo.ui.discover.view.DisEventFragment;
import com.normelor.bingo.ui.discover.view.LocationListActivity;
import com.normelor.bingo.ui.discover.view.PublishEventAct;
import com.normelor.bingo.ui.home.MainActivity;
import com.normelor.bingo.utils.GalleryBucketManager;
import com.normelor.bingo.utils.PicIdStore;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Publishing a post with pictures (or a video), a place and a topic. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /** The device's picture store: one album holding the files a test puts in it. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so tests fill it directly; setUp empties it, and each file's position here sets
         * its row number.
         */
        static final List<String> files = new ArrayList<>();

        /**
         * Only query answers anything; writes are accepted and ignored.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            // Any URI whose path contains "thumbnails" gets an empty cursor. Every other query
            // gets one row per file, in list order.
            for (int i = 0; !uri.getPath().contains("thumbnails") && i < files.size(); i++) {
                Object[] row = new Object[projection.length];
                for (int k = 0; k < row.length; k++) {
                    String col = projection[k];
                    // Columns are filled by name: DATA gets the path, the bucket name is "Camera",
                    // the bucket id is "1", and any other column gets the 1-based row number. For
                    // example, the second file's _ID column reads "2".
                    row[k] = col.equals(MediaStore.Images.Media.DATA) ? files.get(i)
                            : col.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? "Camera"
                            : col.equals(MediaStore.Images.Media.BUCKET_ID) ? "1" : String.valueOf(i + 1);
                }
                c.addRow(row);
            }
            return c;
        }
    }

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        backend();
        AppTestSupport.resetApp();
        // The gallery manager singleton is cleared so that its next use reads this test's Gallery
        // and not an instance made in an earlier test.
        Field f = GalleryBucketManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        Gallery.files.clear();
        // Registered under the media authority, so the app's MediaStore queries reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // Only reading storage is granted. The album screen can open, while the camera permission
        // stays off, which the last test relies on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Cleared so a fixed location or place list does not carry into later tests.
        LocationClient.setDeviceLocation(null);
        PoiSearch.setPlaces(null);
    }

    /** From the feed page's publish button, the picture (or video) post screen. */
    private PublishEventAct openPublish(String phone, int kind, String text) {
        // Signs in a new account and opens the discover tab. The add button's dialog then picks
        // the picture or video kind through the given button id.
        main = Screens.discoverTab(phone, "2", "Kim六");
        main.findViewById(R.id.rl_tab_2).performClick();
        main.findViewById(R.id.txt_add).performClick();
        Screens.dialog().findViewById(kind).performClick();
        PublishEventAct publish = AppTestSupport.next(main, PublishEventAct.class);
        ((EditText) publish.findViewById(R.id.ed_content)).setText(text);
        GridView grid = (GridView) publish.findViewById(R.id.pic_gridview);
        // The grid must have laid out its single cell first, because the tests tap child 0 to add
        // media.
        waitFor(() -> grid.getChildCount() == 1);
        return publish;
    }

    /** The feed row of the post titled so, once the feed shows it. */
    private DiscoverBean inFeed(String title) {
        ListView feed = Screens.list(main, DisEventFragment.class, R.id.lv_pl);
        waitFor(() -> Screens.indexOf(rows(feed), title) >= 0);
        // items() strips any header wrapper, so getItem reads the feed's own adapter and returns
        // its DiscoverBean.
        return (DiscoverBean) AppTestSupport.items(feed).getItem(Screens.indexOf(rows(feed), title));
    }

    @Test
    public void publishTwoPicturesWithAPlaceAppearsInTheFeed() {
        BDLocation here = new BDLocation();
        here.setLatitude(22.52);
        here.setLongitude(113.93);
        here.setAddress("广东省", "深圳市", "南山区", "广东省深圳市南山区文心五路");
        // The fixed device location and the single place found by the search are what the location
        // list will show.
        LocationClient.setDeviceLocation(here);
        PoiInfo mall = new PoiInfo();
        mall.name = "海岸城六";
        mall.address = "深圳市南山区文心五路33号";
        mall.city = "深圳市";
        PoiSearch.setPlaces(Collections.singletonList(mall));
        Gallery.files.add("/sdcard/DCIM/red6.png");
        Gallery.files.add("/sdcard/DCIM/blue6.png");

        PublishEventAct publish = openPublish("13600000401", R.id.btn_pic, "六号的周末野餐");
        GridView grid = (GridView) publish.findViewById(R.id.pic_gridview);
        grid.getChildAt(0).findViewById(R.id.img_photo).performClick();
        Screens.dialog().findViewById(R.id.camera_picture).performClick();
        LookImageActivity album = AppTestSupport.next(publish, LookImageActivity.class);
        GridView pictures = (GridView) album.findViewById(R.id.look_grid);
        // Selects the first two album pictures by position before confirming.
        pictures.performItemClick(null, 0, 0);
        pictures.performItemClick(null, 1, 1);
        album.findViewById(R.id.look_confirm).performClick();
        // Three cells are expected: the two chosen pictures plus one more cell.
        waitFor(() -> grid.getAdapter().getCount() == 3);

        publish.findViewById(R.id.location_layout).performClick();
        Intent pick = Screens.nextForResult(publish);
        LocationListActivity places = AppTestSupport.open(LocationListActivity.class, pick);
        ListView list = (ListView) places.findViewById(R.id.footprint_list);
        waitFor(() -> Screens.indexOf(rows(list), "海岸城六") >= 0);
        // performItemClick counts header rows in its position, so the header count is added to the
        // adapter index.
        list.performItemClick(null, Screens.indexOf(rows(list), "海岸城六") + list.getHeaderViewsCount(), 0);
        // The place screen was built by hand, so its result is handed back to the publish screen
        // here, as the system would do.
        shadowOf(publish).receiveResult(pick, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        // The chosen place is shown as city, a middle dot and the place name.
        assertEquals("深圳市·海岸城六", AppTestSupport.text(publish, R.id.txt_location));

        publish.findViewById(R.id.publish).performClick();
        waitFor(publish::isFinishing);
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());

        // The feed page reloads on the publish screen's notice, 200 ms later.
        Screens.later(300);
        // The place is stored on the post in the same joined form, and only the two chosen
        // pictures are attached.
        DiscoverBean post = inFeed("六号的周末野餐");
        assertEquals("深圳市·海岸城六", post.getLocation());
        assertEquals(2, post.getPicinfo().size());
    }

    @Test
    public void publishARecordedVideo() throws Exception {
        PublishEventAct publish = openPublish("13600000421", R.id.btn_video, "六号的视频");
        ((GridView) publish.findViewById(R.id.pic_gridview)).getChildAt(0).findViewById(R.id.img_photo).performClick();
        Intent record = Screens.nextForResult(publish);
        File clip = new File(PicIdStore.getBasePath() + "/bg_video/", "clip6.mp4");   // where the recorder saves
        clip.getParentFile().mkdirs();
        // A small file is written at the recorder's path so the returned path exists.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
        shadowOf(publish).receiveResult(record, Activity.RESULT_OK, new Intent().putExtra("video_path", clip.getPath()));
        GridView grid = (GridView) publish.findViewById(R.id.pic_gridview);
        // The video tag appears once the grid has taken the returned clip.
        waitFor(() -> grid.getChildAt(0).findViewById(R.id.video_tag).getVisibility() == View.VISIBLE);
        grid.getChildAt(0).findViewById(R.id.img_photo).performClick();   // plays the clip
        // Playing goes through a FileProvider URI of the app's authority, with the read grant set
        // so a viewer app can open it.
        Intent play = shadowOf(publish).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        assertEquals("com.normelor.bingo.fileprovider", play.getData().getAuthority());
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        publish.findViewById(R.id.publish).performClick();
        waitFor(publish::isFinishing);

        // The refresh is triggered by hand here, and the test then waits 300 ms before reading the
        // feed.
        Screens.fragment(main, DisEventFragment.class).onRefresh();   // pulled down
        Screens.later(300);
        // The post's original video URL is passed through encryptByUnicode, and the result must
        // end with the recorded file's name.
        String url = UserManager.getInstance().encryptByUnicode(inFeed("六号的视频").getVideoinfo().getOriginal());
        assertTrue(url.endsWith("clip6.mp4"));
    }

    @Test
    public void publishChecksTextPicturesAndCamera() {
        PublishEventAct publish = openPublish("13600000411", R.id.btn_pic, "");
        // Checks run in order: the text first, then the pictures. With a text but no picture, the
        // screen stays open.
        publish.findViewById(R.id.publish).performClick();
        assertEquals("请输入发布主题", ShadowToast.getTextOfLatestToast());

        ((EditText) publish.findViewById(R.id.ed_content)).setText("今天好开心呀");
        publish.findViewById(R.id.publish).performClick();
        assertEquals("请选择至少一张图片", ShadowToast.getTextOfLatestToast());
        assertTrue(!publish.isFinishing());

        // The camera choice needs the camera permission.
        ((GridView) publish.findViewById(R.id.pic_gridview)).getChildAt(0).findViewById(R.id.img_photo).performClick();
        // The camera choice checks the permission first. It was never granted in setUp, so only a
        // toast follows.
        Screens.dialog().findViewById(R.id.take_picture).performClick();
        assertEquals("摄像头权限未打开，请打开后再试", ShadowToast.getTextOfLatestToast());
    }
}
