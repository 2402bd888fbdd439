/*
 * Drives category browsing across three screens. The reading screen's title menu opens a chooser,
 * and a choice there finishes the chooser and opens a category screen. That screen's own title
 * menu slides out a side list, and a choice in it replaces the screen with another category
 * screen. Each hop is picked up with follow, and list contents are compared as the joined row
 * texts that ReadTestCase builds.
 */
package com.weltelix.kangzhiskindoctor.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.activity.ReadActivity;
import com.weltelix.kangzhiskindoctor.activity.ReadCategoryActivity;
import com.weltelix.kangzhiskindoctor.activity.ReadCategorySelecteActivity;

import org.junit.Test;

import java.util.List;

import me.maxwin.view.XListView;

/** Job 5: browsing by category from the reading screen's title menu, and the category screen's side list. */
public class CategoryTest extends ReadTestCase {

    /**
     * The text must equal a whole row's joined text exactly. On failure the message prints every
     * row, and with duplicate rows the first match is tapped.
     */
    private static void tapRowWithText(ListView list, String text) {
        List<String> rows = rows(list);
        assertTrue(rows + "", rows.contains(text));
        tapRow(list, rows.indexOf(text));
    }

    @Test
    public void picksACategoryAndSwitchesToAnotherFromTheSideList() {
        ReadActivity read = launch(ReadActivity.class, null);
        // Waits until the category tabs are built, so the categories have loaded before the title
        // menu is tapped.
        waitUntil(() -> ((LinearLayout) read.findViewById(R.id.read_category_linearlayout)).getChildCount() > 0);
        read.findViewById(R.id.title_menu).performClick();

        ReadCategorySelecteActivity select = follow(ReadCategorySelecteActivity.class);
        assertEquals("阅读", ((TextView) select.findViewById(R.id.title_name)).getText().toString());
        ListView choices = (ListView) select.findViewById(R.id.read_category_listview);
        assertEquals(3, rows(choices).size());
        tapRowWithText(choices, "护肤知识");
        // Choosing a category finishes the chooser, so Back from the category screen does not land
        // on it again.
        assertTrue(select.isFinishing());

        ReadCategoryActivity category = follow(ReadCategoryActivity.class);
        assertEquals("护肤知识", ((TextView) category.findViewById(R.id.title_name)).getText().toString());
        XListView articles = (XListView) category.findViewById(R.id.read_category_xlistview);
        // The list is read only once it is visible and holds all 5 articles of the category, not a
        // partial or hidden list.
        waitUntil(() -> articles.getVisibility() == View.VISIBLE && rows(articles).size() == 5);
        assertTrue(rows(articles).get(0).startsWith("洗脸水温多少合适|"));

        // the title menu slides the article list aside to show the categories
        View articleSide = category.findViewById(R.id.a);
        // Converts 145 dp to pixels, rounded half up: at density 1.5, 145 × 1.5 + 0.5 = 218.0,
        // which the cast turns into 218.
        int menuWidth = (int) (145 * category.getResources().getDisplayMetrics().density + 0.5f);
        category.findViewById(R.id.title_menu).performClick();
        // The slide counts as done once the width is positive and at most menuWidth. A width of 0,
        // or MATCH_PARENT (-1), fails the check.
        waitUntil(() -> articleSide.getLayoutParams().width > 0 && articleSide.getLayoutParams().width <= menuWidth);
        ListView side = (ListView) category.findViewById(R.id.read_category_listview);
        tapRowWithText(side, "皮肤病防治");
        // A side-list choice finishes this category screen and starts a fresh one, rather than
        // reloading this one in place.
        assertTrue(category.isFinishing());

        ReadCategoryActivity next = follow(ReadCategoryActivity.class);
        assertEquals("皮肤病防治", ((TextView) next.findViewById(R.id.title_name)).getText().toString());
        XListView nextArticles = (XListView) next.findViewById(R.id.read_category_xlistview);
        waitUntil(() -> rows(nextArticles).size() == 4);
    }
}
