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

/**
 * Shows a submitted skin question. The question and its pictures go in the list header,
 * recognition scores in baiduResultLayout, doctor answers as list rows, and recommended doctors in
 * the footer. Answers and recommended doctors are never shown together.
 */
public final class RaiseQuestionBaiduResultFragment extends Fragment
        implements ItemListener, me.maxwin.view.c {
    Activity activity;
    private AnswerListAdapter adapter;
    private String imagePath;
    private HashMap params;
    /**
     * Holds the question as [ask_id, title, pub_time in seconds, picture markup]. Entry flag 1
     * passes it whole in the bundle; flag 2 fills it from askinfo in this order.
     */
    String[] questionInfo;
    private ArrayList doctors;
    private String askId;
    private ArrayList answers;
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
    private View footerTapView;
    private boolean footerAdded;
    private View footerView;
    AsyncImageLoader imageLoader;
    private int entryFlag;
    /**
     * 1 is the first load, 2 reloads from the first page (e_) and 3 appends the next page (f_).
     * getRequestBody and both response handlers branch on it, so it must be set before a request is
     * built.
     */
    private int loadMode;
    private int pageIndex;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    /**
     * Appends one row per doctor to recommendLayout without clearing it, so callers that replace
     * the list remove its views first. It then hides the footer tap view and empties the answers.
     */
    private void showDoctors() {
        // loadAnswers takes the footer off, so it is put back only when missing and the list never
        // holds it twice.
        if (!this.footerAdded) {
            this.listView.addFooterView(this.footerView);
            this.footerAdded = true;
        }
        Iterator localIterator = this.doctors.iterator();
        while (localIterator.hasNext()) {
            DetailedContact localDetailedContact = (DetailedContact) localIterator.next();
            View localView = View.inflate(this.activity, R.layout.doctor_tuijian_list, null);
            localView.setOnClickListener(new DoctorDetailClickListener(this, localDetailedContact));
            localView.findViewById(R.id.iv_doctor_headview).setTag(localDetailedContact.email);
            this.imageLoader.display((ImageView) localView.findViewById(R.id.iv_doctor_headview), localDetailedContact.email, true);
            ((TextView) localView.findViewById(R.id.tv_doc_name)).setText(localDetailedContact.address);
            ((TextView) localView.findViewById(R.id.tv_doctor_pos)).setText(localDetailedContact.remark);
            ((TextView) localView.findViewById(R.id.doctor_office_name)).setText(localDetailedContact.nickname);
            this.recommendLayout.addView(localView);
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
    private synchronized void handleAnswerJson(String paramString) {
        try {
            JSONObject localJSONObject1 = new JSONObject(paramString).getJSONObject("body");
            if (!localJSONObject1.isNull("docinfo")) {
                this.doctors.clear();
                this.recommendLayout.removeAllViews();
                JSONArray localJSONArray = localJSONObject1.getJSONArray("docinfo");
                int j = localJSONArray.length();
                for (int k = 0; ; k++) {
                    if (k >= j) {
                        showDoctors();
                        return;
                    }
                    JSONObject localJSONObject2 = localJSONArray.getJSONObject(k);
                    DetailedContact localDetailedContact = new DetailedContact();
                    localDetailedContact.phone = localJSONObject2.getString("uid");
                    localDetailedContact.address = localJSONObject2.getString("name");
                    localDetailedContact.city = localJSONObject2.getString("answers");
                    localDetailedContact.email = localJSONObject2.getString("avatar");
                    localDetailedContact.company = localJSONObject2.getString("good_at");
                    localDetailedContact.zip = localJSONObject2.getString("desc");
                    localDetailedContact.position = localJSONObject2.getString("hos_id");
                    localDetailedContact.department = localJSONObject2.getString("hos_name");
                    localDetailedContact.nickname = localJSONObject2.getString("office_name");
                    localDetailedContact.avatarUrl = localJSONObject2.getString("office_id");
                    String str = "";
                    // doc_jobs alone may be missing or null, and then becomes an empty string. Any
                    // other missing key throws and ends the whole parse, leaving recommendLayout
                    // already emptied.
                    if (!localJSONObject2.isNull("doc_jobs"))
                        str = localJSONObject2.getString("doc_jobs");
                    localDetailedContact.remark = str;
                    this.doctors.add(localDetailedContact);
                }
            }
            String str = localJSONObject1.getString("total");
            // Mode 2 replaces the total and mode 3 adds the new reply's total to it, e.g. 10 then
            // 7 shows 17.
            if (this.loadMode == 2)
                this.totalCount = String.valueOf(Integer.parseInt(str));
            else if (this.loadMode == 3) {
                int i = this.totalCount == null ? 0 : Integer.parseInt(this.totalCount);
                int j = Integer.parseInt(str);
                this.totalCount = String.valueOf(i + j);
            }
            this.myResultCountView.setText(this.totalCount);
            loadAnswers(localJSONObject1.getJSONArray("kz_answer"));
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
    }

    /**
     * Modes 1 and 2 replace the answers; mode 3 appends. The doctor footer is removed afterwards,
     * even when the array was empty.
     */
    private void loadAnswers(JSONArray paramJSONArray) {
        if ((this.loadMode == 1) || (this.loadMode == 2))
            this.answers.clear();
        int i = paramJSONArray.length();
        for (int j = 0; j < i; j++) {
            try {
                Product localProduct = new Product();
                JSONObject localJSONObject = paramJSONArray.getJSONObject(j);
                // Product fields serve as plain slots (title holds the answer id, imageUrl the
                // username, link the avatar, and so on). Whatever reads these items must follow
                // this mapping.
                localProduct.title = localJSONObject.getString("id");
                localProduct.subtitle = localJSONObject.getString("uid");
                localProduct.imageUrl = localJSONObject.getString("username");
                localProduct.link = localJSONObject.getString("avatar");
                localProduct.origin = localJSONObject.getString("hospital_id");
                localProduct.material = localJSONObject.getString("hospital_name");
                localProduct.price = localJSONObject.getString("content");
                localProduct.description = localJSONObject.getString("ans_time");
                // The key is read with its trailing space, exactly as written.
                localProduct.color = localJSONObject.getString("position ");
                localProduct.size = localJSONObject.getString("office");
                localProduct.category = localJSONObject.getString("good_at");
                localProduct.remark = localJSONObject.getString("answers");
                localProduct.brand = localJSONObject.getString("desc");
                this.answers.add(localProduct);
            } catch (JSONException localJSONException) {
                localJSONException.printStackTrace();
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
     * Returns -1000 when the text is not JSON or has no integer errno. updateItem's switch has no
     * case for it, so nothing is shown.
     */
    private static int parseErrno(String paramString) {
        try {
            int i = new JSONObject(paramString).getInt("errno");
            return i;
        } catch (JSONException localJSONException) {
        }
        return -1000;
    }

    /**
     * Draws one row per recognition result, with scores as fractions scaled to whole percentages.
     * E.g. 0.456, 0.321, 0.223 round to 46 and 32, and the last row shows 100 - 78 = 22%. If the
     * scores do not sum to 1, the last row absorbs the gap.
     */
    private void showBaiduResult(JSONArray paramJSONArray) {
        int i = paramJSONArray.length();
        ListItem[] arrayOfListItem = new ListItem[i];
        int sum = 0;
        for (int k = 0; k < i; k++) {
            try {
                JSONObject localJSONObject = paramJSONArray.getJSONObject(k);
                ListItem localListItem = new ListItem(this);
                int j = Integer.parseInt(String.format("%.0f", new Object[]{Double.valueOf(100.0D * Double.parseDouble(localJSONObject.getString("score")))}));
                if (k <= i - 2)
                    sum += j;
                // the last item takes the remainder so that all percentages add up to 100
                if (k == i - 1)
                    localListItem.value = (100 - sum + "%");
                else
                    localListItem.value = (j + "%");
                localListItem.label = localJSONObject.getString("name");
                arrayOfListItem[k] = localListItem;
            } catch (JSONException localJSONException) {
                localJSONException.printStackTrace();
                break;
            }
        }
        if (SkinDescDao.instance == null)
            SkinDescDao.instance = new SkinDescDao(this.activity);
        SkinDescDao localSkinDescDao = SkinDescDao.instance;
        // Arrays.toString joins the items' own text with ", ". Stripping every bracket leaves that
        // list as the lookup text. The returned map is read by each item's label.
        Object localObject = localSkinDescDao.getSkinDescriptions(Arrays.toString(arrayOfListItem).replace("[", "").replace("]", ""));
        for (int m = 0; m < i; m++) {
            View localView1 = View.inflate(this.activity, R.layout.baidu_result_item, null);
            ((PercentView) localView1.findViewById(R.id.baidu_result_item_score)).setPercent(arrayOfListItem[m].value);
            ((TextView) localView1.findViewById(R.id.baidu_result_item_name)).setText(arrayOfListItem[m].label);
            ((TextView) localView1.findViewById(R.id.baidu_result_item_des)).setText((CharSequence) ((Map) localObject).get(arrayOfListItem[m].label));
            View localView2 = localView1.findViewById(R.id.baidu_result_item_expand_shrink_more_linear);
            // The second row carries the "show more" toggle and the last row the "collapse" one.
            // With exactly two results the second row gets "show more", since m == 1 is tested
            // first; a lone result gets "collapse".
            if (m == 1) {
                localView2.setVisibility(View.VISIBLE);
                TextView localTextView2 = (TextView) localView2.findViewById(R.id.baidu_result_item_expand_shrink_more_show_textview);
                localTextView2.setText("查看更多 ∨");
                localTextView2.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.text_expand), null);
                localView2.setOnClickListener(new ShowHiddenItemsClickListener(this, localView2));
            } else if (m == i - 1) {
                localView2.setVisibility(View.VISIBLE);
                TextView localTextView1 = (TextView) localView2.findViewById(R.id.baidu_result_item_expand_shrink_more_show_textview);
                localTextView1.setText("收起 ∧");
                localTextView1.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.text_shrink), null);
                localView2.setOnClickListener(new ExpandShrinkClickListener(this));
            } else
                localView2.setVisibility(View.GONE);
            // Only the first two rows start visible. Inserting at index m keeps score order ahead
            // of any children already in the layout, which is not cleared here.
            if (m < 2) {
                localView1.setVisibility(View.VISIBLE);
                this.baiduResultLayout.addView(localView1, m);
            } else {
                localView1.setVisibility(View.GONE);
                this.baiduResultLayout.addView(localView1, m);
            }
            localView1.setOnClickListener(new DiseaseTopicClickListener(this, arrayOfListItem[m]));
        }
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
            if (parts[i].contains("img src")) {
                String tag = parts[i] + ">";
                String src = tag.substring(tag.indexOf("src=") + 4, tag.indexOf(">")).trim();
                if (src.startsWith("\"") || src.startsWith("'")) {
                    int end = src.indexOf(src.charAt(0), 1);
                    src = end > 0 ? src.substring(1, end) : src.substring(1);
                } else {
                    src = src.split("\\s+")[0];
                }
                urls.add(src.trim());
            }
        }
        fragment.pixCountView.setText(urls.size() + "张图片");
        return urls;
    }

    private void bindQuestion() {
        this.descriptionView.setText(this.questionInfo[1]);
        this.raiseTimeView.setText(TimeFormatter.formatRelativeTime(this.questionInfo[2]));
        this.submitGridView.setAdapter(new ImageListAdapter(this));
    }

    /**
     * Builds the view. The footer starts attached with footerAdded true, and showDoctors and
     * loadAnswers keep the two in step. Entry flag 1 shows the bundled question and doctors at
     * once and uploads the image. Flag 2 fetches everything by ask_id with loadMode 1. Any other
     * flag loads nothing and leaves doctors null.
     */
    @Override
    public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle savedInstanceState) {
        View localView = paramLayoutInflater.inflate(R.layout.raise_question_submit_baidu_response_layout, paramViewGroup, false);
        ((TextView) localView.findViewById(R.id.title_name)).setText("我的提问");
        this.listView = ((XListView) localView.findViewById(R.id.raise_question_title_layout_xlistview));
        this.listView.setXListViewListener(this);
        this.listView.setPullRefreshEnable(true);
        this.listView.setPullLoadEnable(true);
        this.loadingHelper = new ProgressHelper(localView, this);
        this.imageLoader = AsyncImageLoader.getInstance();
        View localView1 = View.inflate(this.activity, R.layout.raise_question_baidu_result_header, null);
        this.listView.addHeaderView(localView1);
        this.footerView = View.inflate(this.activity, R.layout.raise_question_baidu_result_footer, null);
        this.listView.addFooterView(this.footerView);
        this.footerAdded = true;
        this.answers = new ArrayList();
        this.adapter = new AnswerListAdapter(this.activity, this.answers);
        this.listView.setAdapter(this.adapter);
        this.descriptionView = ((TextView) localView1.findViewById(R.id.raise_question_submit_baidu_response_layout_question_description));
        this.raiseTimeView = ((TextView) localView1.findViewById(R.id.raise_question_submit_baidu_response_layout_question_raise_time));
        this.submitImageView = ((ImageView) localView1.findViewById(R.id.raise_question_submit_baidu_response_layout_question_submit_image));
        this.submitGridView = ((MineGridView) localView1.findViewById(R.id.raise_question_submit_baidu_response_layout_question_submit_gridview));
        this.calculateTipView = ((TextView) localView1.findViewById(R.id.raise_question_submit_baidu_response_layout_calculate_tip));
        this.reobtainTipView = ((TextView) localView1.findViewById(R.id.raise_question_submit_baidu_response_layout_re_obtain_tip));
        this.baiduResultLayout = ((LinearLayout) localView1.findViewById(R.id.raise_question_submit_baidu_response_layout_baidu_result));
        this.myResultCountView = ((TextView) localView1.findViewById(R.id.raise_question_submit_baidu_response_layout_my_result_count));
        this.doctorTipView = ((TextView) localView1.findViewById(R.id.raise_question_submit_baidu_response_layout_doctor_tip));
        this.pixCountView = ((TextView) localView1.findViewById(R.id.raise_question_submit_baidu_response_layout_question_pix_count));
        this.recommendLayout = ((LinearLayout) this.footerView.findViewById(R.id.raise_question_submit_baidu_response_layout_recommand_linearlayout));
        this.footerTapView = this.footerView.findViewById(R.id.raise_question_baidu_result_footer_tap);
        this.listView.setOnItemClickListener(new QuestionItemClickListener(this));
        View localView2 = localView.findViewById(R.id.title_back);
        localView2.setVisibility(View.VISIBLE);
        localView2.setOnClickListener(this);
        this.submitImageView.setOnClickListener(new ImageScanClickListener(this));
        this.submitGridView.setOnItemClickListener(new MultiImageScanClickListener(this));
        Bundle localBundle = getArguments();
        this.entryFlag = localBundle.getInt("flag");
        if (this.entryFlag == 1) {
            this.questionInfo = localBundle.getStringArray("question");
            this.askId = this.questionInfo[0];
            this.doctors = ((ArrayList) localBundle.getSerializable("doctors"));
            this.params = ((HashMap) localBundle.getSerializable("params"));
            this.imagePath = localBundle.getString("image");
            this.loadingHelper.hideRefreshLayout();
            bindQuestion();
            showDoctors();
            new FormUploadTask("http://medicalbrain.baidu.com/xiangyun/api/v1/img_idt", this, this.imagePath).execute(new Map[]{this.params});
        } else if (this.entryFlag == 2) {
            this.loadingHelper.showLoading();
            this.loadMode = 1;
            this.askId = localBundle.getString("ask_id");
            this.questionInfo = new String[4];
            this.doctors = new ArrayList();
            // loadMode must be 1 before getRequestBody runs, since it decides the from offset.
            new RequestTask(this, "rebdSkinAnswer").execute(new String[]{getSubtitle(), getRequestBody()});
        }
        TCAgent.onPageStart(this.activity, "fragment.RaiseQuestionBaiduResultFragment");
        return localView;
    }

    /**
     * Builds the JSON body for rebdSkinAnswer. Modes 1 and 2 reset pageIndex and ask from 0, and a
     * mode outside 1 to 3 omits from. Returns null if building fails.
     */
    @Override
    public final String getRequestBody() {
        String result = null;
        JSONObject localJSONObject = new JSONObject();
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
                // Pages are 10 long: the first load-more asks from 10, the next from 20. pageIndex
                // advances when the body is built, before any reply.
                body.put("from", ++this.pageIndex * 10);
            }
            body.put("limit", 0);
            localJSONObject.put("body", body);
            localJSONObject.put("header", header);
            result = localJSONObject.toString();
        } catch (JSONException localJSONException) {
        }
        return result;
    }

    @Override
    public final void onAttach(Activity paramActivity) {
        super.onAttach(paramActivity);
        this.activity = paramActivity;
        TCAgent.onPageStart(paramActivity, "fragment.RaiseQuestionBaiduResultFragment");
    }

    @Override
    public final void setItems(List paramList) {
    }

    /**
     * Loading is hidden before any branch, so failures clear it too. Only replies tagged
     * rebdSkinAnswer are processed past the network checks.
     */
    @Override
    public final void showMessage(String paramString1, String paramString2) {
        int k;
        this.loadingHelper.hideRefreshLayout();
        this.listView.a();
        this.listView.b();
        // A connection failure arrives as this exact text instead of a reply body. A null parsed
        // status gets the same toast.
        if ("请确认网络连接状况".equals(paramString1)) {
            if (this.loadMode == 3) {
                --this.pageIndex;
            }
            Toast.makeText(this.activity, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
            return;
        }
        String status = ResponseParser.getMsg(paramString1);
        if (status == null) {
            if (this.loadMode == 3) {
                --this.pageIndex;
            }
            Toast.makeText(this.activity, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("rebdSkinAnswer".equals(paramString2)) {
            if ("成功".equals(status)) {
                if ((this.loadMode == 2) || (this.loadMode == 3)) {
                    handleAnswerJson(paramString1);
                } else if (this.loadMode == 1) {
                    try {
                        JSONObject localObject1 = new JSONObject(paramString1);
                        JSONObject body = localObject1.getJSONObject("body");
                        JSONObject askinfo = body.getJSONObject("askinfo");
                        this.questionInfo[0] = askinfo.getString("ask_id");
                        this.questionInfo[1] = askinfo.getString("title");
                        this.questionInfo[2] = askinfo.getString("pub_time");
                        this.questionInfo[3] = askinfo.getString("pic");
                        bindQuestion();
                        // bd_answer is optional; without it no scores are drawn.
                        if (!body.isNull("bd_answer"))
                            showBaiduResult(body.getJSONArray("bd_answer"));
                        // With docinfo present, total and kz_answer are not read and the count
                        // text is left unchanged.
                        if (!body.isNull("docinfo")) {
                            this.doctors.clear();
                            this.recommendLayout.removeAllViews();
                            JSONArray jsonArray = body.getJSONArray("docinfo");
                            int j = jsonArray.length();
                            for (k = 0; k < j; k++) {
                            JSONObject jSONObject2 = jsonArray.getJSONObject(k);
                            DetailedContact doctor = new DetailedContact();
                            doctor.phone = jSONObject2.getString("uid");
                            doctor.address = jSONObject2.getString("name");
                            doctor.city = jSONObject2.getString("answers");
                            doctor.email = jSONObject2.getString("avatar");
                            doctor.company = jSONObject2.getString("good_at");
                            doctor.zip = jSONObject2.getString("desc");
                            doctor.position = jSONObject2.getString("hos_id");
                            doctor.department = jSONObject2.getString("hos_name");
                            doctor.nickname = jSONObject2.getString("office_name");
                            doctor.avatarUrl = jSONObject2.getString("office_id");
                            doctor.remark = "";
                            if (!jSONObject2.isNull("doc_jobs")) {
                                doctor.remark = jSONObject2.getString("doc_jobs");
                            }
                            this.doctors.add(doctor);
                        }
                            showDoctors();
                        } else {
                            this.totalCount = body.getString("total");
                            this.myResultCountView.setText("回答(" + this.totalCount + ")");
                            loadAnswers(body.getJSONArray("kz_answer"));
                        }
                    } catch (JSONException localJSONException) {
                        localJSONException.printStackTrace();
                    }
                }
            } else if ("没有更多".equals(status)) {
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

    /**
     * Receives the recognition reply. A null reply, whatever its tag, shows the re-obtain tip.
     * Only bdSkinAnswer replies are parsed further.
     */
    @Override
    public final void updateItem(String paramString1, String paramString2) {
        if (paramString1 == null) {
            this.baiduResultLayout.setVisibility(View.GONE);
            this.calculateTipView.setVisibility(View.GONE);
            this.reobtainTipView.setVisibility(View.VISIBLE);
            Toast.makeText(this.activity, "获取百度云结果失败", Toast.LENGTH_SHORT).show();
            return;
        }
        int errno = parseErrno(paramString1);
        if (!"bdSkinAnswer".equals(paramString2))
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
            // Only errno 0 reaches the code below. Any other value, including parseErrno's -1000,
            // has already returned.
            case 0:
        }
        try {
            JSONObject localJSONObject1 = new JSONObject(paramString1);
            JSONArray localJSONArray = localJSONObject1.getJSONArray("data");
            JSONObject localJSONObject2 = new JSONObject();
            JSONObject localJSONObject3 = new JSONObject();
            localJSONObject3.put("ask_id", this.askId);
            localJSONObject3.put("data", localJSONArray);
            localJSONObject3.put("token", UserSession.getInstance().token);
            localJSONObject2.put("body", localJSONObject3);
            localJSONObject2.put("header", new JSONObject().put("version", "1.0"));
            // The scores are sent with askId and token for saving, then drawn right after the
            // request starts without waiting for its reply. A JSON error before sending skips
            // both.
            new RequestTask(this, "bdSkinAnswer").execute(new String[]{REQUEST_URL + "&" + "action=bdSkinAnswer", localJSONObject2.toString()});
            showBaiduResult(localJSONArray);
            return;
        } catch (JSONException localJSONException) {
        }
    }

    /**
     * Reloads from the first page. loadMode is set first because getRequestBody reads it.
     */
    @Override
    public final void e_() {
        this.loadMode = 2;
        new RequestTask(this, "rebdSkinAnswer").execute(new String[]{getSubtitle(), getRequestBody()});
    }

    /**
     * Loads the next page. loadMode is set first because getRequestBody advances pageIndex only in mode
     * 3.
     */
    @Override
    public final void f_() {
        this.loadMode = 3;
        new RequestTask(this, "rebdSkinAnswer").execute(new String[]{getSubtitle(), getRequestBody()});
    }

    @Override
    public final void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this.activity, "fragment.RaiseQuestionBaiduResultFragment");
    }

    /**
     * Only the title back button is handled. Entry flag 1 leaves through
     * ConfirmCancelListener.goBack, and every other flag finishes the activity.
     */
    @Override
    public final void onClick(View paramView) {
        switch (paramView.getId()) {
            default:
                return;
            case R.id.title_back:
        }
        if (this.entryFlag == 1) {
            ConfirmCancelListener.goBack(this.activity);
            return;
        }
        this.activity.finish();
    }
}
