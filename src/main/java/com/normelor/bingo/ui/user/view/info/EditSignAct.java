/*
 * Shows a screen for choosing a personal signature from suggestions. getSignList fetches the
 * suggestions, and mHandler passes them to the list adapter. Tapping a row copies its text into
 * the disabled edit field, and mTextWatcher then refreshes the character counter. The complete
 * button sends the text through editNickName. On success it saves a prefs flag, broadcasts the new
 * signature, returns it to the caller with result code 4 and closes the screen.
 */
package com.normelor.bingo.ui.user.view.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.user.adater.SignListAdapter;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.wdiget.listview.XListView;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditSignAct extends UI implements XListView.XListViewListener {

    private Context context;
    private EditText ed_name;
    private TextView edit_number,complete;
    private ImageView back_btn;
    private XListView xList;
    private SignListAdapter adapter;
    private List<String> nList;

    /**
     * initView must run before getSignList, because it creates the adapter that mHandler fills
     * once the list arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.activity_edit_sign);
        initView();
        getSignList();
    }

    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        complete = (TextView) findViewById(R.id.complete);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sign=ed_name.getText().toString().trim();
                // The text is trimmed before this check, so a signature made only of spaces shows
                // the empty-signature toast and no request is sent.
                if (AppUtils.isEmptyString(sign)){
                    ToastUtils.getInstance().showTipToast(EditSignAct.this,"签名不能为空");
                }else
                editNickName(sign);
            }
        });
        adapter = new SignListAdapter(context);
        ed_name= (EditText) findViewById(R.id.ed_name);
        // With the field disabled, its text changes only through suggestion taps, but the complete
        // button still reads whatever it holds.
        ed_name.setEnabled(false);
        edit_number= (TextView) findViewById(R.id.edit_number);
        // edit_number is looked up first because every text change fires afterTextChanged, which
        // writes to it. mTextWatcher is a field initializer, so it is already set when this line
        // runs.
        ed_name.addTextChangedListener(mTextWatcher);
        xList = (XListView) findViewById(R.id.sign_list);
        xList.setAdapter(adapter);
        xList.setXListViewListener(this);
        xList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 of the XListView is its header row, so item i maps to nList index i -
                // 1. Taps on the header, or before getSignList has filled nList, are ignored.
                if (nList != null && i >= 1) {
                    String text=nList.get(i-1);
                    ed_name.setText(text);
                    ed_name.setSelection(text.length());
                }
            }
        });

        // Both pull gestures are turned off, which is why onRefresh and onLoadMore have empty
        // bodies.
        xList.setPullRefreshEnable(false);
        xList.setPullLoadEnable(false);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void right() {

    }
    @Override
    public void left() {
        super.left();
    }
    public void editNickName(final String sign) {
        try {
            JSONObject dataJson = new JSONObject();
            dataJson.put("tsign", sign);
            // The signature goes to the server under the key "tsign", and the listener below
            // handles the three possible outcomes.
            RequestManager.getInstance().requestWithJson(ApiUrls.updateSetUrl,dataJson, new ResultListener() {
                @Override
                public void onSuccess(String result, String executeTime) {
                    ToastUtils.getInstance().showTipToast(context,"添加个人签名成功");
                    // After success the steps run in this order: store the flag, broadcast the
                    // text with extra "update_sign", return it to the caller with result code 4
                    // under "sign", then finish.
                    PrefsHelper.put(PrefsHelper.signUpdatedKey,true);
                    Intent intent=new Intent("com.normelor.bingo.ACTION_UPDATE_SIGN");
                    intent.putExtra("update_sign",sign);
                    sendBroadcast(intent);

                    Intent data = new Intent();
                    data.putExtra("sign", sign);
                    setResult(4, data);
                    finish();

                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    // On either failure path the screen stays open with the chosen text, so
                    // complete can be tapped again.
                    ToastUtils.getInstance().showTipToast(context,errorMsg);
                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.getInstance().showTipToast(context,"添加个人签名失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            setLeftCount();
        }
    };
    /**
     * Shows the count followed by "/ 32", so five characters display as "5/ 32".
     */
    private void setLeftCount() {
        long inputCount = getInputCount();
        edit_number.setText(inputCount+"/ 32");
    }

    /**
     * The count uses the trimmed text, so leading and trailing spaces are not counted.
     */
    private long getInputCount() {
        return calculateLength(ed_name.getText().toString().trim());
    }
    /**
     * Both branches add 1 per char, so the result equals the char count. For "ab你" the loop adds
     * 1+1+1, and Math.round turns the double 3.0 into 3.
     */
    private long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int)c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 1;
            } else {
                len++;
            }
        }
        return Math.round(len);
    }
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Only message 1 is handled. It hands nList to the adapter on the looper this handler was
     * created with, which is the thread that constructed the activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    adapter.setList(nList);
                    break;
            }
        }
    };


    //获取签名列表
    public void getSignList() {
        try {
            RequestManager.getInstance().requestJson(ApiUrls.signListSetUrl, null, new ResultListener() {

                @Override
                public void onSuccess(String result, String executeTime) {
                   try {
                       // Each response builds a new list from the object's values, added in the
                       // order json.keys() yields them. The keys themselves are dropped.
                       nList = new ArrayList<>();
                       JSONObject json = new JSONObject(result);
                       Iterator<String> iterator = json.keys();
                       while (iterator.hasNext()) {
                           String next = iterator.next();
                           String text = json.getString(next);
                           nList.add(text);
                       }
                       // The message is sent only after the whole object has been read. On a
                       // JSONException nothing is sent, and the adapter keeps its earlier list.
                       mHandler.sendEmptyMessage(1);
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }

                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    ToastUtils.getInstance().showTipToast(context, errorMsg);
                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.getInstance().showTipToast(context, "获取签名列表失败");
                }

            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
