/*
 * Looks up skin descriptions in skindestable and returns them as a name-to-des map. The
 * constructor must run once to set the static dbHelper before getSkinDescriptions is called.
 */
package com.weltelix.kangzhiskindoctor.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public final class SkinDescDao {
	private static RegionDbHelper dbHelper;
	public static SkinDescDao instance;

	public SkinDescDao(Context local) {
		if (dbHelper == null) {
			dbHelper = RegionDbHelper.getInstance(local);
		}
	}
	
    public static Map getSkinDescriptions(String skinNames){
    	Map skin_desc = new HashMap();
    	SQLiteDatabase db = dbHelper.getReadableDatabase();
    	// skinNames is placed verbatim inside IN(...), so it must already be a comma-separated
    	// list of quoted names, such as 'a','b'. Names with no row are absent from the map.
    	Cursor cursor = db.rawQuery("select name,des from skindestable where name in("+skinNames+")", null);
    	while (cursor.moveToNext()) {
    		skin_desc.put(cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("des")));
    	}
    	cursor.close();
    	db.close();
    	return skin_desc;
    }
}
