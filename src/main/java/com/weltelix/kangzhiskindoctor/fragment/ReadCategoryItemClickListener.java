/*
 * Opens the article reader for a tapped category row, passing the article id, its category id and
 * that category's name from categoryNames.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.weltelix.kangzhiskindoctor.activity.ReadContentActiviy;
import com.weltelix.kangzhiskindoctor.model.UserProfile;

final class ReadCategoryItemClickListener implements OnItemClickListener {
	final ReadFragment owner;

	ReadCategoryItemClickListener(ReadFragment fragment) {
		owner = fragment;
	}

	public final void onItemClick(AdapterView adapterView, View view,
			int position, long id) {
		// Android's ListView reports id -1 for header and footer rows, so those rows are skipped.
		// For data rows the id equals the position within categoryArticles, because getItemId
		// returns the position.
		if (id != -1) {
			UserProfile article = (UserProfile) owner.categoryAdapter
					.getItem((int) id);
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
