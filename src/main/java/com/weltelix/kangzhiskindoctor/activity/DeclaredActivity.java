/*
 * Displays the service statement page, opened from the binding screen's statement link, with a
 * scrolling title and a back arrow.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

public class DeclaredActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.declare_layout);
		TextView logo = (TextView)findViewById(R.id.title_name);
		
		// A marquee scrolls only on a single-line, focused view; the fixed 200 dp width, converted
		// to pixels, keeps a long title from widening the view instead of scrolling.
		logo.setSingleLine(true);
		logo.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		logo.setFocusable(true);
		logo.setFocusableInTouchMode(true);
		logo.setWidth(ResponseParser.dpToPx(200.0F, this));
		logo.setText(getResources().getString(R.string.service_text_title));
		
		ImageView img = (ImageView)this.findViewById(R.id.title_back);
		img.setVisibility(View.VISIBLE);
		img.setOnClickListener(new CloseClickListener(this));
		BaseApplication.registerActivity(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are reported to the TCAgent analytics agent, as the other screens do.
		TCAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

}
