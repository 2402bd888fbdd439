/*
 * Reads region and skin rows from the SQLite database behind RegionDbHelper into plain model
 * lists. getInstance must run once with a Context before the static query methods, because they
 * use the static dbHelper it sets and would throw NullPointerException without it. Each query
 * opens a readable database, copies every cursor row into a new model object, then closes both the
 * cursor and the database.
 */
package com.weltelix.kangzhiskindoctor.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltelix.kangzhiskindoctor.model.Region;
import com.weltelix.kangzhiskindoctor.model.SkinItem;

import java.util.ArrayList;

public final class SkinDao {
	private static RegionDbHelper dbHelper;
	private static SkinDao instance;
	
	private SkinDao(Context local) {
		if (dbHelper == null) {
			dbHelper = RegionDbHelper.getInstance(local);
		}
	}
	public static SkinDao getInstance(Context local) {
		if (instance == null) {
			instance = new SkinDao(local);
		}
		return instance;
	}

	/**
	 * Returns Regions whose parent_id equals parentId, in cursor order. parentId is copied onto
	 * each result rather than read back, and no match yields an empty list.
	 */
	public static ArrayList getRegionsByParent(String parentId) {
		ArrayList regions = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor query = db.query("regiontable", null, "parent_id=?", new String[]{parentId}, null, null, null, null);
		while (query.moveToNext()) {
			Region region = new Region();
			region.parentId = parentId;
			region.regionName = query.getString(query.getColumnIndex("name"));
			region.regionId = query.getString(query.getColumnIndex("_id"));
			regions.add(region);
		}
		query.close();
		db.close();
		return regions;
	}
	
	public static ArrayList getSkinList() {
		ArrayList skinList = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor query = db.query("skinoffictable", new String[]{"_id","name"}, null, null, null, null, null);
		while (query.moveToNext()) {
			// Only id and name are read, so skinDesc stays null on every item returned here.
			SkinItem sitem = new SkinItem();
			sitem.skinId = query.getString(query.getColumnIndex("_id"));
			sitem.skinName = query.getString(query.getColumnIndex("name"));
			skinList.add(sitem);
		}
		query.close();
		db.close();
		return skinList;
	}
}
