/*
 * Drives the offer booking flow through the app's screens and checks what the server stores.
 * openForm logs in, opens offer 1 and taps buy once the offer has loaded. fill sets a date, a
 * half-day and the contact fields. The first test checks the form, the confirmation, the record in
 * the server's sale_registrations table, the list of the user's offer bookings, the details screen
 * and deletion. The second test checks that an empty name is refused and that nothing is sent for
 * it.
 */
package com.weltelix.kangzhiskindoctor.order;

import static com.weltelix.kangzhiskindoctor.order.OrderScreens.click;
import static com.weltelix.kangzhiskindoctor.order.OrderScreens.pickDate;
import static com.weltelix.kangzhiskindoctor.order.OrderScreens.rows;
import static com.weltelix.kangzhiskindoctor.order.OrderScreens.tapRow;
import static com.weltelix.kangzhiskindoctor.order.OrderScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.AppTestCase;
import com.weltelix.kangzhiskindoctor.activity.MySpecialFinishActivity;
import com.weltelix.kangzhiskindoctor.activity.MySpecialListActivity;
import com.weltelix.kangzhiskindoctor.activity.SellCommentActivtiy;
import com.weltelix.kangzhiskindoctor.activity.SpecialSellYuyueActivity;
import com.weltelix.kangzhiskindoctor.activity.SpecialSellingContentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Booking an offer: the form, the confirmation, my offer bookings, a booking's details, deleting it. */
public class BookOfferTest extends AppTestCase {

    /** The booking form as the offer's page opens it for a logged-in user. */
    private SpecialSellYuyueActivity openForm() throws Exception {
        // The login comes first because, without it, buy on the offer page opens LoginActivity
        // instead of the form, as OfferTest shows.
        login("13800000001", "123456");
        SpecialSellingContentActivity page = launch(SpecialSellingContentActivity.class,
                new Intent().putExtra("id", "1").putExtra("regId", "").putExtra("province", "2"));
        // The list header is filled from the asynchronously loaded offer, so buy is tapped only
        // after the list exists and its first view shows a non-empty name.
        waitUntil(() -> page.findViewById(R.id.listview) != null
                && !text(((ListView) page.findViewById(R.id.listview)).getAdapter().getView(0, null, null),
                        R.id.special_selling_name_textview).isEmpty());
        click(page, R.id.special_selling_content_buy);
        // The tap is expected to start SpecialSellYuyueActivity, and follow returns that screen
        // for the caller to read and fill.
        return follow(SpecialSellYuyueActivity.class);
    }

    /**
     * Fills every field that is checked before a submit; the name is a parameter so a test can
     * leave it empty.
     */
    private static void fill(SpecialSellYuyueActivity form, String name, String phone) {
        // Tapping the date field opens a DatePickerDialog that pickDate sets and confirms; month 2
        // is zero-based, so the saved booking reads 2027-03-09.
        click(form, R.id.et_time_years);
        pickDate(2027, 2, 9);
        ((Spinner) form.findViewById(R.id.et_time_day)).setSelection(1); // 上午
        shadowOf(Looper.getMainLooper()).idle(); // the spinner reports its selection at its next layout
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_tellphone)).setText(phone);
    }

    @Test
    public void anOfferIsBookedListedShownAndDeleted() throws Exception {
        SpecialSellYuyueActivity form = openForm();
        // This is the same offer that OfferTest reads on its page, with the price shown in 元 here
        // instead of after the ￥ sign.
        assertEquals("激光祛痘套餐", text(form, R.id.tv_project_name));
        assertEquals("180元", text(form, R.id.moneycount));
        assertEquals("北京东城皮肤病医院", text(form, R.id.tv_hospital_name));
        assertEquals("所在地区：北京", text(form, R.id.tv_area_name));
        fill(form, "李四", "15812345678");
        click(form, R.id.guahao_bt);

        // A submit with every field valid is expected to start the confirmation screen, which
        // repeats the offer and its course count.
        MySpecialFinishActivity done = follow(MySpecialFinishActivity.class);
        assertEquals("激光祛痘套餐", text(done, R.id.tv_project_name));
        assertEquals("180元", text(done, R.id.moneycount));
        assertTrue(text(done, R.id.tv_specialty).contains("疗程2次"));
        // Index 0 is this booking, because the table holds only this one: after it is deleted, its
        // length is 0.
        JSONObject booking = server.table("sale_registrations").getJSONObject(0);
        // Picker month 2 becomes 03, and the spinner's 上午 choice is stored as 08:30.
        assertEquals("2027-03-09 08:30", booking.getString("time"));
        assertEquals("M", booking.getString("sex"));
        assertEquals("101", booking.getString("uid"));
        assertEquals("所在地区：北京", booking.getString("p_name"));
        click(done, R.id.bt_finish);

        // The confirmation's finish button leads to the user's offer bookings; they load
        // asynchronously, hence the wait for exactly one row.
        MySpecialListActivity mine = follow(MySpecialListActivity.class);
        ListView list = (ListView) mine.findViewById(R.id.doc_list);
        waitUntil(() -> rows(list, R.id.tv_doctor_name).size() == 1);
        assertEquals("激光祛痘套餐", rows(list, R.id.tv_doctor_name).get(0));
        assertEquals("李四", rows(list, R.id.tv_yuyue_name).get(0));
        // The list turns the stored 08:30 back into the 上午 label.
        assertEquals("2027-03-09 上午", rows(list, R.id.tv_yuyue_time).get(0));

        tapRow(list, 0);
        SellCommentActivtiy details = follow(SellCommentActivtiy.class);
        assertEquals("激光祛痘套餐", text(details, R.id.docname));
        assertEquals("李四", text(details, R.id.username));
        assertEquals("2027-03-09 上午", text(details, R.id.time));
        assertEquals("北京东城皮肤病医院", text(details, R.id.hos_name));
        assertEquals("北京市东城区和平路1号", text(details, R.id.address));

        // The delete control sits inside the row view. The row is therefore rebuilt at the first
        // position past the headers and its ll_delete is clicked directly, where tapRow would open
        // the details instead.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.ll_delete).performClick();
        // Deletion finishes asynchronously and is announced by a toast; only after it are the list
        // row and the server record both expected to be gone.
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(list, R.id.tv_doctor_name).size());
        assertEquals(0, server.table("sale_registrations").length());
    }

    @Test
    public void anEmptyNameSendsNoBooking() throws Exception {
        SpecialSellYuyueActivity form = openForm();
        fill(form, "", "15812345678");
        // A submit with an empty name is refused with a toast that asks for the booker's name.
        click(form, R.id.guahao_bt);
        assertEquals("请填写预约人姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_name)).setText("李四");
        // With the name filled in, the same form submits. A count of exactly one in the table then
        // shows that the refused submit sent nothing.
        click(form, R.id.guahao_bt);
        follow(MySpecialFinishActivity.class);
        assertEquals(1, server.table("sale_registrations").length());
    }
}
