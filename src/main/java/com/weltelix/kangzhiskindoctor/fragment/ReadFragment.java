/*
 * Runs the read screen: a hot list topped by a banner pager, a row of category tabs, and a second
 * list for one category's articles, all loaded through RequestTask. Each request carries a method
 * name, "readSkinIndex" or "readCateList", and showMessage receives the reply under that name; it
 * parses the JSON into the shared lists and notifies the adapters. loadMode records why the index
 * is fetched, and getRequestBody reads it to pick the offset, so loadMode must be set before
 * loadSkinIndex. The helper listener classes read and write this fragment's package-level fields
 * directly.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhiskindoctor.activity.ReadCategorySelecteActivity;
import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.UserProfile;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.kangzhiskindoctor.util.ProgressHelper;
import com.weltelix.library.base.util.ResponseParser;
import com.weltelix.library.base.views.PagerIndicatorView;
import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReadFragment extends Fragment implements ItemListener, me.maxwin.view.c {
	private View rootView;
	private ViewPager viewPager;
	PagerIndicatorView pagerIndicator;

	XListView hotListView;
	XListView categoryListView;
	/**
	 * Screen width in pixels. It is read in onCreateView before the adapters are built, because
	 * HotArticleAdapter reads it in its constructor.
	 */
	int screenWidth;
	/**
	 * Height in pixels of one line of 18sp text plus 2. It sizes the tab separators and the banner
	 * indicator's bottom margin.
	 */
	private int lineHeight;
	private LinearLayout categoryTabLayout;
	/**
	 * The highlighted tab; the tab listeners reset its colour and check state before replacing it.
	 */
	RadioButton selectedTab;

	/**
	 * Maps category id to name in the order the server sent them. parseCategories fills it once,
	 * and it is passed to the category picker and to the reader as cname.
	 */
	LinkedHashMap categoryNames;
	/**
	 * Banner articles. They are cleared before a refresh and before a next-page load, because
	 * parseSkinIndex appends whatever articleTop the reply holds.
	 */
	ArrayList topArticles;
	ArrayList hotArticles;
	ArrayList categoryArticles;
	AsyncImageLoader imageLoader;
	ProgressHelper pageController;
	HotArticleAdapter hotAdapter;
	private PicCharsPagerAdapter bannerAdapter;
	CategoryArticleAdapter categoryAdapter;

	/**
	 * Id of the category tab clicked last; category replies for any other id are not shown.
	 */
	String currentCategoryId;
	/**
	 * Next hot page to request in mode 2; the offset is pageIndex times 10.
	 */
	private int pageIndex = 1;
	/**
	 * 0 while the hot tab is selected and 1 for a category tab; f_ chooses what to load by this
	 * value.
	 */
	int selectedTabIndex = 0;
	/**
	 * Next category page. getCateListParams uses it and then increments it, and a failed reply
	 * steps it back.
	 */
	int categoryPageIndex = 0;
	/**
	 * 0 is the first load, 1 a refresh and 2 the next page. A successful first load adds 4, so
	 * later replies no longer take the first-load branch.
	 */
	private int loadMode = 0;
	/**
	 * Clock time of the last successful first load or refresh, shown as the list's refresh time on
	 * the next refresh.
	 */
	private String lastRefreshTime;
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	@Override
	public View onCreateView(LayoutInflater layoutInflater,
			ViewGroup viewGroup, Bundle savedInstanceState) {
		rootView = layoutInflater
				.inflate(R.layout.read_layout, viewGroup, false);
		this.screenWidth = getActivity().getWindowManager()
				.getDefaultDisplay().getWidth();
		Paint paint = new Paint();
		// Unit 2 is scaled pixels, so the paint measures text 18sp high.
		paint.setTextSize(TypedValue.applyDimension(2, 18.0F, this.getResources()
				.getDisplayMetrics()));
		FontMetrics fontMetrics = paint.getFontMetrics();
		// Example: if descent minus ascent is 37.4 px, the line height is 38 + 2 = 40, and the
		// indicator margin set below is 1.5 × 40 = 60.
		this.lineHeight = (int) Math.ceil((double) (fontMetrics.descent - fontMetrics.ascent)) + 2;
		((TextView) rootView.findViewById(R.id.title_name))
				.setText("阅读");
		// The title menu opens the category picker with the categories loaded here.
		View menuView = rootView.findViewById(R.id.title_menu);
		menuView.setVisibility(View.VISIBLE);
		menuView.setOnClickListener(this);
		this.hotListView = (XListView) rootView
				.findViewById(R.id.read_composer_hot_xlistview);
		this.hotListView.setVisibility(View.GONE);
		this.categoryListView = (XListView) rootView
				.findViewById(R.id.read_composer_category_xlistview);
		this.categoryListView.setVisibility(View.GONE);
		this.categoryTabLayout = (LinearLayout) rootView
				.findViewById(R.id.read_category_linearlayout);
		View view = View.inflate(getActivity(), R.layout.view_pager_layout,
				null);
		this.pagerIndicator = (PagerIndicatorView) view
				.findViewById(R.id.anchor_view);
		((RelativeLayout.LayoutParams) this.pagerIndicator
				.getLayoutParams()).bottomMargin = (int) (1.5D * (double) this.lineHeight);
		this.pagerIndicator.setViewPagerWidth(this.screenWidth);
		this.viewPager = (ViewPager) view.findViewById(R.id.read_viewpager);
		this.viewPager.getLayoutParams().height = 0;
		// The banner view is added as a list header, so it scrolls together with the hot articles.
		this.hotListView.addHeaderView(view);
		this.hotListView.setOnItemClickListener(new ReadHotItemClickListener(this));
		this.hotListView.setPullRefreshEnable(true);
		this.hotListView.setPullLoadEnable(true);
		this.hotListView.setXListViewListener(this);
		this.categoryListView.setPullRefreshEnable(false);
		this.categoryListView.setPullLoadEnable(true);
		this.categoryListView.setXListViewListener(this);
		this.categoryListView
				.setOnItemClickListener(new ReadCategoryItemClickListener(this));
		this.viewPager.setOnPageChangeListener(new ReadPageChangeListener(this));
		this.pageController = new ProgressHelper(rootView, this);
		this.categoryNames = new LinkedHashMap();
		this.topArticles = new ArrayList();
		this.hotArticles = new ArrayList();
		this.categoryArticles = new ArrayList();
		this.hotAdapter = new HotArticleAdapter(this, getActivity());
		this.hotListView.setAdapter(this.hotAdapter);
		this.bannerAdapter = new PicCharsPagerAdapter(this, getActivity());
		this.viewPager.setAdapter(this.bannerAdapter);
		this.categoryAdapter = new CategoryArticleAdapter(this, getActivity());
		this.categoryListView.setAdapter(this.categoryAdapter);
		this.imageLoader = AsyncImageLoader.getInstance();
		// The lists above are new and empty, so every view build requests the index from the start
		// with the hot tab selected.
		this.loadMode = 0;
		this.selectedTabIndex = 0;
		if (this.loadMode == 0) {
			this.pageController.showLoading();
			loadSkinIndex();
		}
		return rootView;
	}

	@Override
	public void onClick(View view) {
		// The category map goes to the picker as a Serializable extra under "cmap". It stays empty
		// until an index reply adds categories.
		if (view.getId() == R.id.title_menu) {
			Intent intent = new Intent(getActivity(), ReadCategorySelecteActivity.class);
			intent.putExtra("cmap", categoryNames);
			startActivity(intent);
		}
	}

	public static String buildCateListUrl() {
		return REQUEST_URL + "&" + "action=readCateList";
	}

	@Override
	public void onPause() {
		TCAgent.onPageStart(getActivity(), "fragment.ReadFragment");
		super.onPause();
	}

	private void loadSkinIndex() {
		RequestTask requestTask = new RequestTask(this, "readSkinIndex");
		// The URL comes from getSubtitle and the JSON body from getRequestBody, which also resets or
		// advances pageIndex for the current loadMode.
		requestTask.execute(getSubtitle(), getRequestBody());
	}

	/**
	 * Appends one article for each element to topArticles, reading aid, title, pic and cid. It
	 * returns 1 on success, or 0 at the first element with a missing key, leaving the earlier
	 * elements already added. An empty array adds nothing and returns 1.
	 */
	private int parseTopArticles(JSONArray js) {
		int success = 1;
		int length = js.length();
		for (int i = 0; i < length; i++) {
			try {
				JSONObject jsonObject = (JSONObject) js.get(i);
				UserProfile userProfile = new UserProfile();
				userProfile.name = jsonObject.getString("aid");
				userProfile.avatar = jsonObject.getString("title");
				userProfile.email = jsonObject.getString("pic");
				userProfile.signature = jsonObject.getString("cid");
				this.topArticles.add(userProfile);
			} catch (JSONException jsonException) {
				return 0;
			}
		}
		return success;
	}

	/**
	 * Works like parseTopArticles, but fills hotArticles and also reads content; title and content
	 * are trimmed for display.
	 */
	private int parseHotArticles(JSONArray js) {
		int success = 1;
		int size = js.length();
		for (int i = 0; i < size; i++) {
			try {
				JSONObject jsonObject = (JSONObject) js.get(i);
				UserProfile userProfile = new UserProfile();
				userProfile.name = jsonObject.getString("aid");
				userProfile.phone = jsonObject.getString("content").trim();
				userProfile.avatar = jsonObject.getString("title").trim();
				userProfile.email = jsonObject.getString("pic");
				userProfile.signature = jsonObject.getString("cid");
				this.hotArticles.add(userProfile);
			} catch (JSONException jsonException) {
				return 0;
			}
		}
		return success;
	}

	/**
	 * Reads body.cid from a reply whose body is an object rather than an array, and returns null
	 * if the JSON or that key is missing.
	 */
	private static String parseFirstCid(String jsonString) {
		String cid = null;
		try {
			JSONObject jsonObject = (new JSONObject(jsonString))
					.getJSONObject("body");
			cid = jsonObject.getString("cid");
		} catch (JSONException jsonException) {
		}
		return cid;
	}

	/**
	 * Appends the body array to categoryArticles and returns the cid of the list's first article,
	 * which showMessage compares with currentCategoryId. It returns null when the JSON cannot be
	 * read.
	 */
	private String parseCategoryArticles(String jsonString) {
		String cid = null;
		try {
			JSONObject js = new JSONObject(jsonString);
			JSONArray jsonArray = js.getJSONArray("body");
			int size = jsonArray.length();
			for (int i = 0; i < size; i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				UserProfile userProfile = new UserProfile();
				userProfile.name = jsonObject.getString("aid");
				userProfile.phone = jsonObject.getString("content").trim();
				userProfile.avatar = jsonObject.getString("title").trim();
				userProfile.email = jsonObject.getString("pic");
				userProfile.signature = jsonObject.getString("cid");
				this.categoryArticles.add(userProfile);
			}
		} catch (JSONException jsonException) {
			return cid;
		}
		cid = ((UserProfile) this.categoryArticles.get(0)).signature;
		return cid;
	}

	/**
	 * Fills three sections in order: articleTop into the banner, articleList into the hot list and
	 * articleCate into the tabs. A missing or null section is skipped. A section that fails
	 * returns 0 at once, and the sections before it stay added.
	 */
	private int parseSkinIndex(String jsonString) {
		int result = 1;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONObject body = jsonObject.getJSONObject("body");
			JSONArray jsonArray;
			// 是否有头条
			if (!body.isNull("articleTop")) {
				jsonArray = body.getJSONArray("articleTop");
				if (parseTopArticles(jsonArray) == 0) {
					return 0;
				}

			}
			// 是否有文章
			if (!body.isNull("articleList")) {
				jsonArray = body.getJSONArray("articleList");
				if (parseHotArticles(jsonArray) == 0) {
					return 0;
				}
			}
			// 是否有栏目
			if (!body.isNull("articleCate")) {
				jsonArray = body.getJSONArray("articleCate");
				if (parseCategories(jsonArray) == 0) {
					return 0;
				}
			}
		} catch (JSONException j) {
			result = 0;
		}
		return result;
	}

	private int parseCategories(JSONArray jsonArray) {
		int success = 1;
		// 之前已经得到过栏目列表
		if (categoryNames.size() != 0) {
			return success;
		} else {
			int length = jsonArray.length();
			try {
				for (int i = 0; i < length; i++) {
					JSONObject jsonObject = (JSONObject) jsonArray.get(i);
					categoryNames.put(jsonObject.getString("id"),
							jsonObject.getString("name"));
				}
				// Tabs are built from the map, not the array, so a repeated id gives one tab, in
				// its first position, with the later name.
				Set categoryIdSet = categoryNames.keySet();
				Iterator it = categoryIdSet.iterator();
				int index = 0; // 遍历categoryNames集合的角标
				while (it.hasNext()) {
					String categoryId = (String) it.next();
					String categoryName = (String) categoryNames
							.get(categoryId);
					// The category with the fixed default name gets the listener that returns to
					// the hot list; every other category loads its own articles.
					if ("康知皮肤医生".equals(categoryName)) {
						addCategoryTab(categoryId, categoryName,
								new DefaultTabClickListener(this));
					} else {
						addCategoryTab(categoryId, categoryName,
								new CategoryTabClickListener(this));
					}
					// index runs from 0 to size-1, so each tab, the last one included, is followed
					// by a separator one lineHeight tall.
					if (index <= categoryNames.size() - 1) {
						View line = new View(getActivity());
						Drawable drawable = this.getResources().getDrawable(
								R.drawable.bottom_line);
						line.setBackgroundDrawable(drawable);
						LayoutParams ll = new LayoutParams(
								LayoutParams.WRAP_CONTENT, lineHeight);
						ll.gravity = Gravity.CENTER_VERTICAL;
						this.categoryTabLayout.addView(line, ll);
						index++;
					}
				}

			} catch (JSONException jsonException) {
				return 0;
			}
		}
		return success;
	}

	/**
	 * Adds one tab button whose tag holds the category id, which CategoryTabClickListener reads.
	 * The default-named tab starts checked and highlighted and becomes selectedTab, which the tab
	 * listeners use on every click.
	 */
	private void addCategoryTab(String id, String name,
			OnClickListener clickListener) {
		RadioButton radioButton = new RadioButton(getActivity());
		radioButton.setText(name);
		radioButton.setButtonDrawable(this.getResources().getDrawable(
				android.R.color.transparent));
		radioButton
				.setBackgroundResource(R.drawable.talk_tabsbar_background);
		radioButton.setPadding(30, ResponseParser.dpToPx(10.0F, getActivity()), 30,
				ResponseParser.dpToPx(10.0F, getActivity()));
		radioButton.setTag(id);
		if ("康知皮肤医生".equals(name)) {
			this.selectedTab = radioButton;
			this.selectedTab.setChecked(true);
			radioButton.setTextColor(Color.parseColor("#A962B8"));
		} else {
			radioButton.setTextColor(Color.parseColor("#000000"));
		}
		radioButton.setTextSize(1, 18.0F);
		radioButton.setOnClickListener(clickListener);
		this.categoryTabLayout.addView(radioButton);
	}

	/**
	 * Builds the index request for 10 articles from an offset chosen by loadMode. Modes 0 and 1
	 * start at 0, reset pageIndex to 1 and re-enable load-more. Mode 2 asks from pageIndex × 10
	 * and advances pageIndex, so with pageIndex 1 it asks from 10 and leaves 2. Any other mode
	 * sends no "from" key. It returns null if building the JSON fails.
	 */
	@Override
	public String getRequestBody() {
		JSONObject jsonObject = new JSONObject();
		try {
			JSONObject header = new JSONObject();
			header.put("version", "1.0");
			JSONObject body = new JSONObject();
			body.put("type", 1);
			if (this.loadMode == 0 || this.loadMode == 1) {
				body.put("from", 0);
				this.pageIndex = 1;
				this.hotListView.setPullLoadEnable(true);
			} else if (this.loadMode == 2) {
				body.put("from", this.pageIndex++ * 10);
			}
			body.put("limit", 10);
			jsonObject.put("body", body);
			jsonObject.put("header", header);
		} catch (JSONException i) {
			return null;
		}
		return jsonObject.toString();
	}

	/**
	 * Builds the request for currentCategoryId: 10 articles from categoryPageIndex × 10, and it
	 * advances the index as a side effect. After a tab click resets the index to 0, the first call
	 * asks from 0 and the next from 10, so call it only once for each request.
	 */
	public String getCateListParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			JSONObject header = new JSONObject();
			header.put("version", "1.0");
			JSONObject body = new JSONObject();
			body.put("from", this.categoryPageIndex++ * 10);
			body.put("limit", 10);
			body.put("category_id", this.currentCategoryId);
			jsonObject.put("body", body);
			jsonObject.put("header", header);
		} catch (JSONException i) {
			return null;
		}
		return jsonObject.toString();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		TCAgent.onPageStart(activity, "fragment.ReadFragment");
	}

	/**
	 * Handles every RequestTask reply under the method name the request was sent with. It first
	 * ends the refresh and loading states. The fixed connection message counts as a failure and
	 * steps back the counter that request advanced: pageIndex only in mode 2, because modes 0 and
	 * 1 reset it, and categoryPageIndex for any category load.
	 */
	@Override
	public synchronized void showMessage(String message, String method) {
		pageController.hideRefreshLayout();
		hotListView.b();
		hotListView.a();
		if ("请确认网络连接状况".equals(message)) {
			if ("readSkinIndex".equals(method) && this.loadMode == 2) {
				this.pageIndex--;
			} else if ("readCateList".equals(method)) {
				this.categoryPageIndex--;
			}
			Toast.makeText(getActivity(), "请确认网络连接状况", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		String status = ResponseParser.getMsg(message);
		// A reply with no readable status is treated like a network failure. Either way the page
		// it asked for is asked for again by the next load.
		if (status == null) {
			if ("readSkinIndex".equals(method) && this.loadMode == 2) {
				this.pageIndex--;
			} else if ("readCateList".equals(method)) {
				this.categoryPageIndex--;
			}
			Toast.makeText(getActivity(), "请确认网络连接状况", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// 首页读取
		if ("readSkinIndex".equals(method)) {
			// Only the status "成功" is parsed. Any other status is shown as a toast, and "没有更多"
			// also turns off load-more for the hot list.
			if ("成功".equals(status)) {
				int parseResult = parseSkinIndex(message);
				if (parseResult == 0) {
					Toast.makeText(getActivity(), "请确认网络连接状况",
							Toast.LENGTH_SHORT).show();
					return;
				} else if (parseResult == 1) {
					// Each mode notifies the adapters, because parsing appended to the shared
					// lists.
					if (this.loadMode == 0) {
						this.pagerIndicator.setCount(this.topArticles.size());
						this.hotAdapter.notifyDataSetChanged();
						this.bannerAdapter.notifyDataSetChanged();
						this.lastRefreshTime = this.timeFormat
								.format(new Date());
						// Moving from 0 to 4 keeps later index replies out of this first-load
						// branch until e_ or f_ sets a new mode.
						this.loadMode += 4;
					} else if (this.loadMode == 1) {
						this.pagerIndicator.setCount(this.topArticles.size());
						this.hotAdapter.notifyDataSetChanged();
						this.bannerAdapter.notifyDataSetChanged();
						// The list first shows the time of the previous load, and then the current
						// time is kept for the next refresh. With no earlier time, the current
						// time is shown.
						if (this.lastRefreshTime != null) {
							hotListView.setRefreshTime(this.lastRefreshTime);
							this.lastRefreshTime = this.timeFormat
									.format(new Date());
						} else {
							this.lastRefreshTime = this.timeFormat
									.format(new Date());
							hotListView.setRefreshTime(this.lastRefreshTime);
						}
					} else if (this.loadMode == 2) {
						this.pagerIndicator.setCount(this.topArticles.size());
						this.hotAdapter.notifyDataSetChanged();
						this.bannerAdapter.notifyDataSetChanged();
					}

					// Any successful index reply shows the hot list and hides the category list.
					if (hotListView.getVisibility() == View.GONE
							|| categoryListView.getVisibility() == View.VISIBLE) {
						hotListView.setVisibility(View.VISIBLE);
						categoryListView.setVisibility(View.GONE);
					}

				}
			} else {
				if ("没有更多".equals(status)) {
					hotListView.setPullLoadEnable(false);
				}
				Toast.makeText(getActivity(), status, Toast.LENGTH_SHORT)
						.show();
			}
			// 栏目文章读取
		} else if ("readCateList".equals(method)) {
			if ("成功".equals(status)) {
				// The returned cid comes from the first article in categoryArticles. Only when it
				// matches the selected category is load-more re-enabled and the list refreshed.
				String cid = parseCategoryArticles(message);
				if (cid == null) {
					Toast.makeText(getActivity(), "请确认网络连接状况",
							Toast.LENGTH_SHORT).show();
				} else {
					if (cid.equals(currentCategoryId)) {
						categoryListView.setPullLoadEnable(true);
						categoryAdapter.notifyDataSetChanged();
					}
				}
			} else {
				// A "没有更多" reply for another category is dropped without a toast, while one for
				// the current category is shown. Any other status is shown as it is.
				if ("没有更多".equals(status)) {
					categoryListView.setPullLoadEnable(false);
					String cid = parseFirstCid(message);
					if (cid == null) {
						Toast.makeText(getActivity(), "请确认网络连接状况",
								Toast.LENGTH_SHORT).show();
						return;
					}
					if (!cid.equals(currentCategoryId)) {
						return;
					}
				}
				Toast.makeText(getActivity(), status, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public String getSubtitle() {
		return REQUEST_URL + "&" + "action=readSkinIndex";
	}

	@Override
	public void setItems(List list) {
	}

	@Override
	public void updateItem(String data, String method) {
	}

	/**
	 * Reloads the first index page. Mode 1 makes getRequestBody ask from 0, and both lists are
	 * emptied first because parsing appends to them.
	 */
	@Override
	public void e_() {
		this.loadMode = 1;
		this.hotArticles.clear();
		this.topArticles.clear();
		this.hotAdapter.notifyDataSetChanged();
		loadSkinIndex();
	};

	/**
	 * Loads the next page for the selected tab. For the hot list, mode 2 asks from pageIndex × 10,
	 * and the banner list is emptied because the reply's top articles are appended again. For a
	 * category, the next categoryPageIndex page of currentCategoryId is requested.
	 */
	@Override
	public void f_() {
		if (selectedTabIndex == 0) {
			this.loadMode = 2;
			this.topArticles.clear();
			loadSkinIndex();
		} else if (selectedTabIndex == 1) {
			RequestTask requestTask = new RequestTask(this, "readCateList");
			requestTask.execute(new String[] { buildCateListUrl(),
					getCateListParams() });
		}

	}
}
