/*
 * Shows a booking-success screen for the Contact or Product passed in as extras, filling the name,
 * level, specialty and job text and a head image. If both extras are present, the Product's values
 * are written after the Contact's and replace them, while the job text stays from the Contact. The
 * back key and the title back icon both set result code 32 and finish. The finish button opens
 * MineOrdersActivity and forwards the same two extras.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.model.Contact;
import com.weltelix.kangzhiskindoctor.model.Product;
import com.weltelix.kangzhiskindoctor.util.ProgressHelper;
import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

public class MyOrderActivity extends Activity implements View.OnClickListener {
	
	private ImageView titleBack;
	private TextView titleName;
	private TextView doctorName;
	private Button btnFinish;
	private ProgressHelper loadingHelper;
	private ImageView headView;
	private TextView hospitalLevel;
	private TextView specialty;
	private TextView doctorJobs;
	/**
	 * Shared loader from AsyncImageLoader.getInstance(), used to fetch the head image by URL.
	 */
	private AsyncImageLoader imageLoader = AsyncImageLoader.getInstance();
	private Contact doctor;
	private Product answer;	

	@Override
	public void onBackPressed() {
		// The caller gets result code 32 whether the user leaves by the back key or by the title
		// icon.
		setResult(32, new Intent(this, YuyueOrderActivity.class));
		finish();
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			setResult(32, new Intent(this, YuyueOrderActivity.class));
			finish();
			break;
		case R.id.bt_finish:
			Intent intent = new Intent(this,MineOrdersActivity.class);
			intent.putExtra("doctor_intent", doctor);
			intent.putExtra("answer_intent", answer);
			// This screen stays on the stack after the finish button; only back or the title icon
			// finish it.
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuyue_success);
		loadingHelper = new ProgressHelper(this);
	
		loadingHelper.showContent();

		doctor = (Contact) getIntent().getSerializableExtra("doctor_intent");
		answer = (Product) getIntent().getSerializableExtra("answer_intent");

		doctorName = (TextView)findViewById(R.id.tv_doc_name);
		headView = (ImageView)findViewById(R.id.iv_doctor_headview);
		hospitalLevel = (TextView)findViewById(R.id.tv_hospital_level);
		doctorJobs = (TextView)findViewById(R.id.doctor_jobs);
		specialty = (TextView)findViewById(R.id.tv_specialty);
		btnFinish = (Button)findViewById(R.id.bt_finish);
		btnFinish.setOnClickListener(this);
		
		titleBack = (ImageView) findViewById(R.id.title_back);
		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setVisibility(View.VISIBLE);
		titleName.setText("预约成功");
		titleBack.setVisibility(View.VISIBLE);
		
		if(doctor != null){
		// Contact fields are used as they stand: address fills the doctor name, department the
		// hospital level, company the specialty and remark the job text, while email serves as the
		// head image URL.
		doctorName.setText(doctor.getAddress());
		hospitalLevel.setText(doctor.getDepartment());
		specialty.setText(doctor.getCompany());
		// The image is loaded only for a non-null, non-empty URL; otherwise headView is left
		// untouched.
		if(doctor.email != null && !"".equals(doctor.email)){
			headView.setTag(doctor.email);
			imageLoader.display(headView, doctor.email, true);
		}
		
		doctorJobs.setText(doctor.getRemark());
		}
		
		if(answer != null){
			// Product fields: imageUrl fills the name, material the level and category the
			// specialty, while link serves as the image URL.
			doctorName.setText(answer.getImageUrl());
			hospitalLevel.setText(answer.getMaterial());
			specialty.setText(answer.getCategory());
			if(answer.link != null && !"".equals(answer.link)){
				headView.setTag(answer.link);
				imageLoader.display(headView, answer.link, true);
			}
		}
		
		loadingHelper.hideRefreshLayout();

		titleBack.setOnClickListener(this);

		BaseApplication.registerActivity(this);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

}
