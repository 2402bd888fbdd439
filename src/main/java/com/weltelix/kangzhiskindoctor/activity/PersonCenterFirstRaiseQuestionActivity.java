/*
 * Shows the signed-in user's questions in three switchable lists (all, settled and unsettled),
 * each with its own adapter, page index, load state and refresh time. Every request is a
 * RequestTask of type myAsk, built from getSubtitle and getRequestBody, and its reply comes back
 * to showMessage. getRequestBody reads currentTab and that tab's state to choose is_solve and the
 * offset, so both must be set before a request is built. showMessage routes each reply by the
 * is_solve in its body rather than by the visible tab, parses it, and then fills, replaces or
 * extends the matching list. Only the all list is requested at creation; the other two load on
 * their first selection.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhiskindoctor.adapter.MixedQuestionAdapter;
import com.weltelix.kangzhiskindoctor.adapter.QuestionHistoryAdapter;
import com.weltelix.kangzhiskindoctor.adapter.QuestionItemAdapter;
import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.OwnedRecord;
import com.weltelix.kangzhiskindoctor.model.Record;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.kangzhiskindoctor.util.ProgressHelper;
import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for the back icon and the three tab buttons, and the
 * XListView listener for all three lists, so e_ and f_ are shared by every list.
 */
public class PersonCenterFirstRaiseQuestionActivity extends Activity implements ItemListener, me.maxwin.view.c {
	XListView allListView;
	XListView unsettledListView;
	XListView settledListView;

	private RadioButton allRadio;
	private RadioButton unsettledRadio;
	private RadioButton settledRadio;
	
	/**
	 * Exactly one flag is true at a time, since onCreate and each onClick branch set one and clear
	 * the other two; onClick uses them so tapping the tab already shown does nothing.
	 */
	private boolean allSelected;
	private boolean unsettledSelected;
	private boolean settledSelected;
	
	MixedQuestionAdapter allAdapter;
	QuestionHistoryAdapter unsettledAdapter;
	QuestionItemAdapter settledAdapter;
	
	/**
	 * Each holds the HH:mm:ss time of the last fill of its list; a refresh shows the previous
	 * value on the list and then stores the new one.
	 */
	private String allRefreshTime;
	private String unsettledRefreshTime;
	private String settledRefreshTime;
	
	/**
	 * Pages are ten items; a load-more request starts at 10 times the index, and a state-0 or
	 * state-1 request resets the index to 1.
	 */
	private int unsettledPageIndex = 1;
	private int settledPageIndex = 1;
	private int allPageIndex = 1;
	
	/**
	 * Uses the same numbering as the is_solve codes sent and received (0 all, 1 settled, 2
	 * unsettled), so a tab value can stand in for a reply's is_solve.
	 */
	private int currentTab;
	
	/**
	 * The unsettled and settled flags make onClick send their first request only once; each
	 * becomes 1 as soon as the request is sent, not when its reply arrives.
	 */
	private int allLoaded;
	private int unsettledLoaded;
	private int settledLoaded;
	
	// list states: 0 initial load, 1 refresh, 2 load more, 4 idle
	private int allState = 0;
	private int unsettledState = 0;
	private int settledState = 0;
	
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private ProgressHelper loadingDialog;
	
	private AsyncImageLoader allImageLoader;
	private AsyncImageLoader settledImageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.person_center_inner_1_my_question_layout);
	    
	    TextView titleText = (TextView)findViewById(R.id.title_name);
	    titleText.setText("我的提问");
	    ImageView backIcon = (ImageView)findViewById(R.id.title_back);
	    backIcon.setVisibility(View.VISIBLE);
		backIcon.setOnClickListener(this);
		allListView = (XListView) findViewById(R.id.person_center_inner_1_my_question_all_xlistview);
		unsettledListView = (XListView) findViewById(R.id.person_center_inner_1_my_question_unsettled_xlistview);
		settledListView = (XListView) findViewById(R.id.person_center_inner_1_my_question_settled_xlistview);
		allRadio = (RadioButton)findViewById(R.id.person_center_inner_1_my_question_category_all_textview);
		unsettledRadio = (RadioButton)findViewById(R.id.person_center_inner_1_my_question_category_unsettled_textview);
		settledRadio = (RadioButton)findViewById(R.id.person_center_inner_1_my_question_category_settled_textview);
		allRadio.setOnClickListener(this);
		unsettledRadio.setOnClickListener(this);
		settledRadio.setOnClickListener(this);
		
		allListView.setOnItemClickListener(new RaiseQuestionItemClickListener(this));
		unsettledListView.setOnItemClickListener(new FirstRaiseQuestionItemClickListener(this));
		settledListView.setOnItemClickListener(new SecondRaiseQuestionItemClickListener(this));
		
		loadingDialog = new ProgressHelper(this);
		allImageLoader = AsyncImageLoader.getInstance();
		settledImageLoader = AsyncImageLoader.getInstance();
		
		// All three lists report to this activity, so e_ and f_ run for whichever list fired them
		// and change all three states together.
		allListView.setPullLoadEnable(true);
		allListView.setXListViewListener(this);
		allAdapter = new MixedQuestionAdapter(this, allImageLoader);
		allListView.setAdapter(allAdapter);
		
		unsettledListView.setPullLoadEnable(true);
		unsettledListView.setXListViewListener(this);
		unsettledAdapter = new QuestionHistoryAdapter(this);
		unsettledListView.setAdapter(unsettledAdapter);
		
		settledListView.setPullLoadEnable(true);
		settledListView.setXListViewListener(this);
		settledAdapter = new QuestionItemAdapter(this, settledImageLoader);
		settledListView.setAdapter(settledAdapter);
		
		allSelected = true;
		unsettledSelected = false;
		settledSelected = false;
		
		currentTab = 0;
		
		allLoaded = 0;
		unsettledLoaded = 0;
		settledLoaded = 0;
		
		// Initial load of the all list: currentTab is 0 and allState is 0 here, so the body asks
		// for is_solve 0 from offset 0.
		new RequestTask(this, "myAsk").execute(new String[]{getSubtitle(), getRequestBody()});
		
		BaseApplication.registerActivity(this);
	}
	
	/**
	 * Returns body.is_solve of a reply, or -1 when the text is not JSON or either key is missing;
	 * showMessage treats -1 as a failed reply.
	 */
	private static int parseIsSolve(String result){
		try{
			JSONObject responseJsonObject = new JSONObject(result);
			responseJsonObject = responseJsonObject.getJSONObject("body");
			return responseJsonObject.getInt("is_solve");
		}catch (JSONException e) {
		}
		return -1;
	}
	
	/**
	 * Builds one OwnedRecord per askInfo entry from ask_id, title, ask_time and is_solve. Only
	 * entries with is_solve 1 read answerInfo, whose content, answer_time, nickname, headimg and
	 * office go into deletedTime, createdBy, ownerEmail, ownerAddress and updatedBy. Any JSON
	 * error, including a solved entry without answerInfo, drops the whole page and returns null;
	 * an empty askInfo gives an empty list. Used for settled replies.
	 */
	private static ArrayList parseQuestions(String result){
		ArrayList questions = new ArrayList();		
		try{
			JSONObject responseJsonObject = new JSONObject(result);
			JSONArray array = responseJsonObject.getJSONObject("body").getJSONArray("askInfo");	
			int size = array.length();
			for (int i = 0; i < size; i++) {
				JSONObject jEvent = (JSONObject) array.get(i);
				OwnedRecord question = new OwnedRecord();
				question.askId = jEvent.getString("ask_id");
				question.name = jEvent.getString("title");
				question.value = jEvent.getString("ask_time");
				question.type = jEvent.getInt("is_solve");
				if (question.type == 1) {
					JSONObject jEventTmp = jEvent.getJSONObject("answerInfo");
					question.deletedTime = jEventTmp.getString("content");
					question.createdBy = jEventTmp.getString("answer_time");
					question.ownerEmail = jEventTmp.getString("nickname");
					question.ownerAddress = jEventTmp.getString("headimg");
					question.updatedBy = jEventTmp.getString("office");
				}
				questions.add(question);
			}
			return questions;
		}catch (JSONException e) {
		}
		return null;
	}
	
	/**
	 * Same mapping as parseQuestions, used for is_solve 0 replies to the all list; each entry's
	 * own is_solve decides whether answerInfo is read, and any JSON error returns null.
	 */
	private static ArrayList parseQuestionsWithAnswers(String result){
		ArrayList questions = new ArrayList();		
		try{
			JSONObject responseJsonObject = new JSONObject(result);
			JSONArray array = responseJsonObject.getJSONObject("body").getJSONArray("askInfo");	
			int size = array.length();
			for (int i = 0; i < size; i++) {
				JSONObject jEvent = (JSONObject) array.get(i);
				OwnedRecord question = new OwnedRecord();
				question.askId = jEvent.getString("ask_id");
				question.name = jEvent.getString("title");
				question.value = jEvent.getString("ask_time");
				question.type = jEvent.getInt("is_solve");
				if (question.type == 1) {
					JSONObject jEventTmp = jEvent.getJSONObject("answerInfo");
					question.deletedTime = jEventTmp.getString("content");
					question.createdBy = jEventTmp.getString("answer_time");
					question.ownerEmail = jEventTmp.getString("nickname");
					question.ownerAddress = jEventTmp.getString("headimg");
					question.updatedBy = jEventTmp.getString("office");
				}
				questions.add(question);
			}
			return questions;
		}catch (JSONException e) {
		}
		return null;
	}
	
	/**
	 * Fills the plain Record fields instead (name from ask_id, value from title, unit from
	 * ask_time, sortOrder from is_solve) and reads no answerInfo; the unsettled adapter receives
	 * this list. Returns null on any JSON error.
	 */
	private static ArrayList parseQuestionSummaries(String result){
		ArrayList questions = new ArrayList();		
		try{
			JSONObject responseJsonObject = new JSONObject(result);
			JSONArray array = responseJsonObject.getJSONObject("body").getJSONArray("askInfo");	
			int size = array.length();
			for (int i = 0; i < size; i++) {
				JSONObject jEvent = (JSONObject) array.get(i);
				Record question = new OwnedRecord();
				question.name = jEvent.getString("ask_id");
				question.value = jEvent.getString("title");
				question.unit = jEvent.getString("ask_time");
				question.sortOrder = jEvent.getInt("is_solve");
				questions.add(question);
			}
			return questions;
		}catch (JSONException e) {
		}
		return null;
	}
	
	/**
	 * The back icon finishes the activity. An unselected tab sets the flags, check marks,
	 * highlight colour, list visibility and currentTab. The all tab never sends a request here
	 * because onCreate already did; the other two send one only on their first selection.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.title_back){
			finish();
		}else if(id == R.id.person_center_inner_1_my_question_category_all_textview){
			if (!allSelected) {
				allSelected = true;
				unsettledSelected = false;
				settledSelected = false;
				
				allRadio.setTextColor(Color.parseColor("#A962B8"));
				unsettledRadio.setTextColor(Color.parseColor("#000000"));
				settledRadio.setTextColor(Color.parseColor("#000000"));
				
				allRadio.setChecked(true);
				unsettledRadio.setChecked(false);
				settledRadio.setChecked(false);
				
				allListView.setVisibility(View.VISIBLE);
				unsettledListView.setVisibility(View.GONE);
				settledListView.setVisibility(View.GONE);
				currentTab = 0;
				
				// allState stays 0 until the first all reply is applied, so the loading view is
				// shown again while that reply is still pending.
				if(allState == 0){
					loadingDialog.showLoading();
				}else{
					loadingDialog.hideRefreshLayout();
				}
			}
		}else if(id == R.id.person_center_inner_1_my_question_category_unsettled_textview){
			if (!unsettledSelected) {
				allSelected = false;
				unsettledSelected = true;
				settledSelected = false;
				
				allRadio.setChecked(false);
				unsettledRadio.setChecked(true);
				settledRadio.setChecked(false);
				
				allRadio.setTextColor(Color.parseColor("#000000"));
				unsettledRadio.setTextColor(Color.parseColor("#A962B8"));
				settledRadio.setTextColor(Color.parseColor("#000000"));
				
				allListView.setVisibility(View.GONE);
				unsettledListView.setVisibility(View.VISIBLE);
				settledListView.setVisibility(View.GONE);
				// currentTab must be set before the request below, because getRequestBody uses
				// it to pick is_solve and the offset.
				currentTab = 2;
				
				// First visit: the state is forced to 0, because e_ or f_ on another list may
				// already have changed it, so the reply replaces the list and the body asks from 0
				// with is_solve 2.
				if(unsettledLoaded == 0){
					loadingDialog.showLoading();
					unsettledState = 0;
					
					new RequestTask(this, "myAsk").execute(new String[]{getSubtitle(), getRequestBody()});
					
					unsettledLoaded = 1;
				}else if(unsettledState == 0){
					loadingDialog.showLoading();
				}else if(unsettledState == 1 || unsettledState == 2 || unsettledState == 4){
					loadingDialog.hideRefreshLayout();
				}
			}
		}else if(id == R.id.person_center_inner_1_my_question_category_settled_textview){
			if (!settledSelected) {
				allSelected = false;
				unsettledSelected = false;
				settledSelected = true;
				
				allRadio.setChecked(false);
				unsettledRadio.setChecked(false);
				settledRadio.setChecked(true);
				
				allRadio.setTextColor(Color.parseColor("#000000"));
				unsettledRadio.setTextColor(Color.parseColor("#000000"));
				settledRadio.setTextColor(Color.parseColor("#A962B8"));
				
				allListView.setVisibility(View.GONE);
				unsettledListView.setVisibility(View.GONE);
				settledListView.setVisibility(View.VISIBLE);
				currentTab = 1;
				
				// Same steps as the unsettled tab, with is_solve 1.
				if(settledLoaded == 0){
					loadingDialog.showLoading();
					settledState = 0;
					
					new RequestTask(this, "myAsk").execute(new String[]{getSubtitle(), getRequestBody()});
					
					settledLoaded = 1;
				}else if(settledState == 0){
					loadingDialog.showLoading();
				}else if(settledState == 1 || settledState == 2 || settledState == 4){
					loadingDialog.hideRefreshLayout();
				}
			}
		}
	}
	@Override
	public final void setItems(List items) {
	}

	/**
	 * Building the body has a side effect: it resets the page index. An index advances when its
	 * load-more reply is applied.
	 */
	@Override
	public final String getRequestBody() {
		// Produces a string with header.version 1.0 and a body of token, type 1, from, is_solve
		// and limit 10. is_solve is sent as the string 0, 1 or 2 matching currentTab, and a tab
		// state of 4 adds no from key. Returns null if JSONObject rejects a value.
		JSONObject params = new JSONObject();
		try {
			JSONObject header = new JSONObject();
			header.put("version", "1.0");
			
			JSONObject queryObject = new JSONObject();
			queryObject.put("token", UserSession.getInstance().token);
			queryObject.put("type", 1);
			if(currentTab == 1){
				if (settledState == 0 || settledState == 1) {
					queryObject.put("from", 0);
					settledPageIndex = 1;
				} else if (settledState == 2) {
					queryObject.put("from", 10 * settledPageIndex);
				}
				queryObject.put("is_solve", "1");
			}else if(currentTab == 2){
				if (unsettledState == 0 || unsettledState == 1) {
					queryObject.put("from", 0);
					unsettledPageIndex = 1;
				} else if (unsettledState == 2) {
					queryObject.put("from", 10 * unsettledPageIndex);
				}
				queryObject.put("is_solve", "2");
			}else if (currentTab == 0) {
				if (allState == 0 || allState == 1) {
					queryObject.put("from", 0);
					allPageIndex = 1;
				} else if (allState == 2) {
					// Example: with allPageIndex 1 this sends from 10; once that page is appended
					// the index is 2 and the next load-more sends from 20.
					queryObject.put("from", 10 * allPageIndex);
				}
				queryObject.put("is_solve", "0");
			}
			// This must match the 10 used in the offsets above, or pages would overlap or leave
			// gaps.
			queryObject.put("limit", 10);
			params.put("body", queryObject);
			params.put("header", header);
			return params.toString();
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Handles every myAsk reply. A transport failure, a null message from ResponseParser, a reply
	 * without is_solve or an unparsable list shows the connection toast and runs
	 * stopListAnimations. A reply whose list is in state 4 changes nothing.
	 */
	@Override
	public final synchronized void showMessage(String result, String type) {
		loadingDialog.hideRefreshLayout();
		if("请确认网络连接状况".equals(result)){
			Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
			stopListAnimations();
		}else{
			String state = ResponseParser.getMsg(result);
			if(state == null){
				Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
				stopListAnimations();
			}else{
				if("myAsk".equals(type)){
					if("成功".equals(state)){
						// Each reply is routed by its own is_solve, whichever tab is showing.
						int is_solve = parseIsSolve(result);
						if(is_solve == -1){
							Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
							stopListAnimations();
						}else if(is_solve == 0){
							ArrayList questions = parseQuestionsWithAnswers(result);
							if(questions == null){
								Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
								stopListAnimations();
							}else{
								// State 0 is the first load: the items are replaced, the time is
								// kept and the list goes idle (4). State 1 replaces the items and
								// updates the refresh label. State 2 appends the items and
								// advances the page, so the next load-more asks ten further on.
								if(allState == 0){
									allAdapter.setItems(questions);
									allRefreshTime = timeFormat.format(new Date());
									allState = 4;
								} else if (allState == 1) {
									allAdapter.setItems(questions);
									allListView.a();
									// The label gets the time of the previous fill, then the new
									// time is stored. For example, loaded at 10:00:00 and
									// refreshed at 10:05:00, the label reads 10:00:00 and 10:05:00
									// is kept for the next refresh. With no earlier time, the
									// current time is used for both.
									if (allRefreshTime != null) {
										allListView.setRefreshTime(allRefreshTime);
										allRefreshTime = timeFormat.format(new Date());
									} else {
										allRefreshTime = timeFormat.format(new Date());
										allListView.setRefreshTime(allRefreshTime);
									}
								} else if (allState == 2) {
									allAdapter.appendItems(questions);
									allPageIndex++;
									allListView.b();
								}
							}
						}
						// Checked as a separate if; only one branch can match because a reply
						// carries a single is_solve.
						if(is_solve == 1){
							ArrayList questions = parseQuestions(result);
							if(questions == null){
								Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
								stopListAnimations();
							}else{
								if(settledState == 0){
									settledAdapter.setItems(questions);
									settledRefreshTime = timeFormat.format(new Date());
									settledState = 4;
								} else if (settledState == 1) {
									settledAdapter.setItems(questions);
									settledListView.a();
									if (settledRefreshTime != null) {
										settledListView.setRefreshTime(settledRefreshTime);
										settledRefreshTime = timeFormat.format(new Date());
									} else {
										settledRefreshTime = timeFormat.format(new Date());
										settledListView.setRefreshTime(settledRefreshTime);
									}
								} else if (settledState == 2) {
									settledAdapter.appendItems(questions);
									settledPageIndex++;
									settledListView.b();
								}
							}
						}
						if(is_solve == 2){
							ArrayList questions = parseQuestionSummaries(result);
							if(questions == null){
								Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
								stopListAnimations();
							}else{
								if(unsettledState == 0){
									unsettledAdapter.setItems(questions);
									unsettledRefreshTime = timeFormat.format(new Date());
									unsettledState = 4;
								} else if (unsettledState == 1) {
									unsettledAdapter.setItems(questions);
									unsettledListView.a();
									if (unsettledRefreshTime != null) {
										unsettledListView.setRefreshTime(unsettledRefreshTime);
										unsettledRefreshTime = timeFormat.format(new Date());
									} else {
										unsettledRefreshTime = timeFormat.format(new Date());
										unsettledListView.setRefreshTime(unsettledRefreshTime);
									}
								} else if (unsettledState == 2) {
									unsettledAdapter.appendItems(questions);
									unsettledPageIndex++;
									unsettledListView.b();
								}
							}
						}
					}else if("没有更多".equals(state)){
						// The reply's is_solve picks the tab; without one the current tab is used.
						int is_solve = parseIsSolve(result);
						int tab = is_solve == -1 ? currentTab : is_solve;
						Toast.makeText(this, "没有更多", Toast.LENGTH_SHORT).show();
						stopListAnimations();
						// Idle (4) makes a later reply for this list change nothing until e_ or f_
						// sets a new state. A tab of 1, or any other value, falls to the settled
						// list.
						if(tab == 0){
							allState = 4;
						}else if(tab == 2){
							unsettledState = 4;
						}else{
							settledState = 4;
						}
					}else{
						// Any other server message is shown as it is, without calling
						// stopListAnimations.
						Toast.makeText(this, state, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	@Override
	public final String getSubtitle() {
		// Appends &action=myAsk to REQUEST_URL; every request here uses this one action and
		// differs only in its body.
		StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(REQUEST_URL);
        stringBuilder.append("&");
        stringBuilder.append("action=myAsk");
		return stringBuilder.toString();
	}

	/**
	 * Calls a and b on every list, not just the one the failed reply was for, because that list
	 * may not be known.
	 */
	private void stopListAnimations(){
		allListView.a();
		allListView.b();
		unsettledListView.a();
		unsettledListView.b();
		settledListView.a();
		settledListView.b();
	}

	@Override
	public final void updateItem(String type, String value) {
		
	}
	
	/**
	 * Sets all three states to 1. getRequestBody reads only the current tab's state, so the
	 * request starts from 0 and resets that tab's page index.
	 */
	@Override
	public final void e_() {
		allState = 1;
		unsettledState = 1;
		settledState = 1;
		new RequestTask(this, "myAsk").execute(new String[]{getSubtitle(), getRequestBody()});
	}

	/**
	 * Sets all three states to 2. getRequestBody reads only the current tab's state, so the
	 * request asks for that tab's next page, e.g. from 20 when its index is 2. The other lists
	 * stay at 2 afterwards, so a reply for them is appended rather than replacing their items.
	 */
	@Override
	public final void f_() {
		allState = 2;
		unsettledState = 2;
		settledState = 2;
		new RequestTask(this, "myAsk").execute(new String[]{getSubtitle(), getRequestBody()});
	}
	
	/**
	 * TCAgent receives the resume here and the matching pause in onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
}
