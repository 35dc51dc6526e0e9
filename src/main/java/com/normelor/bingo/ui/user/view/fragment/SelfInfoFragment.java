/*
 * Shows a user profile screen, either the signed-in user's own or another user's, filled from the
 * login info held in DataCache. onCreateView reads the arguments to pick the mode and binds the
 * views. It then posts a cache read onto mHandler that copies the user info and the contribution,
 * gift and comment lists into fields, drops blank comments and splits the comments into pages of
 * four. Message 1 later runs loadUIData, which fills the text, adapters and visibility. A
 * broadcast receiver, registered at creation and unregistered in onDestroy, patches the address,
 * job and sign text or asks the presenter to reload, and loginSuccess repeats the cache read and
 * the redraw.
 */
package com.normelor.bingo.ui.user.view.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.bean.DevoteInfo;
import com.normelor.bingo.bean.GiftInfo;
import com.normelor.bingo.bean.LoginInfo2;
import com.normelor.bingo.bean.UserInfo2;
import com.normelor.bingo.common.CacheKeys;
import com.normelor.bingo.common.DataCache;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.user.adater.DevGridViewAdapter;
import com.normelor.bingo.ui.user.adater.GiftGridViewAdapter;
import com.normelor.bingo.ui.user.adater.JudgeListViewAdapter;
import com.normelor.bingo.ui.user.presenter.InfoPresenter;
import com.normelor.bingo.ui.user.view.fragment.base.ScrollAbleFragment;
import com.normelor.bingo.ui.user.view.info.DevoteActivity;
import com.normelor.bingo.ui.user.view.info.IUserInfoView;
import com.normelor.bingo.ui.user.view.info.JudgePersonAct;
import com.normelor.bingo.ui.user.view.info.RealAuthActivity;
import com.normelor.bingo.ui.user.view.info.SendGiftActivity;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class SelfInfoFragment extends ScrollAbleFragment implements
        View.OnClickListener, IUserInfoView {

    /**
     * Root view, inflated only while null so a recreated view hierarchy reuses it;
     * getScrollableView also returns it.
     */
    private View view;
    /**
     * Snapshot read from DataCache under CacheKeys.LOGIN_INFO; userinfo and all three lists are
     * taken from it.
     */
    private LoginInfo2 login;
    private TextView gift_count, judge_count, txt_talent, txt_rich,
            voice_vorates, video_virates, txt_id, sign_per, txt_job,
            txt_address, txt_charm, line_sign, line_2, line_3, line_4,
            line_address, kick_name, proving_lv, proving_tag, proving_tag_1,
            send_gift, send_judge;
    private ImageView img_icon, img_proving, proving_icon;
    private DevGridViewAdapter devViewAdapter;
    private GiftGridViewAdapter giftAdapter;
    private List<DevoteInfo> devList;
    private List<GiftInfo> giftList;
    private List<String> msgList;
    /**
     * Pages of up to four comments, each a subList view over msgList, so msgList must not change
     * size while these pages are shown.
     */
    private List<List<String>> msgAdapterList;
    private Context context;
    private UserInfo2 userinfo;
    private GridView gift_gridview, dev_gridview;
    private LinearLayout gift_empty, juge_empty, contain_layout;
    private RelativeLayout rl_gift, rl_judge, rl_rank, devote_layout, rl_sign,
            rl_job, rl_address, rl_proving;
    private JudgeListViewAdapter msgAdapter;
    // "1" = own profile, "2" = another user's profile
    private String from = "1", info_userId;
    private ListView msg_listview;
    private DataCache cache;
    /**
     * Rebuilt on every onCreateView with this view and the host activity; the receiver uses it to
     * reload the profile.
     */
    public InfoPresenter mPresenter;
    private BroadcastReceiver receiver;
    /**
     * Height of contain_layout, captured at most once; it stays 0 and is retried on the next load
     * if the layout was not yet measured.
     */
    private int viewHeight = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mPresenter = new InfoPresenter(this,getActivity());
        if (bundle != null) {
            info_userId = bundle.getString("info_userId");
            // A missing info_userId (null) also differs from the signed-in id, so it selects mode
            // "2"; a null bundle leaves mode "1".
            if (!UserManager.getInstance().getUserId().equals(info_userId)) {
                from = "2";
            }
        }
        context = getActivity();
        if (view == null) {
            view = inflater.inflate(R.layout.frg_self_info, container, false);
        }
        cache = DataCache.getInstance(context);
        initView(view);
        // Reload from cache only if any of the six data fields is missing; otherwise the retained
        // data is just drawn again.
        if (login == null || userinfo == null || devList == null
                || giftList == null || msgList == null || msgAdapterList == null) {
            // Posting defers the cache read until after onCreateView returns; if the cache holds
            // no login info, message 1 is never sent and the views stay as inflated.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    login = (LoginInfo2) cache.get(CacheKeys.LOGIN_INFO);
                    if (login != null) {
                        userinfo = login.getUserinfo();
                        devList = login.getDevoteinfo();
                        giftList = login.getGiftinfo();
                        msgList = login.getCommentinfo();
                        msgAdapterList = new ArrayList<List<String>>();
                        if (msgList != null && msgList.size() > 0) {
                            // Blank entries are collected first and removed after the loop,
                            // because removing inside a for-each over the same list would throw
                            // ConcurrentModificationException.
                            List<String> removeList = new ArrayList<String>();
                            for (String mstr : msgList) {
                                if (mstr == null || mstr.trim().equals("")) {
                                    removeList.add(mstr);
                                }
                            }
                            msgList.removeAll(removeList);
                            // split comments into pages of four
                            int pageSize = 0;
                            if (msgList.size() % 4 == 0) {
                                pageSize = msgList.size() / 4;
                            } else {
                                pageSize = msgList.size() / 4 + 1;
                            }
                            for (int i = 0; i < pageSize; i++) {
                                // Only the last page ends at size(), so a partial final page such
                                // as [8,10) does not run past the end of the list.
                                if ((i + 1) < pageSize) {
                                    msgAdapterList.add(msgList.subList(
                                            i * 4, (i + 1) * 4));
                                } else {
                                    msgAdapterList.add(msgList.subList(
                                            i * 4, msgList.size()));
                                }
                            }

                        }

                        // Message 1 runs loadUIData on this handler after 200 ms.
                        mHandler.sendEmptyMessageDelayed(1, 200L);
                    }
                }
            });

        } else {

            // Data is already present, so only the same delayed redraw is scheduled, without
            // touching the cache.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessageDelayed(1, 200L);
                }
            });
        }
        // Guarded by receiver == null inside, so repeated onCreateView calls register once.
        registerBrodcat();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.getInstance().log("SelfInfoFragment  onResume : ");
    }

    /**
     * Binds every view field on each call. The grid and list views are looked up only the first
     * time, and the gift and comment click handlers are attached only when viewing another user.
     */
    private void initView(View view) {
        contain_layout = (LinearLayout) view.findViewById(R.id.contain_layout);
        txt_talent = (TextView) view.findViewById(R.id.txt_talent);
        txt_rich = (TextView) view.findViewById(R.id.txt_rich);
        txt_charm = (TextView) view.findViewById(R.id.txt_charm);
        voice_vorates = (TextView) view.findViewById(R.id.voice_vorates);
        video_virates = (TextView) view.findViewById(R.id.video_virates);
        line_sign = (TextView) view.findViewById(R.id.line_sign);
        rl_sign = (RelativeLayout) view.findViewById(R.id.rl_sign);
        sign_per = (TextView) view.findViewById(R.id.sign_per);

        txt_job = (TextView) view.findViewById(R.id.txt_job);
        rl_job = (RelativeLayout) view.findViewById(R.id.rl_job);
        txt_address = (TextView) view.findViewById(R.id.txt_address);
        line_address = (TextView) view.findViewById(R.id.line_address);
        rl_address = (RelativeLayout) view.findViewById(R.id.rl_address);
        rl_proving = (RelativeLayout) view.findViewById(R.id.rl_proving);
        rl_proving.setOnClickListener(this);
        proving_lv = (TextView) view.findViewById(R.id.proving_lv);
        proving_icon = (ImageView) view.findViewById(R.id.proving_icon);
        proving_tag = (TextView) view.findViewById(R.id.proving_tag);
        proving_tag_1 = (TextView) view.findViewById(R.id.proving_tag_1);
        img_proving = (ImageView) view.findViewById(R.id.img_proving);

        rl_rank = (RelativeLayout) view.findViewById(R.id.rl_rank);
        line_2 = (TextView) view.findViewById(R.id.line_2);
        kick_name = (TextView) view.findViewById(R.id.kick_name);
        img_icon = (ImageView) view.findViewById(R.id.img_icon);

        devote_layout = (RelativeLayout) view.findViewById(R.id.devote_layout);
        txt_id = (TextView) view.findViewById(R.id.txt_id);
        // Looked up once; later calls keep the existing grid and its adapter.
        if (dev_gridview == null) {
            dev_gridview = (GridView) view.findViewById(R.id.dev_gridview);
        }

        line_3 = (TextView) view.findViewById(R.id.line_3);
        rl_gift = (RelativeLayout) view.findViewById(R.id.rl_gift);
        gift_count = (TextView) view.findViewById(R.id.gift_count);
        send_gift = (TextView) view.findViewById(R.id.send_gift);
        if (gift_gridview == null) {
            gift_gridview = (GridView) view.findViewById(R.id.gift_gridview);
        }
        gift_empty = (LinearLayout) view.findViewById(R.id.gift_empty);
        // Gift actions are wired only in mode "2"; on the own profile the send button is hidden
        // and the section has no click handler.
        if ("2".equals(from)) {
            rl_gift.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // userinfo is read at click time; it is null until the posted cache read
                    // completes, and the tap is ignored then.
                    if (userinfo == null) {
                        return;
                    }
                    String path=UserManager.getInstance()
                            .encryptByUnicode(userinfo.getIcon());
                    // Passes the mode, target id, nickname, sex and the icon run through
                    // encryptByUnicode, plus the fixed arguments "1" and "".
                    SendGiftActivity.startSendGiftAct(getActivity(),
                            from, info_userId, userinfo.getNickname(),
                            userinfo.getSex(), path,
                            "1", "");
                }
            });
            send_gift.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (userinfo == null) {
                        return;
                    }
                    String path=UserManager.getInstance()
                            .encryptByUnicode(userinfo.getIcon());
                    SendGiftActivity.startSendGiftAct(getActivity(),
                            from, info_userId, userinfo.getNickname(),
                            userinfo.getSex(), path,
                            "1", "");
                }
            });
            // Every grid item opens the same send screen; the tapped position is ignored.
            gift_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                        int arg2, long arg3) {
                    String path=UserManager.getInstance()
                            .encryptByUnicode(userinfo.getIcon());
                    SendGiftActivity.startSendGiftAct(getActivity(),
                            from, info_userId, userinfo.getNickname(),
                            userinfo.getSex(), path,
                            "1", "");
                }
            });
        } else {
            send_gift.setVisibility(View.GONE);
        }

        line_4 = (TextView) view.findViewById(R.id.line_4);
        rl_judge = (RelativeLayout) view.findViewById(R.id.rl_judge);
        judge_count = (TextView) view.findViewById(R.id.judge_count);
        send_judge = (TextView) view.findViewById(R.id.send_judge);
        if (msg_listview == null) {
            msg_listview = (ListView) view.findViewById(R.id.listview);
        }
        juge_empty = (LinearLayout) view.findViewById(R.id.juge_empty);

        // Comment actions follow the same rule as the gift ones: wired for mode "2", hidden
        // otherwise.
        if ("2".equals(from)) {
            rl_judge.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    JudgePersonAct.start(getActivity(),
                            info_userId);
                }
            });
            send_judge.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    JudgePersonAct.start(getActivity(),
                            info_userId);
                }
            });
        } else {
            send_judge.setVisibility(View.GONE);
        }
    }

    /**
     * Reads userinfo without checking it, so message 1 must only be handled once userinfo is set.
     * Adapters are created on the first run and refreshed afterwards, and visibility depends on
     * the mode and on which lists are empty.
     */
    private void loadUIData() {

        // 1.天赋 2.权贵 3.魅力 4.语音聊天 5.视频聊天 6.人物相关 7.文字签名 8.工作 9.所在城市
        txt_talent.setText("学富五车 " + userinfo.getTalent());
        txt_rich.setText("富可敌国 " + userinfo.getMoney());
        txt_charm.setText("魅力四射 " + userinfo.getCharm());
        voice_vorates.setText(userinfo.getVorates() + "金币/分钟");
        video_virates.setText(userinfo.getVirates() + "金币/分钟");
        // The rate text is replaced by the free label only when the value is exactly "0"; other
        // strings keep the rate text.
        if ("0".equals(userinfo.getVorates())) {
            voice_vorates.setText("  免费");
        }
        if ("0".equals(userinfo.getVirates())) {
            video_virates.setText("  免费");
        }

        sign_per.setText(userinfo.getTxtsign());

        txt_id.setText(userinfo.getUserid());
        String job = userinfo.getJob();
        txt_job.setText(job);
        // The job row is hidden when the job is empty in either mode. In mode "2" that is judged
        // by AppUtils.isEmptyString, in mode "1" only null or "" hide it.
        if ("2".equals(from) && AppUtils.isEmptyString(job)) {
            rl_job.setVisibility(View.GONE);
        } else {
            rl_job.setVisibility(View.VISIBLE);
            if (job == null || "".equals(job)) {
                rl_job.setVisibility(View.GONE);
            }
        }

        String city = userinfo.getCity();
        txt_address.setText(city);
        // Same rule as the job row, applied to the city row and its divider.
        if ("2".equals(from) && AppUtils.isEmptyString(city)) {
            rl_address.setVisibility(View.GONE);
            line_address.setVisibility(View.GONE);
        } else {
            rl_address.setVisibility(View.VISIBLE);
            line_address.setVisibility(View.VISIBLE);
            if (city == null || "".equals(city)) {
                rl_address.setVisibility(View.GONE);
                line_address.setVisibility(View.GONE);
            }
        }
       
        // The first run builds the adapter; later runs hand it the current devList through
        // setList.
        if (devViewAdapter == null) {
            devViewAdapter = new DevGridViewAdapter(context, devList, from,
                    info_userId);
            dev_gridview.setAdapter(devViewAdapter);
            dev_gridview.setFocusable(false);
        } else {
            devViewAdapter.setList(devList);
        }
        if (giftList == null || giftList.size() == 0) {
            gift_count.setText("(0)");
        } else {
            gift_count.setText("(" + giftList.size() + ")");
        }

        if (giftAdapter == null) {
            giftAdapter = new GiftGridViewAdapter(context, giftList);
            gift_gridview.setAdapter(giftAdapter);
            gift_gridview.setFocusable(false);
        } else {
            giftAdapter.setList(giftList);
        }
        if (msgList == null || msgList.size() == 0) {
            judge_count.setText("(0)");
        } else {
            judge_count.setText("(" + msgList.size() + ")");
        }

        // The comment adapter keeps the list object it was built with, so notifyDataSetChanged
        // shows new pages only when msgAdapterList is refilled in place, as loginSuccess does.
        if (msgAdapter == null) {
            msgAdapter = new JudgeListViewAdapter(context, msgAdapterList);
            msg_listview.setAdapter(msgAdapter);
            msg_listview.setFocusable(false);
        } else {
            msgAdapter.notifyDataSetChanged();
        }

        // Own profile: the verification row is clickable, the sign row is hidden, the rank header
        // and grid items open DevoteActivity, and the grid has 4 columns.
        if ("1".equals(from)) {

            String isauth = userinfo.getIsauth();// 是否认证，0=否，1=是，2=正在审核，3=审核失败
            rl_proving.setEnabled(true);
            // Status "1" shows the verified label and icon; any other status shows the tags and
            // arrow instead.
            if ("1".equals(isauth)) {
                proving_lv.setVisibility(View.VISIBLE);
                proving_lv.setText("已认证");
                proving_icon.setVisibility(View.VISIBLE);
                proving_tag.setVisibility(View.GONE);
                proving_tag_1.setVisibility(View.GONE);
                img_proving.setVisibility(View.GONE);
            } else {
                proving_lv.setVisibility(View.GONE);
                proving_icon.setVisibility(View.GONE);
                proving_tag.setVisibility(View.VISIBLE);
                proving_tag_1.setVisibility(View.VISIBLE);
                img_proving.setVisibility(View.VISIBLE);
            }

            line_sign.setVisibility(View.GONE);
            rl_sign.setVisibility(View.GONE);
            kick_name.setText("贡献榜");
            img_icon.setVisibility(View.VISIBLE);
            rl_rank.setOnClickListener(this);
            dev_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                        int arg2, long arg3) {
                    DevoteActivity.startDevoteActivity(getActivity());
                }
            });
            devote_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    DevoteActivity.startDevoteActivity(getActivity());
                }
            });
            dev_gridview.setNumColumns(4);

        } else {

            String isauth = userinfo.getIsauth();// 是否认证，0=否，1=是，2=正在审核，3=审核失败
            rl_proving.setEnabled(false);
            if ("1".equals(isauth)) {
                proving_lv.setVisibility(View.VISIBLE);
                proving_lv.setText("已认证");
                proving_icon.setVisibility(View.VISIBLE);
                proving_tag.setVisibility(View.GONE);
                proving_tag_1.setVisibility(View.GONE);
                img_proving.setVisibility(View.GONE);
            } else {
                proving_lv.setVisibility(View.GONE);
                proving_icon.setVisibility(View.GONE);
                proving_tag.setVisibility(View.VISIBLE);
                proving_tag_1.setVisibility(View.GONE);
                img_proving.setVisibility(View.GONE);
            }
            if (AppUtils.isEmptyString(userinfo.getTxtsign())) {
                rl_sign.setVisibility(View.GONE);
                line_sign.setVisibility(View.GONE);
            } else {
                rl_sign.setVisibility(View.VISIBLE);
                line_sign.setVisibility(View.VISIBLE);
            }
            kick_name.setText("守护榜");
            img_icon.setVisibility(View.GONE);
            dev_gridview.setNumColumns(3);
        }

        // The contribution section and its divider are hidden whenever there are no contributors,
        // in either mode.
        if (devList == null || devList.size() == 0) {
            rl_rank.setVisibility(View.GONE);
            line_2.setVisibility(View.GONE);
        } else {
            rl_rank.setVisibility(View.VISIBLE);
            line_2.setVisibility(View.VISIBLE);
        }

        // Empty placeholders appear only when viewing another user; the own profile hides them.
        if (giftList == null || giftList.size() == 0) {
            gift_empty.setVisibility(View.VISIBLE);
            if ("1".equals(from)) {
                gift_empty.setVisibility(View.GONE);
            }
        } else {
            gift_empty.setVisibility(View.GONE);
        }
        if (msgList == null || msgList.size() == 0) {
            juge_empty.setVisibility(View.VISIBLE);
            if ("1".equals(from)) {
                juge_empty.setVisibility(View.GONE);
            }
        } else {
            juge_empty.setVisibility(View.GONE);
        }
        // Runs after the mode block, so with all three lists empty it re-shows line_sign even
        // though mode "1" hid it above.
        if (((devList == null || devList.size() == 0))
                && (giftList == null || giftList.size() == 0)
                && (msgList == null || msgList.size() == 0)) {
            line_sign.setVisibility(View.VISIBLE);
        }

        if (viewHeight == 0) {
            viewHeight = contain_layout.getHeight();
        }
        Logger.getInstance().log(
                "setViewHeight  mHandler: " + viewHeight);
    }

    /**
     * Handler created with the default constructor, bound to the looper of the thread that builds
     * the fragment. Message 1 redraws; messages 2 and 3 hide or show the rank, gift and comment
     * sections.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                loadUIData();
                break;
            case 2:

                // The null checks let messages 2 and 3 arrive before initView has bound these
                // views without failing.
                if (rl_rank != null && rl_gift != null && rl_judge != null) {
                    rl_rank.setVisibility(View.GONE);
                    rl_gift.setVisibility(View.GONE);
                    rl_judge.setVisibility(View.GONE);
                }
                break;
            case 3:

                if (rl_rank != null && rl_gift != null && rl_judge != null) {
                    rl_rank.setVisibility(View.VISIBLE);
                    rl_gift.setVisibility(View.VISIBLE);
                    rl_judge.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        Logger.getInstance().log(
                "SelfInfoFragment  onPause : ");
    }

    /**
     * rl_rank gets this listener only in mode "1"; rl_proving always gets it, but it acts only
     * outside mode "2" and once userinfo is loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_rank:
            DevoteActivity
                    .startDevoteActivity(getActivity());
            break;
        case R.id.rl_proving:
            if (!from.equals("2") && userinfo != null) {
                String isauth = userinfo.getIsauth();// 是否认证，0=否，1=是，2=正在审核，3=审核失败
                // Status "0" or "3" opens RealAuthActivity; "1" and "2" show a toast; any other
                // value does nothing.
                if ("0".equals(isauth)||"3".equals(isauth)) {

                    startActivity(new Intent(getActivity(),
                            RealAuthActivity.class));
                } else if ("1".equals(isauth)) {
                    ToastUtils.getInstance().showTipToast(context,
                            "你已经认证成功！");
                } else if ("2".equals(isauth)) {
                    ToastUtils.getInstance().showTipToast(context,
                            "认证中！");
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Unregisters from the activity it was registered on, and clears the field so a later
     * registerBrodcat call can register again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Listens for four app actions. Address and job updates replace the shown text, a sign update
     * shows its row only when the new sign is non-empty, and a person update asks the presenter to
     * fetch info_userId again.
     */
    private void registerBrodcat() {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action.equals("com.normelor.bingo.ACTION_UPDATE_ADDRESS")) {
                        String address = intent
                                .getStringExtra("update_address");
                        txt_address.setText(address);
                    } else if (action.equals("com.normelor.bingo.ACTION_UPDATE_JOB")) {
                        String job = intent.getStringExtra("update_job");
                        txt_job.setText(job);
                    } else if (action.equals("com.normelor.bingo.ACTION_UPDATE_SIGN")) {
                        String sign = intent.getStringExtra("update_sign");
                        // An empty new sign leaves the old text and row visibility as they were.
                        if (!AppUtils.isEmptyString(sign)) {
                            rl_sign.setVisibility(View.VISIBLE);
                            sign_per.setText(sign);
                        }
                    }  else if (action.equals("com.normelor.bingo.ACTION_UPDATE_PERSON")) {
                        mPresenter.getOtherPersonInfo(info_userId);
                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.normelor.bingo.ACTION_UPDATE_ADDRESS");
            filter.addAction("com.normelor.bingo.ACTION_UPDATE_JOB");
            filter.addAction("com.normelor.bingo.ACTION_UPDATE_SIGN");
            filter.addAction("com.normelor.bingo.ACTION_UPDATE_PERSON");
            getActivity().registerReceiver(receiver, filter);
        }
    }

    /**
     * These view callbacks do nothing here; only loginSuccess has an effect.
     */
    @Override
    public void showLoadDialog() {
    }

    @Override
    public void dismissLoadDialog() {
    }

    @Override
    public void loginError(String msg) {
    }
    
    /**
     * Ignores mInfo2 and rereads login info from the cache, so the cache must already hold it.
     * Lists are cleared and refilled in place so existing adapters see the new content.
     */
    @Override
    public void loginSuccess(LoginInfo2 mInfo2) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                login = (LoginInfo2) cache.get(CacheKeys.LOGIN_INFO);
                userinfo = login.getUserinfo();

                if(devList!=null){
                    devList.clear();
                }else{
                    devList = new ArrayList<DevoteInfo>();
                }
                if (login.getDevoteinfo() != null) {
                    devList.addAll(login.getDevoteinfo());
                }
                
                if(giftList!=null){
                    giftList.clear();
                }else{
                    giftList = new ArrayList<GiftInfo>();
                }
                
                if (login.getGiftinfo() != null) {
                    giftList.addAll(login.getGiftinfo());
                }
                
                // msgList takes the new reference without blank entries being removed, unlike in
                // onCreateView, and the pages built below are subList views over it.
                msgList = login.getCommentinfo();
                if(msgAdapterList!=null){
                    msgAdapterList.clear();
                }else{
                    msgAdapterList = new ArrayList<List<String>>();
                }
          
                // Same ceiling-division paging as in onCreateView: for example, 5 comments give
                // pages [0,4) and [4,5).
                if (msgList != null && msgList.size() > 0) {
                    int pageSize = 0;
                    if (msgList.size() % 4 == 0) {
                        pageSize = msgList.size() / 4;
                    } else {
                        pageSize = msgList.size() / 4 + 1;
                    }
                    for (int i = 0; i < pageSize; i++) {
                        if ((i + 1) < pageSize) {
                            msgAdapterList.add(msgList
                                    .subList(i * 4, (i + 1) * 4));
                        } else {
                            msgAdapterList.add(msgList.subList(i * 4, msgList.size()));
                        }
                    }
                }
                // The redraw runs through message 1 after 200 ms, as on first load.
                mHandler.sendEmptyMessageDelayed(1, 200L);
            }
        });
    }

    /**
     * Returns the root view from onCreateView, which is null before the first inflate.
     */
    @Override
    public View getScrollableView() {
        return view;
    }
}
