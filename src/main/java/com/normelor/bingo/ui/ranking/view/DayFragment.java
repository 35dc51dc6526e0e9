/*
 * Shows one ranking board in a pull-to-refresh list, with the top three entries drawn in a
 * separate podium header above the rest. The "rk_tag" argument picks the index label and is passed
 * to the presenter and the adapter. The presenter's "day" request comes back through the
 * IrankingView callbacks. Each callback posts onto mHandler, sorts the page by sortid and splits
 * it into hList (first three) and mList (the rest). It then sends message 1, which fills the
 * header, hands mList to the adapter and toggles the empty view. Pull and load-more gestures call
 * the presenter after a 200 ms delay, and currentPage tracks the last page merged.
 */
package com.normelor.bingo.ui.ranking.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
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

public class DayFragment extends TFragment implements View.OnClickListener, IrankingView, XListView.XListViewListener {
    private Context mContext;
    private RelativeLayout empty_layout;
    private RankingPresenter mPresenter;
    private RankInfoAdapter adapter;
    /**
     * Null when the fragment has no arguments. It also selects the kpi_name label and is forwarded
     * to the adapter, the presenter and getNeedList.
     */
    private String tag;//标签 1表示魅力，2，表示慷慨，3 表示女神，4表示男神
    private String kpi_name;
    private int total;
    private View headerView;
    /**
     * Set to 1 by an initial or pulled list and advanced by each merged load-more page, so
     * onLoadMore requests currentPage + 1.
     */
    private int currentPage;

    /**
     * hList holds up to the first three sorted entries for the header, mList holds entries from
     * index 3 on for the adapter, and allList holds the whole sorted list they are cut from.
     */
    private List<RankingBean> hList;
    private List<RankingBean> mList;
    private List<RankingBean> allList;
    private XListView xList;


    //头部布局
    private RelativeLayout rl_3;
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
    RoundedImageView img_person2;
    ImageView img_ranking2;
    ImageView ranking_proving_2;
    TextView txt_2;
    LinearLayout sex_layout_2;
    ImageView sex_img_2;
    TextView txt_age_2;
    TextView txt_lv_2;
    private TextView txt_kpi_2;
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
    private RelativeLayout rl_1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tag and kpi_name are set before initView because initHeadLayout writes kpi_name into the
        // header labels and the adapter is built with tag.
        View view = inflater.inflate(R.layout.frgment_ranking_day, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tag = bundle.getString("rk_tag");
        }
        // Tags "1" to "4" map to their own labels; any other value, including a null tag, falls to
        // the last label.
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

        // mContext must exist before initView, since initHeadLayout converts the avatar corner
        // radius with it.
        mContext = getActivity();
        mPresenter = new RankingPresenter(mContext, this);
        initView(view);
        initData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View view) {
        initHeadLayout();
        empty_layout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        adapter = new RankInfoAdapter(getActivity(),tag);
        xList = (XListView) view.findViewById(R.id.lv_pl);
        // The header is added before setAdapter; ListView on releases before API 19 throws if a
        // header is added after the adapter is set.
        xList.addHeaderView(headerView);
        xList.setAdapter(adapter);
        xList.setXListViewListener(this);
        xList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        xList.setPullRefreshEnable(true);
        xList.setPullLoadEnable(true);
    }

    /**
     * The empty view appears only when mList exists and is empty. A null mList, as when the
     * results never exceeded three, hides it.
     */
    private void showEmptyLayout() {
        if (mList != null && mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
        }
    }

    private void initHeadLayout() {
        // Inflated without a parent; the view only joins the layout through addHeaderView. Its
        // three slots are the podium places, numbered 1 to 3.
        headerView = ((LayoutInflater) getActivity().getSystemService(  Context.LAYOUT_INFLATER_SERVICE)).inflate( R.layout.ranking_heade_dayr, null);
        rl_3 = (RelativeLayout) headerView.findViewById(R.id.rl_3);
        img_person3 = (RoundedImageView) headerView.findViewById(R.id.img_person3);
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
        // Each slot shows the label with 0 until initHeadData replaces it.
        txt_kpi_3.setText(kpi_name+"  0");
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
        txt_kpi_2.setText(kpi_name+"  0");
        ll_1 = (LinearLayout) headerView.findViewById(R.id.ll_1);
        rl_per1 = (RelativeLayout) headerView.findViewById(R.id.rl_per1);
        img_person1 = (RoundedImageView) headerView.findViewById(R.id.img_person1);
        // The first-place avatar uses a 65 dp radius against 60 dp for the other two.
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
        txt_kpi_1.setText(kpi_name+"  0");
        rl_1 = (RelativeLayout) headerView.findViewById(R.id.rl_1);
    }

    /**
     * Fills slot n from hList[n-1] for as many entries as hList has, so slots past its size keep
     * their old content. A null hList throws on size(), and the catch below leaves the header
     * unchanged.
     */
    private void initHeadData() {

        try {
            if (hList.size() >= 1) {
                final RankingBean bean1 = hList.get(0);
                String img_url_bg1 = UserManager.getInstance().encryptByUnicode(bean1.getIcon());
                ImageLoader.getInstance().displayImage(img_url_bg1, img_person1);
                // bean1 is captured as final so the click opens the profile of the user shown at
                // that moment.
                rl_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(mContext, bean1.getUserid());
                    }
                });
                txt_1.setText(bean1.getNickname());
                txt_age_1.setText(bean1.getAge());
                String kpi_1 = bean1.getKpi();
                // An empty KPI string is shown as 0.
                if (AppUtils.isEmptyString(kpi_1)) {
                    kpi_1 = "0";
                }
                txt_kpi_1.setText(kpi_name+" "+kpi_1);

                // A sex value of "1" gives the pink styling; any other value, null included, gives
                // the blue one.
                if ("1".equals(bean1.getSex())) {//女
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
                txt_lv_1.setText("LV." + bean1.getLevel());
                // The verified badge is shown only when isauth equals "1"; otherwise it is hidden,
                // so reused slots lose an old badge.
                if ("1".equals(bean1.getIsauth())) {
                    ranking_proving_1.setVisibility(View.VISIBLE);
                }else {
                    ranking_proving_1.setVisibility(View.GONE);
                }
            }
            if (hList.size() >= 2) {
                final RankingBean bean2 = hList.get(1);
                String img_url_bg2 = UserManager.getInstance().encryptByUnicode(bean2.getIcon());
                ImageLoader.getInstance().displayImage(img_url_bg2, img_person2);
                // The second-place click target is ll_1, not rl_2.
                ll_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(mContext, bean2.getUserid());
                    }
                });
                txt_2.setText(bean2.getNickname());
                txt_age_2.setText(bean2.getAge());
                String kpi_2 = bean2.getKpi();
                if (AppUtils.isEmptyString(kpi_2)) {
                    kpi_2 = "0";
                }
                txt_kpi_2.setText(kpi_name +" "+kpi_2);
                if ("1".equals(bean2.getSex())) {//女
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
                txt_lv_2.setText("LV." + bean2.getLevel());
                if ("1".equals(bean2.getIsauth())) {
                    ranking_proving_2.setVisibility(View.VISIBLE);
                }else {
                    ranking_proving_2.setVisibility(View.GONE);
                }
            }
            if (hList.size() >= 3) {
                final RankingBean bean3 = hList.get(2);
                String img_url_bg3 = UserManager.getInstance().encryptByUnicode(bean3.getIcon());
                ImageLoader.getInstance().displayImage(img_url_bg3, img_person3);
                txt_3.setText(bean3.getNickname());
                txt_age_3.setText(bean3.getAge());
                String kpi_3 = bean3.getKpi();
                if (AppUtils.isEmptyString(kpi_3)) {
                    kpi_3 = "0";
                }
                txt_kpi_3.setText(kpi_name +" "+ kpi_3);
                // Unlike the other two slots, the third-place listener is bound after the KPI text
                // is set; the order has no effect.
                ll_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(mContext, bean3.getUserid());
                    }
                });

                if ("1".equals(bean3.getSex())) {//女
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
                txt_lv_3.setText("LV." + bean3.getLevel());
                if ("1".equals(bean3.getIsauth())) {
                    ranking_proving_3.setVisibility(View.VISIBLE);
                }else {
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
        // Asks for the "day" board of this tag; the result returns through listData or netError.
        mPresenter.asyncGetList("day",tag);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBaseRefresh() {
    }

    /**
     * Stops both the refresh and the load-more indicators. It is also safe to call when only one
     * of them is running.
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
        // The 200 ms delay runs on mHandler. onLoad runs right after the request is issued, so the
        // indicator stops before any reply. The reply comes back through pullListData or
        // pullNetError.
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
                // With currentPage at 1 after the first load, this requests page 2. The reply
                // comes back through loadListData or loadNetError.
                mPresenter.loadProducts(currentPage + 1);
                onLoad();
            }
        }, 200);
    }

    /*****************
     * 接口回调的数据
     ***************/
    @Override
    public void listData(final RankingListBean pager, final int page) {
        // The reply is handled through mHandler. The page argument is not read; currentPage is
        // tracked locally instead.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (pager != null) {
                    allList = getNeedList( pager,tag);
                    if (allList != null&&allList.size()!=0){
                        // For example, with 5 sorted entries hList gets entries 0 to 2 and mList
                        // gets entries 3 and 4 at indices 0 and 1. With 3 or fewer entries, hList
                        // is allList itself and mList keeps its previous value.
                        if (allList.size()<=3){
                            hList =allList;
                        }else {
                            hList = new ArrayList<>();
                            mList = new ArrayList<>();
                            for (int i = 0; i < 3; i++) {
                                hList.add(i, allList.get(i));
                            }
                            for (int i = 3; i <allList.size() ; i++) {
                                mList.add(i-3, allList.get(i));
                            }
                        }
                    }

                    // Reset to 1 for any non-null reply, even an empty one.
                    currentPage =1;
                    // Message 1 renders the header, the list and the empty view together in
                    // handleMessage.
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    @Override
    public void loadListData(final RankingListBean pager, final int page) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (pager != null) {
                    // The new page is appended to allList, and the whole list is split again. Only
                    // the incoming page is sorted by getNeedList, so the order across pages
                    // follows arrival order.
                    List<RankingBean> more = getNeedList( pager,tag);
                    if (allList == null) {
                        allList = more;
                    } else if (more != null) {
                        allList.addAll(more);
                    }
                    if (allList != null&&allList.size()!=0){
                        if (allList.size()<=3){
                            hList =allList;
                        }else {
                            hList = new ArrayList<>();
                            mList = new ArrayList<>();

                            for (int i = 0; i < 3; i++) {
                                hList.add(i, allList.get(i));
                            }
                            for (int i = 3; i <allList.size() ; i++) {
                                mList.add(i-3, allList.get(i));
                            }
                        }
                        // The page counter advances only when the merged list is non-empty, so an
                        // empty reply makes the next load-more ask for the same page again.
                        currentPage++;
                    }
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
                showEmptyLayout();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment is detached or its activity is finishing are
            // dropped, so views are not touched after teardown.
            if (getActivity() == null || getActivity().isFinishing()) return;
            switch (msg.what) {
                case 1:
                    initHeadData();
                    // The adapter receives the current mList reference, which may be null or from
                    // an earlier reply when the list held three entries or fewer.
                    adapter.setList(mList);
                    showEmptyLayout();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void pullListData(final RankingListBean pager, final int page) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (pager != null) {
                    if (allList != null) {
                        // The old list is emptied before it is replaced by the fresh first page.
                        allList.clear();
                    }
                    allList =getNeedList( pager,tag);
                    if (allList != null&&allList.size()!=0){
                        if (allList.size()<=3){
                            hList =allList;
                        }else {
                            hList = new ArrayList<>();
                            mList = new ArrayList<>();
                            for (int i = 0; i < 3; i++) {
                                hList.add(i, allList.get(i));
                            }
                            for (int i = 3; i <allList.size() ; i++) {
                                mList.add(i-3, allList.get(i));
                            }
                        }
                        // A successful pull restarts paging, so the next load-more asks for page
                        // 2.
                        currentPage = 1;
                    }
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    @Override
    public void pullNetError() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // Only stops the indicators; the list and header keep their previous data.
                loadRefreshError();
            }
        });
    }

    private void loadMoreError() {
        // The load-more footer shows its error state instead of simply stopping.
        xList.showLoadMoreError();
    }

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
     * Sorts the list returned by bean.getList() in place and returns that same list. A null list
     * stays null, and a list of 0 or 1 entries is returned unsorted.
     */
    public  List<RankingBean> getNeedList(RankingListBean bean,String tag) {
        List<RankingBean> list = bean.getList();
        //判断前3的问题，先排序
        if (list!= null&&list.size()>=2){
            // Orders by sortid parsed as an int, ascending. For example, sortids "3", "1", "2"
            // come out as 1, 2, 3, so index 0 is first place. A sortid that is null or not numeric
            // makes parseInt throw NumberFormatException out of the sort.
            Collections.sort(list, new Comparator<RankingBean>() {
                @Override
                public int compare(RankingBean arg0, RankingBean arg1) {
                    // 按 sortid 升序排列
                    return Integer.parseInt(arg0.getSortid()) > Integer.parseInt(arg1.getSortid()) ? 1 :
                            (Integer.parseInt(arg0.getSortid()) == Integer.parseInt(arg1.getSortid()) ? 0: -1);
                }
            });
        }

        return list;
    }
}
