/*
 * Shows one user's photos in a list and lets the viewer send that user a photo reminder, limited
 * to once per calendar day. The first time the view is created, the fragment reads the target user
 * and source from its arguments, builds the views, asks PhotoPresenter for the photos and
 * registers a receiver that reloads them on photo and gift broadcasts. The presenter answers
 * through loginSuccess or loginError. These rebuild mList on the handler and then send message 1,
 * which creates or refreshes the adapter and toggles the empty layout. The reminder button's state
 * comes from a stored per-user timestamp compared with today.
 */
package com.normelor.bingo.ui.user.view.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.bean.QuietSetting;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.user.adater.PhotoListAdapter;
import com.normelor.bingo.ui.user.bean.DatePicBean;
import com.normelor.bingo.ui.user.bean.PicBean;
import com.normelor.bingo.ui.user.presenter.PhotoPresenter;
import com.normelor.bingo.ui.user.view.fragment.base.ScrollAbleFragment;
import com.normelor.bingo.ui.user.view.photo.IphotoView;
import com.normelor.bingo.utils.DateUtils;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.dialog.DialogHelper;
import com.normelor.bingo.wdiget.listview.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

public class PhotoFragment extends ScrollAbleFragment implements View.OnClickListener, IphotoView, XListView.XListViewListener {
    private XListView listView;
    /**
     * Date groups shown by the adapter. They are replaced as a whole by each presenter callback
     * and stay null until the first reply.
     */
    private List<DatePicBean> mList;
    /**
     * Kept across calls so that a later onCreateView returns the same view and skips inflating,
     * requesting and registering again.
     */
    private View view;
    private Context context;
    private PhotoListAdapter adapter;
    private BroadcastReceiver receiver;
    public PhotoPresenter mPresenter;
    private String userId;
    /**
     * Value of the "info_from" argument. When it is "1", the callbacks build one ungrouped list
     * instead of date groups.
     */
    private String from;
    private RelativeLayout empty_layout;
    private RelativeLayout remind_layout;
    private TextView btn_remind;

    /**
     * Orders pictures by datetime parsed as a long, larger first, so 200 sorts before 100. It
     * returns only the sign, so a large difference cannot overflow an int result.
     */
    private static Comparator<PicBean> comp = new Comparator<PicBean>() {

        @Override
        public int compare(PicBean arg0, PicBean arg1) {
            long last = Long.parseLong(arg0.getDatetime()) - Long.parseLong(arg1.getDatetime());
            if (last == 0) {
                return 0;
            } else {
                return last > 0 ? -1 : 1;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

        // Runs the whole setup only once per fragment instance, because the view is cached.
        if (view == null) {
            view = inflater.inflate(R.layout.frg_user_photo, container, false);
            mPresenter = new PhotoPresenter(this, context);

            Bundle bundle = getArguments();
            if (null != bundle) {
                from = bundle.getString("info_from");
                userId = bundle.getString("info_userId");
            }
            initView(view);
            // Requests photos only when nothing is loaded yet.
            if (null == mList || mList.size() == 0) {
                initData();
            }
            registerBrodcat();
        }
        return view;

    }

    private void initData() {
        Logger.getInstance().debug("initData  : --------------- ");
        // Posting runs the presenter call on the handler's thread after the current setup has
        // finished.
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                mPresenter.getPhotoList(userId);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity is gone or finishing are dropped, because
            // both cases touch views.
            if((getActivity() != null && !getActivity().isFinishing())) {
                switch (msg.what) {
                    case 1:
                        Logger.getInstance().debug("initData  : --------------- mhandler=1 ");
                        if (adapter == null) {
                            // The adapter gets the handler, so it can post messages such as 2 back
                            // to this fragment.
                            adapter = new PhotoListAdapter(context, mList, from, userId, mhandler);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.setList(mList);
                        }
                        // Re-checked after every update, because mList may have become empty.
                        showEmptyLayout();
                        break;
                    case 2:
                        listView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        };

    };
    
    @Override
    public void onResume() {
        super.onResume();
    };
    
    @Override
    public void onPause(){
        super.onPause();
    };

    private void initView(View v) {
        if (null == listView) {
            listView = (XListView) v.findViewById(R.id.pic_list);
            listView.setAdapter(adapter);
            listView.setXListViewListener(this);
            // Pull-to-refresh is off and load-more is on, but both callbacks only stop the
            // indicators, so no further page is fetched.
            listView.setPullRefreshEnable(false);
            listView.setPullLoadEnable(true);
        }
        listView.setFocusable(false);
        empty_layout = (RelativeLayout) v.findViewById(R.id.empty_layout);
        remind_layout = (RelativeLayout) v.findViewById(R.id.remind_layout);
        btn_remind = (TextView) v.findViewById(R.id.btn_remind);
        // Hides the reminder button when the viewer is looking at their own photos.
        if(userId.equals(UserManager.getInstance().getUserId())){
            btn_remind.setVisibility(View.GONE);
        }
        // The key is the class's string form followed by the user id, so each viewed user gets a
        // separate timestamp. The default 0 counts as never reminded.
        boolean isSameDay = DateUtils.isSameDay(PrefsHelper.getLong(PhotoFragment.class+userId, 0L), System.currentTimeMillis());
        if(isSameDay) {
            btn_remind.setTextColor(getResources().getColor(R.color.gg_99));
            remind_layout.setBackgroundResource(R.drawable.buk);
            btn_remind.setText("今日已提醒");
            btn_remind.setEnabled(false);
        }else{
            btn_remind.setEnabled(true);
            btn_remind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuietSetting quietSetting = UserManager.getInstance().getUserBean().getSystem().getQuietly();
                    // A photo value other than null or "0" first shows a confirmation dialog with
                    // that value. Confirming sends the same request as the direct path.
                    if(quietSetting != null && quietSetting.getPhoto() != null && !"0".equals(quietSetting.getPhoto())){
                        DialogHelper.showSendGoldConfirmDialog(PhotoFragment.this.getActivity(), "打赏可以增加TA发靓照的几率哦！", quietSetting.getPhoto(), new DialogHelper.ValueConfirmListener() {
                            @Override
                            public void confirm(int type, Object food) {
                                setQuietlyUser();
                            }
                        });
                    }else {
                        setQuietlyUser();
                    }
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }


    /**
     * Stops both list indicators. It is the only work done by either scroll callback.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        onLoad();
    }

    @Override
    public void onLoadMore() {
        onLoad();
    }

    @Override
    public void onBaseRefresh() {

    }

    @Override
    public void loginError(final String failContent) {
        // On failure with from "1", the list still gets one group holding a single blank picture.
        // Because mList then has size 1, the empty layout stays hidden.
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                if ("1".equals(from)) {
                    PicBean picBean = new PicBean();
                    List<PicBean> list = new ArrayList<PicBean>();
                    list.add(picBean);
                    List<DatePicBean> dateList = new ArrayList<DatePicBean>();
                    DatePicBean datePicBean = new DatePicBean();
                    datePicBean.setDatetime("0");
                    datePicBean.setList(list);
                    dateList.add(datePicBean);
                    mList = dateList;
                    Logger.getInstance().debug("mhandler loginError()  1");
                    mhandler.sendEmptyMessage(1);
                }
            }
        });

        // Shows the failure text whatever the source is.
        tips(failContent);
    }


    public void tips(String content) {
        ToastUtils.showShortToast(context, content);
    }

    @Override
    public void loginSuccess(final List<PicBean> picBean) {

        mhandler.post(new Runnable() {
            @Override
            public void run() {
                // With from "1", all photos go into one group with datetime "0".
                if ("1".equals(from)) {
                    if(null != mList){
                        mList.clear();
                    }
                    // An extra PicBean stamped with the current time sits at index 0, ahead of the
                    // server photos.
                    PicBean pic = new PicBean();
                    List<PicBean> listPic = new ArrayList<PicBean>();
                    pic.setDatetime("" + System.currentTimeMillis());
                    listPic.add(pic);
                    if (null != picBean && picBean.size() != 0) {
                        // Server photos are appended last to first. For server order A, B, C, the
                        // list becomes placeholder, C, B, A.
                        for (int i = picBean.size() - 1; i >= 0; i--) {
                            listPic.add(picBean.get(i));
                        }
                    }
                    List<DatePicBean> dateList = new ArrayList<DatePicBean>();
                    DatePicBean datePicBean = new DatePicBean();
                    datePicBean.setDatetime("0");
                    datePicBean.setList(listPic);
                    dateList.add(datePicBean);
                    mList = dateList;
                    Logger.getInstance().debug("mhandler loginSuccess()  1");
                    mhandler.sendEmptyMessage(1);

                } else {
                    // For other sources, photos are regrouped by datetime through changeToDate.
                    if(null != mList){
                        mList.clear();
                    }
                    Logger.getInstance().debug("mhandler loginSuccess()  1");
                    mList = changeToDate(picBean);
                    mhandler.sendEmptyMessage(1);

                }
            }
        });
    }

    /**
     * Sorts the list in place with comp, newest first. An empty list is left untouched.
     */
    private void sortPicBean(List<PicBean> picBean) {
        if (picBean.size() != 0) {
            Collections.sort(picBean, comp);
        }

    }

    @Override
    public void showLoadDialog() {

    }

    @Override
    public void dismissLoadDialog() {

    }

    private void registerBrodcat() {
        // Registers only once, and onDestroy resets the field to null.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, final Intent intent) {
                    String action = intent.getAction();
                    // Any of the five actions reloads the whole list from the presenter.
                    if (action.equals("com.normelor.bingo.ACTION_ADD_PHOTO")
                            || action.equals("com.normelor.bingo.ACTION_ADD_PHOTO_PRIVATE")
                            || action.equals("com.normelor.bingo.ACTION_SET_PHOTO_PRIVATE")
                            || action.equals("com.normelor.bingo.ACTION_DELETE_PHOTO")
                            || action.equals("com.normelor.bingo.ACTION_GIFT_LIKE")) {
                        initData();
                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.normelor.bingo.ACTION_ADD_PHOTO");
            filter.addAction("com.normelor.bingo.ACTION_ADD_PHOTO_PRIVATE");
            filter.addAction("com.normelor.bingo.ACTION_SET_PHOTO_PRIVATE");
            filter.addAction("com.normelor.bingo.ACTION_DELETE_PHOTO");
            filter.addAction("com.normelor.bingo.ACTION_GIFT_LIKE");
            // The receiver is registered on the hosting activity, so onDestroy must unregister it
            // there.
            getActivity().registerReceiver(receiver, filter);
        }
    }

    /**
     * Groups photos by their exact datetime string. Pictures are read from the end of the list, so
     * within each group they keep the reverse of the server order. The groups come newest date
     * first. A null input gives an empty list, which then shows the empty layout.
     */
    public List<DatePicBean> changeToDate(List<PicBean> picList) {
        List<DatePicBean> dateList;
        if (null != picList) {
            // Keys are compared as strings in reverse order. For equal-length numeric strings such
            // as "1700" and "1600", the larger one comes first.
            Map<String, List<PicBean>> dateMap = new TreeMap<String, List<PicBean>>(Collections.reverseOrder());
            int size = picList.size();
              for (int i = size - 1; i >= 0; i--) {    //从列表末尾向前遍历
                PicBean picBean = picList.get(i);
                String datetime = picBean.getDatetime();
                // Pictures with identical datetime strings share one list. Two photos both at
                // "1600" end up in a single group of two.
                if (dateMap.containsKey(datetime)) {
                    List<PicBean> list = dateMap.get(datetime);
                    list.add(picBean);
                } else {
                    List<PicBean> list = new ArrayList<PicBean>();
                    list.add(picBean);
                    dateMap.put(datetime, list);
                }
            }
            dateList = new ArrayList<DatePicBean>();

            Set<String> key = dateMap.keySet();
            // Groups are added in the map's key order, so dateList follows the TreeMap ordering.
            for (Iterator it = key.iterator(); it.hasNext(); ) {
                String datetime = it.next().toString();
                DatePicBean datePicBean1 = new DatePicBean();
                datePicBean1.setDatetime(datetime);
                datePicBean1.setList(dateMap.get(datetime));
                dateList.add(datePicBean1);
            }

        } else {
            dateList = new ArrayList<DatePicBean>();
        }
        return dateList;
    }

    private void showEmptyLayout(){
        // The empty layout shows only for a non-null list with no groups. A null list leaves it
        // hidden.
        if(mList != null && mList.size() == 0){
            empty_layout.setVisibility(View.VISIBLE);
        }else{
            empty_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server to remind the viewed user in "photo" mode. On success it stores today's
     * timestamp under the same key initView reads, so the button stays disabled when the view is
     * rebuilt that day.
     */
    public void setQuietlyUser() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("touserid", userId);
            jsonObject.put("mode", "photo");
            RequestManager.getInstance().requestJson(ApiUrls.quietlySetUrl, jsonObject, new ResultListener() {
                @Override
                public void onSuccess(String data, String desc) {
                    ToastUtils.showShortToast(getActivity(), "提醒成功");
                    // Writing the timestamp before restyling means a rebuilt view also shows the
                    // reminded state.
                    PrefsHelper.putLong(PhotoFragment.class + userId, System.currentTimeMillis());
                    // Applies the same disabled styling that initView uses for the
                    // already-reminded case.
                    btn_remind.setTextColor(btn_remind.getResources().getColor(R.color.gg_99));
                    remind_layout.setBackgroundResource(R.drawable.buk);
                    btn_remind.setText("今日已提醒");
                    btn_remind.setEnabled(false);
                }

                @Override
                public void onException(String errCode, String desc) {
                    // Shows the server's description for a server-side failure. A transport error
                    // instead shows a fixed failure text.
                    ToastUtils.showShortToast(getActivity(), desc);
                }

                @Override
                public void onError(Exception ex) {
                    ToastUtils.showShortToast(getActivity(), "提醒失败");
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same activity that registerBrodcat used, then clears the field.
        if(receiver != null){
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
