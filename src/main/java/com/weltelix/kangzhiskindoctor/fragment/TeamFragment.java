/*
 * Runs a group screen with three tabs: recommended and own groups, hot posts, and group
 * categories. A fourth list shows the groups of one category. Each has its own XListView and only
 * one is visible at a time. A click or list callback sets currentTab and the matching load mode,
 * then starts a RequestTask whose URL comes from getSubtitle() and whose JSON body comes from
 * getRequestBody(); both read those fields when called. Replies return through showMessage with
 * the action string given to the task, which parses the JSON and updates adapters, page counters
 * and whether loading more is enabled.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhiskindoctor.activity.FunctionActivity;
import com.weltelix.kangzhiskindoctor.activity.LoginActivity;
import com.weltelix.kangzhiskindoctor.activity.RegisterActivity;
import com.weltelix.kangzhiskindoctor.adapter.PostListAdapter;
import com.weltelix.kangzhiskindoctor.adapter.TeamInfoAdapter;
import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.listener.RefreshListener;
import com.weltelix.kangzhiskindoctor.model.ContactInfo;
import com.weltelix.kangzhiskindoctor.model.Notice;
import com.weltelix.kangzhiskindoctor.model.Post;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.kangzhiskindoctor.util.ProgressHelper;
import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click listener for its own tab radios and buttons, as the listener passed to each
 * setXListViewListener, and as the source of URL and body for every RequestTask it starts.
 */
public class TeamFragment extends Fragment implements RefreshListener, ItemListener, me.maxwin.view.c {

    /**
     * Maps a group entry (Notice) to its join ImageView; after a successful join reply showMessage
     * looks the entry up by group id, marks it joined and removes it.
     */
    Map joinViews;

    /**
     * Formats the 24-hour time label that the refresh path passes to setRefreshTime.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private RadioButton mineRadio;
    private RadioButton findRadio;

    /**
     * Selects what getSubtitle and getRequestBody build: 1 recommended groups, 2 hot posts, 3
     * categories, 4 groups of one category, 7 the user's own groups.
     */
    int currentTab;
    private RadioButton hotRadio;

    ArrayList hotPosts;
    private PostListAdapter hotAdapter;

    /**
     * 0 first load, 1 refresh, 2 load next page, 4 set after a first load that returned posts;
     * getRequestBody and showMessage branch on it.
     */
    int hotLoadMode;

    /**
     * Page index for the recommended-group request; getRequestBody advances it after using it.
     */
    int minePage;
    AsyncImageLoader imageLoader;

    private ArrayList mineGroups;
    TeamListAdapter mineGroupAdapter;

    ArrayList categories;
    private TeamInfoAdapter categoryAdapter;

    XListView hotListView;
    XListView categoryListView;
    ProgressHelper loadingHelper;
    private View rootView;
    private RelativeLayout loginPromptLayout;
    private LinearLayout myTeamLayout;
    XListView mineListView;

    /**
     * Guard flags checked at the start of each tab click; every tab click sets all three back to
     * false.
     */
    private boolean mineSelected;
    private String hotRefreshTime;
    private boolean hotSelected;
    private boolean findSelected;
    private TextView findTeamText;
    private Button findTeamButton;

    private Button loginButton;
    private Button registerButton;
    private TextView descriptionText;
    private TextView markText;
    XListView moreListView;
    /**
     * Same codes as hotLoadMode, applied to the category group list.
     */
    int moreLoadMode;
    private String moreRefreshTime;

    private RelativeLayout findLayout;
    /**
     * Index of the next hot page; a first load or refresh resets it to 1, so the first load-more
     * asks from offset 10.
     */
    private int hotPage;

    /**
     * Own groups shown in the header; parseMyGroups appends to it, so it has to be emptied before
     * each own-group request.
     */
    private ArrayList myGroups;

    /**
     * Holds only the page most recently parsed for the category group list.
     */
    private ArrayList moreGroups;
    TeamListAdapter moreGroupAdapter;

    private int morePage;
    ArrayList moreGroupList;

    private View headDivider;
    private int pageSize = 10;

    Intent intent;
    /**
     * Category type string sent as the body's type for tab 4; showGroupList sets it from the
     * chosen category.
     */
    String groupType;

    /**
     * Empties the join map and the own-group list; onClick calls it before each own-group request
     * so the reply does not append to old entries.
     */
    private void initData() {
        joinViews = new HashMap();
        imageLoader = AsyncImageLoader.getInstance();

        myGroups = new ArrayList();
    }

    private void renderMyTeams() {
        // Removing all rows first keeps a repeated render from stacking a second copy of the list.
        myTeamLayout.removeAllViews();
        for (Notice info : (ArrayList<Notice>) myGroups) {
            View itemView = View.inflate(getActivity(), R.layout.team_info_list_2, null);
            // Each row opens its group on click and loads its image from the site path in url,
            // tagging the view with that same URL.
            itemView.setOnClickListener(new TeamOpenClickListener(this, info));
            ImageView itemImage = (ImageView) itemView.findViewById(R.id.team_info_list_2_image_imageview);
            TextView itemNameText = (TextView) itemView.findViewById(R.id.team_info_list_2_name_textview);
            TextView itemMemberText = (TextView) itemView.findViewById(R.id.team_info_list_2_member_textview);
            TextView itemPostText = (TextView) itemView.findViewById(R.id.team_info_list_2_post_textview);

            itemImage.setTag("http://www.skin-app.example/" + info.url);
            imageLoader.display(itemImage, "http://www.skin-app.example/" + info.url, true);

            itemNameText.setText(info.summary);
            // The Notice fields carry reply values: time holds the post count and extraInfo the
            // member count, so posts "12" shows as 12个帖子 (12 posts).
            itemPostText.setText(info.time + "个帖子");
            itemMemberText.setText(info.extraInfo + "个成员");
            myTeamLayout.addView(itemView);
        }
    }

    /**
     * Appends each group from the reply's body array to myGroups and returns that same list; a
     * JSON error returns null but leaves any entries already appended.
     */
    private ArrayList parseMyGroups(String responseBody) {
        try {
            JSONArray array = new JSONObject(responseBody).getJSONArray("body");
            int length = array.length();

            for (int i = 0; i < length; i++) {
                JSONObject object = (JSONObject) array.get(i);
                Notice info = new Notice();
                info.name = object.getString("group_id");
                info.summary = object.getString("name");
                info.url = object.getString("imgUrl");
                info.extraInfo = object.getString("members");
                info.time = object.getString("posts");
                // type 1 marks the user as a member, the same value showMessage sets after a
                // successful join.
                info.type = 1;

                myGroups.add(info);
            }

            return myGroups;
        } catch (JSONException e) {
            return null;
        }
    }

    // Switches to the group list of the chosen category and loads its first page
    static void showGroupList(TeamFragment fragment, ContactInfo category) {
        // Only the group-list view stays visible; mode 0 makes the reply replace the list, and the
        // category's name field, which holds its type, becomes the filter.
        fragment.mineListView.setVisibility(View.GONE);
        fragment.hotListView.setVisibility(View.GONE);
        fragment.categoryListView.setVisibility(View.GONE);
        fragment.moreListView.setVisibility(View.VISIBLE);
        fragment.currentTab = 4;
        fragment.moreLoadMode = 0;
        fragment.groupType = category.getName();
        fragment.loadingHelper.showLoading();
        // getSubtitle is called before getRequestBody. getRequestBody advances the paging counters, so each
        // request must build its body exactly once.
        new RequestTask(fragment, "groupList").execute(new String[]{fragment.getSubtitle(), fragment.getRequestBody()});
    }

    /**
     * Builds a new Post list from the body array; a missing key returns null instead of a partial
     * list, and showMessage treats that as a failed load.
     */
    private static ArrayList parsePosts(String responseBody) {
        ArrayList posts = new ArrayList();

        try {
            JSONArray array = new JSONObject(responseBody).getJSONArray("body");
            int length = array.length();

            for (int i = 0; i < length; i++) {
                JSONObject object = (JSONObject) array.get(i);
                Post post = new Post();
                post.postId = object.getString("posts_id");
                post.title = object.getString("title");
                post.pic = object.getString("pic");
                post.uid = object.getString("uid");
                post.content = object.getString("content");
                post.nickname = object.getString("nickname");
                post.replys = object.getString("replys");
                post.ansTime = object.getString("ans_time");
                posts.add(post);
            }

            return posts;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Parses the category list from the reply's body array; a missing key returns null.
     */
    private static ArrayList parseCategories(String responseBody) {
        ArrayList categories = new ArrayList();

        try {
            JSONArray array = new JSONObject(responseBody).getJSONArray("body");
            int length = array.length();

            for (int i = 0; i < length; i++) {
                JSONObject object = (JSONObject) array.get(i);
                ContactInfo contact = new ContactInfo();

                String type = object.getString("type");
                String name = object.getString("name");
                String description = object.getString("desc");
                String pic = object.getString("pic");

                // ContactInfo fields are reused: name holds the category type, phone the display
                // name, email the description and address the picture.
                contact.setName(type);
                contact.setPhone(name);
                contact.setEmail(description);
                contact.setAddress(pic);
                categories.add(contact);
            }

            return categories;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Reads body.group_id from a join reply; any JSON error leaves the result null, which
     * showMessage reports as a network problem.
     */
    private static String parseGroupId(String responseBody) {
        String result = null;

        try {
            JSONObject object = new JSONObject(responseBody).getJSONObject("body");
            result = object.getString("group_id");
        } catch (JSONException e) {
        }

        return result;
    }

    /**
     * Reads body.list, not body directly as the other parsers do; type takes the integer
     * is_group_member. Synchronized on the fragment, the same lock showMessage holds.
     */
    private synchronized ArrayList parseGroupList(String responseBody) {
        ArrayList groups = new ArrayList();

        try {
            JSONArray array = new JSONObject(responseBody).getJSONObject("body").getJSONArray("list");
            int length = array.length();

            for (int i = 0; i < length; i++) {
                JSONObject object = (JSONObject) array.get(i);
                Notice info = new Notice();
                info.name = object.getString("group_id");
                info.summary = object.getString("name");
                info.url = object.getString("imgUrl");
                info.extraInfo = object.getString("members");
                info.time = object.getString("posts");
                info.type = object.getInt("is_group_member");

                groups.add(info);
            }

            return groups;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.team_new_layout, container, false);

        TextView title = (TextView) rootView.findViewById(R.id.title_name);
        title.setText("小组");

        mineRadio = (RadioButton) rootView.findViewById(R.id.team_mine);
        hotRadio = (RadioButton) rootView.findViewById(R.id.team_hot_aticle);
        findRadio = (RadioButton) rootView.findViewById(R.id.team_find);

        // The header view is added to the mine list, so the own-group block, find controls and
        // login prompt scroll with that list.
        View headView = inflater.inflate(R.layout.team_head_view, null, false);
        myTeamLayout = (LinearLayout) headView.findViewById(R.id.rl_myteam);
        headDivider = headView.findViewById(R.id.iv_view);
        findLayout = (RelativeLayout) headView.findViewById(R.id.rl_find);
        descriptionText = (TextView) headView.findViewById(R.id.tv_shuoming);
        findTeamButton = (Button) headView.findViewById(R.id.bt_findteam);
        findTeamText = (TextView) headView.findViewById(R.id.bt_findteam2);
        markText = (TextView) headView.findViewById(R.id.tv_mark);

        loginPromptLayout = (RelativeLayout) headView.findViewById(R.id.rl_no_denglu);
        loginButton = (Button) headView.findViewById(R.id.bt_login);
        registerButton = (Button) headView.findViewById(R.id.bt_regist);

        mineListView = (XListView) rootView.findViewById(R.id.team_mine_xlistview);
        hotListView = (XListView) rootView.findViewById(R.id.team_hot_xlistview);
        categoryListView = (XListView) rootView.findViewById(R.id.sort_xlistview);
        moreListView = (XListView) rootView.findViewById(R.id.moreteam_xlistview);

        mineListView.addHeaderView(headView);

        mineRadio.setOnClickListener(this);
        hotRadio.setOnClickListener(this);
        findRadio.setOnClickListener(this);

        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        findTeamButton.setOnClickListener(this);
        findTeamText.setOnClickListener(this);

        hotListView.setOnItemClickListener(new TeamPostCommentClickListener(this));
        mineListView.setOnItemClickListener(new TeamPostClickListener(this));
        categoryListView.setOnItemClickListener(new TeamCategoryClickListener(this));
        moreListView.setOnItemClickListener(new TeamListItemClickListener(this));

        loadingHelper = new ProgressHelper(rootView, this);

        // Only mineSelected starts true, so a click on the mine tab is ignored until another tab
        // has been chosen.
        mineSelected = true;
        hotSelected = false;
        findSelected = false;

        hotLoadMode = 0;
        hotPage = 1;

        // The header's own-group and find parts show only with an active session; the login prompt
        // is hidden in both branches.
        if (UserSession.getInstance().loggedIn) {
            myTeamLayout.setVisibility(View.VISIBLE);
            findLayout.setVisibility(View.VISIBLE);
            headDivider.setVisibility(View.VISIBLE);
            loginPromptLayout.setVisibility(View.GONE);

            initData();
        } else {
            myTeamLayout.setVisibility(View.GONE);
            findLayout.setVisibility(View.GONE);
            loginPromptLayout.setVisibility(View.GONE);
            headDivider.setVisibility(View.GONE);
        }

        // These run whether or not initData ran, so the map and loader exist in the logged-out
        // case too.
        joinViews = new HashMap();
        imageLoader = AsyncImageLoader.getInstance();

        mineGroups = new ArrayList();
        moreGroupList = new ArrayList();
        hotPosts = new ArrayList();
        categories = new ArrayList();

        mineGroupAdapter = new TeamListAdapter(this, getActivity(), mineGroups);
        moreGroupAdapter = new TeamListAdapter(this, getActivity(), moreGroupList);
        hotAdapter = new PostListAdapter(getActivity(), hotPosts);
        categoryAdapter = new TeamInfoAdapter(categories, getActivity());

        // The mine and category lists never pull to refresh or load more; the hot and group lists
        // enable both.
        mineListView.setPullLoadEnable(false);
        mineListView.setPullRefreshEnable(false);
        mineListView.setXListViewListener(this);
        mineListView.setAdapter(mineGroupAdapter);

        hotListView.setPullLoadEnable(true);
        hotListView.setPullRefreshEnable(true);
        hotListView.setXListViewListener(this);
        hotListView.setAdapter(hotAdapter);

        categoryListView.setPullLoadEnable(false);
        categoryListView.setPullRefreshEnable(false);
        categoryListView.setXListViewListener(this);
        categoryListView.setAdapter(categoryAdapter);

        moreListView.setPullLoadEnable(true);
        moreListView.setPullRefreshEnable(true);
        moreListView.setXListViewListener(this);
        moreListView.setAdapter(moreGroupAdapter);

        return rootView;
    }

    @Override
    public final String getRequestBody() {
        String title = null;
        try {
            JSONObject topObject = new JSONObject();

            JSONObject headerObject = new JSONObject();
            headerObject.put("version", "1.0");

            JSONObject bodyObject = new JSONObject();
            bodyObject.put("token", UserSession.getInstance().token);

            if (currentTab == 1) {
                bodyObject.put("type", 2);
                // Each visit to the mine tab resets minePage to 0, so this sends from 0.
                bodyObject.put("from", minePage++ * pageSize);
                bodyObject.put("limit", pageSize);
            } else {
                if (currentTab == 2) {
                    // Modes 0 and 1 restart at offset 0 and turn loading more back on, since a
                    // fresh first page may again have further pages; mode 4 sends no offset.
                    if (hotLoadMode == 0 || hotLoadMode == 1) {
                        bodyObject.put("from", 0);
                        hotPage = 1;
                        hotListView.setPullLoadEnable(true);
                    } else if (hotLoadMode == 2) {
                        // After a refresh hotPage is 1, so the first load-more sends from 10 and
                        // leaves hotPage at 2; the next sends 20.
                        bodyObject.put("from", hotPage++ * pageSize);
                    }
                    bodyObject.put("limit", pageSize);
                    bodyObject.put("type", 2);
                } else if (currentTab == 3) {
                    // the category list takes no paging parameters
                } else if (currentTab == 4) {
                    if (moreLoadMode == 0 || moreLoadMode == 1) {
                        bodyObject.put("from", 0);
                        morePage = 1;
                        moreListView.setPullLoadEnable(true);
                    } else if (moreLoadMode == 2) {
                        bodyObject.put("from", morePage++ * pageSize);
                    }
                    bodyObject.put("limit", pageSize);

                    bodyObject.put("type", groupType);
                }
            }

            topObject.put("body", bodyObject);
            topObject.put("header", headerObject);

            // title holds the serialized JSON; a JSONException returns null.
            title = topObject.toString();
        } catch (JSONException e) {
        }

        return title;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ((FunctionActivity) activity).setThirdTabRefresh(this);
    }

    @Override
    public final synchronized void showMessage(String responseBody, String action) {

        loadingHelper.hideRefreshLayout();

        // A failed load-more undoes its page advance so a retry asks for the same offset: a
        // request from 20 left hotPage at 3, and this sets it back to 2.
        if ("请确认网络连接状况".equals(responseBody)) {
            if ("hotPosts".equals(action) && hotLoadMode == 2) {
                hotPage--;
            } else if ("groupList".equals(action) && moreLoadMode == 2) {
                morePage--;
            }
            Toast.makeText(getActivity(), "请确认网络连接状况", Toast.LENGTH_SHORT).show();
            return;
        }

        String result = ResponseParser.getMsg(responseBody);

        // A reply whose message cannot be read is handled like a network failure.
        if (result == null) {
            if ("hotPosts".equals(action) && hotLoadMode == 2) {
                hotPage--;
            } else if ("groupList".equals(action) && moreLoadMode == 2) {
                morePage--;
            }
            Toast.makeText(getActivity(), "请确认网络连接状况", Toast.LENGTH_SHORT).show();
            return;
        }

        if ("joinOrOut".equals(action) && ("成功").equals(result)) {
            String groupId = parseGroupId(responseBody);
            if (groupId == null) {
                Toast.makeText(getActivity(), "请确认网络连接状况", Toast.LENGTH_SHORT).show();
            } else {
                // Removing from the map while iterating its keySet would break a further next()
                // call, so the loop stops right after the remove.
                Iterator iterator = joinViews.keySet().iterator();
                while (iterator.hasNext()) {
                    Notice info = (Notice) iterator.next();
                    if (groupId.equals(info.name)) {
                        info.type = 1;
                        ImageView teamImage = (ImageView) joinViews.get(info);
                        teamImage.setImageResource(R.drawable.joined_team);
                        teamImage.setOnClickListener(null);
                        joinViews.remove(info);
                        break;
                    }
                }
            }
        }

        if ("tuiGroup".equals(action) && ("成功").equals(result)) {
            ArrayList groups = parseGroupList(responseBody);

            if (groups == null) {
                Toast.makeText(getActivity(), "请确认网络连接状况", Toast.LENGTH_SHORT).show();
            } else {
                // Recommended groups replace the mine list's contents; -1 is passed where the
                // group-list path passes currentTab.
                mineGroupAdapter.replaceItems(groups, -1);
            }
        } else if ("myGroup".equals(action)) {
            // On success the header shows the groups and hides the find hint; on 没有更多 (no more)
            // the hint shows and renderMyTeams draws myGroups as initData left it.
            if (("成功").equals(result)) {
                myGroups = parseMyGroups(responseBody);

                if (myGroups == null) {
                    Toast.makeText(getActivity(), "请确认网络连接状况", Toast.LENGTH_SHORT).show();
                } else {
                    descriptionText.setVisibility(View.GONE);
                    findTeamText.setVisibility(View.GONE);
                    markText.setVisibility(View.GONE);
                    renderMyTeams();
                }
            } else if ("没有更多".equals(result)) {
                descriptionText.setVisibility(View.VISIBLE);
                findTeamText.setVisibility(View.VISIBLE);
                markText.setVisibility(View.VISIBLE);
                renderMyTeams();
            }
        } else if ("hotPosts".equals(action)) {
            if (("成功").equals(result)) {
                // An empty first page leaves hotLoadMode at 0 and the refresh time unset.
                if (hotLoadMode == 0) {
                    hotPosts = parsePosts(responseBody);
                    if (hotPosts == null) {
                        return;
                    }
                    if (hotPosts.size() > 0) {
                        hotAdapter.setItems(hotPosts);
                        hotRefreshTime = timeFormat.format(new Date());
                        hotLoadMode = 4;
                    }
                } else if (hotLoadMode == 1) {
                    ArrayList refreshed = parsePosts(responseBody);
                    if (refreshed == null) {
                        hotListView.a();
                        return;
                    }
                    hotPosts = refreshed;
                    hotAdapter.setItems(hotPosts);
                    hotListView.a();
                    // The label shows the previous refresh's time, then the current time is saved
                    // for the next one; the first refresh has no previous time, so it shows the
                    // current one.
                    if (hotRefreshTime != null) {
                        hotListView.setRefreshTime(hotRefreshTime);
                        hotRefreshTime = timeFormat.format(new Date());
                    } else {
                        hotRefreshTime = timeFormat.format(new Date());
                        hotListView.setRefreshTime(hotRefreshTime);
                    }
                } else if (hotLoadMode == 2) {
                    ArrayList posts = parsePosts(responseBody);
                    if (posts == null) {
                        hotListView.b();
                        return;
                    }
                    // Load-more appends to the accumulated list and hands the whole list to the
                    // adapter again.
                    hotPosts.addAll(posts);
                    hotAdapter.setItems(hotPosts);
                    hotListView.b();
                }

                // Measures the whole hot list, so a first page of 10 keeps loading enabled and
                // later only a 没有更多 reply turns it off; a first page of 7 turns it off at once.
                if (hotPosts.size() < pageSize) {
                    hotListView.setPullLoadEnable(false);
                }
            } else if ("没有更多".equals(result)) {
                hotListView.setPullLoadEnable(false);
            }
        }

        // A failed parse shows the reply message and stops; an empty list leaves the adapter's old
        // categories in place.
        if ("groupCateList".equals(action) && ("成功").equals(result)) {
            categories = parseCategories(responseBody);
            if (categories == null) {
                Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
                return;
            }
            if (categories.size() > 0) {
                categoryAdapter.setItems(categories);
            }
        }

        // The rest handles only the category group list.
        if (!"groupList".equals(action)) {
            return;
        }
        if (("成功").equals(result)) {
            moreGroups = parseGroupList(responseBody);

            if (moreLoadMode == 0) {
                if (moreGroups == null) {
                    return;
                }
                if (moreGroups.size() > 0) {
                    moreGroupAdapter.replaceItems(moreGroups, currentTab);
                    moreRefreshTime = timeFormat.format(new Date());
                    moreLoadMode = 4;
                }
            } else if (moreLoadMode == 1) {
                if (moreGroups == null) {
                    moreListView.a();
                    return;
                }
                moreGroupAdapter.replaceItems(moreGroups, currentTab);
                moreListView.a();
                if (moreRefreshTime != null) {
                    moreListView.setRefreshTime(moreRefreshTime);
                    moreRefreshTime = timeFormat.format(new Date());
                } else {
                    moreRefreshTime = timeFormat.format(new Date());
                    moreListView.setRefreshTime(moreRefreshTime);
                }
            } else if (moreLoadMode == 2) {
                if (moreGroups == null) {
                    moreListView.b();
                    return;
                }
                // Load-more appends through the adapter instead of rebuilding the list as the hot
                // path does.
                moreGroupAdapter.addItems(moreGroups);
                moreListView.b();
            }

            // Only the page just received is measured, so any page shorter than 10, such as 4
            // groups on a third page, turns off loading more.
            if (moreGroups.size() < pageSize) {
                moreListView.setPullLoadEnable(false);
            }
        } else if ("没有更多".equals(result)) {
            moreListView.setPullLoadEnable(false);
        }
    }

    @Override
    public final void setItems(List items) {
    }

    @Override
    public final String getSubtitle() {
        StringBuilder builder = new StringBuilder(REQUEST_URL + "&");
        if (currentTab == 1) {
            builder.append("action=tuiGroup");
        }
        if (currentTab == 7) {
            builder.append("action=myGroup");
        }
        if (currentTab == 2) {
            builder.append("action=hotPosts");
        }
        if (currentTab == 3) {
            builder.append("action=groupCateList");
        }
        if (currentTab == 4) {
            builder.append("action=groupList");
        }
        return builder.toString();
    }

    @Override
    public final void updateItem(String _text, String type) {
    }

    @Override
    public final void e_() {
        if (currentTab == 2) {
            hotLoadMode = 1;
            new RequestTask(this, "hotPosts").execute(new String[]{getSubtitle(), getRequestBody()});
        } else if (currentTab == 4) {
            moreLoadMode = 1;
            new RequestTask(this, "groupList").execute(new String[]{getSubtitle(), getRequestBody()});
        }
    }

    @Override
    public final void f_() {
        if (currentTab == 2) {
            hotLoadMode = 2;
            new RequestTask(this, "hotPosts").execute(new String[]{getSubtitle(), getRequestBody()});
        } else if (currentTab == 4) {
            moreLoadMode = 2;
            new RequestTask(this, "groupList").execute(new String[]{getSubtitle(), getRequestBody()});
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (currentTab == 2) {
            onRefresh();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.team_mine) {
            if (mineSelected) {
                return;
            }

            mineRadio.setTextColor(Color.parseColor("#a962b8"));
            hotRadio.setTextColor(Color.parseColor("#000000"));
            findRadio.setTextColor(Color.parseColor("#000000"));

            mineListView.setVisibility(View.VISIBLE);
            hotListView.setVisibility(View.GONE);
            categoryListView.setVisibility(View.GONE);
            moreListView.setVisibility(View.GONE);

            hotSelected = false;
            mineSelected = false;
            findSelected = false;

            mineRadio.setChecked(true);
            hotRadio.setChecked(false);
            findRadio.setChecked(false);

            loadingHelper.showLoading();
            // The mine list does not page: every visit asks for the first recommended groups.
            minePage = 0;

            // With no active session only recommended groups are requested.
            if (!UserSession.getInstance().loggedIn) {
                currentTab = 1;

                myTeamLayout.setVisibility(View.GONE);
                loginPromptLayout.setVisibility(View.GONE);
                headDivider.setVisibility(View.GONE);
                findLayout.setVisibility(View.GONE);

                RequestTask recomendGroupRequest = new RequestTask(this, "tuiGroup");
                recomendGroupRequest.execute(new String[]{getSubtitle(), getRequestBody()});
            } else {
                myTeamLayout.setVisibility(View.VISIBLE);
                headDivider.setVisibility(View.VISIBLE);
                loginPromptLayout.setVisibility(View.GONE);
                findLayout.setVisibility(View.VISIBLE);
                // Empties myGroups and joinViews before the own-group reply arrives.
                initData();

                // currentTab is set before each request because getSubtitle and getRequestBody
                // read it when execute is called; it ends at 1.
                currentTab = 7;

                RequestTask myGroupRequest = new RequestTask(this, "myGroup");
                myGroupRequest.execute(new String[]{getSubtitle(), getRequestBody()});

                currentTab = 1;

                RequestTask recomendGroupRequest = new RequestTask(this, "tuiGroup");
                recomendGroupRequest.execute(new String[]{getSubtitle(), getRequestBody()});
            }

        } else if (id == R.id.team_hot_aticle) {
            if (hotSelected) {
                return;
            }

            mineRadio.setTextColor(Color.parseColor("#000000"));
            hotRadio.setTextColor(Color.parseColor("#a962b8"));
            findRadio.setTextColor(Color.parseColor("#000000"));

            mineListView.setVisibility(View.GONE);
            hotListView.setVisibility(View.VISIBLE);
            categoryListView.setVisibility(View.GONE);
            moreListView.setVisibility(View.GONE);

            hotSelected = false;
            mineSelected = false;
            findSelected = false;

            mineRadio.setChecked(false);
            hotRadio.setChecked(true);
            findRadio.setChecked(false);

            currentTab = 2;
            // Mode 0 makes getRequestBody start at offset 0 and makes showMessage replace the
            // list.
            hotLoadMode = 0;

            loadingHelper.showLoading();

            new RequestTask(this, "hotPosts").execute(new String[]{getSubtitle(), getRequestBody()});

        } else if (id == R.id.team_find) {
            if (findSelected) {
                return;
            }
            mineRadio.setTextColor(Color.parseColor("#000000"));
            hotRadio.setTextColor(Color.parseColor("#000000"));
            findRadio.setTextColor(Color.parseColor("#a962b8"));

            mineListView.setVisibility(View.GONE);
            hotListView.setVisibility(View.GONE);
            categoryListView.setVisibility(View.VISIBLE);
            moreListView.setVisibility(View.GONE);

            hotSelected = false;
            mineSelected = false;
            findSelected = false;

            mineRadio.setChecked(false);
            hotRadio.setChecked(false);
            findRadio.setChecked(true);

            currentTab = 3;

            loadingHelper.showLoading();

            new RequestTask(this, "groupCateList").execute(new String[]{getSubtitle(), getRequestBody()});

        } else if (id == R.id.bt_login) {
            // Login opens only when no session is active; register opens in every case.
            if (!UserSession.getInstance().loggedIn) {
                intent = new Intent(getActivity(), LoginActivity.class);
                this.startActivity(intent);
            }
        } else if (id == R.id.bt_regist) {
            intent = new Intent(getActivity(), RegisterActivity.class);
            this.startActivity(intent);
        } else if (id == R.id.bt_findteam || id == R.id.bt_findteam2) {
            mineRadio.setTextColor(Color.parseColor("#000000"));
            hotRadio.setTextColor(Color.parseColor("#000000"));
            findRadio.setTextColor(Color.parseColor("#a962b8"));

            mineListView.setVisibility(View.GONE);
            hotListView.setVisibility(View.GONE);
            categoryListView.setVisibility(View.VISIBLE);
            moreListView.setVisibility(View.GONE);

            mineRadio.setChecked(false);
            hotRadio.setChecked(false);
            findRadio.setChecked(true);

            hotSelected = false;
            mineSelected = false;
            findSelected = false;

            currentTab = 3;

            loadingHelper.showLoading();

            new RequestTask(this, "groupCateList").execute(new String[]{getSubtitle(), getRequestBody()});
        }
    }

    @Override
    public final void onRefresh() {
        loadingHelper.showLoading();

        if (hotSelected) {
            return;
        }
        mineRadio.setTextColor(Color.parseColor("#000000"));
        hotRadio.setTextColor(Color.parseColor("#a962b8"));
        findRadio.setTextColor(Color.parseColor("#000000"));

        mineListView.setVisibility(View.GONE);
        hotListView.setVisibility(View.VISIBLE);
        categoryListView.setVisibility(View.GONE);
        moreListView.setVisibility(View.GONE);

        hotSelected = false;
        mineSelected = false;
        findSelected = false;

        mineRadio.setChecked(false);
        hotRadio.setChecked(true);
        findRadio.setChecked(false);

        currentTab = 2;
        hotLoadMode = 0;

        loadingHelper.showLoading();

        new RequestTask(this, "hotPosts").execute(new String[]{getSubtitle(), getRequestBody()});
    }
}
