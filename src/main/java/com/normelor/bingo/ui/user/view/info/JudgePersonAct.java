/*
 * Lets the user pick one to three praise labels for another user and submit them. onCreate reads
 * the target user id from the "id" extra that start puts in, then getJudgeList fetches the label
 * texts; its success callback collects the JSON object's values into msgList and posts message 1
 * to mHandler. The handler cuts msgList into rows of four for LabelListViewAdapter and wires its
 * callbacks, which add or remove label numbers in idList. The confirm button calls right, which
 * checks how many entries idList holds and passes a comma-joined id string to praisePerson for
 * upload.
 */
package com.normelor.bingo.ui.user.view.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.user.adater.LabelListViewAdapter;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个性评价
 */
public class JudgePersonAct extends UI {

    /**
     * Set to the activity itself in onCreate; the network callbacks use it for toasts and for the
     * broadcast.
     */
    private Context context;
    private ListView listview;
    private TextView right_confirm;
    /**
     * Rows of at most four label texts, each a subList view over msgList, rebuilt on every handler
     * pass.
     */
    private List<List<String>> msgAdapterList;
    /**
     * Label texts in the order the response's JSON keys are iterated; replaced by a new list on
     * each successful fetch.
     */
    private ArrayList<String> msgList;
    private ImageView back_btn;
    /**
     * Selected label numbers as strings, computed from row and column in the adapter callbacks;
     * right checks its size.
     */
    private List<String> idList;
    private String userId;//用户ID

    /**
     * The target user id travels under the "id" extra that onCreate reads back.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, JudgePersonAct.class);
        Logger.getInstance().info("个性评价 start userId: " + userId);
        intent.putExtra("id", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_judge_person);
        // If the extra is missing this is null, and putOpt in praisePerson then leaves userid out
        // of the request.
        userId = getIntent().getStringExtra("id");
        Logger.getInstance().info("个性评价 onCreate userId: " + userId);
        // initView must run before getJudgeList because the handler and the adapter callbacks use
        // listview and idList.
        initView();
        getJudgeList();//获取好评列表
    }

    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        right_confirm = (TextView) findViewById(R.id.right_confirm);
        right_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                right();
            }
        });
        listview = (ListView) findViewById(R.id.listview);
        idList = new ArrayList<>();
        msgList = new ArrayList<>();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void right() {
        // Only one to three selections pass; any other count shows a toast and sends nothing.
        if (idList.size() < 1) {
            ToastUtils.showShortToast(context, "最少选择一个评价哦！");
        } else if (idList.size() > 3) {
            ToastUtils.showShortToast(context, "最多只能选择3个评价！");
        } else {// 这部分去确认评价
            // For idList ["2","7"] the loop builds "2,7,", with a trailing comma that is sent
            // unchanged.
            String ids = "";
            for (int i = 0; i < idList.size(); i++) {
                ids += idList.get(i) + ",";
            }
            // 发送评论出去
            praisePerson(ids);
        }
    }

    public void getJudgeList() {
        try {
            // No request body is sent; on failure only a toast appears and the list stays empty.
            RequestManager.getInstance().requestJson(ApiUrls.praiseListSetUrl, null,
                    new ResultListener() {
                        @Override
                        public void onSuccess(String result, String ret) {
                            try {
                                Logger.getInstance().info("好评列表 getJudgeList : " + result.toString());
                                msgList = new ArrayList<String>();
                                // The response is read as one flat JSON object whose values all
                                // become labels; the keys are discarded.
                                JSONObject obj = new JSONObject(result);
                                Iterator it = obj.keys();
                                while (it.hasNext()) {
                                    String key = (String) it.next();
                                    String value = obj.getString(key);
                                    msgList.add(value);
                                }
                                // The adapter is built in mHandler rather than in this callback,
                                // so the list is set up on the looper the handler is bound to.
                                mHandler.sendEmptyMessage(1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onException(String errorCode, String errorMsg) {
                            ToastUtils.showShortToast(context, errorMsg);
                        }

                        @Override
                        public void onError(Exception e) {
                            ToastUtils.showShortToast(context, "获取好评列表失败");
                        }
                    }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 个性评论
    public void praisePerson(String str) {
        // str is the comma list from right; the server receives it as praiseid next to the target
        // userid.
        try {
            Logger.getInstance().info("个性评价 praisePerson userId: " + userId);
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("userid", userId);// 对方id
            jsonObject.putOpt("praiseid", str);// 编号id 编号是从1开始
            Logger.getInstance().info("个性评价 praisePerson : " + jsonObject);
            RequestManager.getInstance().requestJson(ApiUrls.praiseSetUrl, jsonObject,
                    new ResultListener() {
                        @Override
                        public void onSuccess(String result, String ret) {
                            // On success the screen stays open; it only toasts and broadcasts
                            // ACTION_UPDATE_PERSON to any registered receiver.
                            ToastUtils.showShortToast(context, "评价成功");
                            Intent intent = new Intent("com.normelor.bingo.ACTION_UPDATE_PERSON");
                            context.sendBroadcast(intent);
                        }

                        @Override
                        public void onException(String errorCode, String errorMsg) {
                            Logger.getInstance().info("个性评价 onException  errorCode : " + errorCode + "  errorMsg : " + errorMsg);
                            ToastUtils.showShortToast(context, errorMsg);
                        }

                        @Override
                        public void onError(Exception e) {
                            Logger.getInstance().info("个性评价 onError  Exception : " + e.getMessage());
                            ToastUtils.showShortToast(context, "评价失败");
                        }
                    }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    msgAdapterList = new ArrayList<List<String>>();
                    int page = 0;
                    int page_tag = 4;
                    if (msgList != null && msgList.size() > 0) {
                        // The row count is the ceiling of size/4: 10 labels give 3 rows, [0,4),
                        // [4,8) and [8,10); a null or empty list gives no rows and an empty
                        // adapter.
                        if ((msgList.size() % page_tag) == 0)
                            page = msgList.size() / page_tag;
                        else
                            page = (msgList.size() / page_tag) + 1;
                        for (int i = 0; i < page; i++) {
                            // Only the last row may hold fewer than four labels.
                            if (i + 1 < page)
                                msgAdapterList.add(msgList.subList(i * page_tag, (i + 1)
                                        * page_tag));
                            else
                                msgAdapterList.add(msgList.subList(i * page_tag, msgList.size()));
                        }
                    }
                    final LabelListViewAdapter msgAdapter = new LabelListViewAdapter(
                            JudgePersonAct.this, msgAdapterList);
                    listview.setAdapter(msgAdapter);
                    msgAdapter.setTextCallback(new LabelListViewAdapter.TextCallback() {
                        @Override
                        public void onSumListen(int getPosition, int getCurrentPosition) {
                            // The label number is row*4 + column; the log below reads
                            // msgList.get(position - 1), so the number is treated as 1-based, e.g.
                            // row 1, column 2 gives 6 and logs the sixth label.
                            int position = getPosition * 4 + getCurrentPosition;
                            idList.add("" + position);
                            // After each change the adapter is told the new selection count.
                            msgAdapter.setSelected(idList.size());
                            Logger.getInstance().info("onSumListen position :" + getPosition + "  index:" + getCurrentPosition + "  " + msgList.get((position - 1)));
                        }

                        @Override
                        public void onReduceListen(int getPosition, int getCurrentPosition) {
                            int position = getPosition * 4 + getCurrentPosition;
                            // Removes by String equality, dropping the first matching entry.
                            idList.remove("" + position);
                            msgAdapter.setSelected(idList.size());
                            Logger.getInstance().info("onReduceListen position :" + getPosition + "  index:" + getCurrentPosition + "  " + msgList.get((position - 1)));
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };
}
