/*
 * Drives the user's own screens against the test backend: the Me tab, call rates and voice switch,
 * footprints, and phone binding plus photo verification after a QQ sign-in. It also covers the
 * goddess application and tier pages and the profile editor for name, sign, birthday and avatar.
 * Each test signs in a fresh user from Server.phone and moves on by opening the activity the
 * previous screen started. It checks both the shown text and the field stored on the server.
 * Results from another screen come back through returnTo, delayed work is awaited with waitFor or
 * by idling the main looper, and the QQ account one test registers is cleared after every test.
 */
package com.normelor.bingo.profile;

import static com.normelor.bingo.AppTestSupport.backend;
import static com.normelor.bingo.AppTestSupport.waitFor;
import static com.normelor.bingo.profile.Server.field;
import static com.normelor.bingo.AppTestSupport.open;
import static com.normelor.bingo.profile.Server.returnTo;
import static com.normelor.bingo.AppTestSupport.text;
import static com.normelor.bingo.profile.Server.text;
import static com.normelor.bingo.profile.Server.texts;
import static com.normelor.bingo.profile.Server.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.ui.home.MainActivity;
import com.normelor.bingo.ui.login.view.CropActivity;
import com.normelor.bingo.ui.login.view.RegiterActivity;
import com.normelor.bingo.ui.user.view.FeetOnActivity;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.normelor.bingo.ui.user.view.info.EditNameAct;
import com.normelor.bingo.ui.user.view.info.EditPersonalAct;
import com.normelor.bingo.ui.user.view.info.EditSignAct;
import com.normelor.bingo.ui.user.view.info.GoddessAbilityActivity;
import com.normelor.bingo.ui.user.view.info.GoddessApplyActivity;
import com.normelor.bingo.ui.user.view.info.GoddessGradeActivity;
import com.normelor.bingo.ui.user.view.info.GoddessTurnActivity;
import com.normelor.bingo.ui.user.view.info.RealAuthActivity;
import com.normelor.bingo.ui.user.view.info.RealAuthImageActivity;
import com.normelor.bingo.ui.user.view.info.RealAuthPhoneActivity;
import com.normelor.bingo.wdiget.wheelView.WheelView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** One's own side: the Me tab, editing the profile, call rates, footprints,
 * real-name verification, goddess application and tier. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    private MainActivity main;
    private int me;
    private EditPersonalAct edit;

    @Before
    public void setUp() {
        backend();
        AppTestSupport.resetApp();
    }

    /** Opens the main screen and its Me tab; returns the tab's view. */
    private View meTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_lay05).performClick();
        // The tab is reached through the root view of one of its views inside the main screen.
        // Waiting until name_personal is shown ensures the tab has been switched to before the
        // caller reads it.
        View tab = main.findViewById(R.id.name_personal).getRootView();
        waitFor(() -> tab.findViewById(R.id.name_personal).isShown());
        return tab;
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void meTabShowsOwnDataAndSwitchesVoiceOnServer() {
        // Isauth 2 puts the user under review, which the tab shows as 认证中; with no rate set, the
        // voice rate reads 10 coins a minute.
        me = AppTestSupport.signIn(Server.phone(), "1", "Lily", "Isauth", "2");
        backend().setUser(me, "Point", "35");
        View tab = meTab();
        assertEquals("Lily", text(tab, R.id.name_personal));
        assertEquals("ID:" + me, text(tab, R.id.id_person));
        assertEquals("认证中", text(tab, R.id.video_auth));
        assertEquals("10金币/分钟", text(tab, R.id.voice_glod));
        // Points arrive after the tab appears and are shown as a decimal, so 35 becomes 35.0积分.
        waitFor(() -> "35.0积分".equals(text(tab, R.id.purse_text)));
        Server.onScreen(tab, R.id.name_personal, R.id.voice_glod, R.id.voice_switch, R.id.video_glod, R.id.video_switch);

        // One click turns voice chat off, which the toast confirms and the server records as
        // Vostatus 1.
        tab.findViewById(R.id.voice_switch).performClick();
        waitFor(() -> "语音聊天已关闭".equals(toast()));
        assertEquals("1", field(me, "Vostatus"));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void callRateAboveTierIsRefusedAndAllowedRateIsSaved() {
        me = AppTestSupport.signIn(Server.phone(), "1", "Lily");
        View tab = meTab();
        Server.onScreen(tab, R.id.voice_chat);
        tab.findViewById(R.id.voice_chat).performClick();
        Dialog rates = ShadowDialog.getLatestDialog();
        WheelView wheel = (WheelView) rates.findViewById(R.id.gold_select);

        wheel.setCurrentItem(4, true);   // 20金币: above what a user who is no goddess may set
        // Idling the main looper for 600 ms lets the smooth scroll finish, so the app can react to
        // the new choice with a second dialog over the rate dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Dialog grade = ShadowDialog.getLatestDialog();
        assertTrue(grade != rates && grade.isShowing());
        // Both ways out are checked. Confirming the tier dialog opens GoddessTurnActivity. After
        // cancelling it, confirming the rate dialog with 20 still selected opens the same screen
        // instead of saving, so Vorates stays at its default 10.
        grade.findViewById(R.id.btn_ok).performClick();
        open(GoddessTurnActivity.class, shadowOf(main).getNextStartedActivity());
        grade.findViewById(R.id.btn_cancle).performClick();
        rates.findViewById(R.id.btn_ok).performClick();
        open(GoddessTurnActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("10", field(me, "Vorates"));

        wheel.setCurrentItem(1, true);   // 5金币
        // Index 1 is 5 coins (index 4 was 20, five coins per step). Five is allowed, so confirming
        // saves it on the server, updates the tab label and closes the rate dialog.
        rates.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "5金币/分钟".equals(text(tab, R.id.voice_glod)));
        assertEquals("5", field(me, "Vorates"));
        assertFalse(rates.isShowing());
    }

    @Test
    public void footprintsListBothWaysAndClear() throws Exception {
        // Walker visited Rose and Dave visited Walker, so his footprints hold one entry in each
        // direction and both names must appear across the pager.
        me = AppTestSupport.signIn(Server.phone(), "2", "Walker", "Isvip", "2");
        int rose = backend().addUser(Server.phone(), "x", "1", "Rose");
        int dave = backend().addUser(Server.phone(), "x", "2", "Dave");
        Server.visit(me, rose);
        Server.visit(dave, me);
        View tab = meTab();
        tab.findViewById(R.id.place_address).performClick();
        FeetOnActivity feet = open(FeetOnActivity.class, shadowOf(main).getNextStartedActivity());
        View pages = feet.findViewById(R.id.id_page_vp);
        waitFor(() -> texts(pages).contains("Rose") && texts(pages).contains("Dave"));

        // Clearing empties his own visits on the server and removes Rose from the list; only the
        // rows where he is the visitor are checked.
        feet.findViewById(R.id.right_confirm).performClick();
        waitFor(() -> "清空访问足迹成功".equals(toast()));
        assertEquals(0, Server.where("visits", "visitor", me).size());
        assertFalse(texts(pages).contains("Rose"));
    }

    @After
    public void tearDown() {
        // Resets the QQ account that the verification test registers, so it does not carry over to
        // other tests.
        UMShareAPI.registerAccount(SHARE_MEDIA.QQ, null);
    }

    @Test
    public void verificationBindsThePhoneThenSubmitsAPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // The installed QQ package and the registered account map are what the QQ sign-in below
        // draws on. The openid is built from a fresh phone so the new user can be found again
        // afterwards.
        shadowOf(app.getPackageManager()).installPackage(qq);
        Map<String, String> account = new HashMap<>();
        String openid = "qq-" + Server.phone();
        account.put("openid", openid);
        account.put("gender", "女");
        account.put("name", "Lily");
        UMShareAPI.registerAccount(SHARE_MEDIA.QQ, account);
        RegiterActivity register = Robolectric.buildActivity(RegiterActivity.class).setup().get();
        register.findViewById(R.id.login_qq).performClick();
        // Each poll advances the main looper by 50 ms, so the delayed move happens after about
        // four polls.
        waitFor(() -> {   // the screen moves on 200 ms after the sign-in
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return shadowOf(register).peekNextStartedActivity() != null;
        });
        // The QQ sign-in returns no user id here, so the id is found by scanning the users table
        // for the unique openid.
        for (Object u : Server.<Map<Integer, Object>>db("users").values()) if (openid.equals(Server.get(u, "openid"))) me = Server.get(u, "id");

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.startActivityByTarget(main, "bingo://ui_authe");
        RealAuthActivity auth = open(RealAuthActivity.class, shadowOf(main).getNextStartedActivity());
        // A user just created by QQ sign-in starts as 未认证, and the start button leads to phone
        // binding first.
        assertEquals("未认证", text(auth, R.id.real_auth_state));
        auth.findViewById(R.id.real_auth_start).performClick();
        RealAuthPhoneActivity bind = open(RealAuthPhoneActivity.class, shadowOf(auth).getNextStartedActivity());
        // A fresh number is bound. The SMS code is read from the backend once it has been sent and
        // typed in, and the server then marks the user Isbind 1.
        String phone = Server.phone();
        ((EditText) bind.findViewById(R.id.et_phone)).setText(phone);
        bind.findViewById(R.id.btn_checkno).performClick();
        waitFor(() -> backend().lastSmsCode(phone) != null);
        ((EditText) bind.findViewById(R.id.et_chek)).setText(backend().lastSmsCode(phone));
        bind.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "绑定成功".equals(toast()));
        assertEquals("1", field(me, "Isbind"));

        RealAuthImageActivity photo = open(RealAuthImageActivity.class, shadowOf(bind).getNextStartedActivity());
        photo.findViewById(R.id.btn_ok).performClick();
        // Submitting before any photo is taken is refused with a toast; the camera permission is
        // granted next so the image click can start the capture.
        assertEquals("您还没有拍照！", toast());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        photo.findViewById(R.id.img_personal).performClick();
        Intent camera = shadowOf(photo).getNextStartedActivityForResult().intent;
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);   // the camera app writes the shared file
        // Writes a 320 by 240 JPEG into takephoto in the cache directory, named by the output
        // Uri's last path segment, before RESULT_OK is reported.
        try (OutputStream out = new FileOutputStream(new File(new File(app.getCacheDir(), "takephoto"), shot.getLastPathSegment()))) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);   // what the camera app answers
        CropActivity crop = open(CropActivity.class, shadowOf(photo).peekNextStartedActivity());
        crop.findViewById(R.id.crop_confirm).performClick();
        // returnTo hands the confirmed crop back to the photo screen before the photo is
        // submitted.
        returnTo(photo, crop);
        photo.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "提交成功，正在审核！".equals(toast()));
        // Isauth moves to 2 and both verification screens finish. The video row on the Me tab then
        // answers with the under-review toast.
        assertEquals("2", field(me, "Isauth"));
        assertTrue(photo.isFinishing() && auth.isFinishing());
        main.findViewById(R.id.tab_lay05).performClick();
        main.findViewById(R.id.rl_video).performClick();
        assertEquals("认证中！", toast());
    }

    private static PersonActivity ownProfile(int me) {
        // Opens the user's own profile through ProfileTest.profile and waits until the goddess row
        // is shown, since callers click it next.
        PersonActivity p = ProfileTest.profile(me);
        waitFor(() -> p.findViewById(R.id.goddess_layout).isShown());
        return p;
    }

    @Test
    public void goddessApplicationIsSubmitted() {
        // Icon, sign, Isauth 1 and one photo satisfy the personal, video-verification and photo
        // rows, leaving only chat ability at 去完成.
        me = AppTestSupport.signIn(Server.phone(), "1", "Lily", "Icon", "/files/icon.png", "Txtsign", "hi", "Isauth", "1");
        backend().addPhoto(me, 0);
        PersonActivity profile = ownProfile(me);
        assertEquals("成为女神", text(profile, R.id.goddess));
        profile.findViewById(R.id.goddess_layout).performClick();
        GoddessTurnActivity turn = open(GoddessTurnActivity.class, shadowOf(profile).getNextStartedActivity());
        turn.findViewById(R.id.btn_ok).performClick();
        GoddessApplyActivity apply = open(GoddessApplyActivity.class, shadowOf(turn).getNextStartedActivity());
        waitFor(() -> "去完成".equals(text(apply, R.id.review_chat_text)));
        for (int row : new int[]{R.id.personal_text, R.id.video_auth_text, R.id.photo_text}) assertEquals("已完成", text(apply, row));
        apply.findViewById(R.id.btn_ok).performClick();
        // Submitting without a chat ability is refused with a toast before any request is made.
        assertEquals("您还没有选择聊天能力哦", toast());

        apply.findViewById(R.id.rl_review_chat).performClick();
        GoddessAbilityActivity ability = open(GoddessAbilityActivity.class, shadowOf(apply).peekNextStartedActivity());
        ListView tags = (ListView) ability.findViewById(R.id.listview);
        // Both checkboxes sit in list row 0. Their texts come back joined by "/", and the server
        // stores them as Ability 1,2 with Goddesstatus 1, shown as 审核中.
        CheckBox first = (CheckBox) Server.row(tags, 0).findViewById(R.id.judge_content01);
        CheckBox second = (CheckBox) Server.row(tags, 0).findViewById(R.id.judge_content02);
        first.setChecked(true);
        second.setChecked(true);
        ability.findViewById(R.id.right_confirm).performClick();
        returnTo(apply, ability);
        assertEquals(first.getText() + "/" + second.getText(), text(apply, R.id.review_chat_text));
        apply.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "审核中".equals(text(apply, R.id.success_text)));
        assertEquals("1", field(me, "Goddesstatus"));
        assertEquals("1,2", field(me, "Ability"));
    }

    @Test
    public void tierPageShowsTheServersTier() throws Exception {
        String phone = Server.phone();
        me = AppTestSupport.signIn(phone, "1", "Lily", "Goddess", "2");
        int fan = backend().addUser(Server.phone(), "x", "2", "Dave");
        backend().setUser(fan, "Money", "100");
        Server.gift(fan, me);
        // After the fan's gift the app is reset and the user logs in again, so the profile reads
        // the tier freshly from the server.
        AppTestSupport.resetApp();
        AppTestSupport.login(phone);
        PersonActivity profile = ownProfile(me);
        assertEquals("铜牌女神", text(profile, R.id.goddess));
        profile.findViewById(R.id.goddess_layout).performClick();
        GoddessGradeActivity grade = open(GoddessGradeActivity.class, shadowOf(profile).getNextStartedActivity());
        assertEquals("铜牌女神", text(grade, R.id.goddess_type));
        // A value of 10 plus the 1490 still needed puts the silver threshold at 10 + 1490 = 1500.
        assertEquals("我的女神值：10    距银牌女神还差1490女神值", text(grade, R.id.goddess_zhi));
    }

    /** Signs in and opens the profile editor through the router target ui_edit. */
    private void openEditor() {
        me = AppTestSupport.signIn(Server.phone(), "1", "Lily");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.startActivityByTarget(main, "bingo://ui_edit");
        edit = open(EditPersonalAct.class, shadowOf(main).getNextStartedActivity());
        // Checks that the editor loaded the signed-in name before a test edits it; the editor is
        // kept in the edit field for the test body.
        assertEquals("Lily", text(edit, R.id.txt_name));
    }

    @Test
    public void nameSignAndBirthdaySaveOnServerAndShowBack() {
        openEditor();
        edit.findViewById(R.id.edit_name).performClick();
        EditNameAct name = open(EditNameAct.class, shadowOf(edit).peekNextStartedActivity());
        EditText field = (EditText) name.findViewById(R.id.ed_name);
        assertEquals("Lily", field.getText().toString());
        // Two spaces count as empty: the name screen shows a toast and stays open.
        field.setText("  ");
        name.findViewById(R.id.complete).performClick();
        assertEquals("昵称不能为空", toast());
        assertFalse(name.isFinishing());
        field.setText("Lulu");
        name.findViewById(R.id.complete).performClick();
        waitFor(name::isFinishing);
        // returnTo hands the finished name screen back to the editor, after which both the label
        // and Nickname on the server read Lulu.
        returnTo(edit, name);
        assertEquals("Lulu", text(edit, R.id.txt_name));
        assertEquals("Lulu", field(me, "Nickname"));

        edit.findViewById(R.id.edit_sign).performClick();
        EditSignAct sign = open(EditSignAct.class, shadowOf(edit).peekNextStartedActivity());
        ListView signs = (ListView) sign.findViewById(R.id.sign_list);
        // More than two rows means at least one suggestion has loaded besides the header; the
        // chosen sign is read back from the text field after the click.
        waitFor(() -> signs.getChildCount() > 2);
        signs.performItemClick(signs.getChildAt(1), 1, 0);   // the first suggestion (row 0 is the header)
        String chosen = ((EditText) sign.findViewById(R.id.ed_name)).getText().toString();
        sign.findViewById(R.id.complete).performClick();
        waitFor(sign::isFinishing);
        returnTo(edit, sign);
        assertEquals(chosen, text(edit, R.id.txt_sign));
        assertEquals(chosen, field(me, "Txtsign"));

        edit.findViewById(R.id.edit_birthday).performClick();
        // Index 1995 - 1917 = 78 selects 1995, so the year wheel starts at 1917. Month index 2 is
        // March and day index 9 is the 10th, giving 1995-3-10 with no zero padding.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) picker.getContentView().findViewById(R.id.year_select)).setCurrentItem(1995 - 1917, true);
        ((WheelView) picker.getContentView().findViewById(R.id.mouth_select)).setCurrentItem(2, true);
        ((WheelView) picker.getContentView().findViewById(R.id.day_select)).setCurrentItem(9, true);
        picker.getContentView().findViewById(R.id.tv_ok).performClick();
        waitFor(() -> "1995-3-10".equals(text(edit, R.id.txt_birthday)));
        assertEquals("1995-3-10", field(me, "Birthday"));
        // Age is the current year minus 1995, with no check of whether the birthday has passed
        // this year.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1995), field(me, "Age"));
    }

    @Test
    public void avatarFromAlbumIsCroppedAndUploaded() throws Exception {
        openEditor();
        // A 300 by 200 red PNG in the cache directory is the picture returned as a file Uri from
        // the pick request.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // No icon exists before the change, so the later .jpg check shows that a new upload was
        // stored.
        assertNull(field(me, "Icon"));

        edit.findViewById(R.id.edit_header).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_picture).performClick();   // from the album
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The album choice starts an ACTION_PICK request for a result, which the test answers with
        // the PNG's file Uri.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        CropActivity crop = open(CropActivity.class, shadowOf(edit).peekNextStartedActivity());
        crop.findViewById(R.id.crop_confirm).performClick();
        assertTrue(crop.isFinishing());
        returnTo(edit, crop);
        waitFor(() -> "修改个人头像成功".equals(toast()));
        // The stored icon name ends in .jpg even though the picked file was a PNG.
        assertTrue(field(me, "Icon").endsWith(".jpg"));
    }
}
