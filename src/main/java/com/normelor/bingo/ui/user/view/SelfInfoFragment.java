/*
 * Fills a profile screen from the object that cache.c returns for key com.normelor.bingo.c.d.f. It
 * shows ratings, signature, job, city and authentication state, plus a ranking grid, a gift grid
 * and comments grouped four per list row. onCreateView reads the arguments, inflates or reuses the
 * view and binds widgets in initView. It then posts work to mHandler that loads the data and, 200
 * ms later, sends message 1 so that loadUIData writes it into the widgets. The argument value from
 * switches visibility rules, labels, grid column counts and click targets, while a receiver on the
 * host activity patches single fields or asks InfoPresenter for fresh data.
 */
package com.normelor.bingo.ui.user.view;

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
import com.normelor.bingo.bean.b_2;
import com.normelor.bingo.bean.d;
import com.normelor.bingo.bean.h;
import com.normelor.bingo.c.a_2;
import com.normelor.bingo.c.e;
import com.normelor.bingo.e.l;
import com.normelor.bingo.e.m;
import com.normelor.bingo.ui.user.adater.DevGridViewAdapter;
import com.normelor.bingo.ui.user.adater.GiftGridViewAdapter;
import com.normelor.bingo.ui.user.adater.JudgeListViewAdapter;
import com.normelor.bingo.ui.user.presenter.InfoPresenter;
import com.normelor.bingo.ui.user.view.info.DevoteActivity;
import com.normelor.bingo.ui.user.view.info.FaceCheckAct;
import com.normelor.bingo.ui.user.view.info.IUserInfoView;
import com.normelor.bingo.ui.user.view.info.JudgePersonAct;
import com.normelor.bingo.ui.user.view.info.SendGiftActivity;
import com.netease.nim.uikit.common.fragment.TFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for the proving and rank rows, and as the IUserInfoView that
 * InfoPresenter is constructed with in onCreateView.
 */
public class SelfInfoFragment extends TFragment implements View.OnClickListener, IUserInfoView {

    /**
     * Set to the hosting activity in onCreateView, then used for the cache lookup, the adapters
     * and the l.a().b messages.
     */
    private Context context;
    private TextView txt_rich;
    private TextView txt_talent;
    private TextView txt_charm;
    private TextView voice_vorates;
    private TextView video_virates;

    private LinearLayout contain_layout;

    private TextView sign_per, txt_job, txt_address, line_sign, line_address;
    private RelativeLayout rl_sign, rl_job, rl_address;
    private RelativeLayout rl_proving, rl_rank;
    private ImageView proving_icon, img_proving, img_icon;
    private TextView proving_lv, proving_tag, proving_tag_1, line_2, kick_name;
    private RelativeLayout devote_layout;
    private TextView txt_id;
    private GridView dev_gridview;
    //gift
    private TextView line_3;
    private RelativeLayout rl_gift;
    private TextView gift_count, send_gift;
    private GridView gift_gridview;

    private LinearLayout gift_empty;
    // judgement
    private TextView line_4;
    private RelativeLayout rl_judge;
    private TextView judge_count, send_judge;
    private ListView msg_listview;

    private LinearLayout juge_empty;

    /**
     * Inflated only once per fragment instance; later onCreateView calls return this same view and
     * initView looks its widgets up again.
     */
    private View view;

    private h userinfo;
    private List<com.normelor.bingo.bean.a_2> devList;
    private DevGridViewAdapter devViewAdapter;
    private GiftGridViewAdapter giftAdapter;
    private List<b_2> giftList;

    private JudgeListViewAdapter msgAdapter;
    /**
     * Comments split into consecutive groups of at most four; each group is a subList view of
     * msgList, so msgList must not be structurally changed while the groups are in use, or reading
     * them throws ConcurrentModificationException.
     */
    private List<List<String>> msgAdapterList;
    private List<String> msgList;

    private d login;
    private a_2 cache;
    private String info_userId;
    /**
     * Argument info_from; "1" and "2" pick different branches in initView, loadUIData and onClick,
     * and any other value, null included, takes the non-"1" branches and gets none of the "2"
     * listeners.
     */
    private String from;
    private InfoPresenter presenter;
    /**
     * Stays 0 until contain_layout has been measured; loadUIData keeps reading it and stores the
     * first nonzero height.
     */
    private int viewHeight = 0;
    /**
     * Non-null exactly while registered on the activity, which makes registerBrodcat do nothing on
     * later onCreateView calls.
     */
    private BroadcastReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        presenter = new InfoPresenter(this, getActivity());
        if (bundle != null) {
            from = bundle.getString("info_from");
            info_userId = bundle.getString("info_userId");
        }
        context = getActivity();
        if (view == null) {
            view = inflater.inflate(R.layout.frg_self_info, container, false);
        }
        cache = a_2.a(context);

        initView(view);

        // If any piece of data is missing, all of it is reloaded from the cache; otherwise the
        // fields kept from an earlier call are simply drawn again.
        if (null == login || null == userinfo || null == devList
                || null == giftList || null == msgList || null == msgAdapterList) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // If nothing comes back, login stays null and message 1 is never sent, so the
                    // widgets keep their layout defaults.
                    login = (d) cache.c(com.normelor.bingo.c.d.f);
                    if (login != null) {
                        userinfo = login.getUserinfo();
                        devList = login.getDevoteinfo();
                        giftList = login.getGiftinfo();
                        msgList = login.getCommentinfo();
                        // 去掉空评论后每4条分为一组
                        msgAdapterList = new ArrayList<>();
                        int size;
                        if (msgList != null && msgList.size() > 0) {
                            // Blank entries are collected first and removed after the loop,
                            // because removing inside a for-each over msgList would throw
                            // ConcurrentModificationException.
                            List<String> remove = new ArrayList<>();
                            for (String s : msgList) {
                                if (s == null || s.trim().equals("")) {
                                    remove.add(s);
                                }
                            }
                            msgList.removeAll(remove);
                            // Ceiling of size / 4: 10 comments give 10 / 4 + 1 = 3 groups, while 8
                            // comments give exactly 2.
                            if (msgList.size() % 4 == 0) {
                                size = msgList.size() / 4;
                            } else {
                                size = msgList.size() / 4 + 1;
                            }
                            for (int i = 0; i < size; i++) {
                                // Every group but the last holds four items and the last ends at
                                // msgList.size(), so 10 comments yield the ranges [0,4), [4,8) and
                                // [8,10).
                                if (i + 1 < size) {
                                    msgAdapterList.add(msgList.subList(i * 4, (i + 1) * 4));
                                } else {
                                    msgAdapterList.add(msgList.subList(i * 4, msgList.size()));
                                }
                            }
                        }

                        // Message 1 makes the handler run loadUIData 200 ms later on its looper,
                        // after onCreateView has returned the view.
                        mHandler.sendEmptyMessageDelayed(1, 200L);
                    }
                }
            });
        } else {
            // Data is already held from an earlier view creation, so only a redraw is scheduled.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessageDelayed(1, 200L);
                }
            });
        }

        registerBrodcat();

        return view;
    }

    /**
     * Bound to the looper of the thread that created the fragment. what 1 fills all widgets, 2
     * hides the rank, gift and comment rows, 3 shows them again, and any other value is ignored.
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
                    // The null checks cover a message 2 or 3 that arrives before initView has
                    // bound these rows.
                    if (null != rl_rank && null != rl_gift && null != rl_judge) {
                        rl_rank.setVisibility(View.GONE);
                        rl_gift.setVisibility(View.GONE);
                        rl_judge.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    if (null != rl_rank && null != rl_gift && null != rl_judge) {
                        rl_rank.setVisibility(View.VISIBLE);
                        rl_gift.setVisibility(View.VISIBLE);
                        rl_judge.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * Looks up every widget in the given view and wires the click handlers that depend on from;
     * data is written later by loadUIData. The grid and list fields are assigned only while still
     * null, so they stay bound to the first view they were found in.
     */
    private void initView(View view) {

        contain_layout = (LinearLayout) view.findViewById(R.id.contain_layout);

        txt_talent = (TextView) view.findViewById(R.id.txt_talent);
        txt_rich = (TextView) view.findViewById(R.id.txt_rich);
        txt_charm = (TextView) view.findViewById(R.id.txt_charm);
        voice_vorates = (TextView) view.findViewById(R.id.voice_vorates);
        video_virates = (TextView) view.findViewById(R.id.video_virates);

        line_sign = (TextView) view.findViewById(R.id.line_sign);
        rl_sign = (RelativeLayout) view.findViewById(R.id.rl_sign);    //   个性签名
        sign_per = (TextView) view.findViewById(R.id.sign_per);

        txt_job = (TextView) view.findViewById(R.id.txt_job);
        rl_job = (RelativeLayout) view.findViewById(R.id.rl_job);     //  职业
        txt_address = (TextView) view.findViewById(R.id.txt_address);
        line_address = (TextView) view.findViewById(R.id.line_address);
        rl_address = (RelativeLayout) view.findViewById(R.id.rl_address);   // 地址----- txt_address
        rl_proving = (RelativeLayout) view.findViewById(R.id.rl_proving);   // 个人认证
        // Clicks here reach onClick, which acts only when from is not "2".
        rl_proving.setOnClickListener(this);

        proving_lv = (TextView) view.findViewById(R.id.proving_lv);
        proving_icon = (ImageView) view.findViewById(R.id.proving_icon);

        proving_tag = (TextView) view.findViewById(R.id.proving_tag);
        proving_tag_1 = (TextView) view.findViewById(R.id.proving_tag_1);
        img_proving = (ImageView) view.findViewById(R.id.img_proving);

        rl_rank = (RelativeLayout) view.findViewById(R.id.rl_rank);   //   贡献榜 / 守护榜

        line_2 = (TextView) view.findViewById(R.id.line_2);
        kick_name = (TextView) view.findViewById(R.id.kick_name);
        img_icon = (ImageView) view.findViewById(R.id.img_icon);

        devote_layout = (RelativeLayout) view.findViewById(R.id.devote_layout);
        txt_id = (TextView) view.findViewById(R.id.txt_id);

        if (dev_gridview == null) {
            dev_gridview = (GridView) view.findViewById(R.id.dev_gridview);
        }

        //gift
        line_3 = (TextView) view.findViewById(R.id.line_3);
        rl_gift = (RelativeLayout) view.findViewById(R.id.rl_gift);
        gift_count = (TextView) view.findViewById(R.id.gift_count);
        send_gift = (TextView) view.findViewById(R.id.send_gift);
        if (gift_gridview == null) {
            gift_gridview = (GridView) view.findViewById(R.id.gift_gridview);
        }
        gift_empty = (LinearLayout) view.findViewById(R.id.gift_empty);

        // For "2", the gift row, the send button and every grid item all open SendGiftActivity
        // with the same arguments, reading userinfo at click time, so they need loadUIData's data
        // to be loaded first.
        if ("2".equals(from)) {
            rl_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String icon = e.a().a(userinfo.getIcon());
                    SendGiftActivity.startSendGiftAct(getActivity(), from, info_userId, userinfo.getNickname(), userinfo.getSex(), icon, "1", "");
                }
            });
            send_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String icon = e.a().a(userinfo.getIcon());
                    SendGiftActivity.startSendGiftAct(getActivity(), from, info_userId, userinfo.getNickname(), userinfo.getSex(), icon, "1", "");
                }
            });

            gift_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String icon = e.a().a(userinfo.getIcon());
                    SendGiftActivity.startSendGiftAct(getActivity(), from, info_userId, userinfo.getNickname(), userinfo.getSex(), icon, "1", "");
                }
            });
        } else {
            send_gift.setVisibility(View.GONE);
        }

        //  judgement
        line_4 = (TextView) view.findViewById(R.id.line_4);
        rl_judge = (RelativeLayout) view.findViewById(R.id.rl_judge);
        judge_count = (TextView) view.findViewById(R.id.judge_count);
        send_judge = (TextView) view.findViewById(R.id.send_judge);
        if (msg_listview == null) {
            msg_listview = (ListView) view.findViewById(R.id.listview);
        }
        juge_empty = (LinearLayout) view.findViewById(R.id.juge_empty);

        // Comments follow the same split: "2" lets the row and the send button open JudgePersonAct
        // for info_userId, and any other value hides the button.
        if ("2".equals(from)) {
            rl_judge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JudgePersonAct.start(getActivity(), info_userId);
                }
            });
            send_judge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JudgePersonAct.start(getActivity(), info_userId);
                }
            });
        } else {
            send_judge.setVisibility(View.GONE);
        }

    }

    /**
     * Writes userinfo and the three lists into the widgets and decides each row's visibility. It
     * needs initView to have run and userinfo to be non-null, and since it is reached only through
     * message 1 it may run many times, reusing the adapters after the first run.
     */
    private void loadUIData() {
        txt_talent.setText("学富五车 " + userinfo.getTalent());
        txt_rich.setText("富可敌国 " + userinfo.getMoney());
        txt_charm.setText("魅力四射 " + userinfo.getCharm());
        voice_vorates.setText(userinfo.getVorates() + "金币/分钟");
        video_virates.setText(userinfo.getVirates() + "金币/分钟");
        // Only a rate of exactly "0" swaps the per-minute text for the free label; any other value
        // keeps the concatenated rate text.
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
        // For "2", m.a(job) decides whether the row is hidden; for any other from, the row is
        // hidden only when job is null or empty.
        if ("2".equals(from) && m.a(job)) {
            rl_job.setVisibility(View.GONE);
        } else {
            rl_job.setVisibility(View.VISIBLE);
            if (job == null || "".equals(job)) {
                rl_job.setVisibility(View.GONE);
            }
        }

        String city = userinfo.getCity();
        txt_address.setText(city);
        // City follows the same rule as job and also hides or shows its divider line.
        if ("2".equals(from) && m.a(city)) {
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

        // dev_gridview
        if (devViewAdapter == null) {
            devViewAdapter = new DevGridViewAdapter(context, devList, from, info_userId);
            dev_gridview.setAdapter(devViewAdapter);
            dev_gridview.setFocusable(false);
        } else {
            devViewAdapter.setList(devList);
        }

        // gift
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

        // judge
        if (msgList == null || msgList.size() == 0) {
            judge_count.setText("(0)");
        } else {
            judge_count.setText("(" + msgList.size() + ")");
        }

        // The adapter keeps the msgAdapterList instance it was built with, so notifyDataSetChanged
        // shows new groups only when that same list was refilled, as loginSuccess does with clear
        // and add.
        if (msgAdapter == null) {
            msgAdapter = new JudgeListViewAdapter(context, msgAdapterList);
            msg_listview.setAdapter(msgAdapter);
            msg_listview.setFocusable(false);
        } else {
            msgAdapter.notifyDataSetChanged();
        }

        // For "1", the proving row is clickable, the signature row is hidden, and the rank row is
        // titled 贡献榜 with its icon in a four-column grid. The rank row, its grid items and
        // devote_layout all open DevoteActivity.
        if ("1".equals(from)) {
            String isauth = userinfo.getIsauth();
            rl_proving.setEnabled(true);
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
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    DevoteActivity.startDevoteActivity(getActivity());
                }
            });
            devote_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DevoteActivity.startDevoteActivity(getActivity());
                }
            });
            dev_gridview.setNumColumns(4);
        } else {
            String isauth = userinfo.getIsauth();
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

            if (m.a(userinfo.getTxtsign())) {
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

        // The rank row and its divider show only when devList has entries, whatever from is.
        if (devList == null || devList.size() == 0) {
            rl_rank.setVisibility(View.GONE);
            line_2.setVisibility(View.GONE);
        } else {
            rl_rank.setVisibility(View.VISIBLE);
            line_2.setVisibility(View.VISIBLE);
        }

        // The empty-gift and empty-comment placeholders show for an empty list unless from is "1".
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

        // When all three lists are empty, line_sign is made visible again, overriding the earlier
        // hiding; under "1" with no rankings, gifts or comments the line still appears.
        if ((devList == null || devList.size() == 0)
                && (giftList == null || giftList.size() == 0)
                && (msgList == null || msgList.size() == 0)) {
            line_sign.setVisibility(View.VISIBLE);
        }

        // getHeight returns 0 before layout has measured contain_layout; the first nonzero result
        // is kept and later runs leave it unchanged.
        if (viewHeight == 0) {
            viewHeight = contain_layout.getHeight();
        }
        com.normelor.bingo.e.d.a_2.a().a("setViewHeight  mHandler: " + viewHeight);

    }

    @Override
    public void onResume() {
        super.onResume();
        com.normelor.bingo.e.d.a_2.a().a("SelfInfoFragment  onResume : ");
    }


    @Override
    public void onPause() {
        super.onPause();
        com.normelor.bingo.e.d.a_2.a().a("SelfInfoFragment  onPause : ");
    }

    @Override
    public void showLoadDialog() {
    }

    @Override
    public void dismissLoadDialog() {

    }


    @Override
    public void loginError(String message) {

    }

    /**
     * Ignores loginInfo and reads the object under the same cache key again, then rebuilds the
     * lists and schedules message 1. devList, giftList and msgAdapterList are cleared and refilled
     * in place so adapters holding them see the new items. msgList is replaced by the new comment
     * list, and blank comments are not removed on this path.
     */
    @Override
    public void loginSuccess(d loginInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                login = (d) cache.c(com.normelor.bingo.c.d.f);
                userinfo = login.getUserinfo();
                if (null != devList) {
                    devList.clear();
                } else {
                    devList = new ArrayList<com.normelor.bingo.bean.a_2>();
                }
                if (login.getDevoteinfo() != null) {
                    devList.addAll(login.getDevoteinfo());
                }

                if (null != giftList) {
                    giftList.clear();
                } else {
                    giftList = new ArrayList<b_2>();
                }
                if (login.getGiftinfo() != null) {
                    giftList.addAll(login.getGiftinfo());
                }

                msgList = login.getCommentinfo();
                if (null != msgAdapterList) {
                    msgAdapterList.clear();
                } else {
                    msgAdapterList = new ArrayList<List<String>>();
                }
                // 每4条评论分为一组
                int size;
                // Same grouping as in onCreateView: 5 comments give 5 / 4 + 1 = 2 groups, covering
                // [0,4) and [4,5).
                if (msgList != null && msgList.size() > 0) {

                    if (msgList.size() % 4 == 0) {
                        size = msgList.size() / 4;
                    } else {
                        size = msgList.size() / 4 + 1;
                    }
                    for (int i = 0; i < size; i++) {
                        if (i + 1 < size) {
                            msgAdapterList.add(msgList.subList(i * 4, (i + 1) * 4));
                        } else {
                            msgAdapterList.add(msgList.subList(i * 4, msgList.size()));
                        }
                    }
                }

                mHandler.sendEmptyMessageDelayed(1, 200L);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_rank:
                DevoteActivity.startDevoteActivity(getActivity());
                break;
            case R.id.rl_proving:
                // Acts only when from is not "2". isauth "0" or "3" starts FaceCheckAct, "1" or
                // "2" passes a message to l.a().b, and any other value does nothing.
                if (!"2".equals(from)) {
                    String isauth = userinfo.getIsauth();
                    if ("0".equals(isauth) || "3".equals(isauth)) {
                        startActivity(new Intent(getActivity(), FaceCheckAct.class));
                    } else if ("1".equals(isauth)) {
                        l.a().b(context, "你已经认证成功！");
                    } else if ("2".equals(isauth)) {
                        l.a().b(context, "认证中！");
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same activity the receiver was registered on and clears the field,
        // so a later registerBrodcat would register again.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Registers one receiver on the host activity for four actions. With no handler given it runs
     * on the main thread, so onReceive can set widget text directly.
     */
    private void registerBrodcat() {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // Address and job updates overwrite only the text; the row visibility chosen
                    // by loadUIData stays as it was, so a hidden row remains hidden.
                    if (action.equals("com.normelor.bingo.ACTION_UPDATE_ADDRESS")) {
                        String stringExtra = intent.getStringExtra("update_address");
                        txt_address.setText(stringExtra);
                    } else if (action.equals("com.normelor.bingo.ACTION_UPDATE_JOB")) {
                        String stringExtra = intent.getStringExtra("update_job");
                        txt_job.setText(stringExtra);
                    } else if (action.equals("com.normelor.bingo.ACTION_UPDATE_SIGN")) {
                        String stringExtra = intent.getStringExtra("update_sign");
                        // The signature row is shown and updated only when m.a(stringExtra) does not
                        // hold. Otherwise the row and text stay as they were.
                        if (!m.a(stringExtra)) {
                            rl_sign.setVisibility(View.VISIBLE);
                            sign_per.setText(stringExtra);
                        }
                    } else if (action.equals("com.normelor.bingo.ACTION_UPDATE_PERSON")) {
                        // Asks the presenter to fetch data for info_userId again; this receiver
                        // itself changes no widget for this action.
                        presenter.getOtherPersonInfo(info_userId);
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
}
