/*
 * Shows one sale booking passed in the intent as a SkinInfo under the key sellorder, copies its
 * getters onto the labels, and closes when the title back button is pressed.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.model.SkinInfo;
import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

public class SellCommentActivtiy extends Activity implements View.OnClickListener {

	private ImageView backButton;

	private TextView titleView;

	private TextView docNameView;

	private TextView userNameView;

	private TextView timeView;

	private TextView hospitalNameView;

	private TextView addressView;

	private SkinInfo order;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.title_back:

			finish();

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.sellorder_comment);

		// If the extra is absent this is null, and the labels keep their layout text.
		order = (SkinInfo) this.getIntent().getSerializableExtra("sellorder");

		backButton = ((ImageView) findViewById(R.id.title_back));

		titleView = ((TextView) findViewById(R.id.title_name));

		titleView.setText("特卖预约详情");

		backButton.setVisibility(View.VISIBLE);

		docNameView = ((TextView) findViewById(R.id.docname));

		userNameView = ((TextView) findViewById(R.id.username));

		timeView = ((TextView) findViewById(R.id.time));

		hospitalNameView = ((TextView) findViewById(R.id.hos_name));

		addressView = ((TextView) findViewById(R.id.address));

		backButton.setOnClickListener(this);

		if (order != null) {

			// The getters are used as they stand: getImageUrl fills the doctor label, getSubtitle
			// the user, getTag the hospital and getCategory the address.
			docNameView.setText(order.getImageUrl());

			userNameView.setText(order.getSubtitle());

			String time = order.getDescription();

			// The description must contain a space, with the time after it. The first two
			// characters of that part choose the half of the day.
			String[] str = time.split(" ");

			String temp = str[1].substring(0, 2);

			String time2 = "";

			// Compares the hours as text. For "X 09:30" the hour is "09", which lies strictly
			// between "00" and "12", so the label reads X 上午. Hours "00", "12" and later give 下午.
			if (temp.compareTo("00") > 0 && temp.compareTo("12") < 0) {
				time2 = str[0]+" 上午";
			} else {
				time2 = str[0]+" 下午";
			}
			
			timeView.setText(time2);

			hospitalNameView.setText(order.getTag());

			addressView.setText(order.getCategory());

		}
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
