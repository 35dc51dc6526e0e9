/*
 * Shows one user's photos in a list and keeps that list current. onCreateView sets up the
 * presenter, reads the "info_from" and "info_userId" arguments, prepares the remind button and
 * asks the presenter for photos. The presenter answers through loginSuccess or loginError, which
 * build mList on mhandler and send message 1, so the adapter is created or given the new list.
 * When from is "1" all photos sit in one group led by a blank entry; otherwise they are grouped by
 * their datetime string. A broadcast receiver, registered in onCreateView and removed in
 * onDestroy, reloads the list on photo actions, while the remind button and setQuietlyUser share a
 * stored timestamp.
 */
package com.normelor.bingo.ui.user.view;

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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.bean.f;
import com.normelor.bingo.c.e;
import com.normelor.bingo.c.k;
import com.normelor.bingo.c.m;
import com.normelor.bingo.e.d.a_2;
import com.normelor.bingo.e.d_2;
import com.normelor.bingo.e.l;
import com.normelor.bingo.net.d;
import com.normelor.bingo.ui.user.adater.PhotoListAdapter;
import com.normelor.bingo.ui.user.bean.DatePicBean;
import com.normelor.bingo.ui.user.bean.PicBean;
import com.normelor.bingo.ui.user.presenter.PhotoPresenter;
import com.normelor.bingo.ui.user.view.photo.IphotoView;
import com.normelor.bingo.wdiget.b.c_2;
import com.netease.nim.uikit.common.fragment.TFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class PhotoFragment extends TFragment implements View.OnClickListener, IphotoView{

    private RelativeLayout empty_layout;
    private View view;
    private ListView listView;

    /**
     * Groups handed to the adapter. loginSuccess and loginError replace the whole list, and it
     * stays null until the first answer, which showEmptyLayout treats as not empty.
     */
    private List<DatePicBean> mList;

    private PhotoListAdapter adapter;

    private String  userId;
    private PhotoPresenter mPresenter;

    /**
     * Read from the "info_from" argument; the value "1" switches both result callbacks to the
     * single-group layout with a leading blank PicBean, and it is also passed to the adapter.
     */
    private String from;
    private Context context;
    private  RelativeLayout remind_layout;
    private  TextView   btn_remind;

    /**
     * Non-null only between registerBrodcat and onDestroy; the null check in each keeps it from
     * being registered or unregistered twice.
     */
    private  BroadcastReceiver receiver;


    private  List<DatePicBean>   tempList = new ArrayList<DatePicBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated view is kept in a field, so a second call reuses the first view instead of
        // inflating again.
        if (view == null) {
            view = inflater.inflate(R.layout.frg_user_photo, container,false);
        }

        context = getActivity();
        mPresenter = new PhotoPresenter(this,context);

        Bundle bundle = getArguments();
        if (bundle != null) {
            from = bundle.getString("info_from");
            userId = bundle.getString("info_userId");
        }

        initView(view);
        // Photos are requested only when no groups are held, so a fragment that already has photos
        // does not fetch them again here.
        if (mList == null || mList.size() == 0) {
            initData();
        }
        registerBrodcat();
        return view;
    }



    public void initData() {
        // The request is posted to mhandler rather than run at once, so the presenter call runs on
        // the handler's Looper.
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                mPresenter.getPhotoList(userId);
            }
        });
    }

    private void loadUIdata() {
        //设置适配器
        if (adapter == null) {
            a_2.a().a("adapter  : 1 ");
            adapter = new PhotoListAdapter(context, mList, from, userId);
            listView.setAdapter(adapter);
        }
        listView.setFocusable(false);
    }


    public void onResume() {
        super.onResume();
    }
    public void onPause() {
        super.onPause();
    }

    private void initView(View view) {
        if (listView == null) {
            listView = (ListView) view.findViewById(R.id.pic_list);
        }
        empty_layout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        remind_layout= (RelativeLayout) view.findViewById(R.id.remind_layout);
        btn_remind  = (TextView)view.findViewById(R.id.btn_remind);
        // userId must be non-null here, so the fragment needs the "info_userId" argument; the
        // button is hidden when the id equals the value from e.a().h().
        if(userId.equals(e.a().h())){
            btn_remind.setVisibility(View.GONE);
        }

        // The key is Class.toString() plus the user id, so each viewed user has their own
        // timestamp; setQuietlyUser writes the same key, and 0 is passed as the fallback value.
        long time =   k.a(PhotoFragment.class + userId, 0);
        boolean  bFlag =  d_2.a(time, System.currentTimeMillis());//true(代表今天未提醒),false(代表今天已提醒);

        // When d_2.a returns false the button gets the same disabled state that setQuietlyUser
        // sets after a successful request, and no click listener is attached.
        if(!bFlag){

            btn_remind.setTextColor(getResources().getColor(R.color.gg_99));
            remind_layout.setBackgroundResource(R.drawable.buk);
            btn_remind.setText("今日已提醒");
            btn_remind.setEnabled(false);
        }else{
            //提醒按钮
            btn_remind.setEnabled(true);
            btn_remind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    f quietlyMode= e.a().m().getSystem().getQuietly();
                    // A non-null photo value other than "0" routes the request through the c_2.a
                    // dialog, which receives that value and calls setQuietlyUser only on confirm;
                    // every other case sends the request at once.
                    if(quietlyMode!=null && quietlyMode.getPhoto()!=null &&!"0".equals(quietlyMode.getPhoto())) {
                        String  num  =quietlyMode.getPhoto();
                        String   tips ="打赏可以增加TA发靓照的几率哦！";
                        c_2.a(getActivity(), tips,num, new c_2.a_2() {
                            @Override
                            public void confirm(int from, Object msg) {

                                setQuietlyUser();
                            }
                        });
                    }else{
                        setQuietlyUser();
                    }
                }
            });

        }

    }


    /**
     * Created with the no-argument constructor, so it uses the Looper of the thread that creates
     * the fragment; the Runnables posted by initData and the callbacks, and message 1, are all
     * handled one at a time there.
     */
    @SuppressLint("HandlerLeak")
    Handler  mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages arriving after the activity is gone or finishing are dropped, so no view is
            // touched once the screen has been left.
            if (getActivity() == null || getActivity().isFinishing()) return;

            switch (msg.what) {
                case 0:
                    loadUIdata();
                    break;
                // The first result creates the adapter; later results pass the new mList to
                // setList, and the empty view is then updated from that list.
                case 1:
                    a_2.a().a("mhandler   3");
                    if (adapter == null) {
                        adapter = new PhotoListAdapter(context, mList, from, userId);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.setList(mList);
                    }

                    showEmptyLayout();
                    break;
                case 2:
                    listView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // getActivity() must still be non-null here to unregister; clearing the field lets a later
        // registerBrodcat register a new receiver.
        if(receiver!=null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }

    }

    @Override
    public void onBaseRefresh() {
    }

    @Override
    public void loginError(String msg) {
        //添加默认+号

        mhandler.post(new Runnable() {
            @Override
            public void run() {
                // Only the "1" case replaces mList, with one group whose only item is a blank
                // PicBean; for any other value the current list is kept.
                if("1".equals(from)) {
                    PicBean bean = new PicBean();
                    List<PicBean> beans = new ArrayList<PicBean>();
                    beans.add(bean);

                    List<DatePicBean> dateBeans = new ArrayList<DatePicBean>();
                    DatePicBean dateBean = new DatePicBean();
                    dateBean.setDatetime("0");
                    dateBean.setList(beans);

                    dateBeans.add(dateBean);
                    mList = dateBeans;

                    a_2.a().a("mhandler loginError()  1");
                    mhandler.sendEmptyMessage(1);
                }
            }
        });
        // Runs for every from value, so the message is shown whether or not the list was replaced.
        tips(msg);
    }

    public void tips(String msg) {
        l.a().b(context, msg);
    }

    @Override
    public void loginSuccess(List<PicBean> picBeans) {
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                if ("1".equals(from)) {

                    if(mList!=null){
                        mList.clear();
                    }
                    PicBean bean = new PicBean();
                    List<PicBean> beans = new ArrayList<PicBean>();
                    bean.setDatetime(System.currentTimeMillis() + "");
                    beans.add(bean);
                    // Input is added back to front after the blank entry stamped with the current
                    // time: for input [a, b, c] the group holds [blank, c, b, a].
                    if (picBeans != null && picBeans.size() != 0) {
                        for (int i = picBeans.size() - 1; i >=0; i--) {
                            beans.add(picBeans.get(i));
                        }
                    }

                    List<DatePicBean> dateBeans = new ArrayList<DatePicBean>();
                    DatePicBean dateBean = new DatePicBean();
                    dateBean.setDatetime("0");
                    dateBean.setList(beans);

                    dateBeans.add(dateBean);
                    mList = dateBeans;

                    a_2.a().a("mhandler loginSuccess()  1");
                    mhandler.sendEmptyMessage(1);
                } else {
                    if(mList!=null){
                        mList.clear();
                    }
                    a_2.a().a("mhandler loginSuccess()  1");
                    // changeToDate returns an empty list for null input, so showEmptyLayout then
                    // shows the empty view.
                    mList = changeToDate(picBeans);
                    mhandler.sendEmptyMessage(1);
                }

            }
        });
    }

    /**
     * Orders by the numeric datetime, largest first: comparing "200" with "100" gives a difference
     * of 100, so -1 puts the "200" bean first. Any datetime that is not a long makes parseLong
     * throw.
     */
    private static Comparator<PicBean> comp = new Comparator<PicBean>() {
        @Override
        public int compare(PicBean lhs, PicBean rhs) {
            long value = Long.parseLong(lhs.getDatetime()) - Long.parseLong(rhs.getDatetime());
            return value == 0 ? 0 : value > 0 ? -1 : 1;
        }
    };

    private void sortPicBean(List<PicBean> picBeans) {
        //降序
        if (picBeans.size() != 0) {
            // Sorts the given list in place with comp.
            Collections.sort(picBeans, comp);
        }
    }

    @Override
    public void showLoadDialog() {
    }

    @Override
    public void dismissLoadDialog() {
    }


    private void registerBrodcat() {
        if(receiver==null){
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // Any of the five photo actions registered below triggers a full reload
                    // through initData.
                    if (action.equals("com.normelor.bingo.ACTION_ADD_PHOTO")||action.equals("com.normelor.bingo.ACTION_ADD_PHOTO_PRIVATE")||action.equals("com.normelor.bingo.ACTION_SET_PHOTO_PRIVATE")||action.equals("com.normelor.bingo.ACTION_DELETE_PHOTO") || action.equals("com.normelor.bingo.ACTION_GIFT_LIKE")) {
                        initData();;
                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.normelor.bingo.ACTION_ADD_PHOTO");
            filter.addAction("com.normelor.bingo.ACTION_ADD_PHOTO_PRIVATE");
            filter.addAction("com.normelor.bingo.ACTION_SET_PHOTO_PRIVATE");
            filter.addAction("com.normelor.bingo.ACTION_DELETE_PHOTO");
            filter.addAction("com.normelor.bingo.ACTION_GIFT_LIKE");
            getActivity().registerReceiver(receiver, filter);

        }
    }

    /**
     * Groups beans by their exact datetime string. The input is walked from last to first, so
     * within a group the beans keep reverse input order: [a at "5", b at "7", c at "5"] gives "7"
     * with [b], then "5" with [c, a]. The TreeMap compares its keys as strings in reverse order.
     * Null input gives an empty list.
     */
    public List<DatePicBean>  changeToDate(List<PicBean> picBeans){
        List<DatePicBean>  beans;
        if(picBeans!=null){
            beans =new ArrayList<DatePicBean>() ;
            Map<String,List<PicBean>> map = new TreeMap<String,List<PicBean>>(Collections.reverseOrder());
            for(int i= picBeans.size() - 1; i>=0; i--){
                PicBean bean = picBeans.get(i);
                String datetime = bean.getDatetime();
                if(map.containsKey(datetime)){
                    map.get(datetime).add(bean);
                }else {
                    List<PicBean> pics = new ArrayList<PicBean>();
                    pics.add(bean);
                    map.put(datetime, pics);
                }
            }

            // The map keeps its dates in reverse order, so the groups come newest first.
            for(Object key:map.keySet()){
                String datetime = key.toString();
                DatePicBean dateBean = new DatePicBean();
                dateBean.setDatetime(datetime);
                dateBean.setList(map.get(datetime));
                beans.add(dateBean);
            }
        }else{
            beans =new ArrayList<DatePicBean>() ;
        }



        return beans;
    }


    /**
     * 列表为空时显示空页面视图
     */
    private void showEmptyLayout() {
        // The empty view is shown only for a non-null list with no groups; a null list hides it,
        // and in the "1" mode the list always has one group, so it stays hidden.
        if (mList==null || mList.size()!=0){
            empty_layout.setVisibility(View.GONE);
        }else{
            empty_layout.setVisibility(View.VISIBLE);
        }
    }



    public void  sendMoney(String picId,final String cost,boolean isShowDialog){
        try {
            JSONObject json = new JSONObject();
            json.put("picid", picId);
            json.put("touserid", userId);
            json.put("cost",cost);
            // Sends picid, the viewed userId and cost. On success the value from e.a().n() is
            // reduced by cost and stored back through e.a().c: "100" and "30" store "70". Both
            // strings must parse as ints.
            com.normelor.bingo.net.a_2.a().a(m.A, json, new d() {
                @Override
                public void onSuccess(String from, String message) {
                    String  dd =  e.a().n();
                    int  new_dd = Integer.parseInt(dd)-Integer.parseInt(cost);
                    e.a().c(""+new_dd);
                    c_2.a();
                    l.a().b(getActivity(),"送礼成功");
                }

                @Override
                public void onException(String uri, String msg) {
                    l.a().b(getActivity(),msg);
                  }

                @Override
                public void onError(Exception error) {
                    l.a().b(getActivity(),"送礼失败");
                }
            },true);

        } catch (Exception e) {
            l.a().b(getActivity(),"送礼失败");
            e.printStackTrace();
        }
    }




    /**
     * Asks for a photo reminder for userId. On success it stores the current time under the key
     * initView reads and puts the button into the disabled state, so a later initView for this
     * user also starts disabled while d_2.a returns false for that time.
     */
    public  void setQuietlyUser(){

        try {
            JSONObject json = new JSONObject();
            json.put("touserid",userId);
            json.put("mode","photo");

            com.normelor.bingo.net.a_2.a().a(m.aj, json, new d() {
                @Override
                public void onSuccess(String from, String message) {
                    l.c(getActivity(),"提醒成功");
                    k.b(PhotoFragment.class + userId, System.currentTimeMillis());
                    btn_remind.setTextColor(btn_remind.getResources().getColor(R.color.gg_99));

                    remind_layout.setBackgroundResource(R.drawable.buk);
                    btn_remind.setText("今日已提醒");
                    btn_remind.setEnabled(false);
                }

                @Override
                public void onException(String uri, String msg) {
                    l.c(getActivity(),msg);
                }

                @Override
                public void onError(Exception error) {
                    l.c(getActivity(),"提醒失败");
                }
            },true);

        } catch (Exception e) {
            // Only the stack trace is printed here; no tip is shown, unlike in sendMoney.
            e.printStackTrace();
        }

    }
}
