package com.normelor.bingo.settings;

import static com.normelor.bingo.AppTestSupport.signIn;
import static com.normelor.bingo.AppTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.R;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.ui.home.MainActivity;
import com.normelor.bingo.ui.user.view.HelpActivity;
import com.normelor.bingo.ui.user.view.UserSettingActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Help and H5 pages and the customer service chat, from the bingo:// router. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndServiceTest {

    @Before
    public void setUp() {
        AppTestSupport.backend();
        AppTestSupport.resetApp();
    }

    @Test
    public void guideTargetOpensTheServersGuidePage() {
        signIn("13000000201", "1", "Reader");
        MainActivity main = Screens.main();
        main.startActivityByTarget(main, "bingo://ui_girlearn");
        HelpActivity help = next(main, HelpActivity.class);
        assertEquals("攻略", ((TextView) help.findViewById(R.id.tv_title)).getText().toString());
        // The guide page loads exactly the URL constant that the app defines.
        assertEquals(ApiUrls.girlEarnUrl, shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void helpTargetLoadsTheHelpSiteAndItsLinksFollowTheRouter() {
        signIn("13000000202", "2", "Asker");
        MainActivity main = Screens.main();
        main.startActivityByTarget(main, "bingo://ui_help");
        HelpActivity help = next(main, HelpActivity.class);
        WebView web = help.findViewById(R.id.webView);
        assertEquals("http://www.help-center.example/help/", shadowOf(web).getLastLoadedUrl());

        // Calling the WebViewClient directly stands for a tapped link; the router target inside
        // the page must start the settings screen.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "bingo://ui_setting");
        next(help, UserSettingActivity.class);
    }

    @Test
    public void feedbackTargetOpensTheChatWithTheServiceAccount() {
        signIn("13000000203", "2", "Caller");
        MainActivity main = Screens.main();
        main.startActivityByTarget(main, "bingo://ui_feedback");
        P2PMessageActivity chat = next(main, P2PMessageActivity.class);
        // The chat is opened for the account "bingo2".
        assertEquals("bingo2", chat.getIntent().getStringExtra("account"));

        EditText input = findFirst(chat.getWindow().getDecorView(), EditText.class);
        input.setText("提现什么时候到账？");
        findFirst(chat.getWindow().getDecorView(), Button.class, "发送").performClick();
        // Queries up to 10 stored messages, anchored on an empty message for the same account, and
        // checks that the last one returned carries the text just sent.
        List<IMMessage> sent = NIMClient.getService(MsgService.class).queryMessageListExBlock(
                MessageBuilder.createEmptyMessage("bingo2", SessionTypeEnum.P2P, 0), QueryDirectionEnum.QUERY_OLD, 10, true);
        assertEquals("提现什么时候到账？", sent.get(sent.size() - 1).getContent());
    }

    /**
     * Matches by type alone, without a text.
     */
    private static <T extends android.view.View> T findFirst(android.view.View v, Class<T> type) {
        return findFirst(v, type, null);
    }

    /** The first view of the type (with the text, if given) in the tree under v. */
    private static <T extends android.view.View> T findFirst(android.view.View v, Class<T> type, String text) {
        // When a text is given the view is cast to TextView, so the text filter only suits
        // TextView types; the search is depth-first and returns null when nothing matches.
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = findFirst(g.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
