/*
 * Robolectric tests of the screen for posting a wish, opened from the home page's wish slot.
 * openWish fills the screen's text fields; takePicture then plays the camera app. It catches the
 * capture intent, writes the photo bytes to the file that intent names and hands a success result
 * back to the screen. The submit is checked on the server side through the wish log and the stored
 * picture file. The screen's refusals are checked through its toast and its dialog.
 */
package com.normelor.bingo.home;

import static com.normelor.bingo.AppTestSupport.waitFor;
import static com.normelor.bingo.home.HomeSupport.dialogTexts;
import static com.normelor.bingo.AppTestSupport.next;
import static com.normelor.bingo.home.HomeSupport.openHome;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.ui.guoYuan.view.ReleasseWishAct;
import com.normelor.bingo.ui.home.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Publish a wish, opened by the home page's wish task (bingo://ui_wish). */
@RunWith(RobolectricTestRunner.class)
public class WishTest {
    /**
     * These bytes are what the fake camera writes. The stored file on the server is later compared
     * with them byte for byte.
     */
    private static final byte[] PHOTO = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
    private Backend backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.backend();
        AppTestSupport.resetApp();
    }

    private ReleasseWishAct openWish() {
        backend.addUser("", "x", "2", "Ken");   // one to recommend
        MainActivity main = openHome();
        waitFor(() -> main.findViewById(R.id.recommend_arrow).hasOnClickListeners());   // the home page's data came
        main.findViewById(R.id.img_wish).performClick();   // its wish task slot
        // The text fields are filled before any picture is chosen; submitting still waits for the
        // picture and the level check.
        ReleasseWishAct wish = next(main, ReleasseWishAct.class);
        ((EditText) wish.findViewById(R.id.et_name)).setText("Camera");
        ((EditText) wish.findViewById(R.id.et_model)).setText("X100");
        ((EditText) wish.findViewById(R.id.et_color)).setText("silver");
        ((EditText) wish.findViewById(R.id.et_lian)).setText("http://shop.example/x100");
        return wish;
    }

    /** Picks "take picture"; the camera writes its photo where the screen asked and returns. */
    private static void takePicture(Activity wish) throws Exception {
        wish.findViewById(R.id.rl_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_picture).performClick();
        // The screen started the camera for a result. The EXTRA_OUTPUT Uri on its intent names the
        // file where the photo should go.
        ShadowActivity.IntentForResult camera = shadowOf(wish).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Robolectric launches no camera, so the test writes the photo to that path itself.
        Files.write(new File(out.getPath()).toPath(), PHOTO);
        // The result data is null, as with a capture that was given EXTRA_OUTPUT; the screen has
        // to read the file it asked for.
        shadowOf(wish).receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();   // the screen's picture broadcast
    }

    @Test
    public void wishAtLevelFiveIsSentWithItsPicture() throws Exception {
        int me = AppTestSupport.signIn("13500000031", "1", "Ivy");
        // Level is set before the screen opens, so the level check on submit passes.
        backend.setUser(me, "Level", "5");
        ReleasseWishAct wish = openWish();

        takePicture(wish);
        wish.findViewById(R.id.btn_ok).performClick();

        // The test waits for a wish logged under this account's uid, so an entry from another test
        // cannot satisfy it.
        waitFor(() -> HomeSupport.lastLog("wish") != null && String.valueOf(me).equals(HomeSupport.lastLog("wish").get("uid")));
        Map<String, String> sent = HomeSupport.lastLog("wish");
        assertEquals("Camera", sent.get("proname"));
        assertEquals("http://shop.example/x100", sent.get("prolink"));
        // pic holds the key of the uploaded file, and the backend's copy must equal PHOTO exactly.
        assertArrayEquals(PHOTO, backend.file(sent.get("pic")));
        waitFor(() -> dialogTexts().toString().contains("成功接收您发布的愿望"));
    }

    @Test
    public void wishNeedsPictureAndLevelFive() throws Exception {
        AppTestSupport.signIn("13500000032", "1", "Uma");
        Map<String, String> before = HomeSupport.lastLog("wish");
        ReleasseWishAct wish = openWish();

        wish.findViewById(R.id.btn_ok).performClick();
        // With no picture chosen, the toast refuses the submit before any level check.
        assertEquals("请选择商品图片！", ShadowToast.getTextOfLatestToast());
        takePicture(wish);
        // This account has no Level set, so with the picture present the second submit is stopped
        // by the level dialog.
        wish.findViewById(R.id.btn_ok).performClick();

        assertTrue(dialogTexts().toString(), dialogTexts().toString().contains("等级达到5级"));
        // Neither refusal may log a wish.
        assertEquals(before, HomeSupport.lastLog("wish"));
    }
}
