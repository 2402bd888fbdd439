/*
 * Shows the skin-beauty screen with a title, a visible back control and a two-option radio group.
 * The back click goes to SkinBeautyFinishListener and tab changes go to SkinBeautyTabListener,
 * both built with this activity. TCAgent is told of each pause and resume.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.listener.CountListener;
import com.tendcloud.tenddata.TCAgent;

/**
 * 皮肤美容：帖子、医生两个标签页
 */
public class SkinBeautyActivity extends FragmentActivity {
	/**
	 * Callback slots for the post and doctor tabs; this class only stores what the final setters
	 * below hand it.
	 */
	CountListener postOption;
	CountListener doctorOption;

	public final void setPostOption(CountListener postOption) {
		this.postOption = postOption;
	}

	public final void setDoctorOption(CountListener doctorOption) {
		this.doctorOption = doctorOption;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.skin_beauty_layout);
		TextView titleView = (TextView) findViewById(R.id.title_name);
		titleView.setText("皮肤美容");

		View leftView = findViewById(R.id.title_back);// id 定义leftView
		leftView.setVisibility(View.VISIBLE);
		leftView.setOnClickListener(new SkinBeautyFinishListener(this));

		RadioButton postButton = (RadioButton) findViewById(R.id.skin_beauty_post);
		RadioButton doctorButton = (RadioButton) findViewById(R.id.skin_beauty_doctor);
		RadioGroup radiogroup = (RadioGroup) findViewById(R.id.skin_beauty_radiogroup);
		// Tab switching is delegated: the listener gets the activity and both buttons, not just
		// the checked id.
		radiogroup
				.setOnCheckedChangeListener(new SkinBeautyTabListener(this,postButton,doctorButton));
	}
	@Override
	public void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		TCAgent.onResume(this);

	}
}
