/*
 * Shows a paged list of exchangeable products with pull-to-refresh and load-more, and switches one
 * screen between a spinner, the list, an empty notice and a network-error panel. onCreate builds a
 * GuoGuolPresenter with this activity as its view and starts the first request. The presenter
 * answers through the IGuoguoView callbacks. Each data and error callback posts its work to
 * mHandler, so the views and the shared mList, currentPage and total are changed only on the main
 * thread. Each successful page ends by sending message 1, which hands mList to the adapter and
 * shows the list.
 */
package com.normelor.bingo.ui.guoYuan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.DataCache;
import com.normelor.bingo.common.CacheKeys;
import com.normelor.bingo.net.MixedPage;
import com.normelor.bingo.ui.guoYuan.adapter.ExchangeAdapter;
import com.normelor.bingo.ui.guoYuan.bean.EvenInfo;
import com.normelor.bingo.ui.guoYuan.bean.GWomenInfo;
import com.normelor.bingo.ui.guoYuan.bean.GyBean;
import com.normelor.bingo.ui.guoYuan.presenter.GuoGuolPresenter;
import com.normelor.bingo.wdiget.RoundProgressBar;
import com.normelor.bingo.wdiget.listview.XListView;
import com.netease.nim.uikit.common.activity.UI;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ExchangetProductsActivity extends UI
        implements View.OnClickListener, IGuoguoView, XListView.XListViewListener {

    private LinearLayout layout_net_error;
    private TextView tv_none;

    private TextView products_all;
    private RoundProgressBar mRoundProgressBar;
    private View progressBar;
    private Context mContext;
    private ImageView back_btn;


    private ExchangeAdapter adapter;
    private XListView lv_pl;
    /**
     * Rows shown so far: a first load or a refresh replaces the list, and a load-more appends to
     * it.
     */
    private List<GyBean> mList;
    /**
     * Number of pages held in mList. A first load or a refresh resets it to 1, each load-more adds
     * one, and the next page requested is currentPage + 1.
     */
    private int currentPage;
    /**
     * Item count the server reported on the last first load or refresh; load-more pages don't
     * update it.
     */
    private int total;

    public static void startExchangeAct(Context context) {
        Intent intent = new Intent(context, ExchangetProductsActivity.class);
        context.startActivity(intent);
    }


    private GuoGuolPresenter mPresenter;
    private DataCache cache;

    @Override
    public void back() {
        super.back();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        setContentView(R.layout.activity_exchange_products_list);
        // Must exist before initData, which calls it straight away.
        mPresenter = new GuoGuolPresenter(this.mContext, this);

        cache = DataCache.get(this);
        initView();
        initData();
    }

    /**
     * Built in a field initializer while the activity is constructed, so it is bound to the main
     * looper and runs posted runnables there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            switch (msg.what) {

                // Message 1 means mList holds new rows: the adapter gets the list, then the list
                // view becomes the visible state.
                case 1:

                    adapter.setList(mList);

                    showList();
                    break;
                default:
                    break;

            }
        }
    };


    /**
     * 初始化控件
     */
    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        this.adapter = new ExchangeAdapter(mContext);
        this.lv_pl = ((XListView) findViewById(R.id.xl_products));

        lv_pl.setAdapter(adapter);

        lv_pl.setXListViewListener(this);
        lv_pl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                         @Override
                                         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                                         }
                                     }

        );

        // Both gestures start enabled, and loadMoreNotData later shows the end once every item is
        // loaded.
        lv_pl.setPullRefreshEnable(true);
        lv_pl.setPullLoadEnable(true);

        this.tv_none = ((TextView) findViewById(R.id.tv_none));


        this.layout_net_error = ((LinearLayout) findViewById(R.id.layout_net_error));
        findViewById(R.id.btn_net_refresh).setOnClickListener(this);
        progressBar = findViewById(R.id.progressBar);

        mRoundProgressBar = (RoundProgressBar) findViewById(
                R.id.round_bar);
        mRoundProgressBar.setProgress(95);


    }


    private void initData() {
        getProductData();

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ExchangePage");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ExchangePage");
    }



    /**
     * 显示商品列表
     */
    private void showList() {

        // 0 is View.VISIBLE and 8 is View.GONE, so only the list stays shown.
        this.lv_pl.setVisibility(0);
        this.tv_none.setVisibility(8);
        this.layout_net_error.setVisibility(8);
        this.progressBar.setVisibility(8);
    }

    /**
     * 显示暂无商品
     */
    private void showNotProduct() {

        this.tv_none.setVisibility(0);
        this.lv_pl.setVisibility(8);
        this.layout_net_error.setVisibility(8);
        this.progressBar.setVisibility(8);
    }


    /**
     * 进度框
     */
    private void showNetProgressBar() {

        progressBar.setVisibility(View.VISIBLE);
        this.layout_net_error.setVisibility(8);
        lv_pl.setVisibility(View.GONE);
        tv_none.setVisibility(8);
    }


    /**
     * 停止刷新
     */
    private void onLoad() {

        // Stops both the pull-refresh and the load-more indicators, whichever is running.
        lv_pl.stopRefresh();
        lv_pl.stopLoadMore();
    }


    private void loadRefreshError() {
        onLoad();
    }


    private void loadMoreError() {
        lv_pl.showLoadMoreError();
    }


    private void loadMoreNotData() {
        lv_pl.showNoMoreData();
    }


    @Override
    public void onRefresh() {
        // The presenter call runs 200 ms after the gesture, on the main thread through mHandler.
        mHandler.postDelayed(new Runnable() {
            public void run() {


                mPresenter.pullRefreshProducts(true);
            }
        }, 200L);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            public void run() {


                // Asks for the page after the last one held. currentPage moves only when that page
                // arrives in loadListData, so a second load-more before then asks for the same
                // page again.
                mPresenter.loadProducts(currentPage + 1, true);
            }
        }, 200L);
    }


    @Override
    public void pullNetError() {
        mHandler.post(new Runnable() {
            public void run() {


                loadRefreshError();
            }
        });
    }


    @Override
    public void loadNetError() {
        mHandler.post(new Runnable() {
            public void run() {


                loadMoreError();
            }
        });
    }

    /**
     * 请求商品数据
     */
    private void getProductData() {
        // The spinner goes up first, and the list, empty or error state set later by a callback
        // replaces it.
        showNetProgressBar();
        mPresenter.asyncGetList(true);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onNetChange() {
    }


    @Override
    public void listData(final MixedPage<GyBean, EvenInfo> pager, final int limit) {
        mHandler.post(new Runnable() {
            public void run() {
                // A null pager, a null list and an empty list all count as no products and show
                // the empty notice.
                if ((pager != null) && (pager.getList() != null) && (pager.getList().size() > 0)) {

                    mList = pager.getList();

                    // The first page is stored under CacheKeys.EXCHANGE_PRODUCTS, and nothing in
                    // this class reads it back.
                    cache.put(CacheKeys.EXCHANGE_PRODUCTS, pager);
                    currentPage = 1;
                    // total arrives as a string, and a non-numeric value throws
                    // NumberFormatException inside this runnable.
                    total = Integer.parseInt(pager.getTotal());
                    // Paging check: with limit 10 and total 25, page 1 covers 10 < 25 so load-more
                    // stays on. After two more pages currentPage is 3, and 30 >= 25 shows the
                    // no-more-data footer.
                    if (currentPage * limit >= total) {
                        loadMoreNotData();
                    } else {
                        lv_pl.setPullLoadEnable(true);
                    }
                    mHandler.sendEmptyMessage(1);
                } else {
                    showNotProduct();
                }
            }
        });
    }

    @Override
    public void pullListData(final MixedPage<GyBean, EvenInfo> pager, final int limit) {
        mHandler.post(new Runnable() {
            public void run() {
                // Runs first so the refresh indicator stops even when the result turns out empty.
                onLoad();
                // An empty refresh result changes nothing else, so the rows already on screen
                // stay.
                if ((pager != null) && (pager.getList() != null) && (pager.getList().size() > 0)) {
                    if (mList != null) {
                        mList.clear();
                    }
                    cache.put(CacheKeys.EXCHANGE_PRODUCTS, pager);
                    mList = pager.getList();

                    currentPage = 1;
                    total = Integer.parseInt(pager.getTotal());

                    if (currentPage * limit >= total) {
                        loadMoreNotData();
                    } else {
                        lv_pl.setPullLoadEnable(true);
                    }
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    @Override
    public void loadListData(final MixedPage<GyBean, EvenInfo> pager, final int limit) {
        mHandler.post(new Runnable() {
            public void run() {
                // Called before the checks so the load-more indicator always stops.
                onLoad();
                if ((pager != null) && (pager.getList() != null) && (pager.getList().size() > 0)) {

                    // mList is still null if no first page has arrived, so a new list is made to
                    // append into.
                    if (mList == null) {
                        mList = new ArrayList<>();
                    }
                    mList.addAll(pager.getList());
                    currentPage += 1;
                    // Compares against the total from the last first load or refresh, since
                    // load-more pages don't carry a new one here.
                    if (currentPage * limit >= total) {
                        loadMoreNotData();
                    } else {
                        lv_pl.setPullLoadEnable(true);
                    }
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    @Override
    public void listData(GWomenInfo info) {
    }


    @Override
    public void netError() {
        mHandler.post(new Runnable() {
            public void run() {


                // Hides every other state so only the error panel and its retry button show.
                ExchangetProductsActivity.this.progressBar.setVisibility(View.GONE);
                ExchangetProductsActivity.this.lv_pl.setVisibility(View.GONE);
                ExchangetProductsActivity.this.tv_none.setVisibility(View.GONE);
                ExchangetProductsActivity.this.layout_net_error.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;

            // Retry reruns the first-page load, spinner included, rather than a pull refresh.
            case R.id.btn_net_refresh:

                getProductData();
                break;

        }
    }
}
