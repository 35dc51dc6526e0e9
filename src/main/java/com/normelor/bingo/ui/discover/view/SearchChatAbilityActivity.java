/*
 * Lets the user pick chat-ability labels and returns the chosen ids and joined label texts to the
 * caller as a result. The labels come from a JSON object whose values are label texts. That JSON
 * arrives in the "abilityJson" extra or, when that extra is missing or empty, from a request to
 * ApiUrls.photoCheckUrl. parseJsonData flattens the values into msgList and splits them into rows
 * of four for LabelListViewAdapter2. The adapter's callbacks add or remove ids in idList, and the
 * confirm button checks that list before setting RESULT_OK.
 */
package com.normelor.bingo.ui.discover.view;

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
import com.normelor.bingo.ui.discover.adapter.LabelListViewAdapter2;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.dialog.LoadingDialog;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchChatAbilityActivity extends UI implements View.OnClickListener{

     /**
      * Holds the ability JSON text, taken from the intent extra or replaced by the "ability" field
      * of the server response.
      */
     private String abilityJson = "";
     private ImageView back_btn;
     private TextView right_confirm;
     private ListView listview;
     /**
      * Label texts in the order object.keys() yields them; an id n refers to msgList.get(n - 1) in
      * the logging and in onClick.
      */
     private List<String> msgList;
     /**
      * Rows of at most four labels, each a subList view over msgList, handed to the adapter.
      */
     private List<List<String>> msgAdapterList;

     /**
      * Selected ids as decimal strings, so remove() matches by String equality; adding does not
      * check for duplicates.
      */
     private List<String> idList;//记录选中的条目
     private String ability;
     private LoadingDialog loadDialog = null;

     /**
      * Starts the screen without the "abilityJson" extra and with startActivity, so onCreate takes
      * the network branch and the result set on confirm is not delivered to the starter.
      */
     public static void start(Context context) {
         Intent intent = new Intent(context, SearchChatAbilityActivity.class);
         context.startActivity(intent);
     }

     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_goddess_ability);

         back_btn = (ImageView)findViewById(R.id.back_btn);
         back_btn.setOnClickListener(this);
         right_confirm = (TextView)findViewById(R.id.right_confirm);
         right_confirm.setOnClickListener(this);
         listview = (ListView)findViewById(R.id.listview);

         abilityJson = getIntent().getStringExtra("abilityJson");
         idList = new ArrayList<String>();
         msgList = new ArrayList<String>();

         loadDialog = new LoadingDialog(this);
         loadDialog.setLabel("正在加载...");

         // With no JSON supplied, the list is built later: getGoddessCheck calls parseJsonData
         // from its success callback.
         if (abilityJson == null || "".equals(abilityJson)){
             loadDialog.show();
             getGoddessCheck(UserManager.getInstance().getUserId());

         }else{
             parseJsonData();
         }

     }

    private void parseJsonData(){
        try {
            // Only the values are kept; the keys are dropped and the position in msgList becomes
            // the id.
            JSONObject object = new JSONObject(abilityJson);
            Iterator<String> its = object.keys();
            while (its.hasNext()) {
                String str = its.next();
                String value = object.getString(str);
                msgList.add(value);
            }
            msgAdapterList = new ArrayList<List<String>>();
            if (msgList != null && msgList.size()>0){
                int s = 4;
                // Ceiling division into rows of s. Example: 10 labels gives 10 % 4 = 2, so size =
                // 10 / 4 + 1 = 3 rows.
                int size = msgList.size()%s == 0?msgList.size()/s:msgList.size()/s + 1;
                for (int i=0; i < size;i++){
                    // Every row but the last is full; the last takes whatever remains. For 10
                    // labels that gives [0,4), [4,8) and [8,10).
                    if ((i+1) < size){
                        msgAdapterList.add(msgList.subList(i*s, (i +1)*s));
                    }else{
                        msgAdapterList.add(msgList.subList(i*s, msgList.size()));
                    }

                }
            }

            // Declared final so the anonymous callback below can reach it to update the selected
            // count.
            final LabelListViewAdapter2 adapter3 = new LabelListViewAdapter2(this, msgAdapterList);
            listview.setAdapter(adapter3);

            adapter3.setTextCallback(new LabelListViewAdapter2.TextCallback( ) {
                public void onSumListen(int position, int sum_position){//Sum+1 的回调
                    // Turns a row and an index within the row back into an id. The 4 must equal s
                    // above, e.g. row 2, index 1 gives 9.
                    int id = position * 4  + sum_position;
                    idList.add("" + id); //选中回传ID
                    // The adapter is told only how many items are selected, not which ones.
                    adapter3.setSelected(idList.size());
                    Logger.getInstance().info("onSumListen position :" + position + "  index:" + sum_position +"  " +msgList.get(id-1));
                }

                public void onReduceListen(int position, int sum_position) { //Sum-1 的回调 并将其移除
                      int id = position * 4  + sum_position;
                      // remove(Object) drops the first equal string and does nothing when the id
                      // is absent.
                      idList.remove("" + id);   //取消选中
                      adapter3.setSelected(idList.size());
                      Logger.getInstance().info("onReduceListen position :" + position + "  index:" + sum_position  +"  "+ msgList.get(id-1));
                }
            });

        } catch (JSONException e) {
            // On malformed JSON the adapter is never set, so the list stays empty.
            e.printStackTrace();
        }
    }

     @Override
     public void onClick(View v) {
         switch (v.getId()){
             case R.id.back_btn:
                 finish();
                 break;
             case R.id.right_confirm:
                 // Only 1 to 3 selections are accepted; other counts show a toast and keep the
                 // screen open.
                 if (idList.size() < 1){
                     ToastUtils.showShortToast(this, "最少选择一个聊天能力哦！");
                 }else if (idList.size() > 3){
                     ToastUtils.showShortToast(this, "最多只能选择1个聊天能力！");
                 }else{
                     String ids = "";
                     String text = "";
                     // Joins ids with "," and texts with "/". Example: idList ["2","5"] gives
                     // "2,5" and msgList[1] + "/" + msgList[4].
                     for (int i=0; i<idList.size();i++){
                         if (i < idList.size()-1){
                             ids += idList.get(i) + ",";
                             text += msgList.get(Integer.parseInt(idList.get(i))-1 ) + "/";
                         }else{
                             ids += idList.get(i);
                             text += msgList.get(Integer.parseInt(idList.get(i))-1);
                         }
                     }
                     Intent  intent = new Intent();
                     intent.putExtra("abilityId", ids);
                     intent.putExtra("abilityText", text);
                     setResult(Activity.RESULT_OK, intent);
                     finish();

                 }

                 break;
         }
     }


    /**
     * Any showing loading dialog is dismissed before the request is sent. The request posts
     * {"userid": userId}, and on success the "ability" field is cached under the prefs key and
     * parsed. Failures are only logged, and parse errors in onSuccess are swallowed.
     */
    public void getGoddessCheck(final String userId){
        try {
            if (loadDialog != null && loadDialog.isShowing())
                loadDialog.dismiss();
            JSONObject object = new JSONObject();
            object.put("userid", userId);

            RequestManager.getInstance().requestJson(ApiUrls.photoCheckUrl, object, new ResultListener() {
                @Override
                public void onSuccess(String result, String executeStatus) {
                    Logger.getInstance().info("onSuccess  result :" + result + "   executeStatus:" + executeStatus);
                    try {

                        JSONObject  jsonObject = new JSONObject(result);
                        Logger.getInstance().info(" onSuccess   : " + jsonObject.toString());
                        // optString yields "" when "ability" is missing, which parseJsonData then
                        // fails to parse.
                        abilityJson = jsonObject.optString("ability");
                        PrefsHelper.putString("com.normelor.bing.ability", abilityJson);
                        Logger.getInstance().info("ability : " + abilityJson);

                        parseJsonData();

                    }catch (Exception e){

                    }

                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    Logger.getInstance().info("onException  errorCode :" + errorCode + "   errorMsg:" + errorMsg);
                }

                @Override
                public void onError(Exception e) {
                    Logger.getInstance().error("onError  e :" + e.getMessage());
                }
            },true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


 }
