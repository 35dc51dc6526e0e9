package com.normelor.bingo.money;

import static com.normelor.bingo.AppTestSupport.signIn;
import static com.normelor.bingo.money.Money.waitToast;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.GridView;

import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.ui.LookImageActivity;
import com.normelor.bingo.ui.user.view.CommentActivity;
import com.normelor.bingo.utils.GalleryBucketManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Upload a store-review screenshot for a reward (bingo://ui_haoping). */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    /** The device's picture store with at most one screenshot in it. */
    public static class Gallery extends ContentProvider {
        /**
         * Shared between the test and the provider instance; null makes every query empty. setUp
         * resets it.
         */
        static String picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            // An empty cursor with the asked columns is returned unless a picture is set and the
            // path ends with "/media", so other queries see no pictures.
            if (picture == null || !uri.getPath().endsWith("/media")) {
                return c;
            }
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // Each asked column is filled: "_data" gets the path, "bucket_display_name" gets a
                // fixed bucket name, and every other column gets "1".
                row[i] = columns[i].equals("_data") ? picture : columns[i].equals("bucket_display_name") ? "Screenshots" : "1";
            }
            c.addRow(row);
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

    @Before
    public void setUp() throws Exception {
        AppTestSupport.backend();
        AppTestSupport.resetApp();
        Field f = GalleryBucketManager.class.getDeclaredField("instance");   // keeps the first test's resolver
        f.setAccessible(true);
        // Clears the static instance so the next use builds a manager with this test's content
        // resolver.
        f.set(null, null);
        Gallery.picture = null;
        // Registers Gallery under the "media" authority for this test.
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    /** Opens the review screen, then its picture picker; tapping picks the first picture. */
    private static CommentActivity pick(boolean tap) {
        CommentActivity review = AppTestSupport.open(CommentActivity.class, Money.route("bingo://ui_haoping"));
        review.findViewById(R.id.upload_comment).performClick();
        // The picker is opened from the intent the review screen started when its upload control
        // was clicked.
        LookImageActivity picker = AppTestSupport.open(LookImageActivity.class, shadowOf(review).getNextStartedActivity());
        if (tap) {
            GridView grid = picker.findViewById(R.id.look_grid);
            // Tapping position 0 picks the only picture; with tap false, confirm has nothing
            // selected.
            grid.performItemClick(null, 0, 0);
        }
        picker.findViewById(R.id.look_confirm).performClick();
        return review;
    }

    @Test
    public void screenshotIsSentOnceAndASecondIsRefused() throws Exception {
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        // ImageIO writes a real 8x8 PNG into the app's cache directory, and the provider hands its
        // absolute path to the picker.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", shot);
        Gallery.picture = shot.getAbsolutePath();
        signIn("13800800901", "1", "Rose");

        CommentActivity review = pick(true);
        waitToast("上传截图成功");
        // A successful upload finishes the review screen; a second pick is refused with a toast,
        // and that screen stays open.
        assertTrue(review.isFinishing());

        CommentActivity again = pick(true);
        waitToast("你已经上传过截图了");
        assertFalse(again.isFinishing());
    }

    @Test
    public void confirmingWithNoPictureSendsNothing() {
        signIn("13800800902", "1", "Rose");
        CommentActivity review = pick(false);
        waitToast("请选择图片");
        // Settles so a late upload would have had time to finish the screen before the check that
        // it is still open.
        Money.settle();
        assertFalse(review.isFinishing());
    }
}
