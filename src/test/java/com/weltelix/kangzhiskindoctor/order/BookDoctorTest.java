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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.AppTestCase;
import com.weltelix.kangzhiskindoctor.activity.CallDoctorActivity;
import com.weltelix.kangzhiskindoctor.activity.DoctorCommentActivtiy;
import com.weltelix.kangzhiskindoctor.activity.FindYuyuedoctorActivity;
import com.weltelix.kangzhiskindoctor.activity.HosptialDetailActivity;
import com.weltelix.kangzhiskindoctor.activity.MyOrderActivity;
import com.weltelix.kangzhiskindoctor.activity.YuyueFirstActivity;
import com.weltelix.kangzhiskindoctor.activity.YuyueOrderActivity;
import com.weltelix.kangzhiskindoctor.model.Contact;
import com.weltelix.kangzhiskindoctor.model.TagInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Booking a doctor: department, region, date and period; the doctors found; the form; the confirmation. */
public class BookDoctorTest extends AppTestCase {

    @Before
    public void freshDatabase() throws Exception {
        OrderScreens.forgetDatabases();
    }

    @Test
    public void aMorningBookingGoesFromTheFirstStepToTheConfirmation() throws Exception {
        login("13800000001", "123456");
        YuyueFirstActivity first = launch(YuyueFirstActivity.class, new Intent());
        Spinner offices = (Spinner) first.findViewById(R.id.tv_office);
        List<String> officeNames = rows(offices, 0);
        assertEquals("请选择科室", officeNames.get(0));
        assertEquals("痤疮", officeNames.get(1));
        click(first, R.id.find_doctor);
        assertEquals("请选择科室", ShadowToast.getTextOfLatestToast());

        offices.setSelection(officeNames.indexOf("白癜风"));
        ((Spinner) first.findViewById(R.id.et_area)).setSelection(1); // 北京
        ((Spinner) first.findViewById(R.id.et_time_day)).setSelection(1); // 上午
        click(first, R.id.et_time_years);
        pickDate(2027, 0, 5);
        assertEquals("2027-01-05", text(first, R.id.et_time_years));
        click(first, R.id.find_doctor);

        FindYuyuedoctorActivity find = follow(FindYuyuedoctorActivity.class);
        ListView doctors = (ListView) find.findViewById(R.id.doctor_xlistview);
        waitUntil(() -> rows(doctors, R.id.tv_doc_name).equals(Arrays.asList("李静")));
        click(find, R.id.tv_sel_keshi); // another department, chosen on the doctors screen
        ListView departments = (ListView) find.findViewById(R.id.doctor_keshi_listview);
        tapRow(departments, rows(departments, R.id.office_name1).indexOf("痤疮"));
        waitUntil(() -> rows(doctors, R.id.tv_doc_name).equals(Arrays.asList("王明")));
        tapRow(doctors, 0);

        DoctorCommentActivtiy doctor = follow(DoctorCommentActivtiy.class);
        click(doctor, R.id.call_layout); // 电话咨询 → 预约 opens the form without a period
        CallDoctorActivity call = follow(CallDoctorActivity.class);
        call.onWindowFocusChanged(true);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.popup_yuyue_textview).performClick();
        assertEquals("王明", text(follow(YuyueOrderActivity.class), R.id.tv_doc_name));

        click(doctor, R.id.yuyue_layout);
        YuyueOrderActivity form = follow(YuyueOrderActivity.class);
        assertEquals("王明", text(form, R.id.tv_doc_name));
        assertEquals("痤疮", text(form, R.id.tv_office_name));
        assertEquals("2027-01-05", text(form, R.id.et_time_years));
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_tellphone)).setText("13912345678");
        click(form, R.id.ll_woman);
        click(form, R.id.guahao_bt);

        MyOrderActivity done = follow(MyOrderActivity.class);
        assertEquals("王明", text(done, R.id.tv_doc_name));
        JSONArray bookings = server.table("registrations");
        assertEquals(1, bookings.length());
        JSONObject booking = bookings.getJSONObject(0);
        assertEquals("101", booking.getString("uid"));
        assertEquals("d1", booking.getString("doctor"));
        assertEquals("张三", booking.getString("username"));
        assertEquals("F", booking.getString("sex"));
        assertEquals("痤疮", booking.getString("office"));
        assertEquals("2027-01-05 08:30", booking.getString("see_time"));
    }

    @Test
    public void doctorsAreFilteredByRegionAndDepartmentAndAHospitalOpensItsPage() {
        FindYuyuedoctorActivity find = launch(FindYuyuedoctorActivity.class, new Intent());
        ListView doctors = (ListView) find.findViewById(R.id.doctor_xlistview);
        waitUntil(() -> rows(doctors, R.id.tv_doc_name).size() > 2);
        assertTrue(rows(doctors, R.id.tv_doc_name).contains("王明"));

        click(find, R.id.tv_sel_diqu);
        tapRow((ListView) find.findViewById(R.id.doctor_diqu_listview), 2); // 天津
        waitUntil(() -> !rows(doctors, R.id.tv_doc_name).isEmpty() && !rows(doctors, R.id.tv_doc_name).contains("王明"));
        List<String> hospitals = rows(doctors, R.id.tv_hospital_level);
        for (String hospital : hospitals) {
            assertTrue(hospital, hospital.startsWith("天津"));
        }

        click(find, R.id.tv_sel_keshi);
        ListView offices = (ListView) find.findViewById(R.id.doctor_keshi_listview);
        tapRow(offices, rows(offices, R.id.office_name1).indexOf("皮肤美容"));
        assertEquals("皮肤美容", text(find, R.id.tv_sel_keshi));
        waitUntil(() -> rows(doctors, R.id.tv_doc_name).equals(Arrays.asList("赵磊")));

        click(find, R.id.find_hospital);
        ListView hospitalList = (ListView) find.findViewById(R.id.hosiptal_xlistview);
        waitUntil(() -> rows(hospitalList, R.id.tv_hosptial_name).size() == 3);
        tapRow(hospitalList, 1);
        Intent opened = nextStarted();
        assertEquals(HosptialDetailActivity.class.getName(), opened.getComponent().getClassName());
        TagInfo hospital = (TagInfo) opened.getSerializableExtra("hospital");
        assertEquals("h2", hospital.getName());
        assertEquals("天津滨河皮肤专科医院", hospital.getCode());
    }

    @Test
    public void sortingAfterALaterPageStartsAgainFromTheFirstPage() throws Exception {
        for (int i = 0; i < 7; i++) {
            server.table("doctors").put(new JSONObject().put("uid", "x" + i).put("hospital_id", "h1")
                    .put("hospital_name", "医院h1").put("name", "医生" + i).put("answers", "1").put("avatar", "")
                    .put("good_at", "皮肤").put("desc", "医师").put("doctor_jobs", "医师").put("hos_address", "地址")
                    .put("province", "2").put("office", "20").put("reg_id", "2").put("duty", ""));
        }
        FindYuyuedoctorActivity find = launch(FindYuyuedoctorActivity.class, new Intent());
        ListView doctors = (ListView) find.findViewById(R.id.doctor_xlistview);
        waitUntil(() -> rows(doctors, R.id.tv_doc_name).size() == 10);
        ((me.maxwin.view.XListView) doctors).pullToLoadMore();
        waitUntil(() -> rows(doctors, R.id.tv_doc_name).size() == 13);

        click(find, R.id.tv_sel_zhineng); // most answers first, from the first page
        waitUntil(() -> rows(doctors, R.id.tv_doc_name).size() == 10);
        assertEquals("周强", rows(doctors, R.id.tv_doc_name).get(0));
    }

    @Test
    public void hospitalSortingAfterALaterPagePutsMostDepartmentsFirstFromTheFirstPage() throws Exception {
        for (int i = 0; i < 8; i++) {
            server.table("hospitals").put(new JSONObject().put("hospital_uid", "x" + i).put("name", "诊所" + i)
                    .put("headimg", "").put("level", "一级").put("address", "地址").put("phone", "010")
                    .put("desc", "门诊").put("office_sum", "1").put("reg_id", "2"));
        }
        FindYuyuedoctorActivity find = launch(FindYuyuedoctorActivity.class, new Intent());
        click(find, R.id.find_hospital);
        ListView hospitals = (ListView) find.findViewById(R.id.hosiptal_xlistview);
        waitUntil(() -> rows(hospitals, R.id.tv_hosptial_name).size() == 10);
        ((me.maxwin.view.XListView) hospitals).pullToLoadMore();
        waitUntil(() -> rows(hospitals, R.id.tv_hosptial_name).size() == 11);

        click(find, R.id.tv_hos_zhineng); // most departments first, from the first page
        waitUntil(() -> rows(hospitals, R.id.tv_hosptial_name).size() == 10);
        assertEquals(Arrays.asList("北京东城皮肤病医院", "南京江岸皮肤病防治院", "天津滨河皮肤专科医院"),
                rows(hospitals, R.id.tv_hosptial_name).subList(0, 3));
    }

    @Test
    public void aRefusedPhoneNumberSendsNoBooking() throws Exception {
        login("13800000001", "123456");
        Contact doctor = new Contact();
        doctor.setPhone("d1");
        doctor.setAddress("王明");
        doctor.setDepartment("北京东城皮肤病医院");
        doctor.setCreateTime("2");
        Intent intent = new Intent().putExtra("name", "王明").putExtra("doctorid", "d1").putExtra("office", "痤疮")
                .putExtra("officeId", "20").putExtra("doctor_intent", doctor).putExtra("year", "2027-01-05")
                .putExtra("time", 2);
        YuyueOrderActivity form = launch(YuyueOrderActivity.class, intent);
        assertEquals("所在地区：北京", text(form, R.id.tv_area_name));
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_tellphone)).setText("12912345678");
        click(form, R.id.guahao_bt);
        assertEquals("请输人正确的手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_tellphone)).setText("13912345678");
        click(form, R.id.guahao_bt);
        follow(MyOrderActivity.class);
        assertEquals(1, server.table("registrations").length());
        assertEquals("2027-01-05 14:00", server.table("registrations").getJSONObject(0).getString("see_time"));
    }
}
