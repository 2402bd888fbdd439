/*
 * Exercises the offer page as it is opened from the offers list, with an offer id and a province.
 * The offer's details live in the list's header view, and case posts fill the data rows.
 * Everything loads asynchronously, so every read waits first. The first test covers the header
 * fields, the countdown, the description image, a case post, like, consult, a doctor, and buy
 * before and after login. The second opens an offer whose sale has ended.
 */
package com.weltelix.kangzhiskindoctor.order;

import static com.weltelix.kangzhiskindoctor.order.OrderScreens.click;
import static com.weltelix.kangzhiskindoctor.order.OrderScreens.rows;
import static com.weltelix.kangzhiskindoctor.order.OrderScreens.tapRow;
import static com.weltelix.kangzhiskindoctor.order.OrderScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.AppTestCase;
import com.weltelix.kangzhiskindoctor.activity.DoctorCommentActivtiy;
import com.weltelix.kangzhiskindoctor.activity.LoginActivity;
import com.weltelix.kangzhiskindoctor.activity.PostCommentReplysActivity;
import com.weltelix.kangzhiskindoctor.activity.SpecialSellYuyueActivity;
import com.weltelix.kangzhiskindoctor.activity.SpecialSellingContentActivity;
import com.weltelix.kangzhiskindoctor.activity.TellPhoneActivity;
import com.weltelix.kangzhiskindoctor.model.Contact;
import com.weltelix.kangzhiskindoctor.model.Post;
import com.weltelix.kangzhiskindoctor.model.SpecialItem;

import org.junit.Test;

import java.time.Duration;

/** An offer's page: what it shows, the countdown, like, consult, its doctors, and booking (login first). */
public class OfferTest extends AppTestCase {

    /**
     * regId is left empty; SpecialOffersTest checks the id and province that a row tap puts on
     * this same kind of intent.
     */
    private static Intent offer(String id, String province) {
        // as SpecialSellingItemClickListener starts it
        return new Intent().putExtra("id", id).putExtra("regId", "").putExtra("province", province);
    }

    /**
     * Position 0 is the header. A header-wrapping adapter returns the header view itself there,
     * not a copy, so the returned view keeps updating as the offer loads and can be waited on.
     */
    private static View header(SpecialSellingContentActivity page) {
        ListView list = (ListView) page.findViewById(R.id.listview);
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void anOfferShowsItsDetailsAndBooksAfterLogin() throws Exception {
        SpecialSellingContentActivity page = launch(SpecialSellingContentActivity.class, offer("1", "2"));
        View header = header(page);
        // The name arriving marks the offer as loaded; the other header fields are then read
        // without further waits.
        waitUntil(() -> text(header, R.id.special_selling_name_textview).equals("激光祛痘套餐"));
        assertEquals("￥180", text(header, R.id.special_selling_shop_price_textview));
        assertEquals("￥360", text(header, R.id.special_selling_market_price_textview));
        assertEquals("北京东城皮肤病医院", text(header, R.id.hospital_name));
        assertTrue(text(header, R.id.content_des).contains("激光祛痘套餐，疗程2次。"));
        assertTrue(text(header, R.id.tip).contains("请提前一天预约"));
        LinearLayout doctors = (LinearLayout) header.findViewById(R.id.doctors_linearlayout);
        // Doctors and project items are child views of linear layouts, not list rows, so they are
        // counted with getChildCount and read by child index.
        assertEquals(2, doctors.getChildCount());
        assertEquals("王明", text(doctors.getChildAt(0), R.id.doc_name));
        assertEquals("主任医师", text(doctors.getChildAt(0), R.id.doc_jobs));
        LinearLayout projects = (LinearLayout) header.findViewById(R.id.project_linearlayout);
        assertEquals(2, projects.getChildCount());
        assertEquals("激光祛痘套餐疗程", text(projects.getChildAt(1), R.id.project_item_name));
        assertEquals("￥ 450", text(projects.getChildAt(1), R.id.project_item_price));

        // the countdown runs to the end date, and the description's image is drawn once loaded
        TextView time = (TextView) header.findViewById(R.id.time);
        // The countdown first has to show its 结束 form. Waiting for a later, different text shows
        // that it ticks rather than staying fixed.
        waitUntil(() -> time.getText().toString().endsWith("结束"));
        String first = time.getText().toString();
        waitUntil(() -> !time.getText().toString().equals(first));
        TextView description = (TextView) header.findViewById(R.id.content_des);
        // The description is a Spanned holding one ImageSpan, and it counts as drawn only once
        // that span's drawable has non-zero bounds.
        waitUntil(() -> {
            ImageSpan[] images = ((Spanned) description.getText()).getSpans(0, description.length(), ImageSpan.class);
            return images.length == 1 && images[0].getDrawable().getBounds().width() > 0;
        });

        ListView cases = (ListView) page.findViewById(R.id.listview);
        // Cases are the data rows after the header; rows skips the header, so exactly one case is
        // expected, matching the header's 案例 1 label.
        waitUntil(() -> rows(cases, R.id.case_title).size() == 1);
        assertEquals("激光祛痘术后护理", rows(cases, R.id.case_title).get(0));
        assertEquals("1张", rows(cases, R.id.case_image_count).get(0));
        assertEquals("案例 1", text(header, R.id.special_selling_case_textview));
        tapRow(cases, 0);
        // Tapping the case starts PostCommentReplysActivity with a serialized Post whose postId is
        // 1.
        Intent post = nextStarted();
        assertEquals(PostCommentReplysActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("1", ((Post) post.getSerializableExtra("post")).postId);

        click(page, R.id.special_selling_content_love);
        // idleFor moves the main looper's clock four seconds ahead and runs every task that falls
        // due, so any delayed update of the like text has run before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("喜欢(+1)", text(page, R.id.special_selling_content_love_text));

        click(page, R.id.special_selling_content_online_consult);
        assertEquals(TellPhoneActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Tapping a doctor's view opens the doctor page with that Contact, the office name and the
        // office id that the offer data supplies.
        doctors.getChildAt(0).performClick();
        Intent doctor = nextStarted();
        assertEquals(DoctorCommentActivtiy.class.getName(), doctor.getComponent().getClassName());
        assertEquals("王明", ((Contact) doctor.getSerializableExtra("doctor")).getAddress());
        assertEquals("痤疮", doctor.getStringExtra("titlename"));
        assertEquals("20", doctor.getStringExtra("officeId"));

        // Without a login, buy opens LoginActivity. After login the same tap opens the booking
        // form with the loaded SpecialItem and the province from the page's intent.
        click(page, R.id.special_selling_content_buy);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        login("13800000001", "123456");
        click(page, R.id.special_selling_content_buy);
        Intent book = nextStarted();
        assertEquals(SpecialSellYuyueActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("激光祛痘套餐", ((SpecialItem) book.getSerializableExtra("special")).name);
        assertEquals("2", book.getStringExtra("province"));
    }

    @Test
    public void anEndedOfferSaysSo() {
        // Offer 12 has ended in the server data, so the time field shows 停止售卖 instead of a
        // countdown.
        SpecialSellingContentActivity page = launch(SpecialSellingContentActivity.class, offer("12", "2"));
        View header = header(page);
        waitUntil(() -> text(header, R.id.special_selling_name_textview).equals("吸脂"));
        assertEquals("停止售卖", text(header, R.id.time));
    }
}
