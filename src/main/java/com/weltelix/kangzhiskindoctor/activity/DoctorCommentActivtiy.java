/*
 * Shows one doctor's profile header above a paged list of that doctor's answers, with buttons to
 * ask a question, call, or book an appointment. The doctor arrives as a serialized Contact in the
 * intent, and onCreate copies its reused fields into strings used by the header and by onClick.
 * onLoadMore sets mode 1 and page 0, while onRefreshStart sets mode 2 and moves page forward. Both
 * start a doctorAnswerList RequestTask, and showMessage uses mode either to replace answers or to
 * extend it. Each page holds 15 items.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.customlist.XListView;
import com.weltelix.kangzhiskindoctor.adapter.DoctorAnswerListAdapter;
import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.Contact;
import com.weltelix.kangzhiskindoctor.model.ItemGroup;
import com.weltelix.kangzhiskindoctor.model.Product;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.kangzhiskindoctor.util.AppConstants;
import com.weltelix.kangzhiskindoctor.util.ProgressHelper;
import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorCommentActivtiy extends BaseListActivity implements
        View.OnClickListener, ItemListener {

    private TextView titleView;
    private ImageView headImageView;
    private TextView nameView;
    private TextView levelView;
    private TextView countView;
    private LinearLayout txtLayout;
    private LinearLayout callLayout;
    private LinearLayout yuyueLayout;
    private TextView officeView;
    private TextView specialtyView;
    private DoctorAnswerListAdapter adapter;
    private ProgressHelper progressHelper;
    private AsyncImageLoader imageLoader;
    private String doctorId;
    private String doctorName;
    private String avatar;
    private String specialty;
    private String office;
    private String officeId;
    private String answerCount;
    private String desc;
    private Contact doctor;
    /**
     * List shown by the adapter; mode-2 replies append to it, and a successful mode-1 reply
     * replaces it with the parsed items.
     */
    private ArrayList answers = new ArrayList();
    private View headView;
    private String year;
    /**
     * Taken from the intent, with -1 when the extra is absent, and passed unchanged to the booking
     * screen.
     */
    private int time;
    private int mode;
    private int page;
    private String offset;

    /**
     * Builds an ItemGroup whose title holds body.total and whose items hold one Product per
     * ItemList entry, again through reused setters: id to title, content to price, ans_time to
     * description, ask_id to stock, ask_content to rating, ask_time to reviews, answer_count to
     * remark. A missing key or bad JSON makes the whole result null, and callers treat that as a
     * parse failure.
     */
    private static ItemGroup parseAnswers(String response) {
        ItemGroup itemgroup = new ItemGroup();
        ArrayList answers = itemgroup.items;
        try {
            JSONObject json = new JSONObject(response);
            itemgroup.title = (json.getJSONObject("body").getString("total"));
            JSONArray jsons = json.getJSONObject("body").getJSONArray("ItemList");
            for (int i = 0; i < jsons.length(); i++) {
                Product product = new Product();
                JSONObject jobj = (JSONObject) jsons.opt(i);
                JSONObject jitem = jobj.getJSONObject("item");
                String id = jitem.getString("id");
                String content = jitem.getString("content");
                String ans_time = jitem.getString("ans_time");
                String ask_id = jitem.getString("ask_id");
                String ask_content = jitem.getString("ask_content");
                String ask_time = jitem.getString("ask_time");
                String answer_count = jitem.getString("answer_count");
                product.setTitle(id);
                product.setPrice(content);
                product.setDescription(ans_time);
                product.setStock(ask_id);
                product.setRating(ask_content);
                product.setReviews(ask_time);
                product.setRemark(answer_count);
                answers.add(product);
            }
            itemgroup.items = answers;
        } catch (Exception e) {
            System.out.println("Jsons parse error !");
            e.printStackTrace();
            itemgroup = null;
        }
        return itemgroup;
    }

    @Override
    public final String getSubtitle() {
        String params = REQUEST_URL + "&";
        params = params + "action=doctorAnswerList";
        return params;
    }

    @Override
    public final String getRequestBody() {
        JSONObject json = new JSONObject();
        JSONObject subitems = new JSONObject();
        try {
            // from is page (0 after onLoadMore) in mode 1 and offset in mode 2; limit is fixed at
            // 15, which matches the checks in showMessage and onRefreshStart.
            if (mode == 1) { //refresh
                subitems.put("from", page + "");
            } else if (mode == 2) { //LoadMore
                subitems.put("from", offset + "");
            }
            subitems.put("limit", "15");
            // The doctor's uid, which onCreate reads from the Contact's phone field.
            subitems.put("uid", doctorId);

            json.put("body", subitems);
            json.put("header", AppConstants.getVersionInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public final void showMessage(String message, String action) {

        // Mode-2 reply: every failure path decrements page so the same offset is requested again,
        // and a successful page is appended.
        if (mode == 2) {
            if ("请确认网络连接状况".equals(message)) {
                --page;
                listView.g();
                Toast.makeText(DoctorCommentActivtiy.this, "请确认网络连接状况",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            String info = ResponseParser.getMsg(message);
            if (info == null) {
                --page;
                stopLoading();
                Toast.makeText(DoctorCommentActivtiy.this, "解析数据失败,请确认网络连接状况",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if ("doctorAnswerList".equals(action)) {

                if ("成功".equals(info)) {
                    ItemGroup itemgroup = parseAnswers(message);
                    if (itemgroup == null) {
                        --page;
                        stopLoading();
                        Toast.makeText(DoctorCommentActivtiy.this, "解析数据失败,请确认网络连接状况",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ArrayList array = itemgroup.items;
                    if (array != null) {
                        if (array.size() > 0) {
                            answers.addAll(array);
                            adapter.setAnswers(answers);
                        }
                        // Fewer than 15 items on this page means there are no more answers.
                        if (array.size() < 15) {
                            listView.h();
                        }
                    }
                } else {
                    --page;
                }
            } else {
                --page;
            }
            stopLoading();
        } else if (mode == 1) {
            // Mode-1 reply: on a network or parse failure only a toast is shown, and the view
            // state stays as it was.
            if ("请确认网络连接状况".equals(message)) {
                Toast.makeText(DoctorCommentActivtiy.this, "请确认网络连接状况",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            String info = ResponseParser.getMsg(message);
            if (info == null) {
                Toast.makeText(DoctorCommentActivtiy.this, "解析数据失败,请确认网络连接状况",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if ("doctorAnswerList".equals(action)) {

                if ("成功".equals(info)) {
                    ItemGroup itemgroup = parseAnswers(message);
                    if (itemgroup == null) {
                        Toast.makeText(DoctorCommentActivtiy.this, "解析数据失败,请确认网络连接状况",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Replaces the list object; the adapter only receives it when it is non-empty.
                    answers = itemgroup.items;
                    if (answers == null) {
                        Toast.makeText(DoctorCommentActivtiy.this, "请确认网络连接状况",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (answers.size() > 0) {
                        adapter.setAnswers(answers);
                    }
                } else {
                    // A non-success status from the server is shown to the user as it stands.
                    progressHelper.hideRefreshLayout();
                    listView.h();
                    Toast.makeText(DoctorCommentActivtiy.this, info,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Reached after a successful parse, and also for a reply whose action is not
            // doctorAnswerList. With items, the list is shown and a count under 15 marks the last
            // page; with none, the list stays visible with no rows.
            if ((answers != null) && (answers.size() > 0)) {
                progressHelper.hideRefreshLayout();
                listView.setVisibility(View.VISIBLE);

                if (answers.size() < 15) {
                    listView.h();
                } else {
                    listView.i();
                }
            } else {
                progressHelper.showContent();
                if (answers == null) {
                    listView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    listView.h();
                }
            }

            stopLoading();
            if (listView != null)
                listView.a();
        }
    }

    @Override
    public final void setItems(List items) {
    }

    @Override
    public final void onRefreshStart() {
        // Mode 2 makes showMessage append the reply, or roll page back if the request fails.
        mode = 2;
        ++page;
        // offset steps by the page size of 15, so page 3 sends from "45".
        offset = String.valueOf(page * 15);
        new RequestTask(this, "doctorAnswerList").execute(new String[]{
                getSubtitle(), getRequestBody()});
    }

    @Override
    public final void updateItem(String action, String message) {
    }

    @Override
    public final void onLoadMore() {
        // Starts over at page 0; the reply replaces answers.
        mode = 1;
        page = 0;
        new RequestTask(this, "doctorAnswerList").execute(new String[]{
                getSubtitle(), getRequestBody()});
    }

    @Override
    public void onClick(View view) {
        // One intent is reused, and each case sets its target class before starting it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.txt_layout:
                // Asking a question needs a logged-in session; without one the login screen opens
                // instead of the question form.
                if (!UserSession.getInstance().loggedIn) {
                    intent.setClass(this, LoginActivity.class);
                    this.startActivity(intent);
                    break;
                } else {
                    intent.setClass(this, RaiseQuestionSubmitActivity.class);
                    intent.putExtra("doctorid", doctorId);
                    intent.putExtra("doctorname", doctorName);
                    intent.putExtra("doctorkeshi", office);
                    this.startActivity(intent);
                    break;
                }

            // The call screen opens without a login check and gets the doctor's details plus the
            // whole Contact.
            case R.id.call_layout:
                intent.setClass(this, CallDoctorActivity.class);
                intent.putExtra("avatar", avatar);
                intent.putExtra("uid", doctorId);
                intent.putExtra("name", doctorName);
                intent.putExtra("desc", desc);
                intent.putExtra("office", office);
                intent.putExtra("officeId", officeId);
                intent.putExtra("doctor", doctor);
                this.startActivity(intent);
                return;
            case R.id.yuyue_layout:
                // Booking also needs a login; without one a toast explains why before the login
                // screen opens.
                if (!UserSession.getInstance().loggedIn) {
                    Toast.makeText(DoctorCommentActivtiy.this, "请先登录，然后预约",
                            Toast.LENGTH_SHORT).show();
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(this, YuyueOrderActivity.class);
                    intent.putExtra("name", doctorName);
                    intent.putExtra("doctorid", doctorId);
                    intent.putExtra("office", office);
                    intent.putExtra("officeId", officeId);
                    // The same Contact goes out under the key doctor_intent here, but under doctor
                    // for the call screen.
                    intent.putExtra("doctor_intent", doctor);
                    intent.putExtra("year", year);
                    intent.putExtra("time", time);
                    this.startActivity(intent);
                }
                return;
            // Back arrow in the title bar closes this screen; as the last case it needs no break.
            case R.id.title_back:
                finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctors_answer_tab);
        Intent intent = getIntent();
        office = intent.getStringExtra("titlename");
        officeId = intent.getStringExtra("officeId");
        year = intent.getStringExtra("year");
        time = intent.getIntExtra("time", -1);
        // The starting intent must carry the doctor Contact, because its getters are called
        // straight away.
        doctor = (Contact) intent.getSerializableExtra("doctor");
        // Reads the Contact the same way the doctor list fills it: phone holds uid, address the
        // name, email the avatar, company good_at, city the answer count, zip desc.
        doctorId = doctor.getPhone();
        doctorName = doctor.getAddress();
        avatar = doctor.getEmail();
        specialty = doctor.getCompany();
        answerCount = doctor.getCity();
        desc = doctor.getZip();

        this.imageLoader = AsyncImageLoader.getInstance();

        this.progressHelper = new ProgressHelper(this);
        View view = findViewById(R.id.title_back);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(this);

        this.titleView = ((TextView) findViewById(R.id.title_name));
        this.titleView.setText(doctor.getAddress());
        this.listView = ((XListView) findViewById(R.id.docanswer_list));
        this.listView.setDrawingCacheEnabled(false);
        this.txtLayout = ((LinearLayout) findViewById(R.id.txt_layout));
        this.callLayout = ((LinearLayout) findViewById(R.id.call_layout));
        this.yuyueLayout = ((LinearLayout) findViewById(R.id.yuyue_layout));
        this.txtLayout.setOnClickListener(this);
        this.callLayout.setOnClickListener(this);
        this.yuyueLayout.setOnClickListener(this);
        this.listView.setPullLoadEnable(true);
        this.listView.setPullRefreshEnable(false);
        this.listView.setXListViewListener(this);

        // The profile header is inflated without a parent and added as a header view of the
        // answers list.
        this.headView = LayoutInflater.from(this).inflate(R.layout.doctors_head_view, null, false);
        headImageView = (ImageView) this.headView.findViewById(R.id.iv_doctor_headview);
        this.nameView = ((TextView) this.headView.findViewById(R.id.tv_doc_name));
        this.levelView = ((TextView) this.headView.findViewById(R.id.tv_hospital_level));
        this.officeView = ((TextView) this.headView.findViewById(R.id.tv_office));
        this.specialtyView = ((TextView) this.headView.findViewById(R.id.tv_specialty));
        this.countView = ((TextView) this.headView.findViewById(R.id.tv_cishu));
        this.listView.addHeaderView(this.headView);

        this.headImageView.setTag(avatar);
        this.imageLoader.display(headImageView, avatar, true);

        nameView.setText(doctorName);
        // Each header field is set only when its value is non-empty, otherwise the layout's own
        // text stays; department holds the hospital name.
        if ((this.doctor.department != null) && (!"".equals(this.doctor.department)))
            levelView.setText(this.doctor.department);
        if ((this.office != null) && (!"".equals(this.office)))
            officeView.setText(this.office);
        if ((this.specialty != null) && (!"".equals(this.specialty)))
            specialtyView.setText(this.specialty);
        if ((this.answerCount != null) && (!"".equals(this.answerCount)))
            countView.setText("答题" + this.answerCount + "次");
        // The adapter starts with the initial empty answers list; a mode-1 reply replaces the
        // field, so the new list is handed over through setAnswers.
        adapter = new DoctorAnswerListAdapter(this.answers, office, this);
        listView.setAdapter(adapter);
        // Loads the first page once the header, adapter and listener are in place.
        onLoadMore();
        BaseApplication.registerActivity(this);
    }
}
