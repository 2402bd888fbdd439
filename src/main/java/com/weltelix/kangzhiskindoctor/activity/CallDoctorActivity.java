/*
 * Shows a doctor's photo, name, level and department from intent extras, then opens a bottom popup
 * of actions the first time the window gains focus. Popup clicks come back to this activity's
 * onClick. Phone consultation opens the dialer with a fixed hotline, booking opens
 * YuyueOrderActivity with the Contact extra, and cancel or the back arrow close both the popup and
 * the activity. Both actions need a session: logged in without a token shows a network hint, and
 * logged out opens LoginActivity.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.model.Contact;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.util.PopupHelper;
import com.kangzhikj.kangzhiskindoctor.R;

public class CallDoctorActivity extends BaseActivity implements OnClickListener {
	public static String TAG = "CallDoctorActivity";
	
	private ImageView backImageView;
	private TextView titleView;
	private ImageView headImageView;
	private TextView nameView;
	private TextView levelView;
	private TextView officeView;
	
	private AsyncImageLoader imageLoader;
	
	private String avatar;
	private String uid;
	private String doctorName;
	private String description;
	private String office;
	private String officeId;
	private String type = "";
	private PopupWindow popupWindow;
	boolean shown = false;
	private Contact doctor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctors_call);
		Intent intent = getIntent();
		avatar = intent.getStringExtra("avatar");
		uid = intent.getStringExtra("uid");
		doctorName = intent.getStringExtra("name");
		description = intent.getStringExtra("desc");
		office = intent.getStringExtra("office");
		officeId = intent.getStringExtra("officeId");
		type = intent.getStringExtra("type");
		// May be null; it is used only when type is "1" and as the booking extra.
		doctor = (Contact) intent.getSerializableExtra("doctor");

		imageLoader = AsyncImageLoader.getInstance();

		titleView = (TextView) findViewById(R.id.title_name);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("电话咨询");
		backImageView = (ImageView) findViewById(R.id.title_back);
		backImageView.setVisibility(View.VISIBLE);
		backImageView.setOnClickListener(this);
		
		headImageView = (ImageView) findViewById(R.id.iv_head);
		levelView = (TextView) findViewById(R.id.hosptiol_level);
		officeView = (TextView) findViewById(R.id.keshi);
		
		headImageView.setTag(avatar);
		imageLoader.display(headImageView, avatar,true);
		nameView = (TextView) findViewById(R.id.doc_name);
		// When type is "1" and a Contact was passed, the name view shows the Contact's address
		// field and the level view its zip field. Otherwise the plain name and desc extras are
		// used. An empty desc or office leaves the layout's text in place.
		if (doctor != null && "1".equals(type)) {
			nameView.setText(doctor.getAddress());
			// 显示医院级别
			levelView.setText(doctor.getZip());
		} else {
			nameView.setText(doctorName);
			if (description != null && !"".equals(description)) {
				levelView.setText(description);
			}
		}
		if (office != null && !"".equals(office)) {
			officeView.setText(office);
		}
		BaseApplication.registerActivity(this);
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.popup_zhuanjia_textview) {
			// A logged-in session with a null token is treated as a network problem, not as logged
			// out.
			if ((UserSession.getInstance().loggedIn)
					&& (UserSession.getInstance().token == null)) {
				Toast.makeText(this, "请查看网络连接是否正常",
						Toast.LENGTH_SHORT).show();
			} else if (!UserSession.getInstance().loggedIn) {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setData(Uri.parse("tel:400-555-0100"));
				intent.setAction(Intent.ACTION_DIAL);
				startActivity(intent);
			}
		} else if (id == R.id.popup_yuyue_textview) {
			if ((UserSession.getInstance().loggedIn)
					&& (UserSession.getInstance().token == null)) {
				Toast.makeText(this, "请查看网络连接是否正常",
						Toast.LENGTH_SHORT).show();
			} else if (!UserSession.getInstance().loggedIn) {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this,
						YuyueOrderActivity.class);
				intent.putExtra("doctor_intent", doctor);
				startActivity(intent);
			}
		} else if (id == R.id.popup_cancel_textview) {
			// Cancel and the back arrow both end the screen, not only the popup.
			popupWindow.dismiss();
			finish();
		} else if (id == R.id.title_back) {
			popupWindow.dismiss();
			finish();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Focus changes repeat, for example after returning from the dialer, so shown makes the
		// popup build and appear only once. Waiting for focus means the decor view is attached
		// when the popup is anchored to its bottom edge.
		if (!shown) {
			if (popupWindow == null) {
				PopupHelper helper = new PopupHelper(this);
				popupWindow = helper.buildPopupWindow(false, false, false, true,
						true);
				// The last three listener slots get this activity, whose onClick handles the
				// popup's text-view ids.
				helper.setPopupListeners(null, null, null, this, this, this);
			}
			popupWindow.showAtLocation(getWindow().getDecorView(),
					Gravity.BOTTOM, 0, 0);

			shown = true;
		}
	}

}
