/*
 * Builds a two-level topic tree from specialstable in one pass over the cursor. Rows whose
 * parent_id is "0" become SpecialItemGroup entries in the returned list. Every other row becomes a
 * SimpleItem appended to the children of each group already read whose id matches its parent_id.
 * The constructor must run first to set the static dbHelper.
 */
package com.weltelix.kangzhiskindoctor.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltelix.kangzhiskindoctor.model.BaseItem;
import com.weltelix.kangzhiskindoctor.model.SpecialItemGroup;
import com.weltelix.kangzhiskindoctor.model.SimpleItem;

import java.util.ArrayList;
import java.util.Iterator;

public final class SpecialDao {
	private static RegionDbHelper dbHelper;
	public static SpecialDao instance;

	public SpecialDao(Context local) {
		if (dbHelper == null) {
			dbHelper = RegionDbHelper.getInstance(local);
		}
	}

	public static ArrayList getSpecialTopics() {
		ArrayList specials = new ArrayList();
		BaseItem item = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select id,name,parent_id from specialstable", null);
		while(cursor.moveToNext()){
			String parentId = cursor.getString(cursor.getColumnIndex("parent_id"));
			if("0".equals(parentId)){ //parent item
				item = new SpecialItemGroup();
				// Fields are filled crosswise: iconUrl holds parent_id, name holds id and code
				// holds name. The child lookup below depends on this mapping.
				item.iconUrl = parentId;
				item.name = cursor.getString(cursor.getColumnIndex("id"));
				item.code = cursor.getString(cursor.getColumnIndex("name"));
				specials.add(item);
			}else{ // children item
				item = new SimpleItem();
				item.iconUrl = parentId;
				item.name = cursor.getString(cursor.getColumnIndex("id"));
				item.code = cursor.getString(cursor.getColumnIndex("name"));
				// Only groups read earlier are searched, so a child whose parent row comes later
				// in the cursor is attached to nothing. The cast holds because specials only ever
				// receives groups.
				Iterator iterator = specials.iterator();
				while(iterator.hasNext()){
					BaseItem next = (BaseItem) iterator.next();
					if(next.name.equals(item.iconUrl)){
						SpecialItemGroup group = (SpecialItemGroup) next;
						group.children.add(item);
					}
				}
				
			}
		}
		
		cursor.close();
		db.close();
		return specials;
	}
}
