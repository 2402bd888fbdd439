/*
 * Hosts a department's two tabs, a question list and a doctor list, as child activities inside one
 * frame, switched from a bottom radio group. onCreate picks the title from the officeId extra and
 * opens the question tab through showTab. After that, radio clicks in onClick open or re-show the
 * other tab, swap the two radio colours and toggle a "提问" button that showMenuButton builds on
 * first use. selectedRadioId and tabViews are shared by onCreate, showTab and onClick: the first
 * records which tab is current, the second which tab windows already sit in the frame.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.util.SkinConstants;
import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;

import java.util.ArrayList;

public class OfficeActivity extends ActivityGroup implements OnClickListener{
	private FrameLayout tabContent;
	/**科室id*/
	private String officeId;
	/**标题栏显示的名称 如 皮肤科 */
	private String titleExtra;
	/**title*/
	private TextView titleView;
	/**右上角的提问按钮*/
	private TextView menuButton;
	private RadioButton questionRadio;
	private RadioButton doctorRadio;
	/**
	 * Id of the radio treated as current; onClick compares a clicked id against it to tell a
	 * re-click from a tab switch.
	 */
	private int selectedRadioId;
	/**
	 * Decor views of the tab windows added to tabContent, in order of first display; showTab
	 * searches it to decide between re-showing a view and adding one.
	 */
	private ArrayList tabViews;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.office_layout);
		Intent intent = getIntent();
		officeId= intent.getStringExtra("officeId");
		titleExtra = intent.getStringExtra("titlename");
		RadioGroup group = (RadioGroup)findViewById(R.id.rg_bottom);
		// Seeded from the layout's initial check, not from the tab opened below, so a first click
		// counts as a re-click only if the layout checks that same radio.
		selectedRadioId = group.getCheckedRadioButtonId();
		View back = findViewById(R.id.title_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.title_name);
		titleView.setOnClickListener(this);
		tabViews=new ArrayList();
		tabContent = (FrameLayout)findViewById(R.id.tabcontent);
		questionRadio = (RadioButton)findViewById(R.id.radio_question);
		// The question tab is the one opened at start, so its label gets the highlight colour
		// here; later switches recolour both radios from resources.
		questionRadio.setTextColor(Color.parseColor("#a962b8"));
		questionRadio.setOnClickListener(this);
		doctorRadio = (RadioButton)findViewById(R.id.radio_doctor);
		doctorRadio.setOnClickListener(this);
		// Known ids map to fixed labels: officeId "20" gives SkinConstants.label01, and "39" gives
		// label20. An id that matches no branch falls back to the titlename extra.
		if ("20".equals(officeId)) 
		    titleView.setText(SkinConstants.label01);
		else if ("39".equals(officeId))	
			titleView.setText(SkinConstants.label20);
		else if (SkinConstants.category21.equals(officeId))		
			titleView.setText(SkinConstants.label02);
		else if (SkinConstants.category22.equals(officeId))	
			titleView.setText(SkinConstants.label03);
		else if (SkinConstants.category23.equals(officeId))		
			titleView.setText(SkinConstants.label04);
		else if (SkinConstants.category24.equals(officeId))
			titleView.setText(SkinConstants.label05);
		else if (SkinConstants.category25.equals(officeId))
			titleView.setText(SkinConstants.label06);
		else if (SkinConstants.category26.equals(officeId))
			titleView.setText(SkinConstants.label07);
		else if (SkinConstants.category27.equals(officeId))
			titleView.setText(SkinConstants.label08);
		else if (SkinConstants.category28.equals(officeId))
			titleView.setText(SkinConstants.label09);
		else if (SkinConstants.category29.equals(officeId))
			titleView.setText(SkinConstants.label10);
		else if (SkinConstants.category30.equals(officeId))
			titleView.setText(SkinConstants.label11);
		else if (SkinConstants.category31.equals(officeId))
			titleView.setText(SkinConstants.label12);
		else if (SkinConstants.category32.equals(officeId))
			titleView.setText(SkinConstants.label13);
		else if (SkinConstants.category33.equals(officeId))
			titleView.setText(SkinConstants.label14);
		else if (SkinConstants.category34.equals(officeId))
			titleView.setText(SkinConstants.label15);
		else if (SkinConstants.category35.equals(officeId))
			titleView.setText(SkinConstants.label16);
		else if (SkinConstants.category36.equals(officeId))
			titleView.setText(SkinConstants.label17);
		else if (SkinConstants.category37.equals(officeId))
			titleView.setText(SkinConstants.label18);
		else if (SkinConstants.category38.equals(officeId))
			titleView.setText(SkinConstants.label19);
		else
		    titleView.setText(titleExtra);
		Intent intentQ = new Intent(this, QuestionActivity.class);
		intentQ.putExtra("officeId", officeId);
		// The child gets the title chosen above rather than the raw titlename extra, so both tabs
		// receive the same heading as the bar.
		intentQ.putExtra("title_name", titleView.getText());
		// showMenuButton is not called here, so no "提问" view exists until a radio switch first
		// builds it.
		showTab(R.id.radio_question, intentQ);
		BaseApplication.registerActivity(this);
		
	}
	/** 右上角的提问按钮,首次调用时创建
	 * @param i 1表示切到问大家(隐藏提问按钮) 2 表示切到医生(显示提问按钮)  */
	private void showMenuButton(int i){
		// Built once on the first call and then reused. It copies the layout params of title_menu
		// so it takes that slot, and it is added to rl_view. A value of i other than 1 or 2 leaves
		// its visibility unchanged.
		if(menuButton==null){
			View rigthBtn = findViewById(R.id.title_menu);
			menuButton=new TextView(this);
			// Id 1 is the value that onClick's case 1 matches to handle a tap on this button.
			menuButton.setId(1);
			menuButton.setLayoutParams(rigthBtn.getLayoutParams());
			menuButton.setText("提问");
			menuButton.setTextColor(Color.parseColor("#FFFFFF"));
			menuButton.setPadding(0, 0, ResponseParser.dpToPx(15f, this), 0);
			menuButton.setOnClickListener(this);
			ViewGroup vg= (ViewGroup)findViewById(R.id.rl_view);
			vg.addView(menuButton);
		}
		if(i ==1){  // 点“问大家”要隐藏“提问”
			menuButton.setVisibility(View.GONE);
		}else if(i ==2){  // 点医生要显示“提问”
			menuButton.setVisibility(View.VISIBLE);  
		}

	}
	private void showTab(int id, Intent intent) {
		// The radio id, as a string, keys the child in the LocalActivityManager, one key per tab;
		// the decor view of the returned window is what goes into the frame.
		View wd = getLocalActivityManager().startActivity(id+"", intent).getDecorView();
       
		// Shows the stored view equal to the returned one and hides every other stored view. For
		// example, with [question, doctor] stored and doctor's view returned, question goes GONE
		// and doctor goes VISIBLE.
		int s = tabViews.size();
		boolean mark = false;
		for (int k = 0; k < s; k++) {
			View view = (View) tabViews.get(k);
			if (view != null) {
				if (view.equals(wd)) {
					view.setVisibility(View.VISIBLE);
					mark = true;
				} else {
					view.setVisibility(View.GONE);
				}
			}
		}
		// No stored view matched, so this window is new: it is added full size to the frame and
		// remembered, after the loop has already hidden the rest.
		if (!mark) {
			tabContent.addView(wd, ViewGroup.LayoutParams.FILL_PARENT,  ViewGroup.LayoutParams.FILL_PARENT);
			tabViews.add(wd);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回按钮
		case R.id.title_back:
			finish();
			break;
		case R.id.radio_doctor:
		case R.id.radio_question:
			// A second click on the current tab refreshes it in place; the cast requires the
			// hosted child to be a BaseListActivity, otherwise it throws ClassCastException.
			int id = v.getId();//被点中view的ID，标识不同的tab页
			//如果和上次选中的tab一样，则刷新当前页
			if(id == selectedRadioId){
				((BaseListActivity)getCurrentActivity()).refresh();
			}else{
			switch(id){
			case R.id.radio_question:
				//问大家
				questionRadio.setTextColor(getResources().getColor(R.color.zise_title));
				doctorRadio.setTextColor(getResources().getColor(R.color.title_txt_color));
				Intent intentQ = new Intent(this, QuestionActivity.class);
				intentQ.putExtra("officeId", officeId);
				intentQ.putExtra("title_name", titleView.getText());				
				showTab(id,intentQ);
				// Hides the ask button on the question tab, creating it first if it does not exist
				// yet.
				showMenuButton(1);
				break;
			case R.id.radio_doctor:
				questionRadio.setTextColor(getResources().getColor(R.color.title_txt_color));
				doctorRadio.setTextColor(getResources().getColor(R.color.zise_title));
				Intent intentD = new Intent(this, DoctorActivity.class);
				intentD.putExtra("officeId", officeId);
				intentD.putExtra("title_name", titleView.getText());
				showTab(id, intentD);
				// Shows the ask button, creating it the first time this branch runs.
				showMenuButton(2);
				break;
			}
			}
			// Stored after either branch, so the next click on this same radio takes the refresh
			// path.
			selectedRadioId = id;
			
			break;
		case 1:
			//点击右边的提问
			Intent intent = new Intent();
			// Signed-in users go straight to the question form; everyone else is sent to the login
			// screen.
			if(UserSession.getInstance().loggedIn){
				intent.setClass(this, RaiseQuestionSubmitActivity.class);
			}else{
				intent.setClass(this, LoginActivity.class);
			}
			startActivity(intent);
			break;
		}
	}

}
