/*
 * Shows one skin question with its image-recognition percentages, recommended doctors and doctor
 * answers in a pull-to-refresh list: the header holds the question and results, the footer holds
 * doctor rows, and the body holds answers. Under entry flag 1 everything but the results arrives
 * in the arguments and an image upload starts; updateItem takes the recognition reply, forwards it
 * to the server and draws it. Under flag 2 the question is fetched by ask id and showMessage
 * parses the replies. Refresh and load-more set loadMode before the request body is built, and
 * that mode then steers how replies are merged.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhiskindoctor.adapter.AnswerListAdapter;
import com.weltelix.kangzhiskindoctor.database.SkinDescDao;
import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.imageloader.FormUploadTask;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.DetailedContact;
import com.weltelix.kangzhiskindoctor.model.Product;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.kangzhiskindoctor.util.ProgressHelper;
import com.weltelix.kangzhiskindoctor.views.MineGridView;
import com.weltelix.kangzhiskindoctor.views.PercentView;
import com.weltelix.library.base.util.ResponseParser;
import com.weltelix.library.base.util.TimeFormatter;
import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RaiseQuestionBaiduResultFragment extends Fragment
        implements ItemListener, me.maxwin.view.c {
    /**
     * Host activity, stored in onAttach before onCreateView runs. It is the context for every
     * inflate, toast and intent here, and is package-visible because QuestionItemClickListener
     * builds its intent from it.
     */
    Activity activity;
    private AnswerListAdapter adapter;
    private String imagePath;
    /**
     * Upload parameters taken from the arguments under entry flag 1 and passed to the upload task
     * as its only map.
     */
    private HashMap params;
    /**
     * Index 0 is the ask id, 1 the title, 2 the publish time in seconds and 3 the picture markup.
     * Under flag 2 it starts as four nulls and is filled only by a successful first load.
     */
    String[] questionInfo;
    /**
     * Doctors drawn by showDoctors; each parsed docinfo block clears it and the footer rows before
     * refilling.
     */
    private ArrayList doctors;
    /**
     * Sent as ask_id in every request body, including the forwarded recognition results.
     */
    private String askId;
    /**
     * The same list instance is handed to the adapter, so it is only changed in place and the
     * adapter is notified afterwards.
     */
    private ArrayList answers;
    /**
     * Answer total kept as text. The first load stores it as received, mode 2 replaces it, and
     * mode 3 adds each page's total to it.
     */
    private String totalCount;
    private TextView descriptionView;
    private TextView raiseTimeView;
    ImageView submitImageView;
    XListView listView;
    private TextView calculateTipView;
    private TextView reobtainTipView;
    LinearLayout baiduResultLayout;
    private TextView myResultCountView;
    private TextView doctorTipView;
    TextView pixCountView;
    MineGridView submitGridView;
    private LinearLayout recommendLayout;
    private ProgressHelper loadingHelper;
    /**
     * Part of the footer, hidden whenever doctors are drawn.
     */
    private View footerTapView;
    /**
     * Whether footerView is currently attached to the list, so showDoctors adds it and loadAnswers
     * removes it at most once each.
     */
    private boolean footerAdded;
    private View footerView;
    AsyncImageLoader imageLoader;
    /**
     * 1 for a freshly submitted question, 2 for one loaded by ask id. It picks the setup path in
     * onCreateView and the back behaviour in onClick.
     */
    private int entryFlag;
    /**
     * 1 is the first load, 2 reloads from the first page (e_) and 3 appends the next page (f_).
     * getRequestBody and both response handlers branch on it, so it must be set before a request is
     * built.
     */
    private int loadMode;
    /**
     * Page counter for load-more. The from offset is pageIndex times 10, and a failed load-more
     * steps it back by one.
     */
    private int pageIndex;
    /**
     * Package-visible because QuestionItemClickListener formats the ask time with it.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    /**
     * Re-attaches the footer if answers removed it, then appends one row per doctor to
     * recommendLayout without clearing it; callers that reparse clear it first. Finally it empties
     * the shared answer list and shows the doctor tip, so the list switches from answers to
     * doctors.
     */
    private void showDoctors() {
        if (!this.footerAdded) {
            this.listView.addFooterView(this.footerView);
            this.footerAdded = true;
        }
        Iterator iterator = this.doctors.iterator();
        while (iterator.hasNext()) {
            DetailedContact doctor = (DetailedContact) iterator.next();
            View row = View.inflate(this.activity, R.layout.doctor_tuijian_list, null);
            row.setOnClickListener(new DoctorDetailClickListener(this, doctor));
            row.findViewById(R.id.iv_doctor_headview).setTag(doctor.email);
            // DetailedContact fields do not match the JSON keys. email holds the avatar URL,
            // address the name, remark the job title and nickname the office name, and these are
            // what the row shows.
            this.imageLoader.display((ImageView) row.findViewById(R.id.iv_doctor_headview), doctor.email, true);
            ((TextView) row.findViewById(R.id.tv_doc_name)).setText(doctor.address);
            ((TextView) row.findViewById(R.id.tv_doctor_pos)).setText(doctor.remark);
            ((TextView) row.findViewById(R.id.doctor_office_name)).setText(doctor.nickname);
            this.recommendLayout.addView(row);
        }
        this.footerTapView.setVisibility(View.GONE);
        this.answers.clear();
        this.adapter.notifyDataSetChanged();
        this.doctorTipView.setVisibility(View.VISIBLE);
    }

    /**
     * Handles refresh and load-more replies. A non-null docinfo replaces the doctor list and
     * returns before total or kz_answer are read. Only JSONException is caught: a non-numeric
     * total throws NumberFormatException out of here. A totalCount still null in mode 3 counts as 0.
     */
    private synchronized void handleAnswerJson(String response) {
        try {
            JSONObject body = new JSONObject(response).getJSONObject("body");
            if (!body.isNull("docinfo")) {
                this.doctors.clear();
                this.recommendLayout.removeAllViews();
                JSONArray doctorArray = body.getJSONArray("docinfo");
                int doctorCount = doctorArray.length();
                // The loop ends only through the k >= doctorCount check, which draws the rows and
                // returns. An empty docinfo array still runs showDoctors, which clears the
                // answers.
                for (int k = 0; ; k++) {
                    if (k >= doctorCount) {
                        showDoctors();
                        return;
                    }
                    JSONObject doctorJson = doctorArray.getJSONObject(k);
                    DetailedContact doctor = new DetailedContact();
                    doctor.phone = doctorJson.getString("uid");
                    doctor.address = doctorJson.getString("name");
                    doctor.city = doctorJson.getString("answers");
                    doctor.email = doctorJson.getString("avatar");
                    doctor.company = doctorJson.getString("good_at");
                    doctor.zip = doctorJson.getString("desc");
                    doctor.position = doctorJson.getString("hos_id");
                    doctor.department = doctorJson.getString("hos_name");
                    doctor.nickname = doctorJson.getString("office_name");
                    doctor.avatarUrl = doctorJson.getString("office_id");
                    // isNull is true for both a missing key and JSON null. Either case gives an
                    // empty remark instead of a JSONException that would abort the whole list.
                    String jobs = "";
                    if (!doctorJson.isNull("doc_jobs"))
                        jobs = doctorJson.getString("doc_jobs");
                    doctor.remark = jobs;
                    this.doctors.add(doctor);
                }
            }
            String total = body.getString("total");
            // Mode 2 replaces the total. The parse and re-format also normalise text such as 07 to
            // 7.
            if (this.loadMode == 2)
                this.totalCount = String.valueOf(Integer.parseInt(total));
            else if (this.loadMode == 3) {
                // For example, a stored 10 plus a page total of 5 gives 15.
                int previousTotal = this.totalCount == null ? 0 : Integer.parseInt(this.totalCount);
                int addedTotal = Integer.parseInt(total);
                this.totalCount = String.valueOf(previousTotal + addedTotal);
            }
            // Shows the bare number, while the first load in showMessage wraps it in a label. Mode
            // 1 never reaches here, because showMessage sends only modes 2 and 3.
            this.myResultCountView.setText(this.totalCount);
            loadAnswers(body.getJSONArray("kz_answer"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Modes 1 and 2 replace the shared list and mode 3 appends to it. A JSONException on one entry
     * stops the loop and keeps the entries already added. Afterwards the doctor tip is hidden and
     * the footer detached, so answers take the doctors' place.
     */
    private void loadAnswers(JSONArray answerArray) {
        if ((this.loadMode == 1) || (this.loadMode == 2))
            this.answers.clear();
        int count = answerArray.length();
        for (int j = 0; j < count; j++) {
            try {
                // Product fields are reused for answer data. title holds the answer id, subtitle
                // the user id, imageUrl the user name, link the avatar, price the content and
                // description the answer time.
                Product answer = new Product();
                JSONObject answerJson = answerArray.getJSONObject(j);
                answer.title = answerJson.getString("id");
                answer.subtitle = answerJson.getString("uid");
                answer.imageUrl = answerJson.getString("username");
                answer.link = answerJson.getString("avatar");
                answer.origin = answerJson.getString("hospital_id");
                answer.material = answerJson.getString("hospital_name");
                answer.price = answerJson.getString("content");
                answer.description = answerJson.getString("ans_time");
                answer.color = answerJson.getString("position ");
                answer.size = answerJson.getString("office");
                answer.category = answerJson.getString("good_at");
                answer.remark = answerJson.getString("answers");
                answer.brand = answerJson.getString("desc");
                this.answers.add(answer);
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        this.adapter.notifyDataSetChanged();
        this.doctorTipView.setVisibility(View.GONE);
        if (this.footerAdded) {
            this.listView.removeFooterView(this.footerView);
            this.footerAdded = false;
        }
    }

    /**
     * Returns the reply's integer errno, or -1000 when the text is not JSON or has no integer
     * errno. -1000 matches no case in updateItem, so such replies are dropped without a message.
     */
    private static int parseErrno(String response) {
        try {
            return new JSONObject(response).getInt("errno");
        } catch (JSONException e) {
        }
        return -1000;
    }

    /**
     * Turns recognition results into header rows. Scores become whole percentages, rows 0 and 1
     * are shown, later rows start hidden behind an expand toggle on row 1, and the last row
     * carries a collapse toggle.
     */
    private void showBaiduResult(JSONArray results) {
        int count = results.length();
        ListItem[] items = new ListItem[count];
        int sum = 0;
        for (int k = 0; k < count; k++) {
            try {
                JSONObject resultJson = results.getJSONObject(k);
                ListItem item = new ListItem(this);
                // score is a fraction. %.0f rounds the scaled value to a whole number, so 0.256
                // gives 25.6 and then 26.
                int percent = Integer.parseInt(String.format("%.0f", new Object[]{Double.valueOf(100.0D * Double.parseDouble(resultJson.getString("score")))}));
                // Only the first count-1 percentages are summed. For example, scores 0.62, 0.253
                // and 0.12 give 62%, 25% and 100-87 = 13%, where rounding the last alone would
                // give 12%.
                if (k <= count - 2)
                    sum += percent;
                // the last item takes the remainder so that all percentages add up to 100
                if (k == count - 1)
                    item.value = (100 - sum + "%");
                else
                    item.value = (percent + "%");
                item.label = resultJson.getString("name");
                items[k] = item;
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        // The DAO singleton is created on first use, with this activity as its context.
        if (SkinDescDao.instance == null)
            SkinDescDao.instance = new SkinDescDao(this.activity);
        SkinDescDao skinDescDao = SkinDescDao.instance;
        // Arrays.toString gives [a, b, c] from each ListItem's toString. Stripping the brackets
        // leaves a comma-separated string for the query, and the returned map is then read by each
        // item's label.
        Map descriptions = skinDescDao.getSkinDescriptions(Arrays.toString(items).replace("[", "").replace("]", ""));
        for (int m = 0; m < count; m++) {
            View row = View.inflate(this.activity, R.layout.baidu_result_item, null);
            ((PercentView) row.findViewById(R.id.baidu_result_item_score)).setPercent(items[m].value);
            ((TextView) row.findViewById(R.id.baidu_result_item_name)).setText(items[m].label);
            ((TextView) row.findViewById(R.id.baidu_result_item_des)).setText((CharSequence) descriptions.get(items[m].label));
            View toggle = row.findViewById(R.id.baidu_result_item_expand_shrink_more_linear);
            // With exactly two results, row 1 is also the last row and this branch wins, so no
            // collapse toggle appears. With one result, the only row gets the collapse toggle.
            if (m == 1) {
                toggle.setVisibility(View.VISIBLE);
                TextView toggleText = (TextView) toggle.findViewById(R.id.baidu_result_item_expand_shrink_more_show_textview);
                toggleText.setText("查看更多 ∨");
                toggleText.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.text_expand), null);
                toggle.setOnClickListener(new ShowHiddenItemsClickListener(this, toggle));
            } else if (m == count - 1) {
                toggle.setVisibility(View.VISIBLE);
                TextView toggleText = (TextView) toggle.findViewById(R.id.baidu_result_item_expand_shrink_more_show_textview);
                toggleText.setText("收起 ∧");
                toggleText.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.text_shrink), null);
                toggle.setOnClickListener(new ExpandShrinkClickListener(this));
            } else
                toggle.setVisibility(View.GONE);
            // Each row is inserted at index m, ahead of any child the layout already had, so
            // results keep their order at the top.
            if (m < 2) {
                row.setVisibility(View.VISIBLE);
                this.baiduResultLayout.addView(row, m);
            } else {
                row.setVisibility(View.GONE);
                this.baiduResultLayout.addView(row, m);
            }
            row.setOnClickListener(new DiseaseTopicClickListener(this, items[m]));
        }
        // Drawing the results replaces both the calculating tip and the re-obtain tip.
        this.baiduResultLayout.setVisibility(View.VISIBLE);
        this.calculateTipView.setVisibility(View.GONE);
        this.reobtainTipView.setVisibility(View.GONE);
    }

    // Pulls the src values of the img tags out of the question's picture markup and shows how many there are.
    static ArrayList parseImageUrls(RaiseQuestionBaiduResultFragment fragment) {
        // Splitting on "><" eats the brackets at each join, hence the ">" appended below. E.g.
        // <img src=a.jpg><img src=b.jpg> gives a.jpg and b.jpg. The src value is kept without its
        // quotes or any later attributes. questionInfo[3] must be non-null.
        String[] parts = fragment.questionInfo[3].split("><");
        ArrayList urls = new ArrayList();
        for (int i = 0; i < parts.length; i++) {
            // Pieces without the text img src, such as other tags, are skipped.
            if (parts[i].contains("img src")) {
                String tag = parts[i] + ">";
                String src = tag.substring(tag.indexOf("src=") + 4, tag.indexOf(">")).trim();
                // A quoted value ends at its matching quote, so 'x.jpg' alt=y gives x.jpg. Without
                // a closing quote, everything after the opening quote is kept. An unquoted value
                // ends at its first whitespace.
                if (src.startsWith("\"") || src.startsWith("'")) {
                    int end = src.indexOf(src.charAt(0), 1);
                    src = end > 0 ? src.substring(1, end) : src.substring(1);
                } else {
                    src = src.split("\\s+")[0];
                }
                urls.add(src.trim());
            }
        }
        // The count label is rewritten on every call, including when no image is found (0).
        fragment.pixCountView.setText(urls.size() + "张图片");
        return urls;
    }

    /**
     * Needs questionInfo[1] and [2] to be set. Under flag 2 it is called only after showMessage
     * has filled them. A new ImageListAdapter is made on each call and reads this fragment.
     */
    private void bindQuestion() {
        this.descriptionView.setText(this.questionInfo[1]);
        this.raiseTimeView.setText(TimeFormatter.formatRelativeTime(this.questionInfo[2]));
        this.submitGridView.setAdapter(new ImageListAdapter(this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.raise_question_submit_baidu_response_layout, container, false);
        ((TextView) root.findViewById(R.id.title_name)).setText("我的提问");
        this.listView = ((XListView) root.findViewById(R.id.raise_question_title_layout_xlistview));
        this.listView.setXListViewListener(this);
        this.listView.setPullRefreshEnable(true);
        this.listView.setPullLoadEnable(true);
        this.loadingHelper = new ProgressHelper(root, this);
        this.imageLoader = AsyncImageLoader.getInstance();
        View header = View.inflate(this.activity, R.layout.raise_question_baidu_result_header, null);
        this.listView.addHeaderView(header);
        this.footerView = View.inflate(this.activity, R.layout.raise_question_baidu_result_footer, null);
        // The footer is attached at creation and footerAdded is set to match, which keeps the
        // later add and remove calls in step.
        this.listView.addFooterView(this.footerView);
        this.footerAdded = true;
        this.answers = new ArrayList();
        // The adapter shares the answers list that loadAnswers and showDoctors change.
        this.adapter = new AnswerListAdapter(this.activity, this.answers);
        this.listView.setAdapter(this.adapter);
        this.descriptionView = ((TextView) header.findViewById(R.id.raise_question_submit_baidu_response_layout_question_description));
        this.raiseTimeView = ((TextView) header.findViewById(R.id.raise_question_submit_baidu_response_layout_question_raise_time));
        this.submitImageView = ((ImageView) header.findViewById(R.id.raise_question_submit_baidu_response_layout_question_submit_image));
        this.submitGridView = ((MineGridView) header.findViewById(R.id.raise_question_submit_baidu_response_layout_question_submit_gridview));
        this.calculateTipView = ((TextView) header.findViewById(R.id.raise_question_submit_baidu_response_layout_calculate_tip));
        this.reobtainTipView = ((TextView) header.findViewById(R.id.raise_question_submit_baidu_response_layout_re_obtain_tip));
        this.baiduResultLayout = ((LinearLayout) header.findViewById(R.id.raise_question_submit_baidu_response_layout_baidu_result));
        this.myResultCountView = ((TextView) header.findViewById(R.id.raise_question_submit_baidu_response_layout_my_result_count));
        this.doctorTipView = ((TextView) header.findViewById(R.id.raise_question_submit_baidu_response_layout_doctor_tip));
        this.pixCountView = ((TextView) header.findViewById(R.id.raise_question_submit_baidu_response_layout_question_pix_count));
        this.recommendLayout = ((LinearLayout) this.footerView.findViewById(R.id.raise_question_submit_baidu_response_layout_recommand_linearlayout));
        this.footerTapView = this.footerView.findViewById(R.id.raise_question_baidu_result_footer_tap);
        this.listView.setOnItemClickListener(new QuestionItemClickListener(this));
        View backView = root.findViewById(R.id.title_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        this.submitImageView.setOnClickListener(new ImageScanClickListener(this));
        this.submitGridView.setOnItemClickListener(new MultiImageScanClickListener(this));
        Bundle arguments = getArguments();
        // getArguments must be non-null. A flag other than 1 or 2 leaves questionInfo, askId and
        // doctors unset and sends no request.
        this.entryFlag = arguments.getInt("flag");
        if (this.entryFlag == 1) {
            this.questionInfo = arguments.getStringArray("question");
            this.askId = this.questionInfo[0];
            this.doctors = ((ArrayList) arguments.getSerializable("doctors"));
            this.params = ((HashMap) arguments.getSerializable("params"));
            this.imagePath = arguments.getString("image");
            // Under flag 1 the question, doctors and upload data come from the arguments. The
            // refresh layout is hidden and the screen drawn at once, and the recognition results
            // arrive later through updateItem.
            this.loadingHelper.hideRefreshLayout();
            bindQuestion();
            showDoctors();
            new FormUploadTask("http://medicalbrain.baidu.com/xiangyun/api/v1/img_idt", this, this.imagePath).execute(new Map[]{this.params});
        } else if (this.entryFlag == 2) {
            // Under flag 2 the screen starts with the loading view and an empty doctor list. The
            // question is drawn only after showMessage parses the first reply.
            this.loadingHelper.showLoading();
            this.loadMode = 1;
            this.askId = arguments.getString("ask_id");
            this.questionInfo = new String[4];
            this.doctors = new ArrayList();
            // loadMode must be 1 before getRequestBody runs, since it decides the from offset.
            new RequestTask(this, "rebdSkinAnswer").execute(new String[]{getSubtitle(), getRequestBody()});
        }
        TCAgent.onPageStart(this.activity, "fragment.RaiseQuestionBaiduResultFragment");
        return root;
    }

    /**
     * Builds {header:{version}, body:{ask_id, token, from, limit}}. Modes 1 and 2 reset pageIndex
     * and send from 0. Mode 3 pre-increments it, so successive load-mores send 10, 20, 30, and
     * each call advances the page again, so it must run once per request. Any other mode sends no
     * from key. Returns null only if a JSONException occurs.
     */
    @Override
    public final String getRequestBody() {
        String result = null;
        JSONObject request = new JSONObject();
        try {
            JSONObject header = new JSONObject();
            header.put("version", "1.0");
            JSONObject body = new JSONObject();
            body.put("ask_id", this.askId);
            body.put("token", UserSession.getInstance().token);
            if (this.loadMode == 1 || this.loadMode == 2) {
                this.pageIndex = 0;
                body.put("from", this.pageIndex);
            } else if (loadMode == 3) {
                body.put("from", ++this.pageIndex * 10);
            }
            body.put("limit", 0);
            request.put("body", body);
            request.put("header", header);
            result = request.toString();
        } catch (JSONException e) {
        }
        return result;
    }

    @Override
    public final void onAttach(Activity hostActivity) {
        super.onAttach(hostActivity);
        this.activity = hostActivity;
        TCAgent.onPageStart(hostActivity, "fragment.RaiseQuestionBaiduResultFragment");
    }

    @Override
    public final void setItems(List items) {
    }

    @Override
    public final void showMessage(String response, String action) {
        int k;
        this.loadingHelper.hideRefreshLayout();
        this.listView.a();
        this.listView.b();
        if ("请确认网络连接状况".equals(response)) {
            if (this.loadMode == 3) {
                --this.pageIndex;
            }
            Toast.makeText(this.activity, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
            return;
        }
        String status = ResponseParser.getMsg(response);
        if (status == null) {
            if (this.loadMode == 3) {
                --this.pageIndex;
            }
            Toast.makeText(this.activity, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("rebdSkinAnswer".equals(action)) {
            if ("成功".equals(status)) {
                // Refresh and load-more replies go to handleAnswerJson; mode 1 is parsed inline
                // below.
                if ((this.loadMode == 2) || (this.loadMode == 3)) {
                    handleAnswerJson(response);
                } else if (this.loadMode == 1) {
                    try {
                        // The first reply carries askinfo, an optional bd_answer, and either
                        // docinfo or the answer list. When docinfo is present it wins, and total
                        // and kz_answer are not read.
                        JSONObject body = new JSONObject(response).getJSONObject("body");
                        JSONObject askinfo = body.getJSONObject("askinfo");
                        this.questionInfo[0] = askinfo.getString("ask_id");
                        this.questionInfo[1] = askinfo.getString("title");
                        this.questionInfo[2] = askinfo.getString("pub_time");
                        // This picture markup is what parseImageUrls later splits into image URLs.
                        this.questionInfo[3] = askinfo.getString("pic");
                        bindQuestion();
                        // isNull covers both a missing key and JSON null, so the results are
                        // optional.
                        if (!body.isNull("bd_answer"))
                            showBaiduResult(body.getJSONArray("bd_answer"));
                        if (!body.isNull("docinfo")) {
                            this.doctors.clear();
                            this.recommendLayout.removeAllViews();
                            JSONArray doctorArray = body.getJSONArray("docinfo");
                            int doctorCount = doctorArray.length();
                            for (k = 0; k < doctorCount; k++) {
                            JSONObject doctorJson = doctorArray.getJSONObject(k);
                            DetailedContact doctor = new DetailedContact();
                            doctor.phone = doctorJson.getString("uid");
                            doctor.address = doctorJson.getString("name");
                            doctor.city = doctorJson.getString("answers");
                            doctor.email = doctorJson.getString("avatar");
                            doctor.company = doctorJson.getString("good_at");
                            doctor.zip = doctorJson.getString("desc");
                            doctor.position = doctorJson.getString("hos_id");
                            doctor.department = doctorJson.getString("hos_name");
                            doctor.nickname = doctorJson.getString("office_name");
                            doctor.avatarUrl = doctorJson.getString("office_id");
                            // doc_jobs defaults to empty, as in handleAnswerJson, so a null value
                            // does not abort the list.
                            doctor.remark = "";
                            if (!doctorJson.isNull("doc_jobs")) {
                                doctor.remark = doctorJson.getString("doc_jobs");
                            }
                            this.doctors.add(doctor);
                        }
                            showDoctors();
                        } else {
                            // The total is stored as received and shown inside the answers label,
                            // unlike the bare number shown on refresh.
                            this.totalCount = body.getString("total");
                            this.myResultCountView.setText("回答(" + this.totalCount + ")");
                            loadAnswers(body.getJSONArray("kz_answer"));
                        }
                    } catch (JSONException e) {
                        // A missing key here stops the rest of the first load. Fields of
                        // questionInfo already set, and views already drawn, are kept.
                        e.printStackTrace();
                    }
                }
            } else if ("没有更多".equals(status)) {
                // The no-more status gives its own toast. Any other status text is shown as it is.
                Toast.makeText(this.activity, "没有更多医生回答", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.activity, status, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final String getSubtitle() {
        return REQUEST_URL + "&" + "action=rebdSkinAnswer";

    }

    @Override
    public final void updateItem(String response, String action) {
        if (response == null) {
            this.baiduResultLayout.setVisibility(View.GONE);
            this.calculateTipView.setVisibility(View.GONE);
            this.reobtainTipView.setVisibility(View.VISIBLE);
            Toast.makeText(this.activity, "获取百度云结果失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // errno is parsed before the action check, but it is used only when the action matches.
        int errno = parseErrno(response);
        if (!"bdSkinAnswer".equals(action))
            return;
        switch (errno) {
            default:
                return;
            case -999:
                Toast.makeText(this.activity, "授权信息不正确", Toast.LENGTH_SHORT).show();
                return;
            case -99:
                Toast.makeText(this.activity, "发生未知错误", Toast.LENGTH_SHORT).show();
                return;
            case -3:
                Toast.makeText(this.activity, "无识别结果", Toast.LENGTH_SHORT).show();
                return;
            case -2:
                Toast.makeText(this.activity, "签名错误", Toast.LENGTH_SHORT).show();
                return;
            case -1:
                Toast.makeText(this.activity, "接口参数错误", Toast.LENGTH_SHORT).show();
                return;
            // case 0 falls out of the switch into the try below, and it is the only case that
            // does.
            case 0:
        }
        try {
            // The data array is forwarded as it is, wrapped as {header:{version}, body:{ask_id,
            // data, token}}, and the same array is then drawn.
            JSONArray results = new JSONObject(response).getJSONArray("data");
            JSONObject request = new JSONObject();
            JSONObject body = new JSONObject();
            body.put("ask_id", this.askId);
            body.put("data", results);
            body.put("token", UserSession.getInstance().token);
            request.put("body", body);
            request.put("header", new JSONObject().put("version", "1.0"));
            new RequestTask(this, "bdSkinAnswer").execute(new String[]{REQUEST_URL + "&" + "action=bdSkinAnswer", request.toString()});
            showBaiduResult(results);
            return;
        } catch (JSONException e) {
        }
    }

    /**
     * Reloads from the first page. loadMode is set first because getRequestBody reads it.
     */
    @Override
    public final void e_() {
        this.loadMode = 2;
        // The request body is built in mode 2, so from is 0 and pageIndex starts over.
        new RequestTask(this, "rebdSkinAnswer").execute(new String[]{getSubtitle(), getRequestBody()});
    }

    /**
     * Loads the next page. loadMode is set first because getRequestBody advances pageIndex only in mode
     * 3.
     */
    @Override
    public final void f_() {
        this.loadMode = 3;
        // If this request fails, showMessage steps pageIndex back, so the next load-more asks for
        // the same offset.
        new RequestTask(this, "rebdSkinAnswer").execute(new String[]{getSubtitle(), getRequestBody()});
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Ends the analytics page started in onAttach and onCreateView.
        TCAgent.onPageEnd(this.activity, "fragment.RaiseQuestionBaiduResultFragment");
    }

    @Override
    public final void onClick(View view) {
        // Only the back button reacts; case title_back falls out of the switch to the code below.
        switch (view.getId()) {
            default:
                return;
            case R.id.title_back:
        }
        // A freshly submitted question, flag 1, goes back through ConfirmCancelListener.goBack. A
        // question loaded by id just finishes the activity.
        if (this.entryFlag == 1) {
            ConfirmCancelListener.goBack(this.activity);
            return;
        }
        this.activity.finish();
    }
}
