/*
 * Lists sale items with paging and two drop-down filters. loadSaleList sends a request whose body,
 * built by getRequestBody, carries the page offset and the current cateId and regId. showMessage
 * parses replies into saleList, which SpecialSellingAdapter displays. page is advanced when a body
 * is built and stepped back when a load fails, so the next load retries the same block. The
 * XListView's load-more and the host FunctionActivity's tab refresh both trigger loading, and the
 * two filter popups are built on first use and then reused.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhiskindoctor.activity.FunctionActivity;
import com.weltelix.kangzhiskindoctor.database.SpecialDao;
import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.listener.RefreshListener;
import com.weltelix.kangzhiskindoctor.model.SaleItem;
import com.weltelix.kangzhiskindoctor.util.ProgressHelper;
import com.weltelix.library.base.util.ResponseParser;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.kangzhikj.kangzhiskindoctor.R;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特惠
 */
public class SpecialSellingFragment extends Fragment implements RefreshListener,
ItemListener, me.maxwin.view.c {
	
	ImageView projectIcon;//疾病项目图标、文字
	TextView projectText;
	ImageView regionIcon;//地区图标、文字
	TextView regionText;
	/**
	 * Pull-to-refresh is turned off on this list and only load-more at the bottom is enabled (set
	 * in onCreateView); its callbacks come to f_ and e_.
	 */
	XListView listView;
	/**
	 * Items from every block loaded so far. Each successful reply appends to it, and e_ clears it
	 * before reloading from the first block.
	 */
	ArrayList saleList;
	/**
	 * Topic rows read from SpecialDao once, when the view is created.
	 */
	ArrayList categories;
	SpecialSellingAdapter saleAdapter;
	AsyncImageLoader dataCenter;
	private View gapView;
	private ProgressHelper loadingHelper;
	/**
	 * Number of blocks of ten requested so far, adjusted back down by showMessage when a load does
	 * not succeed.
	 */
	int page;
	PopupWindow projectPopup;
	PopupWindow regionPopup;
	/**
	 * The category and region ids are sent unchanged in every request body; both start as empty
	 * strings.
	 */
	String cateId = "";
	String regId = "";
	
	/**
	 * Each call builds its body through getRequestBody, which advances page, so every load asks for the
	 * next block of ten.
	 */
	final void resetPage() {
		// Only moves the next request back to the first block; saleList is left as it is.
		page = 0;
	}

	final void loadSaleList() {
		// A fresh RequestTask is made for each call. The action name "getSaleList" is what lets
		// showMessage route the reply.
		new RequestTask(this, "getSaleList").execute(getSubtitle(), getRequestBody());
	}
	
	/**
	 * Appends each entry of body.ItemList to saleList. If a key is missing, the error is printed
	 * and false is returned, but entries added before it stay in the list.
	 */
	private boolean parseSaleList(String result){
		boolean parsed = false;
		try {
			JSONObject resultObject = new JSONObject(result);
			JSONObject bodyObject = resultObject.getJSONObject("body");
			JSONArray jsonArray = bodyObject.getJSONArray("ItemList");
			int size = jsonArray.length();
			for (int i = 0; i < size; i++) {
				JSONObject json = (JSONObject) jsonArray.get(i);
				SaleItem saleItem = new SaleItem();
				saleItem.id = json.getString("id");
				saleItem.shopPrice = json.getString("shop_price");
				saleItem.marketPrice = json.getString("market_price");
				saleItem.saleImg = json.getString("sale_img");
				saleItem.name = json.getString("name");
				saleItem.province = json.getString("province");
				saleItem.postsNum=json.getString("posts_num");
				saleList.add(saleItem);
			}
			parsed = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parsed;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.special_selling, container, false);
		TextView titleView = (TextView) v.findViewById(R.id.title_name);
		titleView.setText("特卖");
		
		View project = v.findViewById(R.id.special_selling_project_linear);
		project.setOnClickListener(this);
		View region = v.findViewById(R.id.special_selling_region_linear);
		region.setOnClickListener(this);
		loadingHelper = new ProgressHelper(v, this);
		dataCenter = AsyncImageLoader.getInstance();
		gapView = v.findViewById(R.id.special_selling_gap);
		projectIcon = (ImageView) v.findViewById(R.id.special_selling_project_imageview);
		projectText = (TextView) v.findViewById(R.id.special_selling_project_textview);
		regionIcon = (ImageView) v.findViewById(R.id.special_selling_region_imageview);
		regionText = (TextView) v.findViewById(R.id.special_selling_region_textview);
		listView = (XListView) v.findViewById(R.id.special_selling_xlistview);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new SpecialSellingItemClickListener(this));
		saleAdapter = new SpecialSellingAdapter(this);
		saleList = new ArrayList();
		listView.setAdapter(saleAdapter);
		
		// The shared DAO is created on demand with this fragment's activity, before its topics are
		// read.
		if (SpecialDao.instance == null) {
			SpecialDao.instance = new SpecialDao(getActivity());
		}
		categories = SpecialDao.getSpecialTopics();
		
		return v;
	}
	@Override
	public String getSubtitle() {
		return REQUEST_URL + "&" + "action=getSaleList";
	}
	@Override
	public String getRequestBody() {
		JSONObject request = new JSONObject();
		JSONObject header = new JSONObject();
		try {
			header.put("version", "1.0");
			JSONObject body = new JSONObject();
			// from = 10 × page, taken before the increment: with page at 2 this sends 20 and
			// leaves page at 3.
			body.put("from", 10 * (this.page++));
			body.put("reg_id", regId);
			body.put("cate_id", cateId);
			body.put("limit", 10);
			request.put("body", body);
			request.put("header", header);
			return request.toString();
		} catch (JSONException e) {
		}
		return null;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires a FunctionActivity host; registering there lets the activity call
		// onRefresh for this tab.
		FunctionActivity functionActivity = (FunctionActivity) activity;
		functionActivity.setForthTabRefresh(this);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.special_selling_project_linear:// 疾病项目
			// Built on the first tap only, so the popup height is fixed from the list's measured
			// height at that moment plus 11 dp.
			if(projectPopup==null){
				ExpandableListView expandListView = new ExpandableListView(getActivity());
				expandListView.setBackgroundColor(Color.parseColor("#FFFFFF"));
				expandListView.setCacheColorHint(Color.parseColor("#00000000"));
				expandListView.setDivider(new ColorDrawable(Color.parseColor("#F1F1F1")));
				expandListView.setDividerHeight(ResponseParser.dpToPx(1f, getActivity()));
				int height = listView.getMeasuredHeight() + ResponseParser.dpToPx(11f, getActivity());
				// A focusable popup; giving it a background drawable lets a touch outside it
				// dismiss it.
				projectPopup = new PopupWindow(expandListView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
				projectPopup.setBackgroundDrawable(new BitmapDrawable());
				expandListView.setVerticalScrollBarEnabled(false);
				SpecialSellingExpandableAdapter adapter = new SpecialSellingExpandableAdapter(this);
				expandListView.setAdapter(adapter);
				expandListView.setOnGroupExpandListener(new SingleGroupExpandListener(this, expandListView));
				expandListView.setOnChildClickListener(new SpecialSellingChildClickListener(this));
			}
			projectPopup.showAsDropDown(gapView, 0, 0);
			break;
		case R.id.special_selling_region_linear:// 区域
			if(regionPopup==null){
				// This local list shadows the field, which is why the height below reads
				// this.listView.
				ListView listView = new ListView(getActivity());
				listView.setBackgroundColor(Color.parseColor("#FFFFFF"));
				listView.setCacheColorHint(Color.parseColor("#00000000"));
				listView.setDivider(new ColorDrawable(Color.parseColor("#F1F1F1")));
				listView.setDividerHeight(ResponseParser.dpToPx(1f, getActivity()));
				int height = this.listView.getMeasuredHeight() + ResponseParser.dpToPx(11f, getActivity());
				regionPopup = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
				regionPopup.setBackgroundDrawable(new BitmapDrawable());
				listView.setVerticalScrollBarEnabled(false);
				SpecialSellingCategoryAdapter adapter = new SpecialSellingCategoryAdapter(this);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new SpecialSellingCategoryClickListener(this));
			}
			regionPopup.showAsDropDown(gapView, 0, 0);
			break;
		}
	}

	@Override
	public void showMessage(String result, String action) {
		// Runs before the reply is examined, so the loading layout is hidden and the list's a and
		// b are called whatever the outcome.
		loadingHelper.hideRefreshLayout();
		listView.a();
		listView.b();
		if ("请确认网络连接状况".equals(result)) {
			// Stepping page back undoes the increment made when the body was built. For example,
			// page 3 after a request from 20 drops to 2, and the next load asks for 20 again.
			if ("getSaleList".equals(action)) page--;
			Toast.makeText(getActivity(), "请确认网络连接状况", Toast.LENGTH_SHORT).show();
		} else {
			String resultStr = ResponseParser.getMsg(result);
			if (resultStr == null) {
				if ("getSaleList".equals(action)) page--;
				Toast.makeText(getActivity(), "请确认网络连接状况", Toast.LENGTH_SHORT).show();
			} else {
				if ("getSaleList".equals(action)) {
					boolean listUpdated = false;
					if ("成功".equals(resultStr)) {
						listUpdated = parseSaleList(result);
						// A failed parse also steps back, even though some entries may already
						// have been appended.
						if (!listUpdated) page--;
					} else if ("没有更多".equals(resultStr)) {
						page--;
						listUpdated = true;
					}
					if (listUpdated) {
						saleAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	public void updateItem(String result, String action) {
		
	}

	@Override
	public void setItems(List list) {
		
	}

	@Override
	public void onRefresh() {
		// Loads only while the list is empty, so repeated tab refreshes do not append the same
		// items twice.
		if(saleList.size()==0){
			loadSaleList();
		}
	}

	@Override
	public void f_() {
		// Load-more requests the next block and appends it to the existing items.
		loadSaleList();
	}

	@Override
	public void e_() {
		// Restarts from block 0 with an empty list; both must be reset before the request so the
		// new body sends from 0.
		page=0;
		saleList.clear();
		loadSaleList();
	}
}
