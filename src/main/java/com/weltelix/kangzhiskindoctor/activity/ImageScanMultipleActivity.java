/*
 * Pages through several images full screen, with an indicator along the bottom. onCreate reduces
 * the "imagepaths" extra to one src value per image, passes that array to ImagePagerAdapter and
 * attaches PagerIndicatorListener so page changes reach the indicator.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.library.base.views.PagerIndicatorView;
import com.tendcloud.tenddata.TCAgent;

import java.util.Timer;

/**
 * 多个图片预览的处理类
 */
public class ImageScanMultipleActivity extends Activity {

	AsyncImageLoader imageLoader;

	Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		imageLoader = AsyncImageLoader.getInstance();

		String imagepaths = getIntent().getStringExtra("imagepaths");
		// The extra holds img tags back to back. Splitting on "><" removes the closing brackets,
		// and the loop appends one to each piece so indexOf(">") always finds an end.
		String[] srcs = imagepaths.split("><");

		String content;
		for (int index = 0; index < srcs.length; index++) {
			content = srcs[index];
			content = content + ">";

			// Example: the piece <img src="a.jpg" alt="x" leaves "a.jpg" alt="x" after src=, and
			// the quoted branch keeps a.jpg. An unquoted src=b.jpg alt=y keeps b.jpg. An unclosed
			// quote keeps everything after it.
			content = content.substring(content.indexOf("src=") + 4, content.indexOf(">")).trim();
			if (content.startsWith("\"") || content.startsWith("'")) {
				int end = content.indexOf(content.charAt(0), 1);
				content = end > 0 ? content.substring(1, end) : content.substring(1);
			} else {
				content = content.split("\\s+")[0];
			}
			srcs[index] = content.trim();
		}

		// 创建一个主要容器留待图片的展示
		RelativeLayout container = new RelativeLayout(this);
		container.setBackgroundColor(Color.parseColor("#000000"));

		// 创建一个viewpager
		ViewPager viewPager = new ViewPager(this);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		viewPager.setLayoutParams(params1);

		// The indicator is added after the pager, at index 1, so it draws over the bottom centre
		// of the pager; its count equals the number of sources.
		PagerIndicatorView treasureView = new PagerIndicatorView(this);
		treasureView.setCount(srcs.length);
		treasureView.setViewPagerWidth(getResources().getDisplayMetrics().widthPixels);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.alignWithParent = true;
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		treasureView.setLayoutParams(params);

		container.addView(viewPager, 0);
		container.addView(treasureView, 1);

		setContentView(container);

		// 设置适配器
		viewPager.setAdapter(new ImagePagerAdapter(this, srcs));
		viewPager.setOnPageChangeListener(new PagerIndicatorListener(this, treasureView));
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}
}
