/*
 * Shows ReadFragment full screen inside a FrameLayout built in code. The container gets id 1 so
 * the fragment transaction has a view id to add into.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.weltelix.kangzhiskindoctor.fragment.ReadFragment;

public class ReadActivity extends android.support.v4.app.FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);

        /**
         * 主界面布局
         */
        int fid = 1;
        FrameLayout fl = new FrameLayout(this);
        fl.setId(fid);
        setContentView(fl, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        ReadFragment readFragment = new ReadFragment();
        getSupportFragmentManager().beginTransaction().add(fid, readFragment).commit();
    }

}
