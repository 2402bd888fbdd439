/*
 * Opens a web page for a disease topic when its view is tapped. The listener keeps the owning
 * fragment and one list item, matches the item's label against a fixed set of labels to pick a
 * page address, and starts WebViewActivity from the fragment with that address as the "url" extra.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.content.Intent;
import android.view.View;

import com.weltelix.kangzhiskindoctor.activity.WebViewActivity;

final class DiseaseTopicClickListener implements View.OnClickListener {

	final RaiseQuestionBaiduResultFragment fragment;
	
	private final ListItem topic;
	
	DiseaseTopicClickListener(RaiseQuestionBaiduResultFragment fragment, 
			ListItem topic) {
		this.fragment = fragment;
		this.topic = topic;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(fragment.activity, WebViewActivity.class);
		String topicLabel = this.topic.label;
		// Stays null when the label matches none of the nine known labels. The web activity is
		// then still started, but without a "url" extra.
		String url = null;
		if ("黑色素瘤".equals(topicLabel)) {
			url = "http://m.clinicsite.example/baike/topic/1371366701/";
		}else if("太田痣".equals(topicLabel)){
			url = "http://m.clinicsite.example/baike/topic/1380350514/";
		}else if("老年斑".equals(topicLabel)){
			url = "http://m.clinicsite.example/baike/topic/1380350272/";
		}else if("雀斑".equals(topicLabel)){
			url = "http://m.clinicsite.example/baike/topic/1376623441/";
		}else if("黄褐斑".equals(topicLabel)){
			url = "http://m.clinicsite.example/baike/topic/1376623430/";
		}else if("瘢痕疙瘩".equals(topicLabel)){
			url = "http://m.clinicsite.example/baike/topic/1380349976/";
		}else if("鲜红斑痣".equals(topicLabel)){
			url = "http://m.clinicsite.example/baike/topic/1383882274/";
		}else if("酒糟鼻".equals(topicLabel)){
			url = "http://m.clinicsite.example/baike/topic/1376293875/";
		}else if("毛细血管扩张".equals(topicLabel)){
			url = "http://m.clinicsite.example/baike/topic/1383652105/";
		}
		// The extra is set only when a label matched, so the receiving activity must cope with it
		// being absent.
		if (url != null) {
			intent.putExtra("url", url);
		}
		fragment.startActivity(intent);
	}
}
