/*
 * Static helpers that the order tests share to act on screens as a user would and to read back
 * what they show. Every action that can post work (click, tapRow, pickDate) idles the main looper
 * afterwards, so the next read sees its effect. Reads go through find, which accepts either an
 * Activity or a View. forgetDatabases resets DAO state between tests, and where filters the rows
 * of a server JSON table.
 */
package com.weltelix.kangzhiskindoctor.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.database.SkinDao;
import com.weltelix.kangzhiskindoctor.database.SpecialDao;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What the order screens show, read the way a user sees it. */
final class OrderScreens {

    private OrderScreens() {
    }

    /** Forgets the DAOs' database helpers that an earlier test's application left in static fields. */
    static void forgetDatabases() throws Exception {
        // Both fields are cleared on both DAOs by reflection; a field that is absent throws
        // NoSuchFieldException and fails the test setup.
        for (Class<?> dao : new Class<?>[] { SkinDao.class, SpecialDao.class }) {
            for (String name : new String[] { "dbHelper", "instance" }) {
                Field field = dao.getDeclaredField(name);
                field.setAccessible(true);
                // The target is null because the fields are static. Clearing them keeps a new
                // test's application from reusing a helper built for an earlier one.
                field.set(null, null);
            }
        }
    }

    /**
     * The text of view textId in each row of the list (header and footer rows, which lack it, are skipped);
     * textId 0 reads rows that are a TextView themselves.
     */
    static List<String> rows(AdapterView<?> list, int textId) {
        List<String> out = new ArrayList<String>();
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        // A null adapter yields an empty list, so waitUntil can poll before the list has an
        // adapter.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Header and footer positions report a negative view type in a header-wrapping
            // adapter, so they are skipped without building a view.
            if (adapter.getItemViewType(i) < 0) {
                continue;
            }
            // Each row is built fresh with no convert view, so every position is read, not only
            // those on screen.
            View row = adapter.getView(i, null, list);
            // Rows lacking the view, or whose view is not a TextView, add nothing, so the size
            // counts only matching rows.
            View found = row == null ? null : textId == 0 ? row : row.findViewById(textId);
            TextView text = found instanceof TextView ? (TextView) found : null;
            if (text != null) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    /** Taps the row at a position counted without the list's header rows. */
    static void tapRow(android.widget.ListView list, int index) {
        // With one header, index 0 becomes position 1; both the click and the item id use that
        // adjusted position.
        int position = list.getHeaderViewsCount() + index;
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        // Idling runs what the tap posted, such as an activity start, before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of a screen (an Activity) or of a row or header (a View). */
    static View find(Object root, int id) {
        return root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
    }

    static String text(Object root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    static void click(Object root, int id) {
        find(root, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a date in the date picker that the last tap opened. */
    static void pickDate(int year, int month, int day) {
        // Pending work runs first, so the dialog that the last tap opened is the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as DatePickerDialog expects: (2027, 2, 9) is 9 March 2027.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in's rows of a table whose field equals value. */
    static List<JSONObject> where(JSONArray table, String field, String value) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; i < table.length(); i++) {
            JSONObject row = table.optJSONObject(i);
            // Entries that are not objects are skipped. optString turns stored numbers into text,
            // so a numeric uid still matches its digits; value must not be null.
            if (row != null && value.equals(row.optString(field))) {
                out.add(row);
            }
        }
        return out;
    }
}
