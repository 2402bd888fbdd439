/*
 * Loads saved entries from storetable and sorts them by their type column into a SparseArray of
 * two lists. getInstance must run once with a Context before getStoreItems, which reads the static
 * dbHelper it sets.
 */
package com.weltelix.kangzhiskindoctor.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.weltelix.kangzhiskindoctor.model.StoreItem;

import java.util.ArrayList;

public final class StoreDao {
	public static RegionDbHelper dbHelper;
	private static StoreDao instance;

	private StoreDao(Context local) {
		if (dbHelper == null) {
			dbHelper = RegionDbHelper.getInstance(local);
		}
	}

	public static StoreDao getInstance(Context local) {
		if (instance == null) {
			instance = new StoreDao(local);
		}
		return instance;
	}
	
	public static SparseArray getStoreItems(){
		SparseArray storeItems = new SparseArray();
		ArrayList articles = new ArrayList();
		ArrayList qanswers = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor query = db.query("storetable", null, null, null, null, null, null, null);
		while (query.moveToNext()) {
			StoreItem item = new StoreItem();
			item.type = query.getInt(query.getColumnIndex("type"));
			// Type 1 rows read the a-prefixed columns and type 2 rows read the q-prefixed ones; a
			// row of any other type is built and then dropped. Example: types 1, 2, 1, 3 give two
			// items under key 1 and one under key 2.
			if (item.type == 1) {
				item.articleId = query.getString(query.getColumnIndex("aid"));
				item.categoryName = query.getString(query.getColumnIndex("aname"));
				item.questionContent = query.getString(query.getColumnIndex("atitle"));
				articles.add(item);
			} else if (item.type == 2) {
				item.questionId = query.getString(query.getColumnIndex("qid"));
				item.title = query.getString(query.getColumnIndex("qname"));
				item.askTime = query.getString(query.getColumnIndex("qasktime"));
				item.titleName = query.getString(query.getColumnIndex("qtitlename"));
				qanswers.add(item);
			}
		}
		// Both keys are always put, so callers get an empty list rather than null when nothing of
		// that type is stored.
		storeItems.put(1, articles);
		storeItems.put(2, qanswers);
		query.close();
		db.close();
		return storeItems;
	}
}
