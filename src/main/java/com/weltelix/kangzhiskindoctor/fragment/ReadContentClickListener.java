/*
 * Opens the article reader for the pager page it was built for. It sends the article's name as aid
 * and its signature as cid. As cname it sends the category name looked up by that signature in the
 * fragment's categoryNames.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.content.Intent;
import android.view.View;

import com.weltelix.kangzhiskindoctor.activity.ReadContentActiviy;
import com.weltelix.kangzhiskindoctor.model.UserProfile;

final class ReadContentClickListener implements View.OnClickListener {
    final PicCharsPagerAdapter adapter;
    private final UserProfile info;

    ReadContentClickListener(PicCharsPagerAdapter adapter, UserProfile info) {
	this.adapter = adapter;
	this.info = info;
    }

    @Override
    public void onClick(View v) {
	Intent intent = new Intent(adapter.fragment.getActivity(), ReadContentActiviy.class);
	intent.putExtra("aid", info.name);
	intent.putExtra("cid", info.signature);
	intent.putExtra("cname", (String) adapter.fragment.categoryNames.get(info.signature));
	adapter.fragment.startActivity(intent);
    }
}
