/*
 * Shows recommended users in a pull-to-refresh XListView and plays a user's voice sign on request.
 * RecommendPersonPresenter is asked for page one at creation and on pull, and for currentPage + 1
 * on load-more; its replies come back through the IRecomPersonView callbacks, which post to
 * mHandler before touching mList, userIdList, currentPage or the list view. Message 1 hands mList
 * to the adapter and toggles the empty layout. Page-one results are cached under RECOMMEND_PERSON
 * for netError to fall back on. At most one MediaPlayer is held in mp.
 */
package com.normelor.bingo.ui.recommend.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.normelor.bingo.R;
import com.normelor.bingo.common.CacheKeys;
import com.normelor.bingo.common.DataCache;
import com.normelor.bingo.common.OnPositionClickListener;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.net.MixedPage;
import com.normelor.bingo.ui.guoYuan.bean.EvenInfo;
import com.normelor.bingo.ui.recommend.adapter.RecommendPersonAdapter;
import com.normelor.bingo.ui.recommend.bean.RecommendPersonInfo;
import com.normelor.bingo.ui.recommend.presenter.IRecomPersonView;
import com.normelor.bingo.ui.recommend.presenter.RecommendPersonPresenter;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.normelor.bingo.wdiget.dialog.LoadingDialog;
import com.normelor.bingo.wdiget.listview.XListView;
import com.netease.nim.uikit.common.fragment.TFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:       用户推荐 fragment
 */
public class PersonFragment extends TFragment implements View.OnClickListener, IRecomPersonView, XListView.XListViewListener {
    private RelativeLayout meg_tab_title;
    private XListView xList;
    private Context mContext;
    private RecommendPersonPresenter mPresenter;
    /**
     * Rows currently shown. Page-one callbacks replace it with the page's own list, loadListData
     * appends to it, and netError sets it; it stays null until one of these runs, which is why
     * showEmptyLayout is only reached after mList is set.
     */
    private List<RecommendPersonInfo> mList;
    private RecommendPersonAdapter adapter;
    private LoadingDialog loadDialog;
    private DataCache cache;
    /**
     * Server-reported row count from pager.getTotal(); Integer.parseInt throws if that text is not
     * a whole number.
     */
    private int total;
    /**
     * Last page loaded: set to 1 by listData and pullListData and raised by one only when
     * loadListData gets a non-empty page.
     */
    private int currentPage;
    private List<String> userIdList;// 保存已经往集合添加过的用户的Id

    private RelativeLayout empty_layout;   //空布局

    /**
     * Current voice player, or null when none is held; loadMedia, the stop listener, onPause and
     * onDestroy share it.
     */
    private MediaPlayer mp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        View root = inflater.inflate(R.layout.frg_home_guoyuan_men, container, false);
        mPresenter = new RecommendPersonPresenter(getActivity(), this);
        cache = DataCache.getInstance(getActivity());
        userIdList = new ArrayList<>();
        // Cancelable loading dialog; it is dismissed by message 1 and by netError, and its cancel
        // listener just dismisses it.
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
        // initView must run before initData so adapter and xList exist by the time any presenter
        // callback reaches them.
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
        // Only a player that is still playing is torn down here; a finished or not-yet-started one
        // is left for the next loadMedia or onDestroy.
        if (mp != null && mp.isPlaying()) {
            mp.pause();
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    private void initView(View root) {
        meg_tab_title = (RelativeLayout) root.findViewById(R.id.meg_tab_title);
        meg_tab_title.setVisibility(View.GONE);

        empty_layout = (RelativeLayout) root.findViewById(R.id.empty_layout);
        adapter = new RecommendPersonAdapter(getActivity(), false, 0);
        adapter.setMediaPlayClickListener(new OnPositionClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Handled on the next handler turn: the row is marked as playing in the adapter
                // before loadMedia starts loading its audio.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setShow(true, position);
                        loadMedia(position);
                    }
                });

            }
        });
        adapter.setMediaStopClickListener(new OnPositionClickListener() {
            @Override
            public void onClick(View view, final int position) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no player there is nothing to stop and the row's playing mark is
                        // left as is; otherwise the player is paused if needed, stopped, released
                        // and cleared before the mark is reset.
                        if (mp != null) {
                            if (mp.isPlaying()) {
                                mp.pause();
                            }
                            mp.stop();
                            mp.release();
                            mp = null;
                            adapter.setShow(false, position);
                        }
                    }
                });
            }
        });

        xList = (XListView) root.findViewById(R.id.gy_list);
        xList.setAdapter(adapter);
        xList.setXListViewListener(this);
        xList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // XListView puts a header at position 0, so list index is position - 1. Clicks
                // outside the loaded rows are ignored.
                if (mList != null && position >= 1 && position - 1 < mList.size()) {
                    PersonActivity.startPersonInfoAct(mContext, mList.get(position - 1).getUserid());
                }
            }
        });
        xList.setPullRefreshEnable(true);
        xList.setPullLoadEnable(true);
    }

    private void showEmptyLayout() {
        // Assumes mList is non-null; an empty list shows the empty layout, e.g. netError with no
        // cached page.
        if (mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // First request for page one; the result arrives later through one of the view callbacks.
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
                    adapter.setList(mList);
                    showEmptyLayout();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mp != null) {
            mp.release();
        }
    }

    @Override
    public void onBaseRefresh() {

    }

    @Override
    public void onClick(View v) {

    }

    private void onLoad() {
        xList.stopRefresh();
        xList.stopLoadMore();
    }

    // 下拉错误
    private void loadRefreshError() {
        onLoad();
    }

    // 上拉错误
    private void loadMoreError() {
        xList.loadMoreFailed();
    }

    // 上拉没有更多数据
    private void loadMoreNotData() {
        xList.setNoMoreData();
    }

    @Override
    public void onRefresh() {
        // After a 200 ms delay page one is requested and the refresh animation stopped at once,
        // without waiting for the reply; pullListData and loadListData call onLoad again when
        // replies arrive.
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
                // Asks for the page after currentPage. Example: after page one this requests 2; if
                // page 2 comes back empty or fails, currentPage stays 1 and the next pull asks for
                // 2 again.
                mPresenter.loadProducts(currentPage + 1);
                onLoad();
            }
        }, 200);
    }

    @Override
    public void listData(final MixedPage<RecommendPersonInfo, EvenInfo> pager, final int limit) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null or empty page changes nothing: mList, the cache and paging stay as they
                // were and message 1 is not sent.
                if (pager != null && pager.getList() != null && pager.getList().size() > 0) {
                    // Saved so netError can show this page when a later request fails.
                    cache.put(CacheKeys.RECOMMEND_PERSON, pager);
                    mList = pager.getList();
                    // The seen-id set is rebuilt from this page so later load-more pages are
                    // checked against it.
                    userIdList.clear();
                    for (RecommendPersonInfo p : mList) {
                        userIdList.add(p.getUserid());
                    }
                    currentPage = 1;
                    total = Integer.parseInt(pager.getTotal());
                    // Example with limit 20: total 45 gives 20 > 45 false, so load-more stays on;
                    // total 15 gives 20 > 15 true and no more data is shown. A total equal to the
                    // limit keeps load-more on here.
                    if (currentPage * limit > total) {
                        // 加载没有更多数据
                        loadMoreNotData();
                    } else {
                        xList.setPullLoadEnable(true);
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
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
                // Falls back to the last cached first page; with none, an empty list makes
                // showEmptyLayout show the empty layout.
                MixedPage<RecommendPersonInfo, EvenInfo> pager = (MixedPage<RecommendPersonInfo, EvenInfo>) cache.get(CacheKeys.RECOMMEND_PERSON);
                if (pager != null) {
                    mList = pager.getList();
                    adapter.setList(mList);
                } else {
                    mList = new ArrayList<>();
                    adapter.setList(mList);
                }
                showEmptyLayout();
            }
        });
    }

    @Override
    public void pullListData(final MixedPage<RecommendPersonInfo, EvenInfo> pager, final int limit) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onLoad();
                if (pager != null && pager.getList() != null && pager.getList().size() > 0) {
                    // Old rows and ids are cleared before this page's list takes over as mList.
                    if (mList != null) {
                        mList.clear();
                        userIdList.clear();
                    }
                    cache.put(CacheKeys.RECOMMEND_PERSON, pager);
                    mList = pager.getList();
                    for (RecommendPersonInfo p : mList) {
                        userIdList.add(p.getUserid());
                    }
                    currentPage = 1;
                    total = Integer.parseInt(pager.getTotal());
                    // Here an equal total ends paging: limit 20 and total 20 gives 20 >= 20, so no
                    // more data is shown; total 21 leaves load-more on.
                    if (currentPage * limit >= total) {
                        // 加载没有更多数据
                        loadMoreNotData();
                    } else {
                        xList.setPullLoadEnable(true);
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
                loadRefreshError();
            }
        });
    }

    @Override
    public void loadListData(final MixedPage<RecommendPersonInfo, EvenInfo> pager, final int limit) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onLoad();
                if (pager != null && pager.getList() != null && pager.getList().size() > 0) {
                    // The seen-id set is reset only when there is no list yet; ids from page one
                    // are added to userIdList by listData and pullListData.
                    if (mList == null) {
                        mList = new ArrayList<>();
                        userIdList.clear();
                    }
                    if (pager.getList() != null && mList != null) {
                        for (RecommendPersonInfo p : pager.getList()) {
                            // A user already in userIdList is not appended again, so a user
                            // repeated across pages shows once.
                            if (!userIdList.contains(p.getUserid())) {
                                userIdList.add(p.getUserid());
                                mList.add(p);
                            } else {
                                mList.remove(p);
                            }
                        }
                    }

                    // Only a non-empty page advances currentPage, so onLoadMore's next request
                    // moves on by one.
                    currentPage++;
                    xList.setPullLoadEnable(true);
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

    // 播放音频
    public void loadMedia(int position) {
        try {
            // Any previous player is stopped if playing and released first, so at most one plays.
            if (mp != null) {
                if (mp.isPlaying()) {
                    mp.pause();
                    mp.stop();
                }
                mp.release();
                mp = null;
            }
            // The audio location is read from an encrypted preference keyed by the row position,
            // e.g. position 3 reads VOCIE_3.
            final String path = PrefsHelper.getEncryptedValue("VOCIE_" + position);
            Uri.parse(path);
            mp = new MediaPlayer();
            // setDataSource and prepareAsync can throw; the catch below then releases the new
            // player.
            mp.setDataSource(path);
            // The listener is set after prepareAsync and start runs in onPrepared; any failure is
            // printed and the player is released.
            mp.prepareAsync();
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (mp != null) {
                mp.release();
                mp = null;
            }
        }
    }
}
