/*
 * Collects sex, city, user id, a verified-only flag and a nearby flag. On confirm it sends them as
 * string extras of one broadcast limited to this app, then closes. Back closes without sending
 * anything.
 */
package com.normelor.bingo.ui.discover.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.normelor.bingo.R;
import com.normelor.bingo.common.UserManager;
import com.netease.nim.uikit.common.activity.UI;

/**
 * Filter form of the people page. Confirm sends "com.normelor.bingo.ACTION_CHOOSE_PERSON" with the
 * choices as choose_* strings (empty = no filter); the people page reloads its list with them.
 */
public class SearchPersonActivity extends UI implements View.OnClickListener {

    private RadioGroup rg_sex;
    private EditText et_city;
    private EditText et_userid;
    private CheckBox check_authen;
    private CheckBox check_nearby;

    /**
     * No current filter is passed in, so the form never shows the choices from a previous search.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchPersonActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_search_person);
        rg_sex = (RadioGroup) findViewById(R.id.search_person_sex);
        et_city = (EditText) findViewById(R.id.search_person_city);
        et_userid = (EditText) findViewById(R.id.search_person_userid);
        check_authen = (CheckBox) findViewById(R.id.search_person_authen);
        check_nearby = (CheckBox) findViewById(R.id.search_person_nearby);
        findViewById(R.id.search_person_back).setOnClickListener(this);
        findViewById(R.id.search_person_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_person_back) {
            finish();
        } else if (v.getId() == R.id.search_person_confirm) {
            String sex = "";
            // With nothing checked, getCheckedRadioButtonId returns -1, so sex stays empty and
            // means no sex filter; female maps to "1" and male to "2".
            int checked = rg_sex.getCheckedRadioButtonId();
            if (checked == R.id.search_person_female) {
                sex = "1";
            } else if (checked == R.id.search_person_male) {
                sex = "2";
            }
            Intent intent = new Intent("com.normelor.bingo.ACTION_CHOOSE_PERSON");
            intent.setPackage(getPackageName());
            intent.putExtra("choose_sex", sex);
            // No rate choice on this form.
            intent.putExtra("choose_rates", "");
            // City and user id are trimmed, so input of only spaces counts as no filter.
            intent.putExtra("choose_city", et_city.getText().toString().trim());
            // Unchecked gives an empty string, not "0", matching the empty-means-no-filter rule.
            intent.putExtra("choose_authen", check_authen.isChecked() ? "1" : "");
            // "latitude$longitude" as the chat-space filter sends it.
            intent.putExtra("choose_location", check_nearby.isChecked()
                    ? UserManager.getInstance().getLatitude() + "$" + UserManager.getInstance().getLongitude() : "");
            intent.putExtra("choose_userid", et_userid.getText().toString().trim());
            sendBroadcast(intent);
            finish();
        }
    }
}
