/*
 * Shows a wheel for picking a call rate in steps of 5 gold, with a "免费" entry meaning 0, and saves
 * the pick for video or voice calls depending on callType. onCreate first fills goldOptions,
 * sizing the list from the goddess level in goddessInfo, then initView inflates the layout, wires
 * the wheel and buttons and selects the entry named by selectedGold. Scrolling updates
 * selectedGold and the highlight, and may pop a GradeDialog when the value passes the level's cap.
 * OK either calls setGold or, for non-goddess users above 5, opens GoddessTurnActivity; setGold
 * posts the rate, updates the cached user info, broadcasts it and closes the dialog.
 */
package com.normelor.bingo.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.bean.UserInfo2;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.user.view.info.GoddessGradeActivity;
import com.normelor.bingo.ui.user.view.info.GoddessTurnActivity;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.wheelView.OnWheelChangedListener;
import com.normelor.bingo.wdiget.wheelView.OnWheelScrollListener;
import com.normelor.bingo.wdiget.wheelView.WheelView;
import com.normelor.bingo.wdiget.wheelView.adapter.AbstractWheelTextAdapter1;

import java.util.ArrayList;

import org.json.JSONObject;

public class GoldSelectDialog extends Dialog {
    private Context context;
    private UserInfo2 goddessInfo;
    private WheelView goldWheel;
    private WheelTextAdapter wheelAdapter;
    private ArrayList<String> goldOptions = new ArrayList<>();
    /**
     * Holds the display text of the chosen entry, such as "15金币", not a number; code strips "金币"
     * before parsing or sending it.
     */
    private String selectedGold = "免费";
    /**
     * These two sizes go to the adapter only; highlightSelected applies its own literal sizes 20
     * and 15.
     */
    private int selectedTextSize = 20;
    private int normalTextSize = 15;
    /**
     * Created on the first over-limit pick and then reused, so the same instance is shown each
     * later time.
     */
    private GradeDialog goldLimitDialog;
    /**
     * "video" selects the virates field everywhere and any other value falls through to vorates;
     * it must be non-null because equals is called on it.
     */
    private String callType = "";
    private TextView cancelButton;
    private TextView okButton;
    private ImageView closeButton;
    private TextView promptText;
    private String levelName = "";
    /**
     * levelName and maxGold are filled only for goddess levels "1" to "5"; an empty maxGold makes
     * onChanged use a fixed threshold of 20 instead.
     */
    private String maxGold = "";

    /**
     * Only stores the arguments; no view or option list exists until onCreate runs.
     */
    public GoldSelectDialog(Context context, UserInfo2 goddessInfo, String callType) {
        super(context, R.style.dialog);
        this.context = context;
        this.goddessInfo = goddessInfo;
        this.callType = callType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView builds the adapter from goldOptions and looks up selectedGold,
        // so both must be set first.
        initGoldOptions();
        initView();
    }

    private void initGoldOptions() {
        // count is the number of 5-gold steps after "免费". Example: level "3" gives 8 steps, 5 to
        // 40; a null, unset or "0" level keeps 20, up to 100; any other non-zero level gets 1,
        // only 5.
        int count = 20;
        if (goddessInfo != null && goddessInfo.getGoddess() != null && !"0".equals(goddessInfo.getGoddess())) {
            if (goddessInfo.getGoddess().equals("1")) {
                count = 4;
            } else if (goddessInfo.getGoddess().equals("2")) {
                count = 6;
            } else if (goddessInfo.getGoddess().equals("3")) {
                count = 8;
            } else if (goddessInfo.getGoddess().equals("4")) {
                count = 12;
            } else if (goddessInfo.getGoddess().equals("5")) {
                count = 20;
            } else {
                count = 1;
            }
        }
        // "免费" is always index 0; the OK handler maps it to "0" when saving.
        goldOptions.add("免费");
        for (int i = 1; i <= count; i++) {
            goldOptions.add(i * 5 + "金币");
            // The current rate preselects the wheel only when it is exactly a multiple of 5 within
            // range. A null goddessInfo or an unset rate leaves the default selection.
            if(goddessInfo != null && callType.equals("video") && (i * 5 + "").equals(goddessInfo.getVirates()))
            {
                selectedGold = i * 5 + "金币";
            }else if (goddessInfo != null && callType.equals("voice") && (i * 5 + "").equals(goddessInfo.getVorates())){
                selectedGold = i * 5 + "金币";
            }
        }
    }

    public void initView() {

        View convertView = LayoutInflater.from(context).inflate(R.layout.dialog_do_complete_or_not, null);

        closeButton = (ImageView) convertView.findViewById(R.id.btn_close);
        cancelButton = (TextView) convertView.findViewById(R.id.btn_cancle);
        okButton = (TextView)convertView.findViewById(R.id.btn_ok);
        promptText = (TextView) convertView.findViewById(R.id.do_prompt);

        // Goddess branch: shows the close button and the cap prompt, and turns the cancel button
        // into a link to GoddessGradeActivity.
        if (goddessInfo != null && goddessInfo.getGoddess() != null && !"0".equals(goddessInfo.getGoddess())) {
            closeButton.setVisibility(View.VISIBLE);
            promptText.setVisibility(View.VISIBLE);


            // maxGold equals the top wheel option for each level, for example level "4": 12 steps
            // × 5 = 60.
            if (goddessInfo.getGoddess().equals("1")) {
                levelName = "普通";
                maxGold = "20";
            } else if (goddessInfo.getGoddess().equals("2")) {
                levelName = "铜牌";
                maxGold = "30";
            } else if (goddessInfo.getGoddess().equals("3")) {
                levelName = "银牌";
                maxGold = "40";
            } else if (goddessInfo.getGoddess().equals("4")) {
                levelName = "金牌";
                maxGold = "60";
            } else if (goddessInfo.getGoddess().equals("5")) {
                levelName = "皇冠";
                maxGold = "100";
            }

            cancelButton.setText("设置更多资费");
            promptText.setText("您是" + levelName  + "女神设置资费最高为" + maxGold + "金币");

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the grade screen without dismissing this dialog.
                    GoddessGradeActivity.start(context);
                }
            });

        } else {
            // Non-goddess branch: no close button or prompt, so cancel is the button that
            // dismisses.
            closeButton.setVisibility(View.GONE);
            promptText.setVisibility(View.GONE);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissIfShowing();
                }
            });
        }

        goldWheel = (WheelView) convertView.findViewById(R.id.gold_select);
        // The same index feeds the adapter's initial item and setCurrentItem so the highlighted
        // row and wheel position agree.
        wheelAdapter = new WheelTextAdapter(context, goldOptions, indexOfGold(selectedGold), selectedTextSize,
                normalTextSize);
        goldWheel.setVisibleItems(3);
        goldWheel.setViewAdapter(wheelAdapter);
        goldWheel.setCurrentItem(indexOfGold(selectedGold));
        goldWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldtemp, int newtemp) {
                // Reads the text at the wheel's current item and stores it before any limit check,
                // so OK saves whatever is on the wheel even after the limit dialog appears.
                String currentGold = (String) wheelAdapter.getItemText(wheel.getCurrentItem());
                selectedGold = currentGold;
                highlightSelected(currentGold, wheelAdapter);
                // Skipped while the limit dialog is on screen, so scrolling under it does not
                // queue more shows.
                if (goldLimitDialog == null || !goldLimitDialog.isShowing()) {
                    if (!"免费".equals(selectedGold)) {
                        // With a cap the numeric part is compared to maxGold; without one, as for
                        // non-goddess users, "20金币" → 20 ≥ 20 schedules the limit dialog.
                        if(maxGold != null && !"".equals(maxGold))
                        {
                            if (Integer.parseInt(selectedGold.replace("金币","")) > Integer.parseInt(maxGold)) {
                                // The Handler posts to the current thread's looper and shows the
                                // dialog 500 ms later; the null check inside creates it only once.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (goldLimitDialog == null)
                                            goldLimitDialog = new GradeDialog(context);
                                        goldLimitDialog.show();
                                    }
                                }, 500);
                            }
                        }else{
                            if (Integer.parseInt(selectedGold.replace("金币","")) >= 20) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (goldLimitDialog == null)
                                            goldLimitDialog = new GradeDialog(context);
                                        goldLimitDialog.show();
                                    }
                                }, 500);
                            }
                        }
                    }
                }
            }
        });
        goldWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Re-applies the highlight when scrolling stops, using the item the wheel settled
                // on.
                String currentGold = (String) wheelAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentGold, wheelAdapter);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissIfShowing();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goddess users save any pick directly: "免费" is sent as "0", others lose the
                // suffix, e.g. "35金币" → "35".
                if (goddessInfo != null && goddessInfo.getGoddess() != null && !"0".equals(goddessInfo.getGoddess())) {
                    if ("免费".equals(selectedGold)) {
                        setGold(context, "0");
                    } else {
                        setGold(context, selectedGold.replace("金币",""));
                    }
                } else {
                    // Non-goddess users can save only 0 or 5; e.g. "10金币" → 10 > 5 opens
                    // GoddessTurnActivity, sends nothing and leaves the dialog open.
                    if ("免费".equals(selectedGold)) {
                        setGold(context, "0");
                    } else {
                        if (Integer.parseInt(selectedGold.replace("金币", "")) > 5) {
                            GoddessTurnActivity.start(context);
                        } else {
                            setGold(context, selectedGold.replace("金币", ""));
                        }
                    }
                }
            }
        });
        // With both turned off, the dialog closes only through its buttons or a successful save.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(convertView);
    }

    /***
     * 指定金币的下标
     */
    public int indexOfGold(String gold) {
        // k advances with i, so the result is the list index of the first exact text match.
        int k = 0;
        for (int i = 0, len = goldOptions.size(); i < len; i++, k++) {
            if (gold.equals(goldOptions.get(i))) {
                return k;
            }
        }
        selectedGold = "5金币";
        return 0;
    }

    /**
     * 选中的金币高亮显示
     */
    public void highlightSelected(String currentTemp, WheelTextAdapter wheelViewAdapter) {
        // Each view from getTestViews must be a TextView for the cast; the one whose text equals
        // currentTemp is enlarged and every other is reset.
        ArrayList<View> items = wheelViewAdapter.getTestViews();
        int len = items.size();
        for (int i = 0; i < len; i++) {
            TextView item = (TextView) items.get(i);
            if (currentTemp.equals(item.getText().toString())) {
                item.setTextSize(20);
            } else {
                item.setTextSize(15);
            }
        }
    }

    /**
     * 选择金币
     */
    public void setGold(final Context context, final String gold) {
        // The body has a single key, virates for video or vorates otherwise, whose value is the
        // bare number string; JSON or request setup errors end in the catch and only print a stack
        // trace.
        try {
            JSONObject jo = new JSONObject();
            if(callType.equals("video"))
                jo.put("virates", gold);
            else
                jo.put("vorates", gold);
            // Only onSuccess closes the dialog; both failure callbacks log and toast, leaving it
            // open for another try.
            RequestManager.getInstance().requestWithJson(ApiUrls.updateSetUrl, jo, new ResultListener() {
                @Override
                public void onSuccess(String method, String result) {
                    ToastUtils.getInstance().showTipToast(context, "设置资费成功");

                    // The same action and the "voice_rate" extra are used for both call types, so
                    // receivers cannot tell video from voice by the intent.
                    Intent intent = new Intent("com.normelor.bingo.ACTION_SET_VOICE_RATE");
                    if(callType.equals("video"))
                        UserManager.getInstance().getUserBean().getUserinfo().setVirates(gold);
                    else
                        UserManager.getInstance().getUserBean().getUserinfo().setVorates(gold);
                    intent.putExtra("voice_rate", gold);
                    context.sendBroadcast(intent);

                    dismissIfShowing();
                }

                @Override
                public void onException(String method, String errorMessage) {
                    Logger.getInstance().log("onException  errorCode : " + method + "   errorMsg : " + errorMessage);
                    ToastUtils.getInstance().showTipToast(context, errorMessage);
                }

                @Override
                public void onError(Exception e) {
                    Logger.getInstance().log("onException  Exception : " + e);
                    ToastUtils.getInstance().showTipToast(context, "设置资费失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the buttons and the save callback; checking isShowing first makes a second call do
     * nothing.
     */
    private void dismissIfShowing() {
        if (isShowing())
            dismiss();
    }

    /**
     * 滚轮自定义个显示内容
     */
    private class WheelTextAdapter extends AbstractWheelTextAdapter1 {
        /**
         * Holds the same list object as goldOptions, so getItemsCount and getItemText reflect that
         * list.
         */
        ArrayList<String> items;

        protected WheelTextAdapter(Context context, ArrayList<String> items, int currentItem, int maxsize,
                                   int minsize) {
            // Rows use item_birth_year; setItemTextResource names the tempValue view inside it
            // that displays getItemText.
            super(context, R.layout.item_birth_year, 0, currentItem, maxsize, minsize);
            this.items = items;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Concatenating with "" turns the stored String into the CharSequence the base class
            // expects.
            return "" + items.get(index);
        }
    }

}
