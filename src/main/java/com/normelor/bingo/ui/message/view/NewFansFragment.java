/*
 * Shows the user's fans as a pull-to-refresh list backed by FansPresenter, and opens a one-to-one
 * chat when a row is tapped. On creation it asks the presenter for data and fills the adapter with
 * any list cached under CacheKeys.FANS_LIST, so older rows are visible until a reply arrives.
 * Every IMsgView callback posts its work to mHandler before touching mList, the adapter or the
 * list view. First-page and refresh results replace mList and the cache, while load-more results
 * append to mList, and currentPage counts the pages held.
 */
package com.normelor.bingo.ui.message.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.normelor.bingo.R;
import com.normelor.bingo.bean.LoginInfo2;
import com.normelor.bingo.common.CacheKeys;
import com.normelor.bingo.common.DataCache;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.database.bean.UserDetail;
import com.normelor.bingo.net.ListPage;
import com.normelor.bingo.ui.message.adapter.FansAdapter;
import com.normelor.bingo.ui.message.bean.FoucusBean;
import com.normelor.bingo.ui.message.presenter.FansPresenter;
import com.normelor.bingo.wdiget.listview.XListView;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewFansFragment extends TFragment implements View.OnClickListener, IMsgView, XListView.XListViewListener {

    private Context context;
    private List<FoucusBean> mList;
    private FansAdapter adapter;
    private XListView lv_pl;
    private DataCache cache;
    private RelativeLayout empty_layout;//没有消息

    private FansPresenter mPresenter;
    /**
     * 0 until a page arrives; listData and pullListData set it to 1, and each non-empty load-more
     * adds 1.
     */
    private int currentPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        View view = inflater.inflate(R.layout.frg_msg_fans, container, false);

        mPresenter = new FansPresenter(getActivity(), this);

        cache = DataCache.getInstance(context);
        initView(view);
        getData();
        // The cached list goes into the adapter now; reply callbacks are posted to mHandler, so
        // they are handled after this and may replace it.
        ListPage<FoucusBean> listBean = (ListPage<FoucusBean>) cache.get(CacheKeys.FANS_LIST);
        if (listBean != null && listBean.getList() != null) {
            mList = listBean.getList();
            adapter.setList(mList);
        }
        return view;
    }

    /**
     * 获取数据
     */
    public void getData() {
        // The user id comes from UserDetail when present, else from the login bean; with neither,
        // no request is made and only the cached list is shown.
        UserDetail userDetail = UserManager.getInstance().getUserDetail();

        if (userDetail != null) {
            mPresenter.asyncGetList(10, userDetail.userid);
        } else {
            LoginInfo2 userBean = UserManager.getInstance().getUserBean();
            if (userBean != null) {
                mPresenter.asyncGetList(10, userBean.getUserinfo().getUserid());
            }
        }

    }

    public void onResume() {
        super.onResume();
        // Starts analytics page timing under the name "FansPage"; onPause ends it.
        MobclickAgent.onPageStart("FansPage");
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FansPage");
    }

    /**
     * 根据ID找到所需要的控件
     */
    private void initView(View view) {

        empty_layout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        adapter = new FansAdapter(context);
        lv_pl = (XListView) view.findViewById(R.id.fans_list);
        lv_pl.setAdapter(adapter);
        lv_pl.setXListViewListener(this);
        lv_pl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 skips the XListView header row; taps on the header are ignored.
                if (mList != null && position >= 1) {
                    UserManager.getInstance().setPageTitle(mList.get(position - 1).getNickname());
                    // The nickname is stored as the page title first, then the chat opens with the
                    // user id prefixed by "bingo" as the account.
                    SessionHelper.startP2PSession(getActivity(), "bingo" + mList.get(position - 1).getUserid());
                }
            }
        });
        lv_pl.setPullRefreshEnable(true);
        lv_pl.setPullLoadEnable(true);

    }

    /**
     * Precondition: mList is non-null; each caller assigns it before this runs.
     */
    private void showEmptyLayout() {
        if (mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
        }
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

    @Override
    public void listData(ListPage<FoucusBean> listPage, int currentPage) {
        // Work is posted to mHandler so list and view changes run on that handler's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null first page is ignored, so the cached or previous list stays on screen; an
                // empty one replaces it and shows the empty layout.
                if (listPage != null && listPage.getList() != null) {
                    mList = listPage.getList();
                    // The fresh page is cached so netError and the next onCreateView can show it.
                    cache.put(CacheKeys.FANS_LIST, listPage);
                    // Page 1 is now held, so the next load-more asks for page 2.
                    NewFansFragment.this.currentPage = 1;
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
                // On a failed first load, the cached list is shown if there is one, otherwise an
                // empty list, and the empty layout follows.
                ListPage<FoucusBean> listPage = (ListPage<FoucusBean>) cache.get(CacheKeys.FANS_LIST);
                if (listPage != null) {
                    mList = listPage.getList();
                    adapter.setList(mList);
                } else {
                    mList = new ArrayList<FoucusBean>();
                    adapter.setList(mList);
                }
                showEmptyLayout();
            }
        });
    }

    private void onLoad() {
        lv_pl.stopRefresh();
        lv_pl.stopLoadMore();
    }

    /**
     * Message 1 pushes the current mList into the adapter and updates the empty layout; the
     * Runnables posted by the callbacks run on this handler too.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.setList(mList);
                    showEmptyLayout();
                    break;
            }
        }

        ;
    };

    @Override
    public void pullListData(final ListPage<FoucusBean> listPage, int currentPage) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Indicators stop even for a null page, and a null page leaves mList and the cache
                // unchanged.
                onLoad();
                if (listPage != null && listPage.getList() != null) {
                    if (mList != null) {
                        // The old list object is emptied before mList is pointed at the new page.
                        mList.clear();
                    }
                    cache.put(CacheKeys.FANS_LIST, listPage);
                    mList = listPage.getList();
                    NewFansFragment.this.currentPage = 1;
                    mHandler.sendEmptyMessage(1);
                }
            }
        });

    }

    private void loadMoreError() {
        lv_pl.loadError();
    }

    private void loadMoreNotData() {
        lv_pl.noMoreData();
    }

    private void loadRefreshError() {
        onLoad();
    }

    @Override
    public void pullNetError() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                loadRefreshError();
            }
        });
    }

    @Override
    public void loadListData(final ListPage<FoucusBean> listPage, int currentPage) {

        mHandler.post(new Runnable() {

            @Override
            public void run() {
                onLoad();
                // A null or empty page changes nothing beyond stopping the indicators.
                if (listPage != null && listPage.getList() != null && listPage.getList().size() > 0) {
                    if (mList == null) {
                        mList = new ArrayList<FoucusBean>();
                    }
                    // currentPage 0 means only cached rows are on screen, so they are dropped
                    // rather than doubled: a load-more before any reply asks for page 1, and its
                    // rows replace the cached ones.
                    if (NewFansFragment.this.currentPage == 0) {
                        mList.clear();
                    }
                    mList.addAll(listPage.getList());
                    NewFansFragment.this.currentPage++;
                    // Load-more stays enabled after each page, so another swipe sends another
                    // request.
                    lv_pl.setPullLoadEnable(true);
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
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

    @Override
    public void onRefresh() {

        // The request goes out after a 200 ms delay, and onLoad runs as soon as the call returns;
        // pullListData or pullNetError stops the indicators again once a reply arrives.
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
                // Asks for the page after the last one held; with currentPage 1 after a first
                // load, this is page 2.
                mPresenter.loadProducts(NewFansFragment.this.currentPage + 1);
                onLoad();
            }
        }, 200);
    }
}
