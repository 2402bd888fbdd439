/*
 * Loads the raw position table into the shared BaseApplication.dataMap once per process, then
 * hosts RaiseQuestionSubmitFragment in a full-screen FrameLayout built in code.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.fragment.RaiseQuestionSubmitFragment;
import com.kangzhikj.kangzhiskindoctor.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;

public class RaiseQuestionSubmitActivity extends android.support.v4.app.FragmentActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window to keep the focused input visible instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        
        // The static map survives across activities, so only the first visit reads the file.
        if(BaseApplication.dataMap==null){
        	BaseApplication.dataMap = new LinkedHashMap<String,String>();
        	InputStream is = getResources().openRawResource(R.raw.position);
        	BufferedReader rd = new BufferedReader(new InputStreamReader(is,Charset.forName("GBK")));
        	try{
	        	String line = rd.readLine();
	        	while(line!=null){
	        		// Each GBK line is key=value: arr[0] becomes the key and arr[1] the value, and
	        		// LinkedHashMap keeps the file's order.
	        		String [] arr = line.split("=");
	        		BaseApplication.dataMap.put(arr[0], arr[1]);
	        		line = rd.readLine();
	        	}
        	}catch(IOException ioex){ioex.printStackTrace();}
        }
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        FrameLayout    view = new FrameLayout(this);
        // ID 1 must match the container ID passed to add() below, or the fragment has no view to
        // attach to.
        view.setId(1);
        setContentView(view, params);
        
        RaiseQuestionSubmitFragment submit = new RaiseQuestionSubmitFragment();
        getSupportFragmentManager().beginTransaction().add(1, submit).commit();
        
        BaseApplication.registerActivity(this);
    }
}
