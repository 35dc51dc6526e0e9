/*
 * Lets the user pick recommended users from a grid and send all of them one greeting. The adapter
 * and this dialog share the same users list. The adapter reports taps through toggleSelect, which
 * flips each user's selected flag, so that list holds the selection state. sendHelloMessage
 * gathers the selected ids and the typed text, checks that neither is empty, and posts them to
 * helloSetUrl. The dialog closes only when the server reports success.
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
import com.normelor.bingo.adapter.SelectableUserAdapter;
import com.normelor.bingo.bean.UserInfo2;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;

import java.util.List;

import org.json.JSONObject;

public class HelloRecommendDialog extends Dialog implements SelectableUserAdapter.ItemSelectListener {
    private Context context;
    private List<UserInfo2> users;
    private GridView gridView;
    private SelectableUserAdapter adapter;
    private EditText inputText;
    private TextView confirmButton;
    private ImageView closeButton;


    /**
     * The adapter gets the same list instance, so selection flags set here show up in the grid
     * after notifyDataSetChanged(). The grid is attached later, in onCreate.
     */
    public HelloRecommendDialog(Context context, final List<UserInfo2> users) {
        super(context, R.style.dialog);
        this.context = context;
        this.users = users;
        adapter = new SelectableUserAdapter(context, users);
        adapter.setItemSelectListener(this);
    }

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        final View contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_hello_recomd, null);
        gridView = (GridView) contentView.findViewById(R.id.gridview);

        gridView.setAdapter(adapter);

        inputText = (EditText) contentView.findViewById(R.id.editText);

        confirmButton = ((TextView) contentView.findViewById(R.id.btn_ok));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendHelloMessage();
            }
        });

        closeButton = ((ImageView) contentView.findViewById(R.id.btn_close));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissIfShowing();
            }
        });
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(contentView);
    }

    @Override
    public void toggleSelect(int index) {
        // index is the adapter position and must be within the list. The flag is flipped in place
        // and the whole grid is redrawn.
        List<UserInfo2> usersView = this.users;
        if (usersView.get(index).getSelect()) {
            this.users.get(index).setSelect(false);
        } else {
            this.users.get(index).setSelect(true);
        }
        adapter.notifyDataSetChanged();
    }

    private void dismissIfShowing() {
        if (isShowing()) {
            this.dismiss();
        }
    }

    /**
     * Selected ids are joined by hand into a JSON array string. For example, with "a" and "b"
     * selected, the text grows to ["a","b", and the trailing comma is then dropped. With nothing
     * selected the result is [], and sending stops with a toast.
     */
    public void sendHelloMessage() {
        try {
            JSONObject content = new JSONObject();
            String toList = "[";
            for (UserInfo2 userInfo : users) {
                if (userInfo.getSelect()) {
                    toList = toList + "\"" + userInfo.getUserid() + "\",";
                }
            }

            // A comma is present only if at least one id was appended, so only the trailing comma
            // of the last entry is removed.
            if (toList.contains(",")) {
                toList = toList.substring(0, toList.length() - 1);
            }
            toList = toList + "]";
            if ("[]".equals(toList)) {
                ToastUtils.showShortToast(context, "您还没有选择聊天对象！");
                return;
            }
            // The text is trimmed only for this emptiness check; the untrimmed input is what gets
            // sent.
            if ("".equals(inputText.getText().toString().trim())) {
                ToastUtils.showShortToast(context, "您还没有输入打招呼内容！");
                return;
            }
            // tolist is sent as a string that contains a JSON array, not as a nested JSON array.
            content.put("tolist", toList);
            content.put("message", inputText.getText().toString());
            Logger.getInstance().info("sendHelloUsers  onSuccess  result :" + content.toString());
            // Only success closes the dialog. Server exceptions and errors are only logged, so the
            // dialog stays open with its selection and text for another try.
            RequestManager.getInstance().requestJson(ApiUrls.helloSetUrl, content, new ResultListener() {
                @Override
                public void onSuccess(String resultData, String resultCode) {
                    Logger.getInstance().info("sendHelloUsers  onSuccess  result :" + resultData + "   executeStatus:" + resultCode);
                    ToastUtils.showShortToast(context, "发送成功！");
                    dismissIfShowing();
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    Logger.getInstance().info("sendHelloUsers onException  errorCode :" + errorCode + "   errorMsg:" + errorMsg);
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
