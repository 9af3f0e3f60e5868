/*
 * Bare activity that keeps the base setup and only shows the fortestsonly layout.
 */
package com.cyvotia.app509797.activity;

import android.os.Bundle;

import com.cyvotia.app509797.R;

public class EmptyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fortestsonly);
    }
    
}
