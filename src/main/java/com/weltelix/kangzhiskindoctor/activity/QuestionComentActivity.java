/*
 * Shows one question's text in a collapsible list header and pages its answers below it, fifteen
 * per request. onCreate reads the question and answer IDs from the intent and measures the 22sp
 * line height used to collapse the header to three lines. It then builds the store popup and
 * starts the first request via onLoadMore. As in the question list, requestType and page must be
 * set before getRequestBody runs, and a failed follow-up page undoes its page increment.
 * parseAnswerPage also fills the header from ask_content on the first response carrying it, and
 * the store action writes that text into the local storetable.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.customlist.XListView;
import com.weltelix.kangzhiskindoctor.adapter.AnswerListAdapter;
import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.database.StoreDao;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.ItemGroup;
import com.weltelix.kangzhiskindoctor.model.Product;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.kangzhiskindoctor.util.AppConstants;
import com.weltelix.kangzhiskindoctor.util.PopupHelper;
import com.weltelix.kangzhiskindoctor.util.ProgressHelper;
import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionComentActivity extends BaseListActivity
implements View.OnClickListener,ItemListener{
	
	private int page = 0;
	private String lastId;
	// 1: first page, 2: next page
	private int requestType;
	String questionId;
	String title;
	String askTime;
	String officeId;
	AnswerListAdapter adapter;
	private ProgressHelper loader;
	private ArrayList answers = new ArrayList();
	String askContent;
	TextView contentView;
	private TextView commentCountView;
	ImageView expandImage;
	boolean firstLoad = true;
	int screenWidth;
	int lineHeight;
	private PopupWindow popup;
	/**
	 * The value "1" switches the request to send answerId with a type flag and shows the
	 * answer_count extra as the header count; any other value, including null, uses questionId.
	 */
	private String type;
	private String answerId;
	private String answerCount;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_content);
        
        Intent intent = getIntent();
        questionId = intent.getStringExtra("id");
        title = intent.getStringExtra("title_name");
        askTime = intent.getStringExtra("asktime");
        officeId = intent.getStringExtra("officeId");
        type = intent.getStringExtra("type");
        answerId = intent.getStringExtra("answerId");
        answerCount = intent.getStringExtra("answer_count");
        
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, getResources().getDisplayMetrics()));  
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The line height is measured for the same 22sp size set on contentView below, so
        // 3*lineHeight matches three rendered lines. Example: if descent minus ascent is 59.3 px,
        // ceil gives 60 and the +2 makes lineHeight 62, a 186 px collapsed cap.
        lineHeight = (int) Math.ceil(fm.descent - fm.ascent)+2;
        
        View backButton = findViewById(R.id.title_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        if(title==null||"".equals(title)){
        	TextView titleView = (TextView)findViewById(R.id.title_name);
            titleView.setText("提问");
        }else{
        	TextView titleView = (TextView)findViewById(R.id.title_name);
        	titleView.setText(title+"的提问");
        }
        
        listView = (XListView) this.findViewById(R.id.coment_list);
        listView.setDrawingCacheEnabled(false);
        listView.setVisibility(View.GONE);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new QuestionCommentItemClickListener(this));
		
		View headView = LayoutInflater.from(this).inflate(R.layout.question_head_view, null, false);
		expandImage = (ImageView)headView.findViewById(R.id.question_head_view_shrink_extend_imageview);
		expandImage.setOnClickListener(this);
		contentView = (TextView)headView.findViewById(R.id.tv_content);
		// Starts collapsed: the header text is capped at three line heights in pixels.
		contentView.setMaxHeight(3*lineHeight);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		contentView.setOnClickListener(this);
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new QuestionExpandListener(this));
		if(askTime!=null){
			TextView view = (TextView) headView.findViewById(R.id.tv_time);
			view.setText(askTime);
		}
		commentCountView = (TextView)headView.findViewById(R.id.iv_comment_count);
		listView.addHeaderView(headView);
		
		loader = new ProgressHelper(this);
		PopupHelper helper = new PopupHelper(this);
		popup = helper.buildPopupWindow(false, false, true, false, false);
		// onClick handles the popup's cancel and store views by their IDs.
		helper.setPopupListeners(null, null, this, null, null, this);
		
		adapter = new AnswerListAdapter(this, answers);
		listView.setAdapter(adapter);
		
		onLoadMore();
		BaseApplication.registerActivity(this);
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.title_back:this.finish();break;
			case R.id.tv_content:
			case R.id.question_head_view_shrink_extend_imageview:{
				// A header exactly at the three-line cap counts as collapsed, so
				// setMaxLines(Integer.MAX_VALUE) replaces the pixel cap; a taller header is capped
				// again. Text shorter than three lines matches neither branch, and the icon stays
				// unchanged.
				if(contentView.getHeight()==3*lineHeight){
					contentView.setMaxLines(Integer.MAX_VALUE);
					this.expandImage.setImageDrawable(getResources().getDrawable(R.drawable.text_shrink));
				}else if(contentView.getHeight()>3*lineHeight){
					contentView.setMaxHeight(3*lineHeight);
					this.expandImage.setImageDrawable(getResources().getDrawable(R.drawable.text_expand));
				}
				break;
			}
			case R.id.popup_cancel_textview:this.popup.dismiss();break;
			case R.id.popup_store_textview:{
				// getInstance is called only for its effect; the static dbHelper is read right
				// after it.
				StoreDao.getInstance(this);
				SQLiteDatabase db = StoreDao.dbHelper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("type", Integer.valueOf(2));
				values.put("qid", questionId);
				values.put("qname", askContent);
				values.put("qasktime", askTime);
				values.put("qtitlename", title);
				// SQLiteDatabase.insert returns -1 on error, so any other row ID counts as stored;
				// the row has type 2 plus the question's ID, text, ask time and title name.
				boolean stored = db.insert("storetable", null, values) != -1L;
				db.close();
				if(stored){
					Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(this, "收藏失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:break;
		}
	}
	
	@Override
	public final void showMessage(String body, String method) {
		if(2 == requestType){
			if("请确认网络连接状况".equals(body)){
				// Undoes onRefreshStart's increment so a retry recomputes the same offset, for
				// example page 1 and offset 15.
				page--;
				listView.g();
				Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
			}else{
				String status = ResponseParser.getMsg(body);
				if(status == null){
					page--;
					Toast.makeText(this, "解析数据失败,请确认网络连接状况", Toast.LENGTH_SHORT).show();
				}else{
					if("questionAnswerList".equals(method)){
						if("成功".equals(status)){
							ItemGroup grp = this.parseAnswerPage(body);
							if(grp == null){
								page--;
								Toast.makeText(this, "解析数据失败,请确认网络连接状况", Toast.LENGTH_SHORT).show();
								return;
							}else if(grp.items == null){
								page--;
								Toast.makeText(this, "解析数据失败,请确认网络连接状况", Toast.LENGTH_SHORT).show();
								return;
							}
							if(grp.items.size()>0){
								answers.addAll(grp.items);
								adapter.notifyDataSetChanged();
							}
							
							// Fewer rows than the request limit of 15 takes the h() branch.
							if(grp.items.size()<15){
								listView.h();
							}
						}else{
							page--;
						}
						
						this.stopLoading();
					}
				}
			}
		}else if(1 == requestType){
			if("请确认网络连接状况".equals(body)){
				// The footer's onRefreshStart adds one, so it asks for the first page again.
				page = -1;
				loader.hideRefreshLayout();
				listView.setVisibility(View.VISIBLE);
				this.listView.i();
				this.stopLoading();
				Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
			}else{
				String status = ResponseParser.getMsg(body);
				if(status == null){
					Toast.makeText(this, "解析数据失败,请确认网络连接状况", Toast.LENGTH_SHORT).show();
				}else{
					if("questionAnswerList".equals(method)){
						if("成功".equals(status)){
							ItemGroup grp = this.parseAnswerPage(body);
							if(grp == null){
								Toast.makeText(this, "解析数据失败,请确认网络连接状况", Toast.LENGTH_SHORT).show();
								return;
							}
							// The field now refers to the parsed list; the adapter only receives
							// it through replaceItems when it is not empty.
							answers = grp.items;
							if(answers == null){
								Toast.makeText(this, "解析数据失败,请确认网络连接状况", Toast.LENGTH_SHORT).show();
								return;
							}
							if(answers.size()>0){
								// With type "1" the count comes from the answer_count extra;
								// otherwise it comes from grp.title, which holds the response's
								// total.
								if("1".equals(type))
									commentCountView.setText("("+answerCount+")");
								else
									commentCountView.setText("("+grp.title+")");
								adapter.replaceItems(answers);
							}
						}else{
							// On a non-success status the body may still carry ask_content, so the
							// header is filled if it is still empty, and the status text is shown
							// as a toast.
							try{
								JSONObject jsonObject = new JSONObject(body);
								if(askContent==null){
									askContent = jsonObject.getJSONObject("body").getString("ask_content");
									QuestionImageGetter imageGetter = new QuestionImageGetter(this);
									imageGetter.textView = contentView;
									imageGetter.html = askContent;
									contentView.setText(Html.fromHtml(askContent, imageGetter, null));
								}
							}catch(JSONException jex){jex.printStackTrace();}
							adapter.notifyDataSetChanged();
							Toast.makeText(this, status, Toast.LENGTH_SHORT).show();
						}
						if(answers==null||answers.size()<=0){
							loader.hideRefreshLayout();
							if(answers==null){
								listView.setVisibility(View.VISIBLE);
								this.listView.i();
							}else{
								listView.setVisibility(View.VISIBLE);
								this.listView.h();
							}
						}else{
							loader.hideRefreshLayout();
							listView.setVisibility(View.VISIBLE);
							// A first page below 15 rows takes h(), and a full page takes i().
							if(answers.size()<15){
								listView.h();
							}else{
								listView.i();
							}
						}
						this.stopLoading();
						if (listView != null)
							listView.a();
					}
				}
			}
		}
	}
	
	/**
	 * Reads body.total into grp.title and turns each body.ItemList[i].item into a Product with
	 * thirteen string fields, appended to grp's own items list. On the first call that reaches it,
	 * ask_content is rendered as HTML into the header, with QuestionImageGetter set up for the
	 * same text view and markup. Any missing key, including "position " with its trailing space,
	 * makes the method return null, though the header may already have been filled.
	 */
	private ItemGroup parseAnswerPage(String jsonData) {
		ItemGroup grp = new ItemGroup();
		ArrayList answers = grp.items;
		try{
			JSONObject jsonObject = new JSONObject(jsonData);
			if(askContent==null){
				askContent = jsonObject.getJSONObject("body").getString("ask_content");
				QuestionImageGetter imageGetter = new QuestionImageGetter(this);
				imageGetter.textView = contentView;
				imageGetter.html = askContent;
				contentView.setText(Html.fromHtml(askContent, imageGetter, null));
			}
			String questionTotal = jsonObject.getJSONObject("body").getString("total");
			grp.title = questionTotal;
			
			JSONArray jsonarray = jsonObject.getJSONObject("body").getJSONArray("ItemList");
			for (int i = 0; i < jsonarray.length(); i++)
			{
				Product doctor = new Product();
				JSONObject jsonStory = (JSONObject) jsonarray.opt(i);
				JSONObject temp = jsonStory.getJSONObject("item");
				doctor.setTitle(temp.getString("id"));
				doctor.setSubtitle(temp.getString("uid"));
				doctor.setImageUrl(temp.getString("username"));
				doctor.setLink(temp.getString("avatar"));
				doctor.setOrigin(temp.getString("hospital_id"));
				doctor.setMaterial(temp.getString("hospital_name"));
				doctor.setPrice(temp.getString("content"));
				doctor.setDescription(temp.getString("ans_time"));
				doctor.setColor(temp.getString("position "));
				doctor.setSize(temp.getString("office"));
				doctor.setCategory(temp.getString("good_at"));
				doctor.setRemark(temp.getString("answers"));
				doctor.setBrand(temp.getString("desc"));

				answers.add(doctor);
			}
			grp.items = answers;
		}catch(Exception ex){
			System.out.println("Jsons parse error !");
			ex.printStackTrace();
			return null;
		}
		return grp;
	}
	
	@Override
	public final String getRequestBody() {
		JSONObject header = new JSONObject();
		JSONObject body = new JSONObject();
		try {
			if(requestType == 1){
				body.put("from", String.valueOf(page));
			}else if(requestType == 2){
				body.put("from", String.valueOf(lastId));
			}
			// Type "1" sends answerId as ask_id, but only when it is non-empty, plus type "1";
			// otherwise ask_id is questionId. Example for the second pull:
			// {"from":"15","ask_id":questionId,"limit":"15"} under "body".
			if(this.type!=null&&!"".equals(type)&&"1".equals(type)){
				if(answerId!=null&&!"".equals(answerId)){
					body.put("ask_id", answerId);
				}
				body.put("type", "1");
			}else{
				body.put("ask_id", questionId);
			}
			
			body.put("limit","15");
			header.put("body", body);
			header.put("header", AppConstants.getVersionInfo());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return header.toString();
	}

	@Override
	public final void onLoadMore() {
		this.requestType = 1;
		// Restarts at the first page: requestType 1 and page 0, sent as "from".
		this.page = 0;
		new RequestTask(this, "questionAnswerList").execute(new String[]{getSubtitle(), getRequestBody()});
	}

	@Override
	public final void onRefreshStart() {
		this.requestType = 2;
		// Page advances first, so the first pull requests offset 15 and the second 30; after a
		// failed first page, page -1 makes this pull send 0.
		page++;
		this.lastId = String.valueOf(page*15);
		new RequestTask(this, "questionAnswerList").execute(new String[]{getSubtitle(), getRequestBody()});
	}

	@Override
	public final void updateItem(String body, String method) {	}
	
	@Override
	public final void setItems(List items) {	}

	@Override
	public final String getSubtitle() {
		return new StringBuilder(String.valueOf(REQUEST_URL)).append("&")
				.append("action=").append("questionAnswerList")
				.toString();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the system options menu from showing; the menu key opens the
		// bottom popup instead.
		popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		return false;
	}
	
	/**
	 * Ends the one-shot check of QuestionExpandListener once the expand icon has been decided.
	 */
	final void refreshExpandState() {
		firstLoad = false;
	}

	@Override
	public void onDestroy() {
		// A PopupWindow still showing when the activity is destroyed would leak its window, so it
		// is dismissed before super.onDestroy.
		if(popup!=null&&popup.isShowing()){
			popup.dismiss();
		}
		
		super.onDestroy();
	}

}
