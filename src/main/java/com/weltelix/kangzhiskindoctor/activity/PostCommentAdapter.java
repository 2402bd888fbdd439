package com.weltelix.kangzhiskindoctor.activity;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.model.Folder;
import com.weltelix.kangzhiskindoctor.model.FolderEntry;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.weltelix.kangzhiskindoctor.imageloader.BatchImageUploadTask;
import com.weltelix.library.base.util.TimeFormatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Lists a post's comments from the activity's list. Each row shows the body, up to two replies and
 * a tip for the rest. Rows for unsent text or pictures start their send the first time they bind.
 */
final class PostCommentAdapter extends BaseAdapter
{
  final PostCommentReplysActivity activity;
  private Context context;

  public PostCommentAdapter(PostCommentReplysActivity paramPostCommentReplysActivity, Context paramContext)
  {
    this.activity = paramPostCommentReplysActivity;
    this.context = paramContext;
  }

  // Shows at most the first two replies of a comment
  private void bindReplies(LinearLayout paramLinearLayout, ArrayList paramArrayList)
  {
    // Rows are recycled, so replies from the previous bind must be removed first.
    paramLinearLayout.removeAllViews();
    int i = paramArrayList.size() <= 2 ? paramArrayList.size() : 2;
    for (int k = 0; k < i; k++)
    {
      FolderEntry localFolderEntry = (FolderEntry)paramArrayList.get(k);
      View localView = View.inflate(this.context, R.layout.post_comment_reply_layout, null);
      // Position 0 shows the name alone and 1 shows "name 回复 target". Any other value keeps the
      // layout's default text.
      if (localFolderEntry.position == 0)
        ((TextView)localView.findViewById(R.id.post_comment_reply_nickname_textview)).setText(localFolderEntry.date);
      else if (localFolderEntry.position == 1)
        ((TextView)localView.findViewById(R.id.post_comment_reply_nickname_textview)).setText(new StringBuilder(String.valueOf(localFolderEntry.date)).append(" 回复  ").append(localFolderEntry.author).toString());
      ((TextView)localView.findViewById(R.id.post_comment_reply_content_textview)).setText(localFolderEntry.url);
      ImageView localImageView = (ImageView)localView.findViewById(R.id.headimg);
      // Null, the text "null" and empty all mean no avatar. The placeholder is set before loading
      // starts.
      if ((localFolderEntry.summary != null) && (!"null".equals(localFolderEntry.summary)) && (!"".equals(localFolderEntry.summary)))
      {
        localImageView.setImageResource(R.drawable.normal_photo);
        localImageView.setTag("http://www.skinclinic.example/" + localFolderEntry.summary);
        this.activity.imageLoader.display(localImageView, "http://www.skinclinic.example/" + localFolderEntry.summary, true);
      }
      else
      {
        localImageView.setTag(null);
        localImageView.setImageResource(R.drawable.normal_photo);
      }
      ((TextView)localView.findViewById(R.id.post_comment_reply_time_textview)).setText(TimeFormatter.formatRelativeTime(localFolderEntry.thumb));
      paramLinearLayout.addView(localView);
    }
  }

  /**
   * The activity's list backs this adapter, so appending there and then notifying redraws the
   * list.
   */
  public final void addComment(Folder paramFolder)
  {
    this.activity.comments.add(paramFolder);
    notifyDataSetChanged();
  }

  @Override
  public final int getCount()
  {
    return this.activity.comments.size();
  }

  @Override
  public final Object getItem(int paramInt)
  {
    return this.activity.comments.get(paramInt);
  }

  @Override
  public final long getItemId(int paramInt)
  {
    // Ids are plain positions, so they identify a place in the list, not a comment.
    return paramInt;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ViewHolder localViewHolder;
    // Child views are looked up once per inflated row and kept in its tag. Recycled rows reuse
    // them.
    if (paramView == null)
    {
      localViewHolder = new ViewHolder(this);
      // Each row owns its image getter, so late images redraw only that row's text.
      localViewHolder.htmlGetter = new ArticleImageGetter(this.activity);
      paramView = View.inflate(this.context, R.layout.post_comment_item_layout, null);
      localViewHolder.replyPhotoView = ((ImageView)paramView.findViewById(R.id.post_comment_item_reply_photo_imageview));
      localViewHolder.replyNicknameView = ((TextView)paramView.findViewById(R.id.post_comment_item_reply_nickname_textview));
      localViewHolder.replyTimeView = ((TextView)paramView.findViewById(R.id.post_comment_item_replytime_textview));
      localViewHolder.timeView = ((TextView)paramView.findViewById(R.id.time));
      localViewHolder.contentImageView = ((ImageView)paramView.findViewById(R.id.post_comment_item_content_imageview));
      localViewHolder.successImageView = ((ImageView)paramView.findViewById(R.id.post_comment_item_content_issuccess_image));
      localViewHolder.contentView = ((TextView)paramView.findViewById(R.id.post_comment_item_content_textview));
      localViewHolder.sendReplyView = ((TextView)paramView.findViewById(R.id.post_comment_item_send_reply_textview));
      localViewHolder.replyLayout = ((LinearLayout)paramView.findViewById(R.id.post_comment_item_reply_linearlayout));
      localViewHolder.replyContainer = ((LinearLayout)paramView.findViewById(R.id.post_comment_item_reply_container_linearlayout));
      localViewHolder.floorView = ((TextView)paramView.findViewById(R.id.floor));
      localViewHolder.moreTipView = ((TextView)paramView.findViewById(R.id.post_comment_item_reply_more_tip_textview));
      paramView.setTag(localViewHolder);
    }
    else
    {
      localViewHolder = (ViewHolder)paramView.getTag();
    }
    Folder localFolder = (Folder)this.activity.comments.get(paramInt);
    if ((localFolder.source != null) && (!"null".equals(localFolder.source)) && (!"".equals(localFolder.source)))
    {
      localViewHolder.replyPhotoView.setImageResource(R.drawable.normal_photo);
      localViewHolder.replyPhotoView.setTag("http://www.skinclinic.example/" + localFolder.source);
      this.activity.imageLoader.display(localViewHolder.replyPhotoView, "http://www.skinclinic.example/" + localFolder.source, true);
    }
    else
    {
      localViewHolder.replyPhotoView.setTag(null);
      localViewHolder.replyPhotoView.setImageResource(R.drawable.normal_photo);
    }
    // Floors count from one, so position 0 shows "1楼".
    localViewHolder.floorView.setText(String.valueOf(paramInt + 1) + "楼");
    localViewHolder.timeView.setText(TimeFormatter.formatRelativeTime(localFolder.owner));
    localViewHolder.replyNicknameView.setText(localFolder.note);
    // A null reply count is shown as "0回复".
    if (localFolder.createdAt != null)
      localViewHolder.sendReplyView.setText(String.valueOf(localFolder.createdAt) + "回复");
    else
      localViewHolder.sendReplyView.setText("0回复");
    localViewHolder.sendReplyView.setOnClickListener(new ReplyClickListener(this, localFolder));
    // count picks the content kind: 0 is HTML with inline images, 1 is plain text and 2 is a local
    // bitmap. Any other value keeps whatever the recycled row showed.
    if (localFolder.count == 0)
    {
      localViewHolder.contentImageView.setVisibility(View.GONE);
      localViewHolder.contentView.setVisibility(View.VISIBLE);
      localViewHolder.successImageView.setVisibility(View.GONE);
      // The getter keeps the target view and the source HTML so it can render again when images
      // arrive.
      localViewHolder.htmlGetter.textView = localViewHolder.contentView;
      localViewHolder.htmlGetter.imageUrl = localFolder.path;
      localViewHolder.contentView.setText(Html.fromHtml(localFolder.path, localViewHolder.htmlGetter, null));
    }
    else if (localFolder.count == 1)
    {
      localViewHolder.contentImageView.setVisibility(View.GONE);
      if (localFolder.hidden)
        localViewHolder.successImageView.setVisibility(View.GONE);
      else
        localViewHolder.successImageView.setVisibility(View.VISIBLE);
      localViewHolder.contentView.setVisibility(View.VISIBLE);
      localViewHolder.contentView.setText(localFolder.path);
      // The commentViewsByIndex entry under commentIndex stops a rebinding row from sending the comment
      // again. A value of -1 skips sending.
      if ((this.activity.commentIndex != -1) && (!this.activity.commentViewsByIndex.containsKey(this.activity.commentIndex)))
      {
        HashMap localHashMap3 = new HashMap();
        localHashMap3.put(localFolder, localViewHolder.successImageView);
        this.activity.commentViewsByIndex.put(this.activity.commentIndex, localHashMap3);
        new RequestTask(this.activity, "postComment").execute(new String[] { this.activity.getSubtitle(), this.activity.getRequestBody() });
      }
    }
    else if (localFolder.count == 2)
    {
      localViewHolder.contentImageView.setVisibility(View.VISIBLE);
      if (localFolder.hidden)
        localViewHolder.successImageView.setVisibility(View.GONE);
      else
        localViewHolder.successImageView.setVisibility(View.VISIBLE);
      localViewHolder.contentView.setVisibility(View.GONE);
      localViewHolder.contentImageView.setImageBitmap(localFolder.cover);
      // pendingReplies, keyed by image path, stops each picture from starting a second upload when the row
      // rebinds.
      if ((this.activity.imagePath != null) && (!this.activity.pendingReplies.containsKey(this.activity.imagePath)))
      {
        HashMap localHashMap1 = new HashMap();
        localHashMap1.put(localFolder, localViewHolder.successImageView);
        this.activity.pendingReplies.put(this.activity.imagePath, localHashMap1);
        String str = this.activity.post.postId;
        String uploadUrl = String.valueOf(PostCommentReplysActivity.REQUEST_URL) + "&" + "action=postPicUpload&" + "token=" + UserSession.getInstance().token + "&" + "posts_id=" + str;
        BatchImageUploadTask localBatchImageUploadTask = new BatchImageUploadTask(uploadUrl, this.activity);
        Collection[] arrayOfCollection = new Collection[1];
        // The task gets a copy of every queued path, not only this one.
        arrayOfCollection[0] = new ArrayList(this.activity.pendingReplies.keySet());
        localBatchImageUploadTask.execute(arrayOfCollection);
        this.activity.refreshPendingState();
      }
    }
    // 0 replies hides the area, 1 or 2 show them all, and more show two plus a tip. For example, 5
    // replies give "更多3条回复".
    int i = localFolder.children.size();
    if (i == 0)
    {
      localViewHolder.replyLayout.setVisibility(View.GONE);
      localViewHolder.moreTipView.setVisibility(View.GONE);
    }
    else if (i <= 2)
    {
      localViewHolder.replyLayout.setVisibility(View.VISIBLE);
      localViewHolder.moreTipView.setVisibility(View.GONE);
      bindReplies(localViewHolder.replyContainer, localFolder.children);
    }
    else
    {
      localViewHolder.moreTipView.setVisibility(View.VISIBLE);
      localViewHolder.replyLayout.setVisibility(View.VISIBLE);
      bindReplies(localViewHolder.replyContainer, localFolder.children);
      localViewHolder.moreTipView.setText("更多" + (i - 2) + "条回复");
      localViewHolder.moreTipView.setOnClickListener(new MoreRepliesClickListener(this, localFolder));
    }
    return paramView;
  }
}
