/*
 * Shows a stack of swipeable person cards, loads them page by page through GuoyuanPresenter, and
 * lets the user follow or unfollow the person on each card. onCreate shows a loading dialog,
 * builds the adapter and asks for a first page of limit (20) cards. The activity passes itself to
 * the presenter as its IGuoYView, and the listData, loadListData and netError callbacks handle the
 * replies. Each callback reposts its work to mHandler; message 1 then closes the dialog and hands
 * mList to the adapter. A full page triggers a request for the next page, and userIdList keeps a
 * user from being appended twice. When the adapter's list empties, the activity finishes.
 */
package com.normelor.bingo.ui.guoYuan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.DataCache;
import com.normelor.bingo.common.OnPositionClickListener;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.net.MixedPage;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.guoYuan.adapter.CardInnerAdapter;
import com.normelor.bingo.ui.guoYuan.bean.CardInfo;
import com.normelor.bingo.ui.guoYuan.bean.EvenInfo;
import com.normelor.bingo.ui.guoYuan.bean.GmanInfo;
import com.normelor.bingo.ui.guoYuan.presenter.GuoyuanPresenter;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.cardView.SwipeFlingAdapterView;
import com.normelor.bingo.wdiget.dialog.LoadingDialog;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PersonCardAct extends UI implements View.OnClickListener, IGuoYView, SwipeFlingAdapterView.FlingListener, SwipeFlingAdapterView.ItemClickListener {
    private Context mContext;
    private ImageView nav_left_img;
    private DataCache cache;
    private SwipeFlingAdapterView swipeView;
    private CardInnerAdapter adapter;
    private List<CardInfo> mList;
    private GuoyuanPresenter mPresenter;
    private LoadingDialog loadDialog;
    private int mLimit;      //每页显示的数据量
    private int total;    //总的数据量
    private int currentPage;  //当前页数
    /**
     * User ids already in mList; loadListData checks new cards against it so a user's card is
     * appended at most once.
     */
    private List<String> userIdList;

    /**
     * Page size passed to asyncGetList. The limit argument of the list callbacks is compared with
     * the size of each page to decide whether to prefetch the next one.
     */
    private int limit = 20;

    public static void startPersonCardAct(Context context) {
        Intent intent = new Intent(context, PersonCardAct.class);
        context.startActivity(intent);
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the main thread that
     * constructs the activity. Every presenter callback below posts its work here, so list changes
     * and adapter updates run on that thread. Message 1 means mList is ready: it closes the
     * loading dialog if it is still up and re-sets the adapter's list.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (loadDialog != null && loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    // Re-setting the list after each change is how new pages and updated follow
                    // states reach the cards.
                    adapter.setList(mList);
                    Logger.getInstance().log("mList  : " + mList.size());
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        setContentView(R.layout.activity_gy_person_card);
        cache = DataCache.getInstance(this);
        userIdList = new ArrayList<>();
        mPresenter = new GuoyuanPresenter(mContext, this, "");
        loadDialog = new LoadingDialog(mContext, R.style.DialogNoTitleStyle);
        loadDialog.setLabel("加载中");
        loadDialog.setCancelable(true);
        // The dialog is cancelable, so pressing back closes it while the first page is loading.
        // The request keeps running, and message 1 later checks isShowing before dismissing.
        loadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        loadDialog.show();

        // The adapter must exist before the first request, because message 1 calls
        // adapter.setList.
        initView();
        initData();
    }

    private void initView() {
        nav_left_img = (ImageView) findViewById(R.id.nav_left_img);
        nav_left_img.setOnClickListener(this);
        swipeView = (SwipeFlingAdapterView) findViewById(R.id.swipe_view);

        swipeView.setFlingListener(this);
        swipeView.setOnItemClickListener(this);
        adapter = new CardInnerAdapter(mContext);
        // The position is used only to read the userid from mList. After that, the reply handlers
        // find the card again by id.
        adapter.setOnTakeCareClickListener(new OnPositionClickListener() {
            @Override
            public void onClick(View view, int pos) {
                if (mList != null) {
                    onTakeCare(mList.get(pos).getUserid(), pos);
                }
            }
        });
        adapter.setcancleTakeCareClickListener(new OnPositionClickListener() {
            @Override
            public void onClick(View view, int pos) {
                if (mList != null) {
                    cancleTakeCare(mList.get(pos).getUserid(), pos);
                }
            }
        });
        swipeView.setAdapter(adapter);
    }

    private void initData() {
        mPresenter.asyncGetList(limit);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_left_img:
                back();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClicked(MotionEvent event, View v, Object dataObject) {

    }

    @Override
    public void removeFirstObjectInAdapter() {
        // Drops the top card from the adapter, and also from mList if mList has any cards. Once
        // the adapter's own list is empty, the activity is finished 100 ms later through mHandler.
        adapter.remove(0);
        if (mList.size() > 0) {
            mList.remove(0);
        }
        if (adapter.mList.size() == 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PersonCardAct.this.finish();
                }
            }, 100);
        }
    }

    @Override
    public void onLeftCardExit(Object dataObject) {

    }

    @Override
    public void onRightCardExit(Object dataObject) {

    }

    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
        if (itemsInAdapter == 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 200);
        }
    }

    @Override
    public void onScroll(float scrollProgressPercent, float scrollYOffset) {

    }

    @Override
    public void showLoadDialog() {
    }

    @Override
    public void dismissLoadDialog() {

    }

    @Override
    public void listData(GmanInfo pager) {

    }

    @Override
    public void listData(final MixedPage<CardInfo, EvenInfo> pager, final int limit) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Handles the first page. A missing or empty list changes nothing and sends no
                // message 1, so the loading dialog stays up until it is cancelled.
                if (pager != null && pager.getList() != null) {
                    if (pager.getList().size() > 0) {
                        // The page is cached under person_card so that netError can fall back to
                        // it, and mList becomes the page's own list object.
                        cache.put("person_card", pager);
                        mList = pager.getList();
                        // The dedupe list is reset and filled from the first page, so a user on
                        // page 1 who comes back in a later page is not added again.
                        userIdList.clear();
                        for (CardInfo cardInfo : mList) {
                            userIdList.add(cardInfo.getUserid());
                        }
                        mLimit = limit;
                        // Page numbering starts at 1, so the prefetch below asks for page 2. For
                        // example, with limit 20 a first page of 20 cards requests page 2, while a
                        // page of 15 is taken as the last one.
                        currentPage = 1;
                        // getTotal must hold a decimal integer string, since Integer.parseInt is
                        // applied to it.
                        total = Integer.parseInt(pager.getTotal());
                        if (pager.getList().size() >= limit) {   //满一页时预加载下一页数据
                            mPresenter.loadProducts(currentPage + 1);
                        }
                        mHandler.sendEmptyMessage(1);
                    }
                }
            }
        });
    }

    @Override
    public void netError() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                // Falls back to the last first page cached by listData, or to an empty list if
                // there is none; either way the dialog closes and the adapter is reset. The cached
                // object is cast unchecked to the paged type stored under person_card.
                MixedPage<CardInfo, EvenInfo> local_pager = (MixedPage<CardInfo, EvenInfo>) cache.get("person_card");
                if (local_pager != null) {
                    mList = local_pager.getList();
                    adapter.setList(mList);
                } else {
                    mList = new ArrayList<CardInfo>();
                    adapter.setList(mList);
                }
            }
        });

    }

    @Override
    public void pullListData(MixedPage<CardInfo, EvenInfo> pager, int limit) {

    }

    @Override
    public void pullNetError() {

    }

    @Override
    public void loadListData(final MixedPage<CardInfo, EvenInfo> pager, final int limit) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Handles a following page. If no first page has set mList, a fresh list and a
                // cleared id set start here, and each card with a new userid is appended and its
                // id recorded.
                if (pager != null && pager.getList() != null) {
                    if (pager.getList().size() > 0) {
                        if (mList == null) {
                            mList = new ArrayList<>();
                            userIdList.clear();
                        }
                        if (pager.getList() != null)
                            for (CardInfo cardInfo : pager.getList()) {
                                if (!userIdList.contains(cardInfo.getUserid())) {
                                    userIdList.add(cardInfo.getUserid());
                                    mList.add(cardInfo);
                                } else {
                                    mList.remove(cardInfo);
                                }
                            }
                        // currentPage counts the pages taken in. After page 1 it is 1 and page 2
                        // has been requested; when page 2 arrives it becomes 2 and, if that page
                        // is full, page 3 is requested.
                        currentPage++;
                        if (pager.getList().size() >= limit) {
                            mPresenter.loadProducts(currentPage + 1);
                        }
                        mHandler.sendEmptyMessage(1);
                    }
                }
            }
        });
    }

    @Override
    public void loadNetError() {

    }


    /**
     * 关注
     */
    private void onTakeCare(final String userid, final int position) {

        try {
            JSONObject json = new JSONObject();
            json.put("followedid", userid);

            // The try block only covers building the JSON and starting the request; failures in
            // the reply arrive through the listener methods below.
            RequestManager.getInstance().requestJson(ApiUrls.followSetUrl, json, new ResultListener() {
                @Override
                public void onSuccess(String result, String executeStatus) {
                    // Counts successful follows in preferences. The stored value is read with
                    // default 0 and incremented before it is saved, so a stored 4 becomes 5.
                    int followCount = PrefsHelper.getInt(PrefsHelper.KEY_FOLLOW_COUNT, 0);
                    PrefsHelper.putInt(PrefsHelper.KEY_FOLLOW_COUNT, ++followCount);

                    // The card is looked up by userid, since cards swiped away before the reply
                    // came shift the positions in the list.
                    CardInfo cardInfo = findCard(userid);
                    if (cardInfo != null) {
                        cardInfo.setAttention("true");
                    }
                    // Message 1 re-sets the adapter's list so the card shows its new followed
                    // state.
                    mHandler.sendEmptyMessage(1);
                    ToastUtils.getInstance().showTipToast(mContext, "关注成功！");
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    Logger.getInstance().log("关注 onException  errorCode：" + errorCode + "  errorMsg : " + errorMsg);
                    // A reply saying the user is already followed is treated like a success, and
                    // the card, looked up by userid, is marked as followed. Note that errorMsg must
                    // not be null here, or contains() throws.
                    if (errorMsg.contains("已关注")) {
                        CardInfo cardInfo = findCard(userid);
                        if (cardInfo != null) {
                            cardInfo.setAttention("true");
                        }
                        mHandler.sendEmptyMessage(1);
                        ToastUtils.getInstance().showTipToast(mContext, errorMsg);
                    } else {
                        ToastUtils.getInstance().showTipToast(mContext, errorMsg);
                    }
                }

                @Override
                public void onError(Exception e) {
                    // Transport errors leave the card unchanged and only show a generic failure
                    // toast.
                    Logger.getInstance().log("关注 onError  errorCode：" + e.getMessage());
                    ToastUtils.getInstance().showTipToast(mContext, "关注失败！");
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Searches mList one card at a time for a matching userid, comparing nulls as equal. It
     * returns the first match, or null when mList is null or the card is no longer in the list, in
     * which case callers skip the update.
     */
    private CardInfo findCard(String userid) {
        if (mList != null) {
            for (CardInfo c : mList) {
                if (userid == null ? c.getUserid() == null : userid.equals(c.getUserid())) {
                    return c;
                }
            }
        }
        return null;
    }


    /**
     * 取消关注
     */
    private void cancleTakeCare(final String userid, final int position) {

        try {
            JSONObject json = new JSONObject();
            json.put("followedid", userid);

            // Sends the same followedid body as onTakeCare to the unfollow URL. Unlike following,
            // no error message is treated as success and the follow counter is left alone.
            RequestManager.getInstance().requestJson(ApiUrls.unfollowSetUrl, json, new ResultListener() {
                @Override
                public void onSuccess(String result, String executeStatus) {
                    // Marks the card, looked up by userid, as not followed only after the server
                    // confirms; on an exception or error the card keeps its previous state.
                    CardInfo cardInfo = findCard(userid);
                    if (cardInfo != null) {
                        cardInfo.setAttention("false");
                    }
                    mHandler.sendEmptyMessage(1);
                    ToastUtils.getInstance().showTipToast(mContext, "取消关注成功！");
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    Logger.getInstance().log("关注 onException  errorCode：" + errorCode + "  errorMsg : " + errorMsg);
                    // The server's message is shown as it is, and the card keeps its followed
                    // state.
                    ToastUtils.getInstance().showTipToast(mContext, errorMsg);
                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.getInstance().showTipToast(mContext, "取消关注失败！");
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
