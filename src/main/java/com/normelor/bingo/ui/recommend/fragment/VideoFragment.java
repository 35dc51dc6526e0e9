/*
 * Shows recommended videos two to a row in a pull-to-refresh XListView. RecommendVideoPresenter's
 * replies arrive through the IRecomVideoView callbacks, which post to mHandler, update the flat
 * list mList and currentPage, and send message 1; that message regroups mList into pairs in
 * videoList and hands them to the adapter. Page-one results are cached under "gy_video", and that
 * copy is shown at startup and after a failed first load. mHandler is also given to UserManager,
 * and message 2 on it repeats the pull-refresh path.
 */
package com.normelor.bingo.ui.recommend.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.normelor.bingo.R;
import com.normelor.bingo.common.DataCache;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.net.ListPage;
import com.normelor.bingo.ui.guoYuan.bean.ManVideo;
import com.normelor.bingo.ui.recommend.adapter.RecommendVideoAdapter;
import com.normelor.bingo.ui.recommend.presenter.IRecomVideoView;
import com.normelor.bingo.ui.recommend.presenter.RecommendVideoPresenter;
import com.normelor.bingo.wdiget.dialog.LoadingDialog;
import com.normelor.bingo.wdiget.listview.XListView;
import com.netease.nim.uikit.common.fragment.TFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:       视频推荐 fragment
 */
public class VideoFragment extends TFragment implements View.OnClickListener, IRecomVideoView, XListView.XListViewListener {
    private RelativeLayout meg_tab_title;
    private XListView listView;
    private Context mContext;
    private RecommendVideoPresenter mPresenter;
    /**
     * Flat list of loaded videos; initView starts it empty, page-one callbacks replace it and
     * loadListData appends to it.
     */
    private List<ManVideo> mList;
    /**
     * The adapter is built on this same list object, and getParseData refills it in place.
     */
    private List<List<ManVideo>> videoList;// 解析后的数据

    private RecommendVideoAdapter adapter;
    private LoadingDialog loadDialog;
    private DataCache cache;
    private int total;
    /**
     * Last page loaded; 1 after a page-one reply, raised only by a non-empty loadListData page.
     */
    private int currentPage;
    private RelativeLayout empty_layout;   //空布局

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        View root = inflater.inflate(R.layout.frg_home_guoyuan_men, container, false);
        mPresenter = new RecommendVideoPresenter(getActivity(), this);
        cache = DataCache.getInstance(getActivity());
        loadDialog = new LoadingDialog(mContext, R.style.DialogNoTitleStyle);
        loadDialog.setLabel("加载中");
        loadDialog.setCancelable(true);
        loadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        initView(root);
        initData();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initView(View root) {
        // Gives UserManager this fragment's handler; message 2 on it triggers a delayed reload of
        // page one.
        UserManager.getInstance().setHandler(mHandler);
        meg_tab_title = (RelativeLayout) root.findViewById(R.id.meg_tab_title);
        meg_tab_title.setVisibility(View.GONE);

        empty_layout = (RelativeLayout) root.findViewById(R.id.empty_layout);
        // Both lists exist before the adapter is built and before the cached page is shown.
        mList = new ArrayList<>();
        videoList = new ArrayList<>();
        adapter = new RecommendVideoAdapter(getActivity(), videoList);
        listView = (XListView) root.findViewById(R.id.gy_list);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        // A page cached by an earlier load is shown before the network answers; message 1 regroups
        // it.
        ListPage<ManVideo> pager = (ListPage<ManVideo>) cache.get("gy_video");
        if (pager != null) {
            mList = pager.getList();
            mHandler.sendEmptyMessage(1);
        }

    }

    private void showEmptyLayout() {
        // An empty mList shows the empty layout; the check uses mList, not the grouped rows.
        if (mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
        }
    }

    private void initData() {
        mPresenter.pullRefreshProducts();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    // Regrouping must come before setList so the adapter sees the current pairs.
                    getParseData();
                    adapter.setList(videoList);
                    showEmptyLayout();
                    break;
                case 2:
                    // Same delayed reload as onRefresh: page one is requested after 200 ms and the
                    // animations stop without waiting for the reply.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPresenter.pullRefreshProducts();
                            onLoad();
                        }
                    }, 200);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 解析数据
     */
    private void getParseData() {
        // With an empty mList this returns early and videoList keeps its old rows. Otherwise it is
        // rebuilt: with 5 videos a pair is flushed when the third and fifth items arrive, and the
        // last item flushes the open row, giving [v0,v1], [v2,v3], [v4].
        if (mList != null && mList.size() > 0) {
            videoList.clear();
            List<ManVideo> list = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                // A full pair is flushed before the next item starts a new row.
                if (list.size() == 2) {
                    videoList.add(list);
                    list = new ArrayList<>();
                }
                list.add(mList.get(i));

                // The final item flushes whatever row is open, full or single.
                if ((i + 1) == mList.size()) {
                    videoList.add(list);
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBaseRefresh() {

    }

    @Override
    public void onClick(View v) {

    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    // 下拉错误
    private void loadRefreshError() {
        onLoad();
    }

    // 上拉错误
    private void loadMoreError() {
        listView.loadMoreFailed();
    }

    // 上拉没有更多数据
    private void loadMoreNotData() {
        listView.setNoMoreData();
    }

    @Override
    public void onRefresh() {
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
                // Requests the page after currentPage; a failed or empty reply leaves currentPage
                // as is, so the same page is asked for next time.
                mPresenter.loadProducts(currentPage + 1);
                onLoad();
            }
        }, 200);
    }

    @Override
    public void listData(final ListPage<ManVideo> pager, final int limit) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike the person list, no total is read here, so load-more stays enabled after
                // page one.
                if (pager != null && pager.getList() != null && pager.getList().size() > 0) {
                    cache.put("gy_video", pager);
                    mList = pager.getList();
                    currentPage = 1;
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
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
                // The cached page, if any, is regrouped by message 1 later; showEmptyLayout runs
                // now on whatever mList holds.
                ListPage<ManVideo> pager = (ListPage<ManVideo>) cache.get("gy_video");
                if (pager != null) {
                    mList = pager.getList();
                    mHandler.sendEmptyMessage(1);
                }
                showEmptyLayout();
            }
        });
    }

    @Override
    public void pullListData(final ListPage<ManVideo> pager, final int limit) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onLoad();
                if (pager != null && pager.getList() != null && pager.getList().size() > 0) {
                    // Old videos and rows are cleared before this page replaces mList.
                    if (mList != null) {
                        mList.clear();
                        videoList.clear();
                    }
                    // Cached so startup and netError can show this page.
                    cache.put("gy_video", pager);
                    mList = pager.getList();
                    currentPage = 1;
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
                loadRefreshError();
            }
        });
    }

    @Override
    public void loadListData(final ListPage<ManVideo> pager, final int limit) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onLoad();
                // A null or empty page leaves mList and currentPage unchanged.
                if (pager != null && pager.getList() != null && pager.getList().size() > 0) {
                    if (mList == null) {
                        mList = new ArrayList<>();
                    }
                    // New videos are appended without checking for repeats; message 1 then
                    // regroups the whole list.
                    mList.addAll(pager.getList());
                    currentPage++;
                    listView.setPullLoadEnable(true);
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
                // Marks the load-more footer as failed; currentPage is not advanced.
                loadMoreError();
            }
        });
    }
}
