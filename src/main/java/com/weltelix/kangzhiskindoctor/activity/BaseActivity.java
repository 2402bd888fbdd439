/*
 * Common activity base: it resets application resources to a default configuration on creation and
 * owns one reusable spinner progress dialog behind showProgress, showLoading and dismissProgress.
 * It also stamps resumeTime and reports pause and resume to TCAgent.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

public class BaseActivity extends Activity {

	public ProgressDialog progressDialog;
	public long resumeTime = -1;

	// 显示数据正在加载
	public final void showProgress(String title, String message) {
		// Skipped while the activity is finishing. A dialog already on screen is dismissed first
		// so the same instance can be restyled and shown again. The dialog is created in onCreate,
		// so call this only after that.
		if (!this.isFinishing()) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}

	// 结束显示数据正在加载
	public final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public final void showLoading() {
		showProgress(getResources().getString(R.string.tip),
				getResources().getString(R.string.readData));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 恢复默认配置
		Resources resources = this.getApplicationContext().getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		// Overwrites whatever configuration the application resources held with defaults, before
		// any subclass inflates its layout.
		resources.updateConfiguration(config, resources.getDisplayMetrics());
		
		progressDialog = new ProgressDialog(this);
		resumeTime = System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		super.onPause();
		//统计时长
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		resumeTime = System.currentTimeMillis();
		super.onResume();
		//统计时长
		TCAgent.onResume(this);
	}
}
