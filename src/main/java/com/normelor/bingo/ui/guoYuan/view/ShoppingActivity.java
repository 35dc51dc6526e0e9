/*
 * Shows a paged product list in a pull-to-refresh multi-column list. Each page request runs on a
 * new background thread through the blocking ApiClient call, and its result goes back to the main
 * thread through mHandler, where mList, the adapter and the list view are changed. A successful
 * page is cached under CacheKeys.SHOPS, added to mList and advances currentPage, while a failed
 * request shows the last cached page instead. onRefresh resets currentPage to 0 so the next
 * success replaces the list, and onLoadMore keeps it so the next page is appended.
 */
package com.normelor.bingo.ui.guoYuan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.normelor.bingo.R;
import com.normelor.bingo.common.DataCache;
import com.normelor.bingo.common.CacheKeys;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.net.ApiClient;
import com.normelor.bingo.net.MixedPage;
import com.normelor.bingo.net.ResponseBean;
import com.normelor.bingo.ui.guoYuan.adapter.GyWomenAdapter;
import com.normelor.bingo.ui.guoYuan.bean.EvenInfo;
import com.normelor.bingo.ui.guoYuan.bean.GyBean;
import com.normelor.bingo.wdiget.listview.MultiColumnPullToRefreshListView;
import com.normelor.bingo.wdiget.listview.PLA_AbsListView;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 果缘   商品Activiy
 *
 */
public class ShoppingActivity extends UI implements MultiColumnPullToRefreshListView.IXListViewListener {

    private Context mContext;
    private MultiColumnPullToRefreshListView listView;
    private GyWomenAdapter adapter;
    private RelativeLayout empty_layout;
    private ImageView ivback;
    private ImageView img_btn;
    private DataCache cache;

    /**
     * Page counter sent as the request offset. It starts at 0, grows by one after each successful
     * page and is reset by onRefresh. For example, after the first page it is 1, so the next
     * load-more sends offset "1" with limit "10".
     */
    private int currentPage=0;
    private int LIMIT_NUMBER=10;
    private List<GyBean> mList;
    private List<EvenInfo> imgList;
    private int total;

    /**
     * 启动一个shoppingActivity
     * @param context
     */
    public static void startShoppingAct(Context context){
        context.startActivity(new Intent(context,ShoppingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);
        mContext=this;

        cache=DataCache.get(this);

        // initView must run first, because it creates the adapter and list view that the callbacks
        // posted by initData use.
        initView();
        initData();
    }
    private void initData(){
        // The request blocks until it returns a ResponseBean, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestList(currentPage,LIMIT_NUMBER);
            }
        }).start();
    }
    /**
     * Callers run this on the main thread after mList has been assigned.
     */
    private void showEmptyLayout(){
        if (mList.size()==0) empty_layout.setVisibility(View.VISIBLE);
        else empty_layout.setVisibility(View.GONE);
    }
    /**
     * 获得商品信息数据
     */
    private void requestList(int offset, int limit) {
        JSONObject params = new JSONObject();
        try {
            params.put("limit", String.valueOf(limit));
            params.put("offset", String.valueOf(offset));
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Sends the stored last-modified value along with the paging parameters, and the response
        // is typed as a MixedPage of GyBean items and EvenInfo entries.
        ResponseBean res = ApiClient.getInstance().request(ApiUrls.shopListUrl, params,
                new ResponseBean<MixedPage<GyBean,EvenInfo>>() {}, true, PrefsHelper.getString(PrefsHelper.KEY_LAST_MODIFIED));

        // A null or unsuccessful response falls back to the cached page. That replaces mList
        // entirely, dropping pages appended earlier, and leaves currentPage unchanged, so a later
        // load asks for the same page.
        if (res == null || !res.isSuccess()){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onLoad();
                    MixedPage<GyBean,EvenInfo> pager=(MixedPage<GyBean,EvenInfo>) cache.getAsObject(CacheKeys.SHOPS);
                    if(null!=pager){
                        mList=pager.getList();
                        adapter.setList(mList);
                    }else {
                        mList=new ArrayList<>();
                        adapter.setList(mList);
                    }
                    showEmptyLayout();
                }
            });
            return;
        }


        // pager is checked for null before its last-modified value is stored.
        final MixedPage<GyBean,EvenInfo>  pager= (MixedPage<GyBean,EvenInfo>) res.getValues();
        if (pager!=null){
            String lastModified=pager.getLastmodified();
            PrefsHelper.putString(PrefsHelper.KEY_LAST_MODIFIED,lastModified);//记录Activity的刷新时间
        }
        // If pager is null, the indicators stop but the list stays as it was.
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                    onLoad();
                    if (pager!=null){
                        // Only the latest successful page is cached, so the failure path can show
                        // just that one page.
                        cache.put(CacheKeys.SHOPS, pager);
                        // Creates the list on the first success. On a refresh (currentPage 0) it
                        // clears old items before the new page is added.
                        if (mList==null) mList= new ArrayList<>();
                        else if (currentPage==0) mList.clear();
                        mList.addAll(pager.getList());
                        currentPage++;
                        listView.setPullLoadEnable(true);
                        // Message 1 makes the handler push mList to the adapter and update the
                        // empty placeholder.
                        mHandler.sendEmptyMessage(1);

                    }

            }
        });
    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();

    }
    /**
     * Created as a field of the activity, so it is bound to the main thread's looper and every
     * post and message runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler =new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.setList(mList);
                    listView.setVisibility(View.VISIBLE);
                    showEmptyLayout();
                    break;
                default:
                    break;
            }
        }
    };

    private void initView(){
        empty_layout=(RelativeLayout) findViewById(R.id.empty_layout);
        listView = (MultiColumnPullToRefreshListView) findViewById(R.id.list);
        listView.setOnScrollListener(new MultiColumnPullToRefreshListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
                // In scroll state 0 the back-to-top button appears once adapter.topPosition is
                // above 6. Any other state hides it.
                if (scrollState==0){
                    if (adapter.topPosition>6){
                        img_btn.setVisibility(View.VISIBLE);
                    }else img_btn.setVisibility(View.GONE);
                }else {
                    img_btn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        img_btn=(ImageView) findViewById(R.id.img_btn);
        img_btn.setVisibility(View.GONE);
        img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listView.smoothScrollToPosition(0);
                // After 500 ms the list snaps to the very top and the button is hidden, whatever
                // point the smooth scroll has reached.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelectionFromTop(0,0);
                        img_btn.setVisibility(View.GONE);
                    }
                },500);
            }
        });


        adapter = new GyWomenAdapter(mContext ,mList);

        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);

        ivback = (ImageView) findViewById(R.id.iv_back);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Reset before the request so the success path clears mList instead of appending to it.
        currentPage=0;
        initData();
    }

    @Override
    public void onLoadMore() {
        // Keeps the current page counter, so the response is appended to the items already shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestList(currentPage,LIMIT_NUMBER);
            }
        }).start();
    }
}
