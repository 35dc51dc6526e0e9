/*
 * Shows a paged list of point-detail records that can be filtered by month. onCreate builds a
 * month menu for the current month and the two before it, in GMT+8, and asks the presenter for the
 * first page. The presenter answers through pullListData, which replaces the list and resets the
 * page, or through loadListData, which appends a page. Both post to the main thread and send
 * message 1 to mHandler, which pushes mList into the adapter and shows or hides the empty layout.
 * The selected filter, the current page and mList are the state these callbacks share.
 */
package com.normelor.bingo.ui.user.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.net.ListPage;
import com.normelor.bingo.ui.user.adater.PointDetailAdapter;
import com.normelor.bingo.ui.user.bean.PointDetailBean;
import com.normelor.bingo.ui.user.presenter.PointDetailPresenter;
import com.normelor.bingo.wdiget.dialog.LoadingDialog;
import com.normelor.bingo.wdiget.listview.XListView;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class PointDetailActivity extends UI implements View.OnClickListener,IPointDetailView,XListView.XListViewListener {




    private Context mContext;
    private ImageView back_btn;
    private TextView nav_tv_title;
    private XListView listView;
    private PointDetailPresenter mPresenter;
    private RelativeLayout empty_layout;
    private LoadingDialog loadDialog = null;
    /**
     * Number of the last page loaded. It is set to 1 only when a pull returns rows and goes up by
     * one on each load-more that returns rows; onLoadMore asks for currentPage + 1.
     */
    private int currentPage;
    /**
     * List handed to the adapter. pullListData may replace this reference with the pager's own
     * list, so later appends in loadListData go into that list.
     */
    private List<PointDetailBean> mList = new ArrayList<PointDetailBean>();
    private PointDetailAdapter adapter;



    private LinearLayout date_layout00;
    private LinearLayout date_layout;
    private TextView menu_text;
    private TextView date_title00;
    private TextView date_title01;
    private TextView date_title02;
    private TextView date_title03;


    /**
     * Selected month filter, reused by onRefresh and each menu tap; onLoadMore passes only a page
     * number, not this value.
     */
    private String date = "";
    /**
     * date01 to date03 hold the three menu months as "year-month-1" strings built in onCreate.
     */
    private String date01;
    private String date02;
    private String date03;

    /**
     * Starts this activity with no extras; every value it shows comes from onCreate and the
     * presenter.
     */
    public static void startDrawRecordActivity(Context context) {
        context.startActivity(new Intent(context, PointDetailActivity.class
        ));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_detail);

        this.mContext = this;
        loadDialog = new LoadingDialog(this);
        loadDialog.setLabel("正在加载...");

        // The activity is passed both as the context and as the view callback that receives
        // pullListData and loadListData.
        mPresenter = new PointDetailPresenter(this, this, PrefsHelper.pointDetailKey);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        nav_tv_title = (TextView) findViewById(R.id.nav_tv_title);

        // Only sex == 2 changes the title; any other value keeps the layout's default text.
        if (UserManager.getInstance().getUserDetail().sex == 2) {
            nav_tv_title.setText("消费明细");
        }

        date_layout00 = (LinearLayout) findViewById(R.id.date_layout00);
        date_layout = (LinearLayout) findViewById(R.id.date_layout);

        menu_text = (TextView) findViewById(R.id.menu_text);

        date_title00 = (TextView) findViewById(R.id.date_title00);
        date_title01 = (TextView) findViewById(R.id.date_title01);
        date_title02 = (TextView) findViewById(R.id.date_title02);
        date_title03 = (TextView) findViewById(R.id.date_title03);

        date_layout00.setOnClickListener(this);
        date_title00.setOnClickListener(this);
        date_title01.setOnClickListener(this);
        date_title02.setOnClickListener(this);
        date_title03.setOnClickListener(this);

        empty_layout = (RelativeLayout) findViewById(R.id.empty_layout);
        listView = (XListView) findViewById(R.id.listview);
        // Tapping a row does nothing except close the month menu.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                date_layout.setVisibility(View.GONE);
            }
        });
        adapter = new PointDetailAdapter(this);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        // Pull-to-refresh is turned off, so the list only grows by loading more at the bottom.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);


        // Calendar.MONTH is 0-based, hence the +1, so month runs 1 to 12.
        Calendar ca = Calendar.getInstance();
        ca.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int year = ca.get(Calendar.YEAR);//获取年份
        int month = ca.get(Calendar.MONTH) + 1;//获取月份
        int day = ca.get(Calendar.DAY_OF_MONTH);//获取日

        date_title01.setText(year + "年" + month + "月");
        date01 = year + "-" + month + "-1";
        // Handles the year wrap for January: month 1 of year Y gives date02 "(Y-1)-12-1" and
        // date03 "(Y-1)-11-1".
        if (month == 1) {
            date_title02.setText((year - 1) + "年12月");
            date02 = (year - 1) + "-12-1";

            date_title03.setText((year - 1) + "年11月");
            date03 = (year - 1) + "-11-1";


        } else {
            date_title02.setText(year + "年" + (month - 1) + "月");
            date02 = year + "-" + (month - 1) + "-1";
        }
        // January was already fully handled above, so it matches neither branch here. Month 2 puts
        // December of the previous year in date03; months 3 to 12 use month - 2, e.g. month 5
        // gives "Y-3-1".
        if (month == 2) {
            date_title03.setText((year - 1) + "年12月");
            date03 = (year - 1) + "-12-1";
        } else if (month > 2) {
            date_title03.setText(year + "年" + (month - 2) + "月");
            date03 = year + "-" + (month - 2) + "-1";
        }

        // First load uses the initial date value, the same value the date_title00 entry sets.
        mPresenter.pullRefreshProducts(date);

    }

    /**
     * Shows the empty view only when mList exists and is empty; a null mList hides it.
     */
    private void showEmptyLayout() {
        if (mList != null && mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.date_layout00:
                // The header row toggles the month menu open or closed.
                if (date_layout.getVisibility() == View.VISIBLE) {
                    date_layout.setVisibility(View.GONE);
                } else {
                    date_layout.setVisibility(View.VISIBLE);
                }
                break;
            // The four menu entries differ only in which field feeds date. Each one reloads the
            // first page, copies its label into the header and closes the menu.
            case R.id.date_title00:
                date = "";
                mPresenter.pullRefreshProducts(date);
                menu_text.setText(date_title00.getText().toString());
                date_layout.setVisibility(View.GONE);
                break;
            case R.id.date_title01:
                date = date01;
                mPresenter.pullRefreshProducts(date);
                menu_text.setText(date_title01.getText().toString());
                date_layout.setVisibility(View.GONE);
                break;
            case R.id.date_title02:
                date = date02;
                mPresenter.pullRefreshProducts(date);
                menu_text.setText(date_title02.getText().toString());
                date_layout.setVisibility(View.GONE);
                break;
            case R.id.date_title03:
                date = date03;
                mPresenter.pullRefreshProducts(date);
                menu_text.setText(date_title03.getText().toString());
                date_layout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void netError() {

    }

    @Override
    public void onRefresh() {
        // After 200 ms it issues the request and at once stops the list spinners, without waiting
        // for the data to arrive.
        mHandler.postDelayed(new Runnable() {
            public void run() {

                mPresenter.pullRefreshProducts(date);
                onLoad();
            }
        }, 200);
    }


    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                // currentPage only advances in loadListData when rows arrive, so a load-more that
                // returns nothing asks for the same page next time.
                mPresenter.loadProducts(currentPage + 1);
                onLoad();
            }
        }, 200);
    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void pullListData(final ListPage<PointDetailBean> pager, final int datasize) {
        // mHandler was created on the main thread, so posting to it runs the list update on the UI
        // thread.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                onLoad();
                // Old rows are cleared first. If the pager has no rows, mList stays empty and the
                // message below shows the empty layout.
                if (mList != null) {
                    mList.clear();
                }
                if (pager != null && pager.getList() != null && pager.getList().size() > 0) {
                    // Takes the pager's list as the new mList and restarts paging at page 1.
                    mList = pager.getList();
                    currentPage = 1;
                    mHandler.sendEmptyMessage(1);
                }
                mHandler.sendEmptyMessage(1);

            }
        });
    }

    @Override
    public void loadListData(final ListPage<PointDetailBean> pager, final int datasize) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                onLoad();
                // A page with no rows leaves mList and currentPage unchanged and sends no message,
                // so the adapter is not updated.
                if (pager != null && pager.getList() != null && pager.getList().size() > 0) {
                    if (mList == null) {
                        mList = new ArrayList<PointDetailBean>();
                    }
                    mList.addAll(pager.getList());
                    currentPage++;
                    listView.setPullLoadEnable(true);
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    // 1: show the loaded list; 1005: only close the loading dialog
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case 1:
                    // The dialog is dismissed only if it is showing, so this message is harmless
                    // when it was never opened.
                    if (loadDialog != null && loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    adapter.setList(mList);
                    showEmptyLayout();
                    break;
                case 1005:
                    if (loadDialog != null && loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    break;
                default:
                    break;

            }
        }
    };


}
