/*
 * Opens the article reader for a tapped hot list row, sending the article id, its category id and
 * the category's name looked up in categoryNames.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.weltelix.kangzhiskindoctor.activity.ReadContentActiviy;
import com.weltelix.kangzhiskindoctor.model.UserProfile;

final class ReadHotItemClickListener implements OnItemClickListener{
	final ReadFragment owner;

	ReadHotItemClickListener(ReadFragment f) {
		owner = f;
	}

	public final void onItemClick(AdapterView adapterView, View view,
			int position, long id) {
		// The banner is a header row here, and ListView gives header and footer rows id -1, so
		// those rows are skipped. Data rows carry their position in hotArticles as the id.
		if (id != -1) {
			UserProfile article = (UserProfile) owner.hotAdapter.getItem((int) id);
			Intent intent = new Intent(owner.getActivity(),
					ReadContentActiviy.class);
			intent.putExtra("aid", article.name);
			intent.putExtra("cid", article.signature);
			intent.putExtra("cname",
					(String) owner.categoryNames.get(article.signature));
			owner.startActivity(intent);
		}
	}
}
