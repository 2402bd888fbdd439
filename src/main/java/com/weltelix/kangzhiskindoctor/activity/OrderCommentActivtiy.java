package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.model.UserAccount;
import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

public class OrderCommentActivtiy extends Activity implements OnClickListener{
	/**我的预约   的  订单的    数据*/
	private UserAccount order;
	private ImageView backView;
	private TextView titleText;
	private TextView officeName;
	/**姓名*/
	private TextView userName;
	private TextView time;
	private TextView docName;
	/**医院名称*/
	private TextView hospitalName;
	/**地址*/
	private TextView address;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_comment);
		Intent intent = getIntent();
		// May be null when the extra is missing; the fields then keep their layout text.
		order = (UserAccount)intent.getSerializableExtra("order");
		backView = (ImageView)findViewById(R.id.title_back);
		titleText = (TextView)findViewById(R.id.title_name);
		titleText.setText("预约详情");
		backView.setVisibility(View.VISIBLE);
		docName  = (TextView)findViewById(R.id.docname);
		userName = (TextView)findViewById(R.id.username);
		time = (TextView)findViewById(R.id.time);
		hospitalName = (TextView)findViewById(R.id.hos_name);
		officeName = (TextView)findViewById(R.id.office_name);
		address = (TextView)findViewById(R.id.address);
		backView.setOnClickListener(this);
		if(order!=null){
		// getUid() (see_time) must hold a date and a time separated by a space, with a two-digit hour at the
		// start of the time part, or split/substring throws. Hours "01" to "11" read as 上午, while
		// "00" and "12" onward read as 下午. For example, "09:30" gives 上午 and "12:00" gives 下午.
		String[] timeViews = order.getUid().split(" ");
		time.setText( ((timeViews[1].substring(0, 2).compareTo("00")>0) && (timeViews[1].substring(0, 2).compareTo("12")<0))?timeViews[0] + " 上午":timeViews[0] + " 下午" );	
		docName.setText(order.getSignature());
		userName.setText(order.getPassword());
		hospitalName.setText(order.getLastLogin());
		officeName.setText(order.getToken());
		address.setText(order.getNickname());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
		}
		
	}
    protected void onPause() {
        super.onPause();

        // Keeps the TCAgent pause call paired with TCAgent.onResume in onResume.
        TCAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();

        TCAgent.onResume(this);
    } 
	

}
