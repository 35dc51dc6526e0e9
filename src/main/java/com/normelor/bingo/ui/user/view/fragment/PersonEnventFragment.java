/*
 * Shows one user's posted events in a paging list, with publish and remind controls. The presenter
 * delivers results through the IEventView callbacks, and each callback posts to mHandler so that
 * mList, the cache and currentPage change on the handler's thread. The callbacks then send message
 * 1, which pushes mList to the adapter and updates the empty layout. First-page and refresh
 * results replace mList and are cached per user id, network errors fall back to that cache, and
 * load-more results are appended. The from field ("1" for the signed-in user's own profile, "2"
 * otherwise) decides whether the publish and empty layouts appear.
 */
package com.normelor.bingo.ui.user.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.bean.QuietSetting;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.DataCache;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.net.MixedPage;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.SinglePreviewActivity;
import com.normelor.bingo.ui.discover.adapter.DiscoverPersonInfoAdapter;
import com.normelor.bingo.ui.discover.bean.DiscoverBean;
import com.normelor.bingo.ui.discover.bean.ViewurlInfo;
import com.normelor.bingo.ui.discover.presenter.EventListPresenter;
import com.normelor.bingo.ui.discover.view.IEventView;
import com.normelor.bingo.ui.discover.view.PublishEventAct;
import com.normelor.bingo.ui.user.view.HelpActivity;
import com.normelor.bingo.ui.user.view.fragment.base.ScrollAbleFragment;
import com.normelor.bingo.utils.DateUtils;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.dialog.DialogHelper;
import com.normelor.bingo.wdiget.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PersonEnventFragment extends ScrollAbleFragment implements View.OnClickListener, DiscoverPersonInfoAdapter.ClickImageListener,
        IEventView, XListView.XListViewListener {
    /**
     * Inflated once in onCreateView and kept, so later onCreateView calls return the same view
     * without running setup again.
     */
    private View view;
    public EventListPresenter mPresenter;
    /**
     * Rows given to the adapter: replaced by first-page and refresh results, appended to by
     * load-more, and set to whatever list a cached page holds on a network error.
     */
    private List<DiscoverBean> mList = new ArrayList();
    private DiscoverPersonInfoAdapter adapter;
    private XListView listView;
    private RelativeLayout publish_layout;
    private RelativeLayout empty_layout;
    private Context context;
    private RelativeLayout remind_layout;
    private DataCache cache;
    /**
     * "1" when the shown user is the signed-in user and "2" otherwise; set in onCreateView from
     * the arguments.
     */
    private String from = "2";
    private String userId = "";
    /**
     * Last page number loaded: set to 1 by first-page and refresh results and raised by one with
     * each non-empty load-more result.
     */
    private int currentPage;
    private ImageView btn_publish;

    private Dialog outDialog;
    public static final int REQUEST_CODE_PUBLISH = 101;
    /**
     * Set when the publish screen is launched, so that onResume refreshes the list once on return.
     */
    private boolean isPublish = false;
    /**
     * Page size passed to the presenter; a returned page shorter than this marks the list as fully
     * loaded.
     */
    private int limit = 10;
    private boolean isloadOver = false;
    private LinearLayout container_layout;
    private TextView btn_remind;
    private MediaPlayer mediaPlayer;

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The current list, empty or not, is pushed to the adapter before the empty
                    // layout is updated.
                    adapter.setList(mList);
                    showEmptyLayout();
                    break;
                // Message 3 carries a post id in obj. Only the first matching row is removed, and
                // the break ends the for-each right after the removal, which avoids a
                // ConcurrentModificationException from its iterator.
                case 3:
                    String dynamicId = (String) msg.obj;
                    for (DiscoverBean discoverBean : mList) {
                        if (discoverBean.getId().equals(dynamicId)) {
                            mList.remove(discoverBean);
                            break;
                        }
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (view == null) {
            view = inflater.inflate(R.layout.frg_people_dynamic,
                    container, false);
            mPresenter = new EventListPresenter(getActivity(), this, PrefsHelper.MODE);
            Bundle it = this.getArguments();
            if (it != null) {
                userId = it.getString("info_userId");
                // On the user's own profile, from becomes "1", which keeps the publish layout and
                // hides the empty layout.
                if (userId.equals(UserManager.getInstance().getUserId())) {
                    from = "1";
                }
                mPresenter.setTouserid(userId);
            }
            Logger.getInstance().log("EnventFragment  userId : " + userId);
            context = getActivity();
            cache = DataCache.getInstance(context);
            initView(view);
            if (mList == null || mList.size() == 0) {
                getData();
            }
        }
        return view;
    }


    /**
     * Posting defers the request until the handler's queue reaches it, so it runs after
     * onCreateView has returned.
     */
    private void getData() {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPresenter.asyncGetList(limit);
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // After a return from the publish screen, the list is refreshed once and the flag is
        // cleared, so ordinary resumes do not refresh.
        if (isPublish) {
            isPublish = false;
            mPresenter.pullRefreshProducts();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initView(View view) {
        // Registers mHandler with UserManager so that messages such as 3 can reach this fragment.
        UserManager.getInstance().setHandler(mHandler);
        publish_layout = (RelativeLayout) view.findViewById(R.id.publish_layout);
        // Only other users' profiles hide the publish layout; the publish button listener is
        // attached in both cases.
        if ("2".equals(from)) {
            publish_layout.setVisibility(View.GONE);
        } 
        
				btn_publish = (ImageView) view.findViewById(R.id.btn_publish);
				btn_publish.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPublishChoose(getActivity());
					}
				});
				    

        container_layout = (LinearLayout)view.findViewById(R.id.container_layout);
        // The adapter is still null on the first pass here; it is created and set just below.
        if (listView == null) {
            listView = (XListView) view.findViewById(R.id.listView);
            listView.setAdapter(adapter);
            listView.setXListViewListener(this);
            // Pull-to-refresh is off and loading more is on, so the list grows through onLoadMore.
            listView.setPullRefreshEnable(false);
            listView.setPullLoadEnable(true);
        }
        listView.setFocusable(false);
        if (adapter == null) {
            Logger.getInstance().log("adapter  : 1 ");
            adapter = new DiscoverPersonInfoAdapter(context, mList, this);
            listView.setAdapter(adapter);
        }
        empty_layout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        remind_layout = (RelativeLayout)view.findViewById(R.id.remind_layout);
        btn_remind = (TextView)view.findViewById(R.id.btn_remind);

        if (userId.equals(UserManager.getInstance().getUserId())){
            btn_remind.setVisibility(View.GONE);
        }
        // The key is the class's string form plus the user id, so each viewed user has a separate
        // last-reminded time, read as 0 if none was stored.
        long remindTime = PrefsHelper.getLong(String.valueOf(PersonEnventFragment.class) + userId, 0L);
        boolean isRemind = DateUtils.isSameDay(remindTime,System.currentTimeMillis());
        // A stored time from today shows the button as already reminded and disables it.
        if (isRemind){
            btn_remind.setTextColor(getResources().getColor(R.color.gg_99));
            remind_layout.setBackgroundResource(R.drawable.buk);
            btn_remind.setText("今日已提醒");
            btn_remind.setEnabled(false);
        }else {
            btn_remind.setEnabled(true);
            btn_remind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuietSetting quietly = UserManager.getInstance().getUserBean().getSystem().getQuietly();
                    // With no quiet setting, a null news value or "0", the remind request is sent
                    // at once. Otherwise the news value is passed to a confirm dialog, and the
                    // request is sent only after the user confirms.
                    if(quietly == null || quietly.getNews() == null || "0".equals(quietly.getNews())){
                        setQuietlyUser();
                    } else {
                        DialogHelper.showSendGoldConfirmDialog(PersonEnventFragment.this.getActivity(), "打赏可以增加TA发动态的几率哦！", quietly.getNews(), new DialogHelper.ValueConfirmListener() {
                            @Override
                            public void confirm(int value, Object obj) {
                                setQuietlyUser();
                            }
                        });
                    }
                }
            });
        }

    }


    @Override
    public void clickImage(ArrayList<String> list, int position) {
        Intent it = new Intent(context, SinglePreviewActivity.class);
        it.putExtra("images", list);
        it.putExtra("position", position);
        ((Context) context).startActivity(it);
        ((Activity) getActivity()).overridePendingTransition(0, 0);
    }

    @Override
    public void clickUrl(String url) {
        HelpActivity.start(context, "动态链接", url);
    }

    @Override
    public void loadData() {
        Logger.getInstance().log("是否滚动到底部  loadData ：");
        if (mList != null && mList.size() >= limit) {
        }
    }

    /**
     * 功能描述：显示空布局
     */
    private void showEmptyLayout() {
        // Example: another user's profile with zero rows shows the empty layout, while the own
        // profile (from "1") or a null list hides it.
        if (!"1".equals(from) && mList != null && mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Stops both the refresh and the load-more indicators; called right after the presenter call
     * returns in onRefresh and onLoadMore.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // After a 200 ms delay on mHandler, the presenter refresh is started, and onLoad then
        // stops the indicator.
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
        // Requests the page after currentPage. Example: after a first page currentPage is 1, so
        // page 2 is requested; loadListData moves currentPage to 2 only if that page has rows,
        // otherwise page 2 is asked for again next time.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.loadProducts(currentPage + 1);
                onLoad();
            }
        }, 200);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player that loadMedia left behind when the fragment is destroyed.
        if(mediaPlayer != null){
            mediaPlayer.release();
        }
    }

    @Override
    public void onBaseRefresh() {

    }

    @Override
    public void listData(final MixedPage<DiscoverBean, ViewurlInfo> pager, final int limit) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.getInstance().log("EnventFragment  listData : ");
                if (pager != null && pager.getList() != null && pager.getList().size() > 0) {
                    mList = pager.getList();
                    cache.put("DISCOVER_PERSON_EVENT_LIST" + userId, pager);
                    // Compared with the limit argument; example: limit 10 and 4 rows set
                    // isloadOver.
                    if (mList.size() < limit) {
                        isloadOver = true;
                    }
                    currentPage = 1;
                    mHandler.sendEmptyMessage(1);
                } else {
                    if(mList != null) {
                        mList.clear();
                    }
                    mHandler.sendEmptyMessage(1);
                    cache.put("DISCOVER_PERSON_EVENT_LIST" + userId, pager);
                }

            }
        });

    }

    @Override
    public void netError() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.getInstance().log("EnventFragment  netError : ");
                MixedPage<DiscoverBean, ViewurlInfo> allProducts = (MixedPage<DiscoverBean, ViewurlInfo>) cache
                        .get("DISCOVER_PERSON_EVENT_LIST" + userId);
                if (allProducts != null) {
                    mList = allProducts.getList();
                    mHandler.sendEmptyMessage(1);
                } else {
                    // A fresh empty list is assigned; case 1 passes it to the adapter, clearing the
                    // old rows.
                    mList = new ArrayList<DiscoverBean>();
                    mHandler.sendEmptyMessage(1);
                }
                showEmptyLayout();
            }
        });
    }

    @Override
    public void pullListData(final MixedPage<DiscoverBean, ViewurlInfo> pager, final int limit) {
        Logger.getInstance().log("pullListData-----");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (pager != null && pager.getList() != null && pager.getList().size() > 0) {
                    if (mList != null) {
                        mList.clear();
                    }
                    cache.put("DISCOVER_PERSON_EVENT_LIST" + userId, pager);
                    mList = pager.getList();
                    if (pager.getList().size() < limit) {
                        isloadOver = true;
                    }
                    currentPage = 1;
                    mHandler.sendEmptyMessage(1);
                } else {
                    if (mList != null) {
                        mList.clear();
                    }
                    mHandler.sendEmptyMessage(1);
                    cache.put("DISCOVER_PERSON_EVENT_LIST" + userId, pager);
                }

            }
        });

    }

    private void loadMoreError() {
    }

    private void loadMoreNotData() {
    }

    private void loadRefreshError() {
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
    public void loadListData(final MixedPage<DiscoverBean, ViewurlInfo> pager, final int limit) {
        Logger.getInstance().log("loadListData-----");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (pager != null && pager.getList() != null && pager.getList().size() > 0) {
                    if (mList == null) {
                        mList = new ArrayList<>();
                    }

                    // Uses the field limit rather than the parameter to decide whether this was
                    // the last page; example: 10 with 3 rows sets isloadOver.
                    if (pager.getList().size() < PersonEnventFragment.this.limit) {
                        isloadOver = true;
                    }

                    mList.addAll(pager.getList());
                    currentPage++;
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

    /**
     * Stops and releases the current player only if it is playing. It then prepares a new player
     * from the path stored under "VOCIE_" plus resid and starts it once prepared; any exception is
     * printed and playback does not start.
     */
    public void loadMedia(int resid) {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            String voicePath = PrefsHelper.getString("VOCIE_"+resid);
            Uri uri = Uri.parse(voicePath);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(voicePath);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start(); // 开始播放
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.getInstance().log("发布动态返回结果-----");
        if (requestCode == REQUEST_CODE_PUBLISH) {
            Logger.getInstance().log("发布动态返回结果-----");
        }
    }

    /**
     * 弹出发布图片或视频的选择框
     */
    public void showPublishChoose(final Context context) {
        // Does nothing for a null or finishing context; the context must be an Activity because of
        // the cast.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        outDialog = new Dialog(context, R.style.dialog);
        View myview = LayoutInflater.from(context).inflate(R.layout.publish_dailog_choose_or, null);
        outDialog.setContentView(myview);

        ImageView close = (ImageView) myview.findViewById(R.id.choose_close);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                outDialog.cancel();
            }
        });

        LinearLayout btn_pic = (LinearLayout) myview.findViewById(R.id.btn_pic);
        btn_pic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                outDialog.cancel();
                // Set before launching so that onResume refreshes the list on return; this button
                // passes tag "1" and the one below passes "2".
                isPublish = true;
                Intent it = new Intent(context, PublishEventAct.class);
                it.putExtra("tag", "1");
                // Started from the fragment so that the result comes back to this fragment's
                // onActivityResult.
                PersonEnventFragment.this.startActivityForResult(it,REQUEST_CODE_PUBLISH);
            }
        });

        LinearLayout btn_video = (LinearLayout) myview.findViewById(R.id.btn_video);
        btn_video.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                outDialog.cancel();
                isPublish = true;
                Intent it = new Intent(context, PublishEventAct.class);
                it.putExtra("tag", "2");
                PersonEnventFragment.this.startActivityForResult(it,REQUEST_CODE_PUBLISH);
            }
        });

        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        outDialog.show();
    }

    /**
     * Sends picid, the viewed user as touserid, and cost. On success it subtracts cost from the
     * locally held balance by integer parsing, e.g. a balance of "100" and a cost of "30" become
     * "70".
     */
    public void sendMoney(String picid, final String cost, boolean imageShow) {
        try {
            JSONObject object = new JSONObject();
            object.put("picid", picid);
            object.put("touserid", userId);
            object.put("cost", cost);
            RequestManager.getInstance().requestJson(ApiUrls.photoEnjoyUrl, object, new ResultListener() {
                @Override
                public void onSuccess(String event, String data) {
                    UserManager.getInstance().setMoney2("" + (Integer.parseInt(UserManager.getInstance().getMoney2()) - Integer.parseInt(cost)));
                    DialogHelper.dismissCurrent();
                    ToastUtils.showShortToast(PersonEnventFragment.this.getActivity(), "送礼成功");
                }

                @Override
                public void onException(String code, String data) {

                }

                @Override
                public void onError(Exception e) {
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a News-mode quiet-setting request for the viewed user. On success it stores the
     * current time under the same key initView reads and disables the button, so the button stays
     * disabled for the rest of that day; server exceptions show the returned data as a toast.
     */
    public void setQuietlyUser() {
        try {
            JSONObject object = new JSONObject();
            object.put("touserid", userId);
            object.put("mode", "News");
            RequestManager.getInstance().requestJson(ApiUrls.quietlySetUrl, object, new ResultListener() {
                @Override
                public void onSuccess(String event, String data) {
                    ToastUtils.showShortToast(PersonEnventFragment.this.getActivity(), "提醒成功");
                    PrefsHelper.putLong(String.valueOf(PersonEnventFragment.class) + userId, System.currentTimeMillis());
                    btn_remind.setText("今日已提醒");
                    btn_remind.setTextColor(btn_remind.getResources().getColor(R.color.gg_99));
                    remind_layout.setBackgroundResource(R.drawable.buk);
                    btn_remind.setEnabled(false);
                }

                @Override
                public void onException(String code, String data) {
                    ToastUtils.showShortToast(PersonEnventFragment.this.getActivity(), data);
                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.showShortToast(PersonEnventFragment.this.getActivity(), "提醒失败");
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public View getScrollableView() {
        return listView;
    }
}
