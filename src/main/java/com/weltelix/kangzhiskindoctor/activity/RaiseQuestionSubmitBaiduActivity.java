/*
 * Hosts one of two question fragments in a full-screen container built in code, chosen by the
 * "flag" intent extra: 1 loads the position table and shows the entry fragment, and 2 shows the
 * result fragment for the "ask_id" extra. The flag, and the ask id for the result screen, reach
 * the fragment through its arguments bundle. loadPositionMap fills the application-wide
 * BaseApplication.dataMap from a raw resource.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.fragment.RaiseQuestionBaiduEntryFragment;
import com.weltelix.kangzhiskindoctor.fragment.RaiseQuestionBaiduResultFragment;
import com.kangzhikj.kangzhiskindoctor.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;

public class RaiseQuestionSubmitBaiduActivity extends android.support.v4.app.FragmentActivity {

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        /**
         * 跟布局
         */
        int fid = 1;
        FrameLayout fl = new FrameLayout(this);
        // With no XML layout, this id is the only view id the fragment transaction can add into.
        fl.setId(fid);
        setContentView(fl, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        Fragment fragment = null;
        int flag = getIntent().getIntExtra("flag", -1);
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        if (flag == 1) {
            loadPositionMap();
            fragment = new RaiseQuestionBaiduEntryFragment();
        } else if (flag == 2) {
            fragment = new RaiseQuestionBaiduResultFragment();
            String askId = getIntent().getStringExtra("ask_id");
            bundle.putString("ask_id", askId);
        }
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(fid, fragment).commit();

        BaseApplication.registerActivity(this);
    }

    private void loadPositionMap() {
        // The file is read only while dataMap is null, so it is loaded once and every later entry
        // screen reuses it. The LinkedHashMap keeps the file's line order.
        if (BaseApplication.dataMap == null) {
            BaseApplication.dataMap = new LinkedHashMap<String, String>();
            InputStream is = getResources().openRawResource(R.raw.position);// 拿到流对象
            // 防止转码错误，指定编码方式
            final BufferedReader br = new BufferedReader(
                    new InputStreamReader(is, Charset.forName("GBK")));// 利用字符流对象去读取
            String line = null;// 用作缓存
            try {
                while ((line = br.readLine()) != null) {
                    // Each line is read as key=value. When a line holds more than one '=', the
                    // part after the second '=' is dropped.
                    String[] item = line.split("=");
                    BaseApplication.dataMap.put(item[0], item[1]);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
