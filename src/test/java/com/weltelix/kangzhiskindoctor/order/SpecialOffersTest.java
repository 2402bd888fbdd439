/*
 * Checks the special offers tab of the main screen. Offers load when the tab is selected and come
 * in pages of ten. They narrow by a region picked from a popup list and by a category picked from
 * a popup expandable list, and a row opens its offer page. Each step waits for the asynchronous
 * reload before it reads the rows.
 */
package com.weltelix.kangzhiskindoctor.order;

import static com.weltelix.kangzhiskindoctor.order.OrderScreens.click;
import static com.weltelix.kangzhiskindoctor.order.OrderScreens.rows;
import static com.weltelix.kangzhiskindoctor.order.OrderScreens.tapRow;
import static com.weltelix.kangzhiskindoctor.order.OrderScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.AppTestCase;
import com.weltelix.kangzhiskindoctor.activity.FunctionActivity;
import com.weltelix.kangzhiskindoctor.activity.SpecialSellingContentActivity;

import me.maxwin.view.XListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The special offers tab: loaded when shown, paged, filtered by region and by category; a row opens its offer. */
public class SpecialOffersTest extends AppTestCase {

    @Before
    public void freshDatabase() throws Exception {
        // Runs before each launch, so that test's application builds its own database helpers.
        OrderScreens.forgetDatabases();
    }

    @Test
    public void offersLoadWhenTheTabIsShownPageAndFilter() {
        FunctionActivity main = launch(FunctionActivity.class, new Intent());
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("forth");
        ListView list = (ListView) main.findViewById(R.id.special_selling_xlistview);
        // Selecting the forth tab starts the first load, which fills ten rows.
        waitUntil(() -> rows(list, R.id.special_selling_name_textview).size() == 10);
        assertEquals("激光祛痘套餐", rows(list, R.id.special_selling_name_textview).get(0));
        assertEquals("￥180", rows(list, R.id.special_selling_shop_price_textview).get(0));
        assertEquals("￥360", rows(list, R.id.special_selling_market_price_textview).get(0));

        ((XListView) list).pullToLoadMore();
        // A load-more appends the remaining two, so all twelve offers show.
        waitUntil(() -> rows(list, R.id.special_selling_name_textview).size() == 12);

        click(main, R.id.special_selling_region_linear);
        // The region chooser is a popup window whose content is a ListView, and the latest popup
        // is the one just opened.
        ListView regions = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView();
        tapRow(regions, 1); // 天津
        assertEquals("天津", text(main, R.id.special_selling_region_textview));
        waitUntil(() -> rows(list, R.id.special_selling_name_textview)
                .equals(Arrays.asList("比基尼脱毛", "腋窝脱毛", "红血丝治疗")));

        click(main, R.id.special_selling_project_linear);
        ExpandableListView categories = (ExpandableListView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        categories.expandGroup(0); // 激光美容
        // In an ExpandableListView, flat positions count groups and children together, so with
        // group 0 expanded, position 1 is its first child.
        categories.performItemClick(null, 1, 0); // its first child, 红血丝
        // performItemClick does not idle, so the looper is run by hand before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("红血丝", text(main, R.id.special_selling_project_textview));
        waitUntil(() -> rows(list, R.id.special_selling_name_textview).equals(Arrays.asList("红血丝治疗")));

        // Only one offer passes both filters, and its row starts the offer page with the offer's
        // id and province as string extras.
        tapRow(list, 0);
        Intent opened = nextStarted();
        assertEquals(SpecialSellingContentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("6", opened.getStringExtra("id"));
        assertEquals("27", opened.getStringExtra("province"));
    }
}
