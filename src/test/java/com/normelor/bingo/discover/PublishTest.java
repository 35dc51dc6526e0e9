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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.ui.LookImageActivity;
import com.normelor.bingo.ui.discover.bean.DiscoverBean;
import com.normelor.bingo.ui.discover.view.DisEventFragment;
import com.normelor.bingo.ui.discover.view.LocationListActivity;
import com.normelor.bingo.ui.discover.view.PublishEventAct;
import com.normelor.bingo.ui.home.MainActivity;
import com.normelor.bingo.utils.GalleryBucketManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 25: publishing a post with pictures (or a video), a place and a topic. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /** The device's picture store: the files a test puts in it, one album. */
    public static class Gallery extends ContentProvider {
        static final List<String> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getPath().contains("thumbnails")) {
                return new MatrixCursor(projection);
            }
            MatrixCursor c = new MatrixCursor(projection);
            for (int i = 0; i < files.size(); i++) {
                List<Object> row = new ArrayList<>();
                for (String col : projection) {
                    row.add(col.equals(MediaStore.Images.Media.DATA) ? files.get(i)
                            : col.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? "Camera"
                            : col.equals(MediaStore.Images.Media.BUCKET_ID) ? "1" : String.valueOf(i + 1));
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        backend();
        AppTestSupport.resetApp();
        Field f = GalleryBucketManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        Gallery.files.clear();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        LocationClient.setDeviceLocation(null);
        PoiSearch.setPlaces(null);
    }

    private static String picture(String name, int rgb) throws Exception {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(img, "png", file);
        return file.getAbsolutePath();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** From the feed page's publish button, the picture post screen. */
    private PublishEventAct openPublish(String phone) {
        main = Screens.discoverTab(phone, "2", "Kim六");
        main.findViewById(R.id.rl_tab_2).performClick();
        main.findViewById(R.id.txt_add).performClick();
        Screens.latestDialog().findViewById(R.id.btn_pic).performClick();
        return Screens.next(main);
    }

    @Test
    public void publishTwoPicturesWithAPlaceAppearsInTheFeed() throws Exception {
        BDLocation here = new BDLocation();
        here.setLatitude(22.52);
        here.setLongitude(113.93);
        here.setAddress("广东省", "深圳市", "南山区", "广东省深圳市南山区文心五路");
        LocationClient.setDeviceLocation(here);
        PoiInfo mall = new PoiInfo();
        mall.name = "海岸城六";
        mall.address = "深圳市南山区文心五路33号";
        mall.city = "深圳市";
        PoiSearch.setPlaces(Collections.singletonList(mall));
        Gallery.files.add(picture("red6.png", 0xFF0000));
        Gallery.files.add(picture("blue6.png", 0x0000FF));

        PublishEventAct publish = openPublish("13600000401");
        ((EditText) publish.findViewById(R.id.ed_content)).setText("六号的周末野餐");

        GridView grid = (GridView) publish.findViewById(R.id.pic_gridview);
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.img_photo).performClick();
        Screens.latestDialog().findViewById(R.id.camera_picture).performClick();
        LookImageActivity album = Screens.next(publish);
        GridView pictures = (GridView) album.findViewById(R.id.look_grid);
        pictures.performItemClick(null, 0, 0);
        pictures.performItemClick(null, 1, 1);
        album.findViewById(R.id.look_confirm).performClick();
        waitFor(() -> grid.getAdapter().getCount() == 3);

        publish.findViewById(R.id.location_layout).performClick();
        Intent pick = Screens.nextForResult(publish);
        LocationListActivity places = Screens.open(pick);
        ListView list = (ListView) places.findViewById(R.id.footprint_list);
        waitFor(() -> Screens.indexOf(rows(list), "海岸城六") >= 0);
        list.performItemClick(null, Screens.indexOf(rows(list), "海岸城六") + list.getHeaderViewsCount(), 0);
        shadowOf(publish).receiveResult(pick, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("深圳市·海岸城六", text(publish, R.id.txt_location));

        publish.findViewById(R.id.publish).performClick();
        waitFor(publish::isFinishing);
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());

        // The feed page reloads on the publish screen's notice, 200 ms later.
        Screens.later(300);
        ListView feed = (ListView) Screens.fragment(main, DisEventFragment.class).getView().findViewById(R.id.lv_pl);
        waitFor(() -> Screens.indexOf(rows(feed), "六号的周末野餐") >= 0);
        int row = Screens.indexOf(rows(feed), "六号的周末野餐");
        assertTrue(rows(feed).get(row).contains("深圳市·海岸城六"));
        DiscoverBean post = (DiscoverBean) Screens.listAdapter(feed).getItem(row);
        assertEquals(2, post.getPicinfo().size());
    }


    @Test
    public void publishChecksTextThenPictures() {
        PublishEventAct publish = openPublish("13600000411");

        publish.findViewById(R.id.publish).performClick();
        assertEquals("请输入发布主题", ShadowToast.getTextOfLatestToast());

        ((EditText) publish.findViewById(R.id.ed_content)).setText("今天好开心呀");
        publish.findViewById(R.id.publish).performClick();
        assertEquals("请选择至少一张图片", ShadowToast.getTextOfLatestToast());
        assertTrue(!publish.isFinishing());
    }
}
