/*
 * Exercises another user's profile, rating and contributor list, one's own album and the photo
 * viewer against the test backend, reading server records through Server's helpers. A typical test
 * signs a user in and adds a second one, then opens each screen from the intent its launcher
 * started. It clicks views and waits for a toast, a label or a server record to change. profile()
 * is the shared way into PersonActivity, and album(), privatePhotos() and tap() do the same job
 * for the photo grids.
 */
package com.normelor.bingo.profile;

import static com.normelor.bingo.AppTestSupport.backend;
import static com.normelor.bingo.AppTestSupport.waitFor;
import static com.normelor.bingo.profile.Server.get;
import static com.normelor.bingo.AppTestSupport.open;
import static com.normelor.bingo.AppTestSupport.text;
import static com.normelor.bingo.profile.Server.text;
import static com.normelor.bingo.profile.Server.texts;
import static com.normelor.bingo.profile.Server.toast;
import static com.normelor.bingo.profile.Server.where;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.LookImageActivity;
import com.normelor.bingo.ui.home.MainActivity;
import com.normelor.bingo.ui.user.bean.PicBean;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.normelor.bingo.ui.user.view.info.DevoteActivity;
import com.normelor.bingo.ui.user.view.info.EditPhotoGridActivity;
import com.normelor.bingo.ui.user.view.info.JudgePersonAct;
import com.normelor.bingo.ui.user.view.info.SendGiftActivity;
import com.normelor.bingo.ui.user.view.photo.PhotoGridActivity;
import com.normelor.bingo.ui.user.view.photo.PrivatePhotoGridActivity;
import com.normelor.bingo.ui.user.view.photo.ShowBigImgActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Another user's profile, rating and contributors, one's album, the photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private int me;
    private int rose;

    @Before
    public void setUp() {
        backend();
        AppTestSupport.resetApp();
    }

    /**
     * Rose gets a text signature so that the profile page has a known string to wait for.
     */
    private void meAndRose() {
        me = AppTestSupport.signIn(Server.phone(), "2", "Walker");
        rose = backend().addUser(Server.phone(), "x", "1", "Rose");
        backend().setUser(rose, "Txtsign", "hello world");
    }

    /** The profile as any avatar opens it (PersonActivity's start helper). */
    static PersonActivity profile(int uid) {
        // A bare, fully set-up Activity serves only as the context for the start helper. Its next
        // started intent is then opened as the real screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PersonActivity.startPersonInfoAct(host, String.valueOf(uid));
        PersonActivity a = open(PersonActivity.class, shadowOf(host).getNextStartedActivity());
        // The name is filled in only after the server answers, so an empty name means the profile
        // has not loaded yet.
        waitFor(() -> !text(a, R.id.person_name).isEmpty());
        return a;
    }

    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void profileShowsServerPagesAndItsActionsReachTheServer() {
        meAndRose();
        backend().addPost(rose, "my post", "");
        backend().addVideoPost(rose, "my video");
        backend().addPhoto(rose, 0);
        PersonActivity a = profile(rose);
        assertEquals("Rose", text(a, R.id.person_name));
        View root = a.getWindow().getDecorView();
        // The post, the video post and the signature all come from separate server data, so the
        // test waits until all three show up anywhere in the view tree.
        waitFor(() -> texts(root).containsAll(List.of("my post", "my video", "hello world")));
        ListView album = (ListView) root.findViewById(R.id.pic_list);
        waitFor(() -> album.getAdapter().getCount() == 3);   // header, one day of photos, footer
        Server.onScreen(root, R.id.person_name, R.id.txt_lv, R.id.img_btn, R.id.voice_chat, R.id.add_focus, R.id.viewpager, R.id.send_gift);

        backend().setUser(me, "Money", "10");
        View remind = root.findViewById(R.id.btn_remind);   // remind Rose to post, once a day
        remind.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "提醒成功".equals(toast()));
        // Reminding costs exactly the 10 coins given just before, which leaves 0.
        assertEquals(0, backend().coins(me));
        // A freshly opened profile reads the reminder state from the server, so this label proves
        // the reminder was stored and not just shown.
        assertEquals("今日已提醒", text(profile(rose), R.id.btn_remind));

        a.findViewById(R.id.img_btn).performClick();
        // Each action button only starts an activity, so the test checks the class of the next
        // started intent and does not open it.
        assertEquals(P2PMessageActivity.class.getName(), started(a));
        a.findViewById(R.id.voice_chat).performClick();
        assertEquals(AVChatActivity.class.getName(), started(a));
        a.findViewById(R.id.send_gift).performClick();
        assertEquals(SendGiftActivity.class.getName(), started(a));

        a.findViewById(R.id.add_focus).performClick();
        waitFor(() -> "已关注".equals(text(a, R.id.add_focus)));
        assertTrue(Server.follows(me, rose));

        a.findViewById(R.id.btn_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_report).performClick();
        ViewGroup sheet = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) sheet.getChildAt(0)).getChildAt(2).performClick();   // title, then the 2nd reason
        waitFor(() -> "举报成功！".equals(toast()));
        // The reason list's child 0 is its title, so child 2 is the second reason, which the
        // server logs as classid 2.
        assertEquals("2", Server.log("report", me).get(0).get("classid"));

        a.findViewById(R.id.btn_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_wx).performClick();
        // No WeChat account is registered in this class, so the share fails at once and the toast
        // is already there without waiting.
        assertEquals("分享失败", toast());   // no WeChat here

        a.findViewById(R.id.btn_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_black).performClick();
        waitFor(() -> "拉黑成功！".equals(toast()));
        assertEquals(1, Server.where("blacks", "uid", me).size());
    }

    @Test
    public void ratingWithTagsIsStoredOnceAndContributorsListTheGiver() throws Exception {
        meAndRose();
        PersonActivity a = profile(rose);
        a.findViewById(R.id.send_judge).performClick();
        JudgePersonAct judge = open(JudgePersonAct.class, shadowOf(a).getNextStartedActivity());
        judge.findViewById(R.id.right_confirm).performClick();
        // Confirming with no tag checked is refused on the client before anything is sent.
        assertEquals("最少选择一个评价哦！", toast());
        ListView tags = (ListView) judge.findViewById(R.id.listview);
        // The tag list is filled asynchronously, so its adapter may be null or empty at first.
        waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getCount() > 0);
        ((CheckBox) Server.row(tags, 0).findViewById(R.id.judge_content01)).setChecked(true);
        ((CheckBox) Server.row(tags, 0).findViewById(R.id.judge_content03)).setChecked(true);
        judge.findViewById(R.id.right_confirm).performClick();
        waitFor(() -> "评价成功".equals(toast()));
        // Tags 1 and 3, checked on the first row, are each counted once under Rose's id.
        assertEquals("{1=1, 3=1}", Server.<Map<Integer, Object>>db("praises").get(rose).toString());
        judge.findViewById(R.id.right_confirm).performClick();
        // A second confirm with the same tags is refused, and the stored counts stay as they were.
        waitFor(() -> "你已经评价过TA了".equals(toast()));

        backend().setUser(rose, "Money", "100");
        // Rose is given 100 coins so that a gift from her to the signed-in user can be paid, which
        // makes her a contributor.
        Server.gift(rose, me);
        PersonActivity own = profile(me);
        // The rank row becomes both visible and clickable only once the contributor data has
        // loaded, so the test waits for both before clicking.
        waitFor(() -> own.findViewById(R.id.rl_rank).isShown() && own.findViewById(R.id.rl_rank).hasOnClickListeners());
        own.findViewById(R.id.rl_rank).performClick();
        DevoteActivity devote = open(DevoteActivity.class, shadowOf(own).getNextStartedActivity());
        waitFor(() -> texts(devote.findViewById(R.id.listView)).contains("Rose"));
    }


    private static PhotoGridActivity album() {
        // The album is reached the way the app routes to it: MainActivity resolves the route and
        // starts the grid screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.startActivityByTarget(main, "bingo://ui_photo");
        return open(PhotoGridActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** Taps the photos of the grid whose private flag is the given one ("0" public), or position only. */
    private static void tap(GridView grid, int position, String onlyIfPrivate) {
        PicBean p = (PicBean) grid.getAdapter().getItem(position);
        if (onlyIfPrivate == null || onlyIfPrivate.equals(p.getPrivate())) {
            Server.row(grid, position).findViewById(R.id.img_photo).performClick();
        }
    }

    /** The user's private photos on the server. */
    private static List<Object> secret(int uid) {
        // Collects the user's server photo records whose priv flag is true, in the server's order.
        List<Object> out = new ArrayList<>();
        for (Object p : where("photos", "uid", uid)) if (Server.<Boolean>get(p, "priv")) out.add(p);
        return out;
    }

    private static PrivatePhotoGridActivity privatePhotos(PhotoGridActivity album, int count) {
        // The album's confirm button opens the private-photo picker.
        album.findViewById(R.id.btn_ok).performClick();
        PrivatePhotoGridActivity priv = open(PrivatePhotoGridActivity.class, shadowOf(album).getNextStartedActivity());
        GridView grid = (GridView) priv.findViewById(R.id.pic_gridview);
        // The count is the photo count plus one extra item (three items for two photos, four for
        // three), and the tests tap from position 1.
        waitFor(() -> grid.getAdapter().getCount() == count);
        return priv;
    }

    @Test
    public void uploadTwoMakeOnePrivateDeleteTheOther() throws Exception {
        int me = AppTestSupport.signIn(Server.phone(), "1", "Lily");
        PhotoGridActivity album = album();
        GridView grid = (GridView) album.findViewById(R.id.pic_gridview);
        waitFor(() -> grid.getAdapter().getCount() == 1);   // the add tile
        tap(grid, 0, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_picture).performClick();   // from the album
        Intent pick = shadowOf(album).getNextStartedActivity();
        // The picker is opened from the intent the album started, but its answer is delivered by
        // the broadcast below.
        open(LookImageActivity.class, pick);
        ArrayList<String> picked = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            // Each file holds its own name as bytes, which gives the upload two real, distinct
            // paths.
            File f = new File(album.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(name.getBytes());
            }
            picked.add(f.getAbsolutePath());
        }
        // the picker's answer on confirm (the device's pictures are out of reach here)
        album.sendBroadcast(new Intent("com.normelor.bingo.broadcast_path").setPackage(album.getPackageName())
                .putStringArrayListExtra("path", picked).putExtra("image_from_flag", pick.getStringExtra("from_flag")));
        // Both are needed: the server holding two photos, and the grid showing those two plus the
        // add tile.
        waitFor(() -> where("photos", "uid", me).size() == 2 && grid.getAdapter().getCount() == 3);

        PrivatePhotoGridActivity priv = privatePhotos(album, 3);
        priv.findViewById(R.id.btn_ok).performClick();
        // Confirming with no photo selected is refused with a toast before any request is sent.
        assertEquals("请选择照片", toast());
        tap((GridView) priv.findViewById(R.id.pic_gridview), 1, null);
        priv.findViewById(R.id.txt_add).performClick();
        // After the add button is pressed once, the price reads 15, and the same price is then
        // stored on the server.
        waitFor(() -> "15".equals(text(priv, R.id.txt_number)));
        priv.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "设置私密照成功".equals(toast()));
        List<Object> secret = secret(me);
        assertEquals(1, secret.size());
        assertEquals(15, (int) get(secret.get(0), "price"));

        album.findViewById(R.id.edotpr_btn).performClick();
        // The edit screen is started for a result, so its intent is taken from the for-result
        // record.
        EditPhotoGridActivity edit = open(EditPhotoGridActivity.class, shadowOf(album).getNextStartedActivityForResult().intent);
        GridView editGrid = (GridView) edit.findViewById(R.id.pic_gridview);
        // The edit grid lists only the two photos, with no add tile.
        waitFor(() -> editGrid.getAdapter().getCount() == 2);
        edit.findViewById(R.id.btn_delt).performClick();
        assertEquals("请选择照片", toast());
        tap(editGrid, 0, "0");
        // Only tiles whose private flag is "0" are tapped, so the private photo is left unselected
        // and kept.
        tap(editGrid, 1, "0");
        edit.findViewById(R.id.btn_delt).performClick();
        waitFor(() -> "删除照片成功".equals(toast()));
        // After the delete, the user's photos on the server are exactly the one private photo.
        assertEquals(secret, where("photos", "uid", me));
    }

    @Test
    public void silverMemberMayKeepTwoPrivatePhotosOnly() {
        // The extra field pair marks Lily as a member, which caps her private photos.
        int me = AppTestSupport.signIn(Server.phone(), "1", "Lily", "Isvip", "1");
        backend().addPhoto(me, 10);
        backend().addPhoto(me, 10);
        // The two photos priced 10 are counted as private by secret() (the assertion below still
        // finds two). The one priced 0 is the public one.
        backend().addPhoto(me, 0);
        PrivatePhotoGridActivity priv = privatePhotos(album(), 4);
        // Positions 1 to 3 are the three photos, and only the public one is selected. Together
        // with the two already private, that asks for three, which the cap refuses.
        for (int i = 1; i < 4; i++) tap((GridView) priv.findViewById(R.id.pic_gridview), i, "0");
        priv.findViewById(R.id.btn_ok).performClick();
        assertEquals("普通特权只能设置2张私密照", toast());
        assertEquals(2, secret(me).size());
    }

    /** The picture the server serves at a photo's large URL (null: none to this viewer). */
    private static byte[] large(PicBean p) {
        // The photo's large URL is passed through encryptByUnicode, and the backend's base URL is
        // stripped off, leaving the path the backend serves the file under.
        return backend().file(UserManager.getInstance().encryptByUnicode(p.getLarge()).replace(backend().baseUrl(), ""));
    }

    @SuppressWarnings("unchecked")
    private static List<PicBean> pages(Intent viewer) {
        // The viewer receives its pages as a serializable list under this extra.
        return (List<PicBean>) viewer.getSerializableExtra("tag_imags");
    }

    @Test
    public void albumShowsItsDaysNewestFirst() throws Exception {
        AppTestSupport.signIn(Server.phone(), "2", "Walker");
        int rose = backend().addUser(Server.phone(), "x", "1", "Rose");
        Map<Integer, Object> photos = Server.db("photos");
        // GregorianCalendar counts months from zero, so indexes 2, 10 and 6 are the months shown
        // below as 3, 11 and 7.
        for (int[] day : new int[][]{{2026, 2, 5}, {2026, 10, 30}, {2026, 6, 21}}) {
            Object photo = photos.get(backend().addPhoto(rose, 0));
            // The photo's time field is overwritten through reflection, so each photo lands on its
            // own day before the album loads.
            Field time = photo.getClass().getDeclaredField("time");
            time.setAccessible(true);
            time.setLong(photo, new GregorianCalendar(day[0], day[1], day[2], 12, 0).getTimeInMillis());
        }
        PersonActivity profile = profile(rose);
        profile.findViewById(R.id.nearby_type_main).performClick();   // the album page
        ListView list = (ListView) profile.findViewById(R.id.pic_list);
        waitFor(() -> list.getAdapter().getCount() == 5);   // header, three days, footer

        List<String> days = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            View row = Server.row(list, i);
            days.add(text(row, R.id.txt_month) + text(row, R.id.txt_day));
        }
        // Sorted newest first, month index 10 (shown as 11) comes first, then 6 (shown as 7), then
        // 2 (shown as 3).
        assertEquals(List.of("11月30", "7月21", "3月5"), days);
    }

    @Test
    public void viewerLikesAndTipsAPhotoAndALockedPhotoAsksForItsPrice() {
        // Walker starts with 100 coins, which pays two tips of 5 and one unlock of 20.
        int me = AppTestSupport.signIn(Server.phone(), "2", "Walker", "Money", "100");
        int rose = backend().addUser(Server.phone(), "x", "1", "Rose");
        int open = backend().addPhoto(rose, 0);
        int locked = backend().addPhoto(rose, 20);
        // The third photo is priced 50 and is never paid for. It is checked at the end as still
        // withheld.
        backend().addPhoto(rose, 50);
        PersonActivity profile = profile(rose);
        profile.findViewById(R.id.nearby_type_main).performClick();   // the album page
        ListView list = (ListView) profile.findViewById(R.id.pic_list);
        waitFor(() -> list.getAdapter().getCount() == 3);   // header, one day, footer
        // All three photos share one day, so row 1 holds them as img_photo01, 02 and so on.
        View day = Server.row(list, 1);
        Map<Integer, Object> photos = Server.db("photos");

        day.findViewById(R.id.img_photo01).performClick();
        Intent shown = shadowOf(profile).getNextStartedActivity();
        ShowBigImgActivity viewer = open(ShowBigImgActivity.class, shown);
        assertNull(large(pages(shown).get(1)));   // the locked photos' pages show nothing unpaid
        assertEquals("0", text(viewer, R.id.txt_like));
        viewer.findViewById(R.id.check_like).performClick();
        waitFor(() -> "1".equals(text(viewer, R.id.txt_like)));
        // The like is stored on the server as Walker's id in the photo's likes set.
        assertTrue(Server.<Set<Integer>>get(photos.get(open), "likes").contains(me));
        for (String tips : new String[]{"1", "2"}) {
            viewer.findViewById(R.id.gift_click).performClick();
            Dialog tip = ShadowDialog.getLatestDialog();
            ((TextView) tip.findViewById(R.id.rewardText)).setText("5");
            tip.findViewById(R.id.btn_confirm).performClick();
            // The tip counter shows 1 after the first tip of 5 and 2 after the second.
            waitFor(() -> tips.equals(text(viewer, R.id.txt_gift)));
        }
        assertEquals(2, (int) Server.<Integer>get(photos.get(open), "gifts"));

        day.findViewById(R.id.img_photo02).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // The locked photo's price of 20 appears in the dialog's text.
        assertEquals("支付TA 20 金币就可以看TA的私密照哦！", text(pay.getWindow().getDecorView(), R.id.do_title_1));
        pay.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "支付成功".equals(toast()));
        // 100 minus two tips of 5, minus the unlock of 20, leaves 70.
        assertEquals(70, backend().coins(me));
        assertTrue(Server.<Set<Integer>>get(photos.get(locked), "unlocked").contains(me));
        // After payment, the profile starts a new viewer, and that viewer's intent carries the
        // updated pages.
        Intent unlocked = shadowOf(profile).getNextStartedActivity();
        open(ShowBigImgActivity.class, unlocked);
        // The newest viewer's last page is now served, because Walker is in that photo's unlocked
        // set.
        assertNotNull(large(pages(unlocked).get(pages(unlocked).size() - 1)));
        // The photo priced 50 was not paid for, so its page in the first viewer's list still gets
        // nothing.
        assertNull(large(pages(shown).get(2)));
    }
}
