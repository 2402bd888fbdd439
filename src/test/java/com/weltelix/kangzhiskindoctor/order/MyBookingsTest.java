/*
 * Checks the appointment list that the booking confirmation leads to. booking writes rows straight
 * into the server's registrations table. The first test seeds twelve rows for uid 101, the user
 * the login is checked against, and one row for another user. It then opens the confirmation for a
 * doctor and follows its finish button to the list, which it pages, opens and deletes from. The
 * second test opens the list with no bookings and expects the empty view.
 */
package com.weltelix.kangzhiskindoctor.order;

import static com.weltelix.kangzhiskindoctor.order.OrderScreens.click;
import static com.weltelix.kangzhiskindoctor.order.OrderScreens.rows;
import static com.weltelix.kangzhiskindoctor.order.OrderScreens.tapRow;
import static com.weltelix.kangzhiskindoctor.order.OrderScreens.text;
import static com.weltelix.kangzhiskindoctor.order.OrderScreens.where;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.customlist.XListView;
import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.AppTestCase;
import com.weltelix.kangzhiskindoctor.activity.MineOrdersActivity;
import com.weltelix.kangzhiskindoctor.activity.MyOrderActivity;
import com.weltelix.kangzhiskindoctor.activity.OrderCommentActivtiy;
import com.weltelix.kangzhiskindoctor.model.Contact;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** My bookings, reached from the booking confirmation: the list paged, a booking's details, deleting one. */
public class MyBookingsTest extends AppTestCase {

    /**
     * Booking n gets id n, the patient name 患者n and a see_time on 2027-02-(10+n), so n=12 falls on
     * 2027-02-22; the hour decides between 上午 and 下午 in the list.
     */
    private void booking(String uid, int n, String hour) throws Exception {
        server.table("registrations").put(new JSONObject().put("id", String.valueOf(n)).put("uid", uid)
                .put("username", "患者" + n).put("docname", "王明").put("see_time", "2027-02-" + (10 + n) + " " + hour)
                .put("office", "痤疮").put("hospital_name", "北京东城皮肤病医院").put("hos_address", "北京市东城区和平路1号"));
    }

    @Test
    public void bookingsArePagedShownInDetailAndDeleted() throws Exception {
        login("13800000001", "123456");
        // Twelve bookings exceed a first page of ten, so the last two need a load-more. Only
        // number 12 is at 08:30, and it is also the latest date.
        for (int n = 1; n <= 12; n++) {
            booking("101", n, n == 12 ? "08:30" : "14:00");
        }
        // This row belongs to another user and must never appear in this user's list.
        booking("102", 13, "08:30");
        Contact doctor = new Contact();
        doctor.setAddress("王明");
        // MyOrderActivity reads a Contact from doctor_intent. The doctor's name is set through
        // setAddress, the same field OfferTest reads back with getAddress.
        MyOrderActivity done = launch(MyOrderActivity.class, new Intent().putExtra("doctor_intent", doctor));
        click(done, R.id.bt_finish);

        MineOrdersActivity mine = follow(MineOrdersActivity.class);
        ListView list = (ListView) mine.findViewById(R.id.doc_list);
        // The first page holds ten rows, newest see_time first: 患者12 on the 22nd at 08:30 shows as
        // 上午, then 患者11 on the 21st at 14:00 shows as 下午.
        waitUntil(() -> rows(list, R.id.tv_yuyue_name).size() == 10);
        assertEquals("患者12", rows(list, R.id.tv_yuyue_name).get(0));
        assertEquals("2027-02-22 上午", rows(list, R.id.tv_yuyue_time).get(0));
        assertEquals("2027-02-21 下午", rows(list, R.id.tv_yuyue_time).get(1));
        ((XListView) list).pullToLoadMore();
        // Loading more adds user 101's two oldest bookings, making twelve; uid 102's booking stays
        // out.
        waitUntil(() -> rows(list, R.id.tv_yuyue_name).size() == 12);
        assertFalse(rows(list, R.id.tv_yuyue_name).contains("患者13"));

        tapRow(list, 0);
        OrderCommentActivtiy details = follow(OrderCommentActivtiy.class);
        assertEquals("王明", text(details, R.id.docname));
        assertEquals("患者12", text(details, R.id.username));
        assertEquals("2027-02-22 上午", text(details, R.id.time));
        assertEquals("痤疮", text(details, R.id.office_name));
        assertEquals("北京东城皮肤病医院", text(details, R.id.hos_name));
        assertEquals("北京市东城区和平路1号", text(details, R.id.address));

        // Header rows come before the data in the adapter, so the first booking sits at
        // getHeaderViewsCount().
        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);
        row.findViewById(R.id.ll_delete).performClick();
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        List<String> names = rows(list, R.id.tv_yuyue_name);
        assertEquals(11, names.size());
        assertFalse(names.contains("患者12"));
        // Eleven of uid 101's rows remain on the server; the row removed is 患者12's.
        assertEquals(11, where(server.table("registrations"), "uid", "101").size());
    }

    @Test
    public void noBookingsShowsTheEmptyView() throws Exception {
        login("13800000001", "123456");
        MineOrdersActivity mine = launch(MineOrdersActivity.class, new Intent());
        // With no rows the screen shows doctor_no_result. The extra idle runs the queued
        // main-thread work before the list is checked as GONE.
        waitUntil(() -> mine.findViewById(R.id.doctor_no_result).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, mine.findViewById(R.id.doc_list).getVisibility());
    }
}
