/*
 * Shows the activity_test layout and nothing more, holding no state and handling no input.
 */
package com.normelor.bingo.ui.user.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.normelor.bingo.R;

public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }
}
