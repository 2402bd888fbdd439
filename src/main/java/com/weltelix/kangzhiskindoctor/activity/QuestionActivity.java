/*
 * Lists the questions of one office, ten per request, in a pull-to-load list. onCreate reads
 * officeId from the intent, wires the list and adapter, and starts the first request through
 * onLoadMore, while onRefreshStart asks for later pages. Both methods set requestType and page
 * before the RequestTask arguments are built, because getSubtitle and getRequestBody read that
 * shared state. showMessage takes the response body and method name. It replaces the list for
 * requestType 1 and appends for requestType 2, and it undoes the page increment whenever a
 * follow-up page fails.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.customlist.XListView;
import com.weltelix.kangzhiskindoctor.adapter.QuestionAdapter;
import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.OwnedRecord;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.kangzhiskindoctor.util.AppConstants;
import com.weltelix.kangzhiskindoctor.util.ProgressHelper;
import com.weltelix.library.base.util.ResponseParser;
import com.weltelix.library.base.util.TimeFormatter;
import com.kangzhikj.kangzhiskindoctor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  问题入口
 *
 */
public class QuestionActivity extends BaseListActivity 
implements ItemListener{
	
	public static String TAG = "QuestionActivity";
	
	private TextView emptyView;
	
    String officeId;
	String title;
	
	/**
	 * Set at creation and on each first-page response; loadData shows it as the list's refresh
	 * time, not the current time.
	 */
	private long lastRefreshTime;
	// 1: first page, 2: next page
	private int requestType;
	public QuestionAdapter adapter; 
	private ProgressHelper loader;
	
	/**
	 * Backing list shared with the adapter; a first-page response may replace it with the parsed
	 * list, and a follow-up page appends to it.
	 */
	List questions = new ArrayList();
	private String lastId;
	int page = 0;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions);
        
        Intent intent = getIntent();
        officeId = intent.getStringExtra("officeId");
        title = intent.getStringExtra("title_name");
        
        loader = new ProgressHelper(this);
        listView = (XListView) this.findViewById(R.id.question_list);
        emptyView = (TextView)findViewById(R.id.question_no_result);
        emptyView.setVisibility(View.GONE);
        listView.setDrawingCacheEnabled(false);
        
        listView.setOnItemClickListener(new QuestionItemClickListener(this));
        
        listView.setVisibility(View.GONE);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
        
        adapter = new QuestionAdapter(questions,this);
		listView.setAdapter(adapter);
        
        lastRefreshTime = System.currentTimeMillis();
		listView.setRefreshTime(TimeFormatter.formatTimestamp(lastRefreshTime));
		
		// Fires the first-page request right away, so the list fills without any pull gesture.
		onLoadMore();

		BaseApplication.registerActivity(this);
    }

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void showMessage(String body, String method) {
		if(1 == requestType){
			lastRefreshTime = System.currentTimeMillis();
			// A body equal to the connection-warning text marks a failed request; the list is left
			// as it was and only a toast is shown.
			if("请确认网络连接状况".equals(body)){
				emptyView.setVisibility(View.GONE);
				loader.showContent();
				Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
			}else{
				String status = ResponseParser.getMsg(body);
				if(status == null){
					Toast.makeText(this, "解析数据失败,请确认网络连接状况", Toast.LENGTH_SHORT).show();
				}else{
					// Responses for any other method name fall through without touching the views.
					if("officeSkinNewQuestions".equals(method)){
						if("成功".equals(status)){
							List parsed = this.parseQuestions(body);
							if(parsed != null){
								// A failed parse returns null, so the earlier list stays in place
								// instead of being cleared.
								questions = parsed;
							}
							if(questions.size()>0){
								adapter.setQuestions(questions);
							}
						}
						if(questions==null||questions.size()<=0){
							loader.showContent();
							if(questions==null){
								listView.setVisibility(View.VISIBLE);
								Log.i(TAG, "list=null");
							}else{
								Log.i(TAG, "list.size=0  ！null");
								emptyView.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							}
						}else{
							loader.hideRefreshLayout();
							emptyView.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							// Compared against the request limit of 10: a shorter page takes h(),
							// a full page takes i().
							if(questions.size()<10){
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
		}else if(2 == requestType){
			if("请确认网络连接状况".equals(body)){
				// Undoes onRefreshStart's increment so the next pull asks for the same offset
				// again; for example page 2 (offset 20) falls back to 1, and the retry recomputes
				// offset 20.
				page--;
				listView.g();
				Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
			}else{
				String status = ResponseParser.getMsg(body);
				if(status == null){
					page--;
					Toast.makeText(this, "解析数据失败,请确认网络连接状况", Toast.LENGTH_SHORT).show();
				}else{
					if("officeSkinNewQuestions".equals(method)){
						if("成功".equals(status)){
							
							List list = this.parseQuestions(body);
							if(list == null){
								page--;
								Toast.makeText(this, "解析数据失败,请确认网络连接状况", Toast.LENGTH_SHORT).show();
								return;
							}
							if(list.size()>0){
								questions.addAll(list);
								adapter.setQuestions(questions);
							}
							
							// A partial follow-up page of fewer than 10 rows takes the h() branch,
							// and an empty but successful page counts too.
							if(list.size()<10){
								listView.h();
							}
						}else{
							page--;
						}
					}
					
					this.stopLoading();
				}
			}
		}
	}
	
	/**
	 * Builds one OwnedRecord per ItemList entry from body.ItemList[i].item, copying eleven string
	 * fields. getString throws when any key is missing, so a single incomplete entry makes the
	 * whole call return null rather than a partial list; for follow-up requests it also calls g()
	 * on the list first.
	 */
	private List parseQuestions(String jsonData)
    {
		List list = new ArrayList();
		try{
			JSONObject jsonObject = new JSONObject(jsonData);
			JSONObject jobj = jsonObject.getJSONObject("body");
			JSONArray jsonarray = jobj.getJSONArray("ItemList");
			for (int i = 0; i < jsonarray.length(); i++)
			{
				OwnedRecord question = new OwnedRecord();
				JSONObject jsonStory = (JSONObject)jsonarray.opt(i);
				JSONObject temp = jsonStory.getJSONObject("item");
				question.setName(temp.getString("id"));
				question.setValue(temp.getString("name"));
				question.setOwnerName(temp.getString("answer_id"));
				question.setOwnerPhone(temp.getString("answer_uid"));
				question.setOwnerEmail(temp.getString("answer_nickname"));
				question.setOwnerAddress(temp.getString("answer_avatar"));
				question.setCreatedBy(temp.getString("answer_time"));
				question.setUpdatedBy(temp.getString("answer_desc"));
				question.setDeletedTime(temp.getString("answer_content"));
				question.setDeletedBy(temp.getString("ask_time"));
				question.setCode(temp.getString("answer"));
				
				list.add(question);
			}
		}catch(Exception ex){
			if(requestType == 2){
				listView.g();
			}
			System.out.println("Jsons parse error !");
			ex.printStackTrace();
			return null;
		}
		return list;
    }

	@Override
	public final String getSubtitle() {
		// The request URL is REQUEST_URL with "&action=officeSkinNewQuestions" appended; the same
		// action name is passed to RequestTask and checked in showMessage.
		return new StringBuilder(String.valueOf(REQUEST_URL)).append("&")
				.append("action=").append("officeSkinNewQuestions")
				.toString();
	}

	@Override
	public final String getRequestBody() {
		JSONObject header = new JSONObject();
		JSONObject body = new JSONObject();
		try {
			// The first page sends page as "from", and follow-up pages send lastId, the row
			// offset. Example: the second pull sends {"from":"20","limit":"10","office":officeId}
			// under "body", with version info under "header".
			if(requestType == 1){
				body.put("from", String.valueOf(page));
			}else if(requestType == 2){
				body.put("from", String.valueOf(lastId));
			}
			
			body.put("limit","10");
			body.put("office", officeId);
			header.put("body", body);
			header.put("header", AppConstants.getVersionInfo());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return header.toString();
	}

	@Override
	public final void onLoadMore() {
		// Restarts at the first page: requestType 1 and page 0.
		this.requestType = 1;
		this.page = 0;
		new RequestTask(this, "officeSkinNewQuestions").execute(new String[]{getSubtitle(), getRequestBody()});
	}
	
	@Override
	public final void onRefreshStart() {
		this.requestType = 2;
		// Advances page before deriving the offset: the first pull gives page 1 and lastId "10",
		// the second gives page 2 and "20".
		page++;
		this.lastId = String.valueOf(page*10);
		new RequestTask(this, "officeSkinNewQuestions").execute(new String[]{getSubtitle(), getRequestBody()});
	}

	@Override
	public final void loadData() {
		listView.setRefreshTime(TimeFormatter.formatTimestamp(lastRefreshTime));
	}
	
	@Override
	public final void updateItem(String body, String method) {	}
	
	@Override
	public final void setItems(List items) {
	}

}
