/*
 * Shows a modal dialog with a grid of users to pick from and a text box for one greeting, then
 * posts that greeting to every picked user. Selection lives in the UserInfo objects of the list
 * that is shared with the grid adapter. The adapter calls onSelectClick to flip a flag, and
 * sendHelloUsers reads those flags when OK is pressed. The request is sent only when at least one
 * user is picked and the text is not blank. A successful reply shows a toast and closes the
 * dialog, and the close button also closes it.
 */
package com.normelor.bingo.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.adapter.SelectUserAdapter;
import com.normelor.bingo.b.ApiConstants;
import com.normelor.bingo.bean.UserInfo;
import com.normelor.bingo.net.HttpManager;
import com.normelor.bingo.net.RequestCallback;
import com.normelor.bingo.utils.ToastUtil;
import com.normelor.bingo.utils.c.LogUtil;

import java.util.List;

import org.json.JSONObject;

public class HelloRecomdDialog extends Dialog implements SelectUserAdapter.OnSelectClickListener {

    private Context context;
    private GridView gridview;
    private EditText editText;
    private ImageView btn_close;
    private TextView btn_ok;
    private List<UserInfo> userList;
    private SelectUserAdapter adapter;

    public HelloRecomdDialog(Context context, List<UserInfo> userList) {
        super(context, R.style.dialog);
        this.context = context;
        this.userList = userList;
        // The adapter wraps the same list, so flipping a bean's flag here shows in the grid after
        // notifyDataSetChanged.
        adapter = new SelectUserAdapter(context, userList);
        adapter.setOnSelectClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_hello_recomd, null);
        gridview = (GridView) view.findViewById(R.id.gridview);
        gridview.setAdapter(adapter);
        editText = view.findViewById(R.id.editText);
        btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendHelloUsers();
            }
        });
        btn_close = (ImageView) view.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmisDialog();
            }
        });
        // Back and outside touches are ignored, so only the close button or a successful send
        // dismisses the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(view);
    }

    @Override
    public void onSelectClick(int pos) {
        // Flip the selected flag on the shared bean, then redraw the grid.
        if(userList.get(pos).getSelect()){
            userList.get(pos).setSelect(false);
        }else{
            userList.get(pos).setSelect(true);
        }
        adapter.notifyDataSetChanged();
    }

    private void dissmisDialog() {
        // Guarded because the success callback can arrive after the dialog has already been
        // closed.
        if (isShowing()) {
            dismiss();
        }
    }

    public void sendHelloUsers() {
        try {
            JSONObject map = new JSONObject();
            // Builds the JSON array text by hand. Each picked id is quoted and followed by a
            // comma, so ids 7 and 9 give ["7","9",. The trailing comma is then trimmed and the
            // closing bracket is appended.
            String toList = "[";
            for(UserInfo userinfo : userList){
                if(userinfo.getSelect()){
                    toList = toList + "\"" + userinfo.getUserid() + "\",";
                }
            }
            // With nothing picked the text is just "[" and has no comma, so nothing is trimmed.
            // The result is "[]", which the next check rejects.
            if(toList.contains(",")){
                toList = toList.substring(0,toList.length() - 1);
            }
            toList = toList + "]";
            if("[]".equals(toList)){
                ToastUtil.showShort(context,"您还没有选择聊天对象！");
                return;
            }
            // Trimming is used only for the emptiness check. The message itself is sent as typed.
            if("".equals(editText.getText().toString().trim())){
                ToastUtil.showShort(context,"您还没有输入打招呼内容！");
                return;
            }
            // tolist is stored as a string value, not as a JSONArray, so it is serialized as
            // quoted text.
            map.put("tolist",toList);
            map.put("message",editText.getText().toString());
            LogUtil.getInstance().info("sendHelloUsers  onSuccess  result :" + map.toString());
            HttpManager.getInstance().request(ApiConstants.SEND_HELLO_USERS, map, new RequestCallback() {
                @Override
                protected void onError(String errorMsg) {
                    // A failed request is only logged. The dialog stays open with its selection
                    // intact.
                    LogUtil.getInstance().error("onError  e :" + errorMsg);
                }

                @Override
                protected void onSuccess(String result) {
                    ToastUtil.showShort(context,"发送成功！");
                    dissmisDialog();
                }
            });
        } catch (Exception e) {
            // Any exception thrown while building the request, such as a JSONException from put,
            // is printed and otherwise ignored.
            e.printStackTrace();
        }
    }
}
