/*
 * Lets the user pick one to three chat abilities from a set of labels. The labels come from the
 * "abilityJson" intent extra. When that extra is missing or empty, they are fetched from the
 * server and cached in prefs. parseJsonData turns the JSON values into msgList and splits it into
 * rows of four for LabelListViewAdapter. Its callbacks add and remove 1-based ids in idList. On
 * confirm the count is checked, and the ids and labels are returned as joined strings with
 * RESULT_OK.
 */
package com.normelor.bingo.ui.user.view.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.user.adater.LabelListViewAdapter;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.dialog.LoadingDialog;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 女神认证的能力部分
 */
public class GoddessAbilityActivity extends UI implements View.OnClickListener {
    private ImageView back_btn;
    private TextView right_confirm;
    private ListView listview;
    /**
     * Holds the chosen ids as strings, in the order they were selected. Each id is a 1-based
     * position in msgList.
     */
    private List<String> idList;
    /**
     * Rows of up to four labels, each a subList view of msgList.
     */
    private List<List<String>> msgAdapterList;
    private List<String> msgList;
    private String ability;
    private String abilityJson = "";
    private LoadingDialog loadDialog = null;

    /**
     * No extras are put on the intent, so onCreate finds abilityJson null and takes the
     * server-fetch path.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GoddessAbilityActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goddess_ability);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        right_confirm = (TextView) findViewById(R.id.right_confirm);
        right_confirm.setOnClickListener(this);
        listview = (ListView) findViewById(R.id.listview);
        abilityJson = getIntent().getStringExtra("abilityJson");
        idList = new ArrayList<>();
        msgList = new ArrayList<>();
        loadDialog = new LoadingDialog(this);
        loadDialog.setLabel("正在加载...");
        // A null extra and an empty string both lead to the fetch. Any other value is parsed
        // directly.
        if (abilityJson == null || "".equals(abilityJson)) {
            loadDialog.show();
            getGoddessCheck(UserManager.getInstance().getUserId());
        } else {
            parseJsonData();
        }
    }


    private void parseJsonData() {
        try {
            JSONObject json = new JSONObject(abilityJson);
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                String msg = json.getString(next);
                msgList.add(msg);
            }
            msgAdapterList = new ArrayList<>();
            if (msgList != null && msgList.size() > 0) {
                int count;
                // count is the rows needed, rounded up. For 10 labels it is 10/4 + 1 = 3 rows
                // covering [0,4), [4,8) and [8,10). Exactly 8 labels give 2 full rows.
                if (msgList.size() % 4 == 0) {
                    count = msgList.size() / 4;
                } else {
                    count = msgList.size() / 4 + 1;
                }

                for (int i = 0; i < count; i++) {
                    // Only the last row ends at msgList.size(), so it can hold from one to four
                    // labels.
                    if ((i + 1) < count) {
                        msgAdapterList.add(msgList.subList(i * 4, (i + 1) * 4));
                    } else {
                        msgAdapterList.add(msgList.subList(i * 4, msgList.size()));
                    }
                }
            }
            final LabelListViewAdapter msgAdapter = new LabelListViewAdapter(GoddessAbilityActivity.this, msgAdapterList);
            listview.setAdapter(msgAdapter);
            msgAdapter.setTextCallback(new LabelListViewAdapter.TextCallback() {
                @Override
                public void onSumListen(int position, int index) {
                    // Row position and in-row index combine into an id, and msgList.get(i - 1)
                    // treats that id as 1-based. Position 1 with index 2 gives id 6 and the label
                    // msgList.get(5).
                    int i = position * 4 + index;
                    idList.add(i + "");
                    // Passes the adapter the current number of selected ids.
                    msgAdapter.setSelected(idList.size());
                    Logger.getInstance().info("onSumListen position :" + position + "  index:" + index + "  " + msgList.get(i - 1));

                }

                @Override
                public void onReduceListen(int position, int index) {
                    int i = position * 4 + index;
                    // Because the argument is a String, this calls List.remove(Object), which
                    // deletes the first equal id. An id that is not present leaves the list
                    // unchanged.
                    idList.remove(i + "");
                    msgAdapter.setSelected(idList.size());
                    Logger.getInstance().info("onReduceListen position :" + position + "  index:" + index + "  " + msgList.get(i - 1));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.right_confirm:
                // Confirm accepts only one to three selections, and the toasts cover the cases
                // outside that range.
                if (idList.size() < 1) {
                    ToastUtils.showShortToast(GoddessAbilityActivity.this, "最少选择一个聊天能力哦！");
                } else if (idList.size() > 3) {
                    ToastUtils.showShortToast(GoddessAbilityActivity.this, "最多只能选择3个聊天能力！");
                } else {
                    String id = "";
                    String msg = "";
                    // Ids are joined with "," and labels with "/", in selection order. For idList
                    // ["2","7"] the results are "2,7" and msgList.get(1) + "/" + msgList.get(6).
                    for (int i = 0; i < idList.size(); i++) {
                        if (i < idList.size() - 1) {
                            id += idList.get(i) + ",";
                            msg += msgList.get(Integer.parseInt(idList.get(i)) - 1) + "/";
                        } else {
                            id += idList.get(i);
                            msg += msgList.get(Integer.parseInt(idList.get(i)) - 1);
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("abilityId", id);
                    intent.putExtra("abilityText", msg);
                    // The caller receives the joined strings under "abilityId" and "abilityText".
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    public void getGoddessCheck(String userid) {
        try {
            if (loadDialog != null && loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            JSONObject dataJson = new JSONObject();
            // The request body carries only "userid".
            dataJson.put("userid", userid);
            RequestManager.getInstance().requestJson(ApiUrls.photoCheckUrl, dataJson, new ResultListener() {

                @Override
                public void onSuccess(String result, String executeTime) {
                    Logger.getInstance().info("onSuccess  result :" + result + "   executeStatus:" + executeTime);
                    try {
                        JSONObject json = new JSONObject(result);
                        Logger.getInstance().info(" onSuccess   : " + json.toString());
                        // optString returns "" when the "ability" key is absent. The value is
                        // cached under "com.normelor.bing.ability" and then parsed, and an empty string
                        // makes the JSON parse fail quietly.
                        abilityJson = json.optString("ability");
                        PrefsHelper.put("com.normelor.bing.ability", abilityJson);
                        Logger.getInstance().info("ability : " + abilityJson);
                        parseJsonData();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    // Both failure paths only log. msgList stays empty and the list view is given
                    // no adapter.
                    Logger.getInstance().info("onException  errorCode :" + errorCode + "   errorMsg:" + errorMsg);
                }

                @Override
                public void onError(Exception e) {
                    Logger.getInstance().error("onError  e :" + e.getMessage());
                }

            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
