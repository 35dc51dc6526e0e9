/*
 * Shows a monthly ranking for one category, chosen by the "rk_tag_mouth" argument: the top three
 * entries appear in a header and the rest in a pull-to-refresh list. On creation it builds the
 * header views and asks RankingPresenter for the "month" list. Results arrive through the
 * IrankingView callbacks (listData, pullListData, loadListData and the error methods), and each
 * one posts its work onto mHandler. Those callbacks sort the page by sortid, split it into hList
 * (the first three) and mList (the remainder), and send message 1. Message 1 fills the header,
 * hands mList to the adapter and toggles the empty view. Paging state lives in currentPage and
 * allList, which the initial, refresh and load-more paths all share.
 */
package com.normelor.bingo.ui.ranking.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.ranking.adapter.RankInfoAdapter;
import com.normelor.bingo.ui.ranking.bean.RankingBean;
import com.normelor.bingo.ui.ranking.bean.RankingListBean;
import com.normelor.bingo.ui.ranking.presenter.RankingPresenter;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.normelor.bingo.wdiget.listview.XListView;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as its own list listener and as the ranking view; the presenter built in onCreateView
 * receives this instance.
 */
public class MouthFragment extends TFragment implements OnClickListener, IrankingView, XListView.XListViewListener {
    /**
     * Inflated in initHeadLayout and added to xList before the adapter is set; it holds the three
     * top-rank slots.
     */
    private View headerView;
    /**
     * These views belong to the third-ranked entry (hList index 2); ll_3 is its click target and
     * rl_3 takes its colored background.
     */
    RoundedImageView img_person3;
    ImageView img_ranking3;
    ImageView ranking_proving_3;
    TextView txt_3;
    LinearLayout sex_layout_3;
    ImageView sex_img_3;
    TextView txt_age_3;
    TextView txt_lv_3;
    private TextView txt_kpi_3;
    private LinearLayout ll_3;
    private RelativeLayout rl_2;
    /**
     * These views belong to the second-ranked entry (hList index 1); rl_2 takes its colored
     * background.
     */
    RoundedImageView img_person2;
    ImageView img_ranking2;
    ImageView ranking_proving_2;
    TextView txt_2;
    LinearLayout sex_layout_2;
    ImageView sex_img_2;
    TextView txt_age_2;
    TextView txt_lv_2;
    private TextView txt_kpi_2;
    /**
     * ll_1 is the click target of the second-ranked entry, not the first. rl_per1 and the views
     * after it belong to the first-ranked entry, whose click target is rl_1.
     */
    private LinearLayout ll_1;
    private RelativeLayout rl_per1;
    RoundedImageView img_person1;
    ImageView img_ranking1;
    ImageView ranking_proving_1;
    TextView txt_1;
    LinearLayout sex_layout_1;
    ImageView sex_img_1;
    TextView txt_age_1;
    TextView txt_lv_1;
    private TextView txt_kpi_1;
    private XListView xList;
    private RelativeLayout empty_layout;
    private RankInfoAdapter adapter;
    /**
     * Holds the whole sorted ranking across pages. The initial load and pull refresh replace it;
     * load more appends to it.
     */
    private List<RankingBean> allList;
    /**
     * Holds the first three entries of allList for the header; when allList has three or fewer
     * entries it is allList itself.
     */
    private List<RankingBean> hList;
    /**
     * Holds the entries from index 3 onward for the adapter. It is reassigned only when allList
     * has more than three entries and otherwise keeps its previous value.
     */
    private List<RankingBean> mList;
    // 当前页
    private int currentPage;
    private int total;
    /**
     * Read from the fragment arguments; it selects kpi_name and is passed to the adapter and to
     * asyncGetList.
     */
    private String tag;
    /**
     * Label prefixed to every header score; it is fixed once in onCreateView from tag.
     */
    private String kpi_name;
    private RankingPresenter mPresenter;
    private RelativeLayout rl_1;
    private RelativeLayout rl_3;
    private Context mContext;
    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the fragment. Every presenter callback and the delayed refresh and load-more
     * requests run through it.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Posted work can arrive after the fragment has lost its activity; returning here
            // avoids touching views and mContext resources without a live activity.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                // The three list callbacks send message 1 after rebuilding hList and mList.
                case 1:
                    initHeadData();
                    adapter.setList(mList);
                    showEmptyLayout();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = inflater.inflate(R.layout.frgment_mouth_rank, container, false);
        Bundle bundle = getArguments();
        // Without arguments, tag stays null and falls through to the last label below.
        if (bundle != null) {
            tag = bundle.getString("rk_tag_mouth");
        }
        // kpi_name must be set before initView, because initHeadLayout writes it into the three
        // header score texts.
        if ("1".equals(tag)) {
            kpi_name = "魅力指数";
        } else if ("2".equals(tag)) {
            kpi_name = "慷慨指数";
        } else if ("3".equals(tag)) {
            kpi_name = "女神指数";
        } else if ("4".equals(tag)) {
            kpi_name = "男神指数";
        } else {
            kpi_name = "才华指数";
        }
        // initHeadLayout needs mContext for dpToPx, so it is assigned before initView.
        mContext = getActivity();
        mPresenter = new RankingPresenter(mContext, this);
        initView(v);
        initData();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View v) {
        initHeadLayout();
        empty_layout = (RelativeLayout) v.findViewById(R.id.empty_layout);
        adapter = new RankInfoAdapter(getActivity(), tag);
        this.xList = (XListView) v.findViewById(R.id.lv_pl);
        // The header occupies list position 0, ahead of the adapter rows.
        this.xList.addHeaderView(headerView);
        this.xList.setAdapter(adapter);
        this.xList.setXListViewListener(this);

        this.xList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }

        });

        xList.setPullRefreshEnable(true);
        xList.setPullLoadEnable(true);
    }

    private void showEmptyLayout() {
        // A null mList hides the empty view too; only a non-null list with zero entries shows it.
        if (mList != null && mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
        }
    }

    private void initHeadLayout() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerView = inflater.inflate(R.layout.ranking_heade_week, null);
        rl_3 = (RelativeLayout) headerView.findViewById(R.id.rl_3);
        img_person3 = (RoundedImageView) headerView.findViewById(R.id.img_person3);
        // Header avatars get a 60dp corner radius for ranks two and three and 65dp for rank one.
        img_person3.setCornerRadius(AppManager.dpToPx(mContext, 60.0F));
        img_person3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img_ranking3 = (ImageView) headerView.findViewById(R.id.img_ranking3);
        ranking_proving_3 = (ImageView) headerView.findViewById(R.id.ranking_proving_3);
        txt_3 = (TextView) headerView.findViewById(R.id.txt_3);
        sex_layout_3 = (LinearLayout) headerView.findViewById(R.id.sex_layout_3);
        sex_img_3 = (ImageView) headerView.findViewById(R.id.sex_img_3);
        txt_age_3 = (TextView) headerView.findViewById(R.id.txt_age_3);
        txt_lv_3 = (TextView) headerView.findViewById(R.id.txt_lv_3);
        txt_kpi_3 = (TextView) headerView.findViewById(R.id.txt_kpi_3);
        // Placeholder score shown until data arrives: the label, two spaces, then 0.
        txt_kpi_3.setText(kpi_name + "  0");
        ll_3 = (LinearLayout) headerView.findViewById(R.id.ll_3);

        rl_2 = (RelativeLayout) headerView.findViewById(R.id.rl_2);
        img_person2 = (RoundedImageView) headerView.findViewById(R.id.img_person2);
        img_person2.setCornerRadius(AppManager.dpToPx(mContext, 60.0F));
        img_person2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img_ranking2 = (ImageView) headerView.findViewById(R.id.img_ranking2);
        ranking_proving_2 = (ImageView) headerView.findViewById(R.id.ranking_proving_2);
        txt_2 = (TextView) headerView.findViewById(R.id.txt_2);
        sex_layout_2 = (LinearLayout) headerView.findViewById(R.id.sex_layout_2);
        sex_img_2 = (ImageView) headerView.findViewById(R.id.sex_img_2);

        txt_age_2 = (TextView) headerView.findViewById(R.id.txt_age_2);
        txt_lv_2 = (TextView) headerView.findViewById(R.id.txt_lv_2);
        txt_kpi_2 = (TextView) headerView.findViewById(R.id.txt_kpi_2);
        txt_kpi_2.setText(kpi_name + "  0");
        ll_1 = (LinearLayout) headerView.findViewById(R.id.ll_1);
        rl_per1 = (RelativeLayout) headerView.findViewById(R.id.rl_per1);
        img_person1 = (RoundedImageView) headerView.findViewById(R.id.img_person1);
        img_person1.setCornerRadius(AppManager.dpToPx(mContext, 65.0F));
        img_person1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img_ranking1 = (ImageView) headerView.findViewById(R.id.img_ranking1);
        ranking_proving_1 = (ImageView) headerView.findViewById(R.id.ranking_proving_1);
        txt_1 = (TextView) headerView.findViewById(R.id.txt_1);
        sex_layout_1 = (LinearLayout) headerView.findViewById(R.id.sex_layout_1);
        sex_img_1 = (ImageView) headerView.findViewById(R.id.sex_img_1);
        txt_age_1 = (TextView) headerView.findViewById(R.id.txt_age_1);

        txt_lv_1 = (TextView) headerView.findViewById(R.id.txt_lv_1);
        txt_kpi_1 = (TextView) headerView.findViewById(R.id.txt_kpi_1);
        txt_kpi_1.setText(kpi_name + "  0");
        rl_1 = (RelativeLayout) headerView.findViewById(R.id.rl_1);
    }

    private void initHeadData() {

        try {
            // Slots fill in rank order only as far as hList reaches, so with two entries the third
            // slot keeps whatever it showed before. A null hList throws here, and the catch below
            // ends the method with the header unchanged.
            if (hList.size() >= 1) {
                final RankingBean p = hList.get(0);
                // The icon string passes through encryptByUnicode before ImageLoader receives it
                // as the image address.
                String img = UserManager.getInstance().encryptByUnicode(p.getIcon());
                ImageLoader.getInstance().displayImage(img, img_person1);
                // The listener captures p, so each reload installs a new listener that points at
                // the current first entry.
                rl_1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(mContext, p.getUserid());
                    }
                });
                txt_1.setText(p.getNickname());
                txt_age_1.setText(p.getAge());
                String kpi = p.getKpi();
                // An empty kpi is shown as 0; the label is joined with one space here, against two
                // in the placeholder.
                if (AppUtils.isEmptyString(kpi)) {
                    kpi = "0";
                }
                txt_kpi_1.setText(kpi_name + " " + kpi);
                // Sex "1" selects the pink drawables and color; any other value, null included,
                // gets the blue set.
                if ("1".equals(p.getSex())) {// 女
                    rl_per1.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                    sex_img_1.setImageResource(R.drawable.img_women_age);
                    sex_layout_1.setBackgroundResource(R.drawable.tuo_yuan2);
                    txt_age_1.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                } else {
                    rl_per1.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_blue));
                    sex_img_1.setImageResource(R.drawable.img_men_age);
                    sex_layout_1.setBackgroundResource(R.drawable.tuo_yuan3);
                    txt_age_1.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                }
                txt_lv_1.setText("LV." + p.getLevel());
                // The verification mark shows only when isauth is exactly "1"; otherwise it is
                // removed from layout.
                if ("1".equals(p.getIsauth())) {
                    ranking_proving_1.setVisibility(View.VISIBLE);
                } else {
                    ranking_proving_1.setVisibility(View.GONE);
                }

            }
            if (hList.size() >= 2) {
                final RankingBean p = hList.get(1);
                String img = UserManager.getInstance().encryptByUnicode(p.getIcon());
                ImageLoader.getInstance().displayImage(img, img_person2);
                ll_1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(mContext, p.getUserid());
                    }
                });
                txt_2.setText(p.getNickname());
                txt_age_2.setText(p.getAge());
                String kpi = p.getKpi();
                if (AppUtils.isEmptyString(kpi)) {
                    kpi = "0";
                }
                txt_kpi_2.setText(kpi_name + " " + kpi);
                if ("1".equals(p.getSex())) {// 女
                    rl_2.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                    sex_img_2.setImageResource(R.drawable.img_women_age);
                    sex_layout_2.setBackgroundResource(R.drawable.tuo_yuan2);
                    txt_age_2.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                } else {
                    rl_2.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_blue));
                    sex_img_2.setImageResource(R.drawable.img_men_age);
                    sex_layout_2.setBackgroundResource(R.drawable.tuo_yuan3);
                    txt_age_2.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                }
                txt_lv_2.setText("LV." + p.getLevel());
                if ("1".equals(p.getIsauth())) {
                    ranking_proving_2.setVisibility(View.VISIBLE);
                } else {
                    ranking_proving_2.setVisibility(View.GONE);
                }
            }
            if (hList.size() >= 3) {
                final RankingBean p = hList.get(2);
                String img = UserManager.getInstance().encryptByUnicode(p.getIcon());
                ImageLoader.getInstance().displayImage(img, img_person3);
                txt_3.setText(p.getNickname());
                txt_age_3.setText(p.getAge());
                String kpi = p.getKpi();
                if (AppUtils.isEmptyString(kpi)) {
                    kpi = "0";
                }
                txt_kpi_3.setText(kpi_name + " " + kpi);
                // Here the click listener is attached after the score text; the order has no
                // effect, since it only captures p.
                ll_3.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(mContext, p.getUserid());
                    }
                });
                if ("1".equals(p.getSex())) {// 女
                    rl_3.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                    sex_img_3.setImageResource(R.drawable.img_women_age);
                    sex_layout_3.setBackgroundResource(R.drawable.tuo_yuan2);
                    txt_age_3.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                } else {
                    rl_3.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_blue));
                    sex_img_3.setImageResource(R.drawable.img_men_age);
                    sex_layout_3.setBackgroundResource(R.drawable.tuo_yuan3);
                    txt_age_3.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                }
                txt_lv_3.setText("LV." + p.getLevel());
                if ("1".equals(p.getIsauth())) {
                    ranking_proving_3.setVisibility(View.VISIBLE);
                } else {
                    ranking_proving_3.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        getProductData();
    }

    private void getProductData() {
        // Always requests the "month" period with the current tag.
        mPresenter.asyncGetList("month", tag);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stops both the pull-down and the load-more indicators.
     */
    private void onLoad() {
        xList.stopRefresh();
        xList.stopLoadMore();
    }

    private void loadRefreshError() {
        onLoad();
    }

    @Override
    public void onRefresh() {
        // The request runs 200ms later on mHandler, and onLoad stops the indicators as soon as
        // pullRefreshProducts returns.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.pullRefreshProducts();
                onLoad();
            }
        }, 200);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Asks for the page after currentPage; currentPage only advances in loadListData
                // once the merged list is non-empty.
                mPresenter.loadProducts(currentPage + 1);
                onLoad();
            }
        }, 200);
    }

    @Override
    public void listData(final RankingListBean pager, int flag) {
        // Posting keeps list fields and views changing only on mHandler's thread. A null pager is
        // ignored, and no message is sent.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (pager != null) {
                    allList = getNeedList(pager, tag);
                    if (allList != null && allList.size() != 0) {
                        // For example, with five sorted entries hList gets indices 0 to 2 and
                        // mList gets 3 and 4. With three entries, hList is allList itself and
                        // mList keeps its old value.
                        if (allList.size() <= 3) {
                            hList = allList;
                        } else {
                            hList = new ArrayList<RankingBean>();
                            mList = new ArrayList<RankingBean>();
                            for (int i = 0; i < 3; i++) {
                                hList.add(i, allList.get(i));
                            }
                            for (int i = 3; i < allList.size(); i++) {
                                mList.add(i - 3, allList.get(i));
                            }
                        }
                    }
                    // The initial load resets currentPage to 1 even when the received list is
                    // empty or null.
                    currentPage = 1;
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    @Override
    public void loadListData(final RankingListBean pager, int flag) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (pager != null) {
                    // With no earlier list, the page becomes allList; otherwise the page's entries
                    // are appended. getNeedList sorts only the page, so the merged list is ordered
                    // page by page, by sortid within each page.
                    if (allList == null) {
                        allList = getNeedList(pager, tag);
                    } else {
                        // A null page list adds nothing to the existing list.
                        List<RankingBean> page = getNeedList(pager, tag);
                        if (page != null) {
                            allList.addAll(page);
                        }
                    }
                    if (allList != null && allList.size() != 0) {

                        if (allList.size() <= 3) {
                            hList = allList;
                        } else {
                            hList = new ArrayList<RankingBean>();
                            mList = new ArrayList<RankingBean>();
                            for (int i = 0; i < 3; i++) {
                                hList.add(i, allList.get(i));
                            }
                            for (int i = 3; i < allList.size(); i++) {
                                mList.add(i - 3, allList.get(i));
                            }
                        }
                        // currentPage advances only when the merged list is non-empty, for example
                        // from 1 to 2 after a second page arrives.
                        currentPage = currentPage + 1;
                    }
                    // Message 1 is sent even when the merged list is empty, so the header, adapter
                    // and empty view are re-evaluated.
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    @Override
    public void netError() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only re-checks the empty view against the current mList; the list indicators are
                // left as they are.
                showEmptyLayout();
            }
        });
    }

    @Override
    public void pullListData(final RankingListBean pager, int flag) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (pager != null) {
                    // The old list is cleared before it is replaced. If hList is that same list
                    // (three or fewer entries), hList is emptied too unless it is reassigned
                    // below.
                    if (allList != null) {
                        allList.clear();
                    }
                    allList = getNeedList(pager, tag);
                    if (allList != null && allList.size() != 0) {
                        if (allList.size() <= 3) {
                            hList = allList;
                        } else {
                            hList = new ArrayList<RankingBean>();
                            mList = new ArrayList<RankingBean>();
                            for (int i = 0; i < 3; i++) {
                                hList.add(i, allList.get(i));
                            }
                            for (int i = 3; i < allList.size(); i++) {
                                mList.add(i - 3, allList.get(i));
                            }

                        }
                        // Unlike listData, this path restores page 1 only when the new list is
                        // non-empty.
                        currentPage = 1;
                    }
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * 下拉刷新网络错误
     */
    @Override
    public void pullNetError() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // A pull-refresh failure only stops both indicators.
                loadRefreshError();
            }
        });
    }

    private void loadMoreError() {
        // A load-more failure goes to the list's own error display rather than to onLoad.
        xList.showLoadMoreError();
    }

    /**
     * 加载更多网络错误
     */
    @Override
    public void loadNetError() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                loadMoreError();
            }
        });

    }

    /**
     * Sorts the page's list in place by ascending numeric sortid and returns that same list
     * object, so callers hold the bean's list itself. A null list or one with fewer than two
     * entries is returned untouched.
     */
    public List<RankingBean> getNeedList(RankingListBean bean, String tag) {
        List<RankingBean> list = bean.getList();

        if (list != null && list.size() >= 2) {
            Collections.sort(list, new Comparator<RankingBean>() {
                @Override
                public int compare(RankingBean lhs, RankingBean rhs) {
                    // For example, sortids "3", "1", "2" order as 1, 2, 3. A null or non-integer
                    // sortid makes parseInt throw NumberFormatException out of the sort.
                    return Integer.parseInt(lhs.getSortid()) > Integer.parseInt(rhs.getSortid()) ? 1 : (Integer.parseInt(lhs
                            .getSortid()) == Integer.parseInt(rhs.getSortid()) ? 0 : -1);
                }
            });
        }
        return list;
    }

    @Override
    public void onBaseRefresh() {

    }
}
