/*
 * Shows one group's posts. The group passed in the "team" extra fills a header with its avatar,
 * counts and a join button, and pages of posts are fetched through RequestTask with the
 * "getGroupInfo" action. Replies arrive in showMessage, which parses them into topPosts and
 * allPosts: up to four of the first become sticky rows in the header, and the adapter shows the
 * second. Paging state is shared between two methods: getRequestBody advances pageIndex and sets
 * pageAdvanced, and revertPage rolls that advance back when a page request fails. Returning from
 * SendPostActivity with result 1 reloads every page fetched so far in one request. The join button
 * posts "joinOrOut0" once the user is logged in.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.Notice;
import com.weltelix.kangzhiskindoctor.model.Post;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.kangzhiskindoctor.util.ProgressHelper;
import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.library.base.util.ResponseParser;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamPostActivity extends Activity implements
        View.OnClickListener, XListView.IXListViewListener, ItemListener {

    /**
     * Zero-based index of the page last requested, or -1 before any request; each page holds ten
     * posts.
     */
    private int pageIndex;
    /**
     * True only while the latest page request advanced pageIndex, so revertPage undoes at most one
     * advance per failure.
     */
    private boolean pageAdvanced;
    int screenWidth;
    private AsyncImageLoader imageLoader;
    /**
     * Group taken from the "team" extra; its name field is sent as group_id in every page, reload
     * and join request.
     */
    Notice team;

    private ProgressHelper loadingDialog;

    private TextView titleView;
    private XListView postListView;
    /**
     * Non-sticky posts, appended page by page and shown by the adapter.
     */
    ArrayList<Post> allPosts;
    /**
     * Sticky posts from posts_top; only the first four reach the header rows.
     */
    ArrayList<Post> topPosts;
    TeamPostListAdapter adapter;

    private ImageView avatarView;
    private TextView nameView;
    private TextView postCountView;
    private TextView memberCountView;
    private ImageView joinImageView;
    private LinearLayout stickyFirstLayout;
    private LinearLayout stickySecondLayout;
    private LinearLayout stickyThirdLayout;
    private LinearLayout stickyForthLayout;

    public TeamPostActivity() {
        // Starts one below the first page because getRequestBody pre-increments it. The first
        // request therefore asks for from 0, the next for from 10, and so on.
        this.pageIndex = -1;
    }

    /**
     * Reads body.group_id from a join reply. A missing key or malformed JSON gives null, which
     * showMessage treats as a failed join.
     */
    private static String parseGroupId(String code) {
        try {
            JSONObject jsonObject = new JSONObject(code);
            jsonObject = jsonObject.getJSONObject("body");

            return jsonObject.getString("group_id");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Undoes the pageIndex step of a failed page load so the next pull-up asks for the same page
     * again. For example, pageIndex 1 (from 10) fails and drops back to 0, so the retry again
     * sends from 10. Join failures and reloads never set pageAdvanced and leave pageIndex alone.
     */
    private void revertPage(String action) {
        if ("getGroupInfo".equals(action) && this.pageAdvanced) {
            this.pageAdvanced = false;
            --this.pageIndex;
        }
    }

    /**
     * Builds the join body from the session token and group id. The token is put as it is, without
     * the empty-string substitute the page requests use.
     */
    private static String buildJoinParams(String groupId) {
        JSONObject object = new JSONObject();

        try {
            JSONObject headerObject = new JSONObject();
            headerObject.put("version", "1.0");

            JSONObject bodyObj = new JSONObject();
            bodyObj.put("token", UserSession.getInstance().token);
            bodyObj.put("group_id", groupId);

            object.put("body", bodyObj);
            object.put("header", headerObject);

            return object.toString();
        } catch (JSONException ignored) {
            return null;
        }
    }

    /**
     * Parses one post array into new Post objects and appends them to topPosts (type 0) or
     * allPosts (type 1); any other type is parsed but stored nowhere. Sticky posts need only
     * posts_id, title and replys, while full posts also require content, author and time fields.
     * Posts are collected in a local list and appended only after the whole array parses, so one
     * bad entry adds nothing and returns -2. Otherwise the count parsed is returned, e.g. an array
     * of 7 returns 7.
     */
    private int parsePosts(int type, JSONArray postArray) {
        Post post;
        JSONObject jsonObject;
        int length;
        int i;
        ArrayList<Post> resultList = new ArrayList<>();

        length = postArray.length();

        try {
            for (i = 0; i < length; ++i) {
                jsonObject = (JSONObject) postArray.get(i);

                post = new Post();
                post.postId = jsonObject.getString("posts_id");
                post.title = jsonObject.getString("title");
                post.replys = jsonObject.getString("replys");

                if (type == 1) {
                    post.content = jsonObject.getString("content");
                    post.nickname = jsonObject.getString("nickname");
                    post.desc = jsonObject.getString("desc");
                    post.uid = jsonObject.getString("uid");
                    post.pic = jsonObject.getString("pic");
                    post.ansTime = jsonObject.getString("ans_time");
                }

                resultList.add(post);
            }
        } catch (JSONException e) {
            return -2;
        }

        if (type == 0) {
            this.topPosts.addAll(resultList);
        } else if (type == 1) {
            this.allPosts.addAll(resultList);
        }

        return resultList.size();
    }

    /**
     * When both arrays are present, the posts_all count (0 included) replaces the -1 set by
     * posts_top. For example, a body with 2 top posts and 10 regular posts returns 10, while a
     * body with only the 2 top posts returns -1.
     */
    private int parsePostsResponse(String code) {
        try {
            JSONObject jsonObject = new JSONObject(code);
            JSONObject bodyObject = jsonObject.getJSONObject("body");

            // -3: no data, -2: parse error, -1: only sticky posts
            int res = -3;

            // isNull is true for an absent key as well as a JSON null, so a missing array is
            // skipped rather than raising.
            if (!bodyObject.isNull("posts_top")) {
                if (this.parsePosts(0, bodyObject.getJSONArray("posts_top")) == -2) {
                    return -2;
                }

                res = -1;
            }

            if (!bodyObject.isNull("posts_all")) {
                res = this.parsePosts(1, bodyObject.getJSONArray("posts_all"));
            }

            return res;
        } catch (JSONException e) {
            return -2;
        }
    }

    /**
     * Each call inflates a fresh team_tab layout and rebinds every header field to its views, so
     * the fields refer to the views of the latest call.
     */
    private View createHeaderView() {
        View tabView = LayoutInflater.from(this).inflate(R.layout.team_tab,
                null, false);

        this.avatarView = (ImageView) tabView
                .findViewById(R.id.team_post_image_imageview);
        this.nameView = (TextView) tabView
                .findViewById(R.id.team_post_name_textview2);
        this.postCountView = (TextView) tabView
                .findViewById(R.id.team_post_post_textview);
        this.memberCountView = (TextView) tabView
                .findViewById(R.id.team_post_member_textview);
        this.joinImageView = (ImageView) tabView
                .findViewById(R.id.team_post_exit_and_join_imageview);
        this.stickyFirstLayout = (LinearLayout) tabView
                .findViewById(R.id.team_post_sticky_first_linearlayout);
        this.stickySecondLayout = (LinearLayout) tabView
                .findViewById(R.id.team_post_sticky_second_linearlayout);
        this.stickyThirdLayout = (LinearLayout) tabView
                .findViewById(R.id.team_post_sticky_third_linearlayout);
        this.stickyForthLayout = (LinearLayout) tabView
                .findViewById(R.id.team_post_sticky_forth_linearlayout);

        return tabView;
    }

    /**
     * Fills the four sticky rows from topPosts in order. Step i shows row i and hides all later
     * rows, so the first min(size, 4) rows end up visible. For example, size 2 ends with rows one
     * and two visible and rows three and four gone. With no sticky posts the loop does nothing and
     * the rows keep their current visibility; posts past the fourth are ignored.
     */
    private void refreshStickyViews() {
        int i;
        int size = topPosts.size();

        for (i = 0; i < size; ++i) {
            if (i == 0) {
                this.stickyFirstLayout.setVisibility(View.VISIBLE);
                ((TextView) this.stickyFirstLayout.findViewById(R.id.team_post_sticky_first_textview)).setText(this.topPosts.get(i).title);

                this.stickyFirstLayout.setOnClickListener(new TeamFirstPostClickListener(this));

                this.stickySecondLayout.setVisibility(View.GONE);
                this.stickyThirdLayout.setVisibility(View.GONE);
                this.stickyForthLayout.setVisibility(View.GONE);
            } else if (i == 1) {
                this.stickySecondLayout.setVisibility(View.VISIBLE);
                ((TextView) this.stickySecondLayout.findViewById(R.id.team_post_sticky_second_textview)).setText(this.topPosts.get(i).title);

                this.stickySecondLayout.setOnClickListener(new TeamSecondPostClickListener(this));

                this.stickyThirdLayout.setVisibility(View.GONE);
                this.stickyForthLayout.setVisibility(View.GONE);
            } else if (i == 2) {
                this.stickyThirdLayout.setVisibility(View.VISIBLE);
                ((TextView) this.stickyThirdLayout.findViewById(R.id.team_post_sticky_third_textview)).setText(this.topPosts.get(i).title);

                this.stickyThirdLayout.setOnClickListener(new TeamThirdPostClickListener(this));

                this.stickyForthLayout.setVisibility(View.GONE);
            } else if (i == 3) {
                this.stickyForthLayout.setVisibility(View.VISIBLE);
                ((TextView) this.stickyForthLayout.findViewById(R.id.team_post_sticky_forth_textview)).setText(this.topPosts.get(i).title);

                this.stickyForthLayout.setOnClickListener(new TeamFourthPostClickListener(this));
            }
        }
    }

    /**
     * Reloads from 0 everything fetched so far without moving pageIndex. The limit is pageIndex *
     * 10 + 10, e.g. pageIndex 2 gives 30.
     */
    private String buildFirstPageParams() {
        JSONObject jsonObject = new JSONObject();

        try {
            JSONObject headerObject = new JSONObject();
            headerObject.put("version", "1.0");

            JSONObject bodyObject = new JSONObject();

            // A logged-in session sends its token with type 0; without one, an empty token and
            // type 1 are sent, the same rule getRequestBody uses.
            if (UserSession.getInstance().token != null) {
                bodyObject.put("token", UserSession.getInstance().token);
                bodyObject.put("type", 0);
            } else {
                bodyObject.put("token", "");
                bodyObject.put("type", 1);
            }

            bodyObject.put("from", 0);
            bodyObject.put("limit", pageIndex * 10 + 10);
            bodyObject.put("group_id", this.team.name);

            jsonObject.put("body", bodyObject);
            jsonObject.put("header", headerObject);

            return jsonObject.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Builds the body for the next page. Pre-incrementing pageIndex from -1 gives from = 0, 10, 20
     * on successive calls, always with limit 10. Because of this side effect, each call should be
     * matched by a sent request. pageAdvanced is set so that revertPage can undo a failure.
     */
    @Override
    public final String getRequestBody() {
        JSONObject jsonObject = new JSONObject();

        try {
            JSONObject headerObject = new JSONObject();
            headerObject.put("version", "1.0");

            JSONObject bodyObject = new JSONObject();

            if (UserSession.getInstance().token != null) {
                bodyObject.put("token", UserSession.getInstance().token);
                bodyObject.put("type", 0);
            } else {
                bodyObject.put("token", "");
                bodyObject.put("type", 1);
            }

            bodyObject.put("from", ++pageIndex * 10);
            this.pageAdvanced = true;
            bodyObject.put("limit", 10);
            bodyObject.put("group_id", this.team.name);

            jsonObject.put("body", bodyObject);
            jsonObject.put("header", headerObject);

            return jsonObject.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Single callback for every RequestTask reply of both actions; msg is either the raw response
     * text or the network-check message. The loading indicator is hidden first so it goes away on
     * every outcome.
     */
    @Override
    public final void showMessage(String msg, String action) {
        String status;

        this.loadingDialog.hideRefreshLayout();
        this.postListView.b();

        // A transport failure arrives as this exact text rather than JSON, so it is checked before
        // parsing.
        if ("请确认网络连接状况".equals(msg)) {
            this.revertPage(action);
            Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
        } else {
            status = ResponseParser.getMsg(msg);

            // No readable status means an unusable reply, which is handled like a network failure,
            // including the page rollback.
            if (status == null) {
                this.revertPage(action);
                Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
            } else if ("getGroupInfo".equals(action)) {
                if ("成功".equals(status)) {
                    int res = this.parsePostsResponse(msg);

                    // Only sticky posts came back, so the list is unchanged and only the header
                    // rows are redrawn.
                    if (res == -1) {
                        this.refreshStickyViews();
                    } else if (res == -2) {
                        this.revertPage(action);
                        Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
                    } else if (res == -3) {
                        // With no data, pageIndex stays advanced and the list is left as it is.
                        System.out.println("无数据");
                    } else {
                        this.adapter.notifyDataSetChanged();
                        this.refreshStickyViews();

                        // Fewer than ten posts means the last page was reached, so pulling up
                        // stops. A reply with 4 posts disables further loading, while exactly 10
                        // keeps it on.
                        if (res < 10) {
                            this.postListView.setPullLoadEnable(false);
                        }
                    }
                } else if ("没有更多".equals(status)) {
                    // The server's no-more status also ends paging, and its text is shown
                    // unchanged.
                    this.postListView.setPullLoadEnable(false);
                    Toast.makeText(this, status, Toast.LENGTH_SHORT).show();
                }
            } else if ("joinOrOut0".equals(action)) {
                // A join counts as done only when the reply carries a group_id; the button then
                // switches to the joined image. Other join statuses show nothing.
                if ("成功".equals(status)) {
                    if (parseGroupId(msg) == null) {
                        Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
                    } else {
                        this.joinImageView.setImageResource(R.drawable.jioned);
                        this.joinImageView.setPressed(false);
                    }
                }
            }
        }
    }

    /**
     * Posts reach the lists through showMessage, so this callback is left empty.
     */
    @Override
    public final void setItems(List obj) {
    }

    @Override
    public final String getSubtitle() {
        // Page loads and reloads both post to this URL; the join request builds its own.
        return REQUEST_URL + "&" + "action=getGroupInfo";
    }

    @Override
    public final void updateItem(String msg, String action) {

    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onLoadMore() {
        // Uses getRequestBody, so each pull-up advances to the next page.
        new RequestTask(this, "getGroupInfo").execute(new String[]{getSubtitle(), getRequestBody()});
    }

    /**
     * Request code 0 is the SendPostActivity launch from onClick, and result 1 triggers a full
     * reload. Both lists are cleared first because the reload asks from 0 again. pageAdvanced is
     * reset because buildFirstPageParams leaves pageIndex unchanged, so a failed reload must not
     * step it back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == 1) {
            this.loadingDialog.showLoading();
            this.allPosts.clear();
            this.topPosts.clear();
            this.pageAdvanced = false;
            new RequestTask(this, "getGroupInfo").execute(new String[]{getSubtitle(), buildFirstPageParams()});
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = new Intent();

        if (id == R.id.title_back) {
            finish();
        } else if (id == R.id.title_menu) {
            intent.setClass(this, SendPostActivity.class);
            intent.putExtra("group_id", this.team.name);
            startActivityForResult(intent, 0);
        } else if (id == R.id.team_post_exit_and_join_imageview) {
            // Joining needs a login; otherwise the login screen opens and no request is sent.
            if (UserSession.getInstance().loggedIn) {
                new RequestTask(this, "joinOrOut0").execute(new String[]{REQUEST_URL + "&"
                        + "action=joinOrOut0", buildJoinParams(this.team.name)});
            } else {
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Views, lists and adapter must all exist before the first request goes out, because its reply
     * is handled in showMessage on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_post_layout);
        this.screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        ImageView imageView;

        this.createHeaderView();

        this.loadingDialog = new ProgressHelper(this);

        this.titleView = (TextView) findViewById(R.id.title_name);

        imageView = (ImageView) findViewById(R.id.title_back);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(this);

        imageView = (ImageView) findViewById(R.id.title_menu);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(this);
        imageView.setImageResource(R.drawable.function_raise_question2);

        this.postListView = (XListView) findViewById(R.id.team_post_team_normal_xlistview);
        this.postListView.addHeaderView(this.createHeaderView());
        this.postListView.setPullRefreshEnable(false);
        this.postListView.setPullLoadEnable(true);
        this.postListView.setXListViewListener(this);

        this.joinImageView.setOnClickListener(this);

        this.postListView
                .setOnItemClickListener(new TeamPostItemClickListener(this));

        this.imageLoader = AsyncImageLoader.getInstance();

        // Created before the adapter, which is given this activity as its data source.
        this.topPosts = new ArrayList<>();
        this.allPosts = new ArrayList<>();
        this.adapter = new TeamPostListAdapter(this, this);
        this.postListView.setAdapter(this.adapter);

        // The team fields are used as follows, as the header texts show: summary is the name, time
        // is the post count and extraInfo is the member count.
        team = (Notice) getIntent().getSerializableExtra("team");
        if (team != null) {
            if (team.url != null && !"".equals(team.url)) {
                avatarView.setTag("http://www.healthsite.example/" + team.url);

                this.imageLoader.display(avatarView, "http://www.healthsite.example/" + team.url, true);
            }

            if (team.summary != null) {
                nameView.setText(team.summary);
                titleView.setText(team.summary);
            }

            if (team.time != null) {
                postCountView.setText(team.time + "个帖子");
            }

            if (team.extraInfo != null) {
                memberCountView.setText(team.extraInfo + "位成员");
            }

            // type 0 shows the join picture and 1 the joined one; other values leave the layout's
            // default image.
            if (team.type == 0) {
                joinImageView.setImageResource(R.drawable.jion_team_pic);
            } else if (team.type == 1) {
                joinImageView.setImageResource(R.drawable.jioned);
                joinImageView.setPressed(false);
            }
        }

        // First page load through getRequestBody, so pageIndex moves from -1 to 0 and the request
        // asks from 0.
        new RequestTask(this, "getGroupInfo").execute(new String[]{getSubtitle(), getRequestBody()});

        BaseApplication.registerActivity(this);
    }

    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this); // 切换到后台或结束当前activity调用, 与onResume成对调用
    }

    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this); // 切换回当前activity时调用, 与onPause成对调用
    }
}
