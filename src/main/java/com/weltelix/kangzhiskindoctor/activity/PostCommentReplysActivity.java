/*
 * Shows one forum post and its comments in a paged XListView, and lets a logged-in user add text
 * or picture comments. Every request goes through RequestTask, with getSubtitle giving the URL and
 * getRequestBody the JSON body, both chosen by the action field. The reply comes back to
 * showMessage tagged with the action it was sent for. A postReplys reply fills the post header
 * once and appends Folder items to comments for the adapter. A postComment reply returns an index
 * that is looked up in commentViewsByIndex to mark the pending row as sent.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.Folder;
import com.weltelix.kangzhiskindoctor.model.FolderEntry;
import com.weltelix.kangzhiskindoctor.model.Post;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.kangzhiskindoctor.util.AppConstants;
import com.weltelix.kangzhiskindoctor.util.ProgressHelper;
import com.weltelix.library.base.util.BitmapCodec;
import com.weltelix.library.base.util.ResponseParser;
import com.weltelix.library.base.util.TimeFormatter;
import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**帖子回复页面
 */
public class PostCommentReplysActivity extends Activity implements ItemListener, me.maxwin.view.c{

    Map pendingReplies;//用map临时保存回复内容及view的对应关系
    /**
     * Pending comment rows keyed by the Integer index sent with each postComment body; each value
     * is a map whose first key is the row's Folder and whose value is its status ImageView, as
     * showMessage reads it.
     */
    Map commentViewsByIndex;

    /**
     * Header values cached from a response; fillPostHeader reads each one from JSON only while it
     * is still null, so later pages do not rewrite the header.
     */
    private String headImg;
    private String groupName;
    private String createTime;
    private String postContent;
    /**
     * Selects the URL and body that getSubtitle and getRequestBody build; it is set just before
     * each request is built.
     */
    private String action;
    private ProgressHelper loadingDialog;
    //用来加载头像
    AsyncImageLoader imageLoader;
    //关于帖子的信息
    Post post;
    XListView listView;
    int picWidth;
    /**
     * Folder items parsed from postReplys replies, appended page after page and cleared before a
     * full reload for request code 1.
     */
    ArrayList comments;
    //帖子的基本信息模块
    private TextView postContentView;
    private TextView replyTimeView;
    private TextView groupNameView;
    private ImageView replyPhotoView;

    private TextView signatureView;

    //获取当前屏幕的宽度，用以适应图片大小
    int screenWidth;
    /**
     * pageNum is the page last requested and nextPage the one to ask for next; getRequestBody
     * advances both, so the first request asks for page 0 and each later one for the following 10
     * items.
     */
    private int pageNum;
    private int nextPage;
    private PostCommentAdapter adapter;
    /**
     * Path of the JPEG last written by saveBitmap; the local variable of the same name in
     * onActivityResult does not change it.
     */
    String imagePath = null;
    private SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    private EditText commentEdit;

    /**
     * 0：更新帖子头部信息并解析评论列表；1：只更新帖子头部信息
     * @param jsonString
     * @param sync
     * @return 0：解析错误；1：解析成功
     */
    private int parseCommentList(String jsonString, int sync){
        int result = 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject body = jsonObject.getJSONObject("body");
            // Both modes fill the header, and sync 1 returns right after it; any other sync value
            // skips the header and only parses comments.
            if(sync == 0){
                fillPostHeader(body);
            }else if(sync == 1){
                fillPostHeader(body);
                result = 1;
                return result;
            }
            JSONArray comment = body.getJSONArray("comment");
            for(int i = 0, size = comment.length(); i < size; i ++){
                JSONObject item = (JSONObject) comment.get(i);
                Folder folder = new Folder();
                folder.count = 0;//0：已发送的评论，1：待发送的文字评论，2：待发送的图片
                // Folder fields hold a comment: name is the comment id, path its text, note the
                // nickname, source the avatar path, owner the reply time and createdAt the replys
                // value.
                folder.name = item.getString("comment_id");
                folder.path = item.getString("content");
                folder.note = item.getString("reply_nickname");
                folder.source = item.getString("headimg");
                folder.owner = item.getString("replytime");
                folder.createdAt = item.getString("replys");
                folder.hidden = true;

                // Each nested reply becomes a FolderEntry tied to its parent Folder; only type 1
                // also reads reply_user, so other types leave author unset.
                JSONArray entries = item.getJSONArray("reply");
                ArrayList list = folder.children;
                for(int j = 0, length = entries.length(); j < length; j ++){
                    JSONObject e = (JSONObject) entries.get(j);
                    FolderEntry entry = new FolderEntry(folder);
                    entry.position = e.getInt("type");
                    entry.title = e.getString("id");
                    entry.url = e.getString("content");
                    entry.thumb = e.getString("replytime");
                    entry.date = e.getString("nickname");
                    entry.summary = e.getString("headimg");
                    if(entry.position == 1){
                        entry.author = e.getString("reply_user");
                    }
                    list.add(entry);
                }
                // Appended rather than replaced, so each page adds to the rows already loaded.
                comments.add(folder);
            }
            result = 1;
        } catch (JSONException e) {
            // A missing key or bad JSON returns 0, but folders parsed before the failing item stay
            // in comments.
            return result;
        }
        return result;
    }

    /**
     * Reads body.index from a postComment reply; -1 means it could not be read, which showMessage
     * reports as a network problem.
     */
    private static int parseIndex(String jsonString){
        int index = -1;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject body = jsonObject.getJSONObject("body");
            index = body.getInt("index");
        } catch (JSONException e) {
            return index;
        }
        return index;
    }

    //1：保存图片至本地
    private Bitmap saveBitmap(Bitmap bitmap){
        // Creates the picture directory on first use, before a file is opened inside it.
        if(!AppConstants.imageDir.exists()){
            AppConstants.imageDir.mkdirs();
        }
        // Records the file path in the imagePath field as a side effect; the returned bitmap is
        // the same object passed in, or null if compressing threw.
        imagePath = AppConstants.imageDir.getAbsolutePath() + "/" + fileNameFormat.format(new Date(System.currentTimeMillis())) + ".jpg";
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e){
            // A null result tells onActivityResult not to add a picture row.
            bitmap = null;
        } finally {
            try {
                fos.flush();
                fos.close();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    //1：填充帖子的相关信息
    private void fillPostHeader(JSONObject body){
        // Each block runs only while its cached value is null, so the header is built from the
        // first response; if a key is missing the value stays null and the next response tries
        // again.
        if(postContent == null){
            try {
                postContent = body.getString("post_content");
            } catch (JSONException e){
                e.printStackTrace();
            }
            // Html.fromHtml asks this getter for a drawable for each img tag in the post content,
            // and the getter is given the TextView that shows it.
            ArticleImageGetter articleImageGetter = new ArticleImageGetter(this);
            articleImageGetter.textView = postContentView;
            articleImageGetter.imageUrl = postContent;
            CharSequence sequence = Html.fromHtml(postContent, articleImageGetter, null);
            postContentView.setText(sequence);
        }
        if(createTime == null){
            try {
                createTime = body.getString("createtime");
            } catch (JSONException e){
                e.printStackTrace();
            }
            replyTimeView.setText(TimeFormatter.formatRelativeTime(createTime));
        }
        if(groupName == null){
            try {
                groupName = body.getString("groupname");
            } catch (JSONException e){
                e.printStackTrace();
            }
            groupNameView.setText(groupName);
        }
        if(headImg == null){
            try {
                headImg = body.getString("headimg");
            } catch (JSONException e){
                e.printStackTrace();
            }
            // Empty avatars and the literal text null are skipped, leaving the placeholder image.
            if(headImg != null && (!"".equals(headImg)) && (!"null".equals(headImg))){
                replyPhotoView.setTag("http://www.clinic-app.example/" + headImg);
                imageLoader.display(replyPhotoView, "http://www.clinic-app.example/" + headImg, true);
            }
        }
    }

    private void scrollToBottom(){
        // Scrolling is posted to the list so it runs after the list has handled the row just
        // added; normal transcript mode then keeps the list at the bottom when rows arrive while
        // it is already scrolled there.
        listView.post(new ScrollToBottomRunnable(this));
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
    }

    /**
     * Builds a postReplys body that reloads every page read so far in one request, leaving pageNum
     * and nextPage unchanged so later page requests continue where they were.
     */
    private String buildReplysRequest(){
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject header = new JSONObject();
            header.put("version", "1.0");
            JSONObject body = new JSONObject();
            body.put("token", UserSession.getInstance().token);
            body.put("posts_id", post.postId);
            body.put("from", 0);
            // Asks again from offset 0 for every page loaded so far (pageNum is the last page's
            // number). For example, pageNum 1 requests items 0 to 19 in one response.
            body.put("limit", (pageNum + 1) * 10);
            jsonObject.put("body", body);
            jsonObject.put("header", header);
        } catch (JSONException e){
            return null;
        }
        return jsonObject.toString();
    }

    /**
     * For postReplys this also advances the paging counters: with nextPage 2 it sets pageNum 2,
     * sends from 20 and limit 10, and leaves nextPage at 3, so each call asks for the next page.
     */
    @Override
    public final String getRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject header = new JSONObject();
            header.put("version", "1.0");
            JSONObject body = new JSONObject();
            body.put("posts_id", post.postId);
            if("postReplys".equals(action)){
                pageNum = nextPage++;
                body.put("from", pageNum*10);
                body.put("limit", 10);
            }else if("postComment".equals(action)){
                body.put("token", UserSession.getInstance().token);
                body.put("content", commentEdit.getText().toString());
                body.put("type", 0);
                // showMessage later reads an index back from the reply and looks it up in
                // commentViewsByIndex to find the row this text belongs to.
                body.put("index", commentIndex);
            }
            jsonObject.put("body", body);
            jsonObject.put("header", header);
        } catch (JSONException e){
            return null;
        }
        return jsonObject.toString();
    }

    /**
     * Appends the action query parameter to REQUEST_URL; for any other action only a trailing & is
     * added.
     */
    @Override
    public final String getSubtitle() {
        StringBuilder builder = new StringBuilder(REQUEST_URL + "&");
        if("postReplys".equals(action)){
            builder.append("action=postReplys");
        }else if("postComment".equals(action)){
            builder.append("action=postComment");
        }
        return builder.toString();
    }

    /**
     * Routes on the action passed in by the task, not the action field, which may have changed
     * since the request was sent; the progress indicator is hidden first on every path.
     */
    @Override
    public final void showMessage(String jsonString, String action) {
        loadingDialog.hideRefreshLayout();
        // This exact text arrives instead of JSON when the request failed.
        if("请确认网络连接状况".equals(jsonString)){
            Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
            return;
        }
        String status = ResponseParser.getMsg(jsonString);
        if(status == null){
            Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
            return;
        }
        if("postReplys".equals(action)){
            if("成功".equals(status)){
                //解析接口返回的String，然后获取对应类型的List
                int result = parseCommentList(jsonString, 0);
                if(result == 0){
                    Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
                }else if(result == 1){
                    // The list stays hidden until the first parsed reply, so the header appears
                    // together with the first comments.
                    if(listView.getVisibility() == View.GONE){
                        listView.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
            }else if("没有更多".equals(status)){
                // No more comments: only the header is filled, and pull-to-load is switched off.
                parseCommentList(jsonString, 1);
                if(listView.getVisibility() == View.GONE){
                    listView.setVisibility(View.VISIBLE);
                }
                listView.setPullLoadEnable(false);
            }
            return;
        }else if("postComment".equals(action)){
            int index = parseIndex(jsonString);
            if(index == -1){
                Toast.makeText(this, "请确认网络连接状况", Toast.LENGTH_SHORT).show();
            }else {
                // The int index is boxed to Integer, matching the map's Integer keys; only the
                // first Folder in the stored map is marked as sent and its status label hidden.
                if(commentViewsByIndex.containsKey(index)){
                    HashMap mapViews = (HashMap) commentViewsByIndex.get(index);
                    Iterator<Folder> iterator = mapViews.keySet().iterator();
                    if(iterator.hasNext()){
                        Folder folder = iterator.next();
                        folder.count = 0;
                        folder.hidden = true;
                        ImageView viewLable = (ImageView) mapViews.get(folder);
                        viewLable.setVisibility(View.GONE);
                    }
                    commentViewsByIndex.put(index, null);
                }
            }
            // The edit box is cleared whether or not the index was found.
            commentEdit.setText(null);
        }
    }

    /**
     * Listener method of the XListView registered in onCreate: switches back to postReplys and
     * requests the next page, since getRequestBody advances the counters.
     */
    @Override
    public final void f_() {
        action = "postReplys";
        RequestTask task = new RequestTask(this, "postReplys");
        String[] args = new String[2];
        args[0] = getSubtitle();
        args[1] = getRequestBody();
        task.execute(args);
    }

    /**
     * Left empty; pull-to-refresh is disabled in onCreate.
     */
    @Override
    public final void e_() {
    }

    @Override
    public final void setItems(List items){

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 18 is the request code used by the picture button in onClick.
        if(requestCode == 18){
            if(resultCode != Activity.RESULT_OK){
                return;
            }
            if(data == null){
                return;
            }
            Uri uri = data.getData();
            String imagePath = null;
            try {
                // Resolves the content URI to a file path through MediaStore; if the query throws,
                // the URI's encoded path is used instead.
                Cursor cursor = this.managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                imagePath = cursor.getString(columnIndex);
            }catch (Exception e){
                imagePath = uri.getEncodedPath();
            }
            if(imagePath == null){
                Toast.makeText(this, "请选择本地图库", Toast.LENGTH_SHORT).show();
            }else {
                Bitmap bitmapFromPath = BitmapCodec.decodeScaledFile(imagePath);
                Bitmap bitmap = saveBitmap(bitmapFromPath);
                if(bitmap != null){
                    Folder item = new Folder();
                    item.count = 2;
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // Scales the picture so its width fills the screen minus 40dp: on a 1080-pixel
                    // screen where dpToPx returns 120, realWidth is 960 and a 480-pixel-wide
                    // picture gets scale 2.0.
                    int realWidth = screenWidth - ResponseParser.dpToPx(40.0f, this);
                    float scale = realWidth / (float) width;
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                    item.cover = bitmap;
                    // Seconds since the epoch, the same unit onClick uses for pending text
                    // comments.
                    item.owner = String.valueOf(new Date().getTime() / 1000);
                    item.note = UserSession.getInstance().loggedIn ? UserSession.getInstance().nickname : "游客";
                    item.source = UserSession.getInstance().loggedIn ? UserSession.getInstance().photoPath : null;
                    // hidden stays false until updateItem or showMessage marks the row as sent.
                    item.hidden = false;
                    adapter.addComment(item);
                    scrollToBottom();
                }
            }
        }else if(requestCode == 1){
            //重新加载评论列表
            comments.clear();
            // Reloads from offset 0 with one request covering every page read so far, so the list
            // is refilled in its previous length.
            RequestTask task = new RequestTask(this, "postReplys");
            StringBuilder builder = new StringBuilder(REQUEST_URL + "&");
            builder.append("action=postReplys");
            task.execute(builder.toString(), buildReplysRequest());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_comment_layout);
        //用来设置图片的宽高
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        //接收跳转过来时所携带的其它信息
        post = (Post) getIntent().getSerializableExtra("post");  //封装成类来使用
        //标题
        TextView titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText("帖子");
        //返回按钮
        ImageView back = (ImageView) findViewById(R.id.title_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        //图片
        View pictureImageView = findViewById(R.id.post_comment_picture_imageview);
        pictureImageView.setOnClickListener(this);
        //发送
        View post = findViewById(R.id.post_comment_send_imageview);
        post.setOnClickListener(this);
        //使用键盘进行评论
        commentEdit = (EditText) findViewById(R.id.post_comment_text_edittext);
        //帖子的基本显示内容
        listView = (XListView) findViewById(R.id.post_comment_xlistview);
        View view = LayoutInflater.from(this).inflate(R.layout.post_comment_tab2_layout, null, false);
        TextView text1 = (TextView) view.findViewById(R.id.post_comment_post_title_textview);
        text1.setText(this.post.title);
        TextView text2 = (TextView) view.findViewById(R.id.post_comment_post_reply_nickname_textview);
        text2.setText(this.post.nickname);
        TextView text3 = (TextView) view.findViewById(R.id.post_comment_post_postcount_textview);
        text3.setText(this.post.replys + "评论");
        //获取图片宽度
        Drawable drawable = this.getResources().getDrawable(R.drawable.hottie_pic);
        picWidth = drawable.getIntrinsicWidth();
        postContentView = (TextView) view.findViewById(R.id.post_comment_post_content_textview);
        signatureView = (TextView) view.findViewById(R.id.desc);
        // A missing signature or the literal text null shows a placeholder built from the
        // nickname.
        if(this.post.desc != null && (!"null".equals(this.post.desc))){
            //设置个性签名
            signatureView.setText(this.post.desc);
        }else {
            //设置提示信息
            signatureView.setText(this.post.nickname + "还没有填写个性签名!");
        }

        groupNameView = (TextView) view.findViewById(R.id.post_comment_post_teamname_textview);
        replyPhotoView = (ImageView) view.findViewById(R.id.post_comment_post_reply_photo_imageview);
        replyTimeView = (TextView) view.findViewById(R.id.post_comment_post_replytime_textview);
        // The post header is the list's header view, so it scrolls together with the comments.
        listView.addHeaderView(view);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);  //注册监听接口
        // Hidden until showMessage gets the first usable postReplys reply.
        listView.setVisibility(View.GONE);

        loadingDialog = new ProgressHelper(this);
        imageLoader = AsyncImageLoader.getInstance();
        // Both maps start empty here; pendingReplies is read and emptied by updateItem,
        // commentViewsByIndex by showMessage.
        pendingReplies = new HashMap<String, HashMap>();
        commentViewsByIndex = new HashMap<Integer, HashMap>();
        comments = new ArrayList();
        adapter = new PostCommentAdapter(this, this);
        listView.setAdapter(adapter);
        action = "postReplys";
        // First request: getRequestBody sets pageNum to 0 and nextPage to 1, asking for items 0 to
        // 9.
        RequestTask task = new RequestTask(this, action);
        String[] args = new String[2];
        args[0] = getSubtitle();
        args[1] = getRequestBody();
        task.execute(args);

        BaseApplication.registerActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

    /**
     * Turns the pending row stored under this index into a sent comment whose text is the result
     * string, drops its picture bitmap, hides its status label, then removes the entry;
     * synchronized with other synchronized calls on this activity.
     */
    @Override
    public final synchronized void updateItem(String index, String result) {
        HashMap map = (HashMap)pendingReplies.get(index);
        Iterator<Folder> iterator = map.keySet().iterator();
        if (iterator.hasNext()) {
            Folder folder = iterator.next();
            folder.count = 0;
            folder.cover = null;
            folder.path = result;
            folder.hidden = true;
            ImageView viewLable = (ImageView) map.get(folder);
            viewLable.setVisibility(View.GONE);
        }
        pendingReplies.remove(index);
    }

    /**
     * Called by the adapter once the pending picture's upload has started: the picture no longer
     * waits to be sent, so rebinding its row does not start another upload.
     */
    final void refreshPendingState() {
        imagePath = null;
    }

    /**
     * Starts at -1 so the first comment sent carries index 0; it only grows, so each comment of
     * this screen gets its own index.
     */
    int commentIndex = -1;
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.title_back){
            finish();
        }else if(id == R.id.post_comment_picture_imageview){
            Intent intent = new Intent();
            // Only logged-in users may pick a picture; others are sent to LoginActivity, which is
            // started without a request code, so nothing comes back to onActivityResult.
            if(UserSession.getInstance().loggedIn){
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 18);
            }else {
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
            }
        }else if(id == R.id.post_comment_send_imageview){
            //发表评论
            Intent intent = null;
            boolean access = true;
            if(!UserSession.getInstance().loggedIn){
                intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                access = false;
            }else if("".equals(commentEdit.getText().toString().trim())){
                Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
                access = false;
            }
            if(access == false){
                return;
            }
            // Advanced before the row is added so a postComment body built by getRequestBody
            // carries this comment's index.
            commentIndex ++;
            action = "postComment";
            Folder item = new Folder();
            item.count = 1;//0：已发送的评论，1：待发送的文字评论，2：待发送的图片
            item.path = commentEdit.getText().toString();
            item.owner = String.valueOf(new Date().getTime()/1000);
            // loggedIn is true at this point after the check above, so the 游客 and null branches do
            // not apply here.
            item.note = UserSession.getInstance().loggedIn ? UserSession.getInstance().nickname : "游客";
            item.source = UserSession.getInstance().loggedIn ? UserSession.getInstance().photoPath : null;
            item.hidden = false;
            adapter.addComment(item);
            scrollToBottom();
        }
    }
}
