/*
 * Shows one comment of a post with its replies and lets the user reply either to that comment or
 * to a reply in the list. replyMode records the target: onClick sets 1 for the header's reply
 * button, prepareReply sets 2 for a tapped list item, and 0 blocks sending. On send, onClick
 * builds newComment locally and posts "postCommentReply" with getRequestBody. showMessage then
 * stamps the server id onto newComment and inserts it into commentList, either at the top or just
 * after the tapped reply. commentList is the comment's own children list when it has one, so
 * inserts change that list object.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.Folder;
import com.weltelix.kangzhiskindoctor.model.FolderEntry;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.library.base.util.ResponseParser;
import com.weltelix.library.base.util.TimeFormatter;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamPostCommentActivity extends Activity implements
        View.OnClickListener, ItemListener {

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 0 until a reply target is chosen; 1 replies to the header comment, 2 replies to
     * targetComment in the list.
     */
    int replyMode = 0;

    /**
     * List position of the tapped reply; a mode-2 reply is inserted just after it.
     */
    int replyIndex = -1;

    int screenWidth;

    private ImageView avatarView;

    private TextView contentView;

    AsyncImageLoader imageLoader;

    TextView replyTargetView;

    EditText inputEdit;

    /**
     * Reply being answered in mode 2; its title is sent as id and its date becomes the new reply's
     * author.
     */
    FolderEntry targetComment = null;

    XListView replyListView;

    CommentReplyAdapter adapter;

    /**
     * Comment from the "postcomment" extra. name is sent as reply_id, note is the author shown,
     * path is the HTML body, source is the avatar path and owner is the time given to
     * TimeFormatter.
     */
    private Folder postComment;

    ArrayList<FolderEntry> commentList;

    /**
     * Reply built on send and kept until the server answers, so showMessage can add it with the
     * returned id.
     */
    private FolderEntry newComment = null;

    /**
     * Reads body.id from a reply response; malformed JSON or a missing key gives null.
     */
    private static String parseCommentId(String msg) {

        try {
            String str;

            str = null;

            str = new JSONObject(msg).getJSONObject("body").getString("id");

            return str;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Content is read from inputEdit at call time, right after onClick copied the same text into
     * newComment. Mode 2 adds the target reply's title as id; mode 1 leaves id out.
     */
    @Override
    public final String getRequestBody() {
        JSONObject jsonObject = new JSONObject();

        try {
            JSONObject headerObj = new JSONObject();
            headerObj.put("version", "1.0");

            JSONObject bodyObj = new JSONObject();
            bodyObj.put("token", UserSession.getInstance().token);

            bodyObj.put("reply_id", this.postComment.name);
            bodyObj.put("content", this.inputEdit.getText().toString());

            if (this.replyMode == 2) {
                bodyObj.put("id", this.targetComment.title);
            }

            jsonObject.put("body", bodyObj);
            jsonObject.put("header", headerObj);

            return jsonObject.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A reply in the list was tapped: the next reply goes to targetComment.
     */
    final void prepareReply() {
        this.replyMode = 2;
    }

    /**
     * Only postCommentReply replies are acted on. A network-check text or an unreadable status
     * gives a toast and keeps newComment out of the list.
     */
    @Override
    public final void showMessage(String msg, String action) {
        String status;

        if ("请确认网络连接状况".equals(msg)) {
            Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
        } else {
            status = ResponseParser.getMsg(msg);

            if (status == null) {
                Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
            } else if ("postCommentReply".equals(action)) {
                if ("成功".equals(status)) {
                    String res = parseCommentId(msg);

                    if (res == null) {
                        Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
                    } else {
                        // The server id becomes the new reply's title, the field later sent as id
                        // when someone answers this reply.
                        this.newComment.title = res;

                        // Mode 1 puts the reply at the top; mode 2 puts it right after the tapped
                        // reply, e.g. replyIndex 3 inserts at 4. The input is cleared only after a
                        // successful insert, so a failed send keeps the typed text.
                        if (this.replyMode == 1) {
                            this.commentList.add(0, this.newComment);
                        } else if (this.replyMode == 2) {
                            this.commentList.add(this.replyIndex + 1,
                                    this.newComment);
                        }

                        this.adapter.notifyDataSetChanged();

                        this.inputEdit.setText("");

                        Toast.makeText(this, "回复成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public final void setItems(List obj) {

    }

    @Override
    public final String getSubtitle() {
        return REQUEST_URL + "&" + "action=postCommentReply";
    }

    @Override
    public final void updateItem(String id, String action) {

    }

    @Override
    public void onClick(View view) {
        int id;
        Intent intent;

        id = view.getId();

        if (id == R.id.title_back) {
            finish();
        } else {
            if (id == R.id.team_post_comment_send_reply_textview) {
                // Choosing the header comment as the target sets mode 1 and shows its author in
                // the prompt.
                this.replyMode = 1;

                this.replyTargetView.setText("回复给   " + this.postComment.note + ":");
                this.inputEdit.requestFocus();
            } else if (id == R.id.team_post_comment_picture_imageview) {
                // Opens the system content picker for images with request code 18.
                intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");

                startActivityForResult(intent, 18);
            } else if (id == R.id.team_post_comment_send_imageview) {
                // Sending needs a chosen target and non-blank text; trim makes whitespace-only
                // input count as empty.
                if (this.replyMode == 0) {
                    Toast.makeText(this, "请选择回复人", Toast.LENGTH_SHORT).show();
                } else if ("".equals(this.inputEdit.getText().toString().trim())) {
                    Toast.makeText(this, "回复不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // newComment starts as a FolderEntry built from the parent comment;
                    // requireNonNull throws if the activity has no comment.
                    this.newComment = new FolderEntry(
                            Objects.requireNonNull(this.postComment));

                    // Both modes store the user's uid, the text and the send time in seconds, e.g.
                    // 12,345 ms becomes "12". position is 0 for a reply to the comment and 1 for a
                    // reply to a reply.
                    if (this.replyMode == 1) {
                        this.newComment.position = 0;
                        this.newComment.date = UserSession.getInstance().uid;

                        this.newComment.url = this.inputEdit.getText()
                                .toString();
                        this.newComment.thumb = String.valueOf(new Date()
                                .getTime() / 1000);
                    } else if (this.replyMode == 2) {
                        this.newComment.position = 1;
                        this.newComment.date = UserSession.getInstance().uid;

                        this.newComment.url = this.inputEdit.getText()
                                .toString();
                        this.newComment.thumb = String.valueOf(new Date()
                                .getTime() / 1000);
                        // The answered reply's date field, which replies built here fill with the
                        // sender's uid, becomes the new reply's author.
                        this.newComment.author = this.targetComment.date;
                    }

                    new RequestTask(this, "postCommentReply")
                            .execute(new String[]{getSubtitle(), getRequestBody()});
                }
            }
        }
    }

    /**
     * The header holding the comment is added to the list before the adapter is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_post_comment_layout);
        this.screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        ImageView imageView;
        TextView titleTextView;

        this.postComment = (Folder) getIntent().getSerializableExtra(
                "postcomment");

        titleTextView = (TextView) findViewById(R.id.title_name);
        titleTextView.setText("评论页");

        imageView = (ImageView) findViewById(R.id.title_back);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(this);

        findViewById(R.id.team_post_comment_send_imageview)
                .setOnClickListener(this);

        this.replyListView = ((XListView) findViewById(R.id.team_post_comment_reply_container_listview));

        XListView listView = this.replyListView;
        View view = View.inflate(this, R.layout.team_post_comment_header_layout, null);

        this.avatarView = ((ImageView) view
                .findViewById(R.id.team_post_comment_reply_photo_imageview));

        titleTextView = ((TextView) view
                .findViewById(R.id.team_post_comment_reply_nickname_textview));
        titleTextView.setText(this.postComment.note);

        titleTextView = ((TextView) view
                .findViewById(R.id.team_post_comment_replytime_textview));
        titleTextView.setText(TimeFormatter.formatRelativeTime(this.postComment.owner));

        this.contentView = ((TextView) view
                .findViewById(R.id.team_post_comment_content_textview));

        view.findViewById(R.id.team_post_comment_send_reply_textview)
                .setOnClickListener(this);
        listView.addHeaderView(view);

        this.inputEdit = ((EditText) findViewById(R.id.team_post_comment_text_edittext));
        this.replyTargetView = ((TextView) findViewById(R.id.team_post_comment_text_textview));

        // Pull gestures are off, so replies come only from the comment's children and from local
        // sends.
        this.replyListView.setPullLoadEnable(false);
        this.replyListView.setPullRefreshEnable(false);

        this.replyListView
                .setOnItemClickListener(new TeamCommentItemClickListener(this));

        this.imageLoader = AsyncImageLoader.getInstance();

        if (this.postComment != null) {
            // The avatar loads only for a non-empty path that is not the text "null".
            if (this.postComment.source != null
                    && !"".equals(this.postComment.source)
                    && !"null".equals(this.postComment.source)) {
                this.avatarView.setTag("http://www.healthsite.example/"
                        + this.postComment.source);

                this.imageLoader.display(this.avatarView, "http://www.healthsite.example/"
                        + this.postComment.source, true);
            }

            // Bodies containing img go through TeamCommentImageGetter, which Html.fromHtml calls
            // for each img tag; it is given the target view and the HTML first.
            if (this.postComment.path.contains("img")) {
                TeamCommentImageGetter imageGetter = new TeamCommentImageGetter(this);
                imageGetter.titleView = this.contentView;
                imageGetter.html = this.postComment.path;

                this.contentView.setText(Html.fromHtml(this.postComment.path,
                        imageGetter, null));
            } else {
                this.contentView.setText(Html.fromHtml(this.postComment.path));
            }

            // Sharing children rather than copying them means replies added here also appear in
            // the passed-in comment object.
            if (this.postComment.children == null) {
                this.commentList = new ArrayList<>();
            } else {
                this.commentList = this.postComment.children;
            }

            this.adapter = new CommentReplyAdapter(this, this);
            this.replyListView.setAdapter(this.adapter);
        }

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
