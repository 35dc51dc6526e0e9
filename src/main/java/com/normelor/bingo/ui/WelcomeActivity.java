/*
 * Shows three fixed drawables in a WelcomeViewPagerAdapter pager. The sign-in button opens
 * LoginActivity and closes this screen; the register button opens registration and leaves this
 * screen underneath.
 */
package com.normelor.bingo.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.normelor.bingo.R;
import com.normelor.bingo.ui.login.view.LoginActivity;
import com.normelor.bingo.ui.login.view.RegiterActivity;
import com.netease.nim.uikit.common.activity.UI;

import java.util.Arrays;

/**
 * Guide screen shown when there is no session (first launch, after logout): a few picture pages,
 * with sign-in and registration buttons below them.
 */
public class WelcomeActivity extends UI implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_welcome);

        ViewPager pager = (ViewPager) findViewById(R.id.welcome_pager);
        WelcomeViewPagerAdapter adapter = new WelcomeViewPagerAdapter(this);
        pager.setAdapter(adapter);
        // Page order follows this list, so adding a page only needs another drawable id here.
        adapter.setList(Arrays.asList(R.drawable.woman_bj1, R.drawable.man_bg1, R.drawable.woman_bj2));

        findViewById(R.id.welcome_login).setOnClickListener(this);
        findViewById(R.id.welcome_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.welcome_login) {
            LoginActivity.start(this);
            // finish removes the guide, so Back from the sign-in screen does not come back to it.
            finish();
        } else if (v.getId() == R.id.welcome_register) {
            // Registration returns here on Back, so the guide stays open.
            RegiterActivity.startRegiterAct(this);
        }
    }
}
