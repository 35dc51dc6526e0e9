/*
 * Hosts a PersonMainFragment for one user. startPersonInfoAct puts the user id into the launch
 * intent under "id". onCreate reads it back, and initViews copies it into the fragment's arguments
 * under the same key before placing the fragment in main_content_frame.
 */
package com.normelor.bingo.ui.user.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.normelor.bingo.R;
import com.netease.nim.uikit.common.activity.UI;

@SuppressLint({"HandlerLeak", "NewApi"})
public class PersonActivity extends UI {

    private Context mContext;
    private PersonMainFragment mainFragment;
    private String userId;

    public static void startPersonInfoAct(Context context, String id) {
        Intent it = new Intent(context, PersonActivity.class);
        it.putExtra("id", id);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_main);
        userId = getIntent().getStringExtra("id");
        mContext = this;
        initViews();
    }

    private void initViews() {
        mainFragment = new PersonMainFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        Bundle it = new Bundle();
        it.putString("id", userId);
        mainFragment.setArguments(it);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.main_content_frame, mainFragment);
        // commitAllowingStateLoss does not throw if the activity's state has already been saved,
        // but a commit made then can be lost when the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
