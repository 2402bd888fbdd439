/*
 * Shows a booking-success screen for the SpecialItem passed as the "special" extra: its name, its
 * price with a 元 suffix, its hospital and a sale description rendered from HTML. The back key and
 * the title icon return result code 34 and finish, and the finish button opens
 * MySpecialListActivity.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.model.SpecialItem;
import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

public class MySpecialFinishActivity extends Activity implements View.OnClickListener {
	
	private SpecialItem special;
	
	@Override
	public void onBackPressed() {
		// Result code 34 is returned on both the back key and the title back icon.
		setResult(34, new Intent(this, SpecialSellYuyueActivity.class));
		finish();
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			setResult(34, new Intent(this, SpecialSellYuyueActivity.class));
			finish();
			break;
		case R.id.bt_finish:
			Intent intent = new Intent(this, MySpecialListActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuyue_spacial_success);
		
		// The extra is required: if it is missing, special is null and the next statement throws.
		special = (SpecialItem) getIntent().getSerializableExtra("special");
		
		((TextView)findViewById(R.id.tv_project_name)).setText(special.name);
		((TextView)findViewById(R.id.moneycount)).setText(special.shopPrice+"元");
		((TextView)findViewById(R.id.tv_hospital_name)).setText(special.hospitalName);
		((TextView)findViewById(R.id.tv_specialty)).setText(Html.fromHtml(special.saleDesc));
		((Button)findViewById(R.id.bt_finish)).setOnClickListener(this);
		
		ImageView titleBack = (ImageView) findViewById(R.id.title_back);
		TextView  titleName = (TextView) findViewById(R.id.title_name);
		titleName.setVisibility(View.VISIBLE);
		titleName.setText("预约成功");
		titleBack.setVisibility(View.VISIBLE);
		titleBack.setOnClickListener(this);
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
