/*
 * Launches the department menu with an office id and a title in its intent. It checks that the
 * list shows 21 department rows and that the current one is highlighted. It then checks that
 * tapping the current row starts nothing, while tapping another row starts the office screen and
 * closes the menu.
 */
package com.weltelix.kangzhiskindoctor.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.AppTestCase;
import com.weltelix.kangzhiskindoctor.activity.MenuActivity;
import com.weltelix.kangzhiskindoctor.activity.OfficeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The department menu, started as the expert list starts it. */
public class MenuTest extends AppTestCase {

    @Test
    public void listsTheLocalDepartmentsAndOpensAnotherOne() {
        // These are the extras the menu reads: office "20" and its title, which data row 1 must
        // match.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class)
                .putExtra("officeId", "20").putExtra("title_name", "痤疮");
        MenuActivity menu = launch(MenuActivity.class, start);
        ListView list = (ListView) menu.findViewById(R.id.menu_list);
        int headers = list.getHeaderViewsCount();
        // Headers and footers are subtracted so that only department rows are counted.
        assertEquals(21, list.getAdapter().getCount() - headers - list.getFooterViewsCount());
        // Adapter positions include headers, so data row 1 sits at headers + 1. A null convertView
        // makes the adapter build a fresh row.
        TextView current = (TextView) list.getAdapter().getView(headers + 1, null, list).findViewById(R.id.office_name1);
        assertEquals("痤疮", current.getText().toString());
        assertEquals(menu.getResources().getColor(R.color.zise_title), current.getCurrentTextColor());

        // Clicking the row already selected must start nothing and leave the menu open.
        list.performItemClick(null, headers + 1, 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(menu.isFinishing());

        // The next row opens office "21" as type "1". Its title goes under "titlename", not the
        // "title_name" key used to start the menu.
        list.performItemClick(null, headers + 2, 0);
        Intent office = nextStarted();
        assertEquals(OfficeActivity.class.getName(), office.getComponent().getClassName());
        assertEquals("21", office.getStringExtra("officeId"));
        assertEquals("1", office.getStringExtra("officeType"));
        assertEquals("胎记", office.getStringExtra("titlename"));
        assertTrue(menu.isFinishing());
    }
}
