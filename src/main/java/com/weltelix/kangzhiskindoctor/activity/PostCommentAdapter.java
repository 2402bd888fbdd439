/*
 * Feeds a post's comments to a ListView, reading the list, image loader and send-tracking maps
 * from the shared PostCommentReplysActivity. getView reuses rows through ViewHolder, then fills
 * the avatar, floor number, time and reply count. It picks a body layout by comment.count: 0
 * renders HTML through a per-row ArticleImageGetter, 1 shows plain text and may start a
 * postComment request, and 2 shows a bitmap and may start an image upload. Up to two nested
 * replies are inflated under each comment, with a tip for the rest. addComment appends to the
 * activity's list and triggers a rebind.
 */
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

final class PostCommentAdapter extends BaseAdapter
{
  /**
   * Holds the comments list, image loader and maps that getView reads and writes; both click
   * listeners reach the activity through this field.
   */
  final PostCommentReplysActivity activity;
  private Context context;

  public PostCommentAdapter(PostCommentReplysActivity activity, Context context)
  {
    this.activity = activity;
    this.context = context;
  }

  // Shows at most the first two replies of a comment
  private void bindReplies(LinearLayout container, ArrayList replies)
  {
    // The container belongs to a recycled row, so views from its previous comment must go before
    // new ones are added.
    container.removeAllViews();
    // Caps the count at two: 5 replies gives 2, and 1 reply gives 1.
    int shownCount = replies.size() <= 2 ? replies.size() : 2;
    for (int k = 0; k < shownCount; k++)
    {
      FolderEntry reply = (FolderEntry)replies.get(k);
      View replyView = View.inflate(this.context, R.layout.post_comment_reply_layout, null);
      // position 0 shows only reply.date in the nickname line, and 1 appends the reply marker and
      // reply.author; any other value keeps the inflated layout's text.
      if (reply.position == 0)
        ((TextView)replyView.findViewById(R.id.post_comment_reply_nickname_textview)).setText(reply.date);
      else if (reply.position == 1)
        ((TextView)replyView.findViewById(R.id.post_comment_reply_nickname_textview)).setText(new StringBuilder(String.valueOf(reply.date)).append(" 回复  ").append(reply.author).toString());
      ((TextView)replyView.findViewById(R.id.post_comment_reply_content_textview)).setText(reply.url);
      ImageView avatarView = (ImageView)replyView.findViewById(R.id.headimg);
      // An avatar is fetched only when summary is non-null, not the literal text "null" and not
      // empty; the tag records the full URL the view is meant to show.
      if ((reply.summary != null) && (!"null".equals(reply.summary)) && (!"".equals(reply.summary)))
      {
        avatarView.setImageResource(R.drawable.normal_photo);
        avatarView.setTag("http://www.skinclinic.example/" + reply.summary);
        this.activity.imageLoader.display(avatarView, "http://www.skinclinic.example/" + reply.summary, true);
      }
      else
      {
        // Without a usable summary the view gets no URL tag and keeps the default photo.
        avatarView.setTag(null);
        avatarView.setImageResource(R.drawable.normal_photo);
      }
      ((TextView)replyView.findViewById(R.id.post_comment_reply_time_textview)).setText(TimeFormatter.formatRelativeTime(reply.thumb));
      container.addView(replyView);
    }
  }

  public final void addComment(Folder comment)
  {
    this.activity.comments.add(comment);
    notifyDataSetChanged();
  }

  @Override
  public final int getCount()
  {
    return this.activity.comments.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return this.activity.comments.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder;
    // New rows inflate and cache their child views once; recycled rows get the holder back from
    // the view's tag.
    if (convertView == null)
    {
      holder = new ViewHolder(this);
      // Each row owns its own ArticleImageGetter, which is later pointed at this row's text view
      // and HTML.
      holder.htmlGetter = new ArticleImageGetter(this.activity);
      convertView = View.inflate(this.context, R.layout.post_comment_item_layout, null);
      holder.replyPhotoView = ((ImageView)convertView.findViewById(R.id.post_comment_item_reply_photo_imageview));
      holder.replyNicknameView = ((TextView)convertView.findViewById(R.id.post_comment_item_reply_nickname_textview));
      holder.replyTimeView = ((TextView)convertView.findViewById(R.id.post_comment_item_replytime_textview));
      holder.timeView = ((TextView)convertView.findViewById(R.id.time));
      holder.contentImageView = ((ImageView)convertView.findViewById(R.id.post_comment_item_content_imageview));
      holder.successImageView = ((ImageView)convertView.findViewById(R.id.post_comment_item_content_issuccess_image));
      holder.contentView = ((TextView)convertView.findViewById(R.id.post_comment_item_content_textview));
      holder.sendReplyView = ((TextView)convertView.findViewById(R.id.post_comment_item_send_reply_textview));
      holder.replyLayout = ((LinearLayout)convertView.findViewById(R.id.post_comment_item_reply_linearlayout));
      holder.replyContainer = ((LinearLayout)convertView.findViewById(R.id.post_comment_item_reply_container_linearlayout));
      holder.floorView = ((TextView)convertView.findViewById(R.id.floor));
      holder.moreTipView = ((TextView)convertView.findViewById(R.id.post_comment_item_reply_more_tip_textview));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)convertView.getTag();
    }
    Folder comment = (Folder)this.activity.comments.get(position);
    // Same rule as for replies: source must be non-null, not "null" and not empty. The placeholder
    // is set first so a recycled row drops the previous comment's avatar.
    if ((comment.source != null) && (!"null".equals(comment.source)) && (!"".equals(comment.source)))
    {
      holder.replyPhotoView.setImageResource(R.drawable.normal_photo);
      holder.replyPhotoView.setTag("http://www.skinclinic.example/" + comment.source);
      this.activity.imageLoader.display(holder.replyPhotoView, "http://www.skinclinic.example/" + comment.source, true);
    }
    else
    {
      // Clearing the tag stops a recycled row from still naming the earlier comment's avatar URL.
      holder.replyPhotoView.setTag(null);
      holder.replyPhotoView.setImageResource(R.drawable.normal_photo);
    }
    // Floors count from 1, so position 0 shows as floor 1.
    holder.floorView.setText(String.valueOf(position + 1) + "楼");
    holder.timeView.setText(TimeFormatter.formatRelativeTime(comment.owner));
    holder.replyNicknameView.setText(comment.note);
    // A null createdAt displays as zero replies.
    if (comment.createdAt != null)
      holder.sendReplyView.setText(String.valueOf(comment.createdAt) + "回复");
    else
      holder.sendReplyView.setText("0回复");
    // A new listener is made on each bind so the click carries this row's current comment rather
    // than the one the recycled view first held.
    holder.sendReplyView.setOnClickListener(new ReplyClickListener(this, comment));
    // count 0 is an HTML comment, count 1 a plain-text comment and count 2 a picture comment; any
    // other value leaves the body views as the recycled row had them.
    if (comment.count == 0)
    {
      holder.contentImageView.setVisibility(View.GONE);
      holder.contentView.setVisibility(View.VISIBLE);
      holder.successImageView.setVisibility(View.GONE);
      // The getter must hold the target view and HTML before fromHtml, because a later re-render
      // through HtmlTextUpdater reads both fields.
      holder.htmlGetter.textView = holder.contentView;
      holder.htmlGetter.imageUrl = comment.path;
      holder.contentView.setText(Html.fromHtml(comment.path, holder.htmlGetter, null));
    }
    else if (comment.count == 1)
    {
      // For plain text the success image is hidden when comment.hidden is true and shown
      // otherwise.
      holder.contentImageView.setVisibility(View.GONE);
      if (comment.hidden)
        holder.successImageView.setVisibility(View.GONE);
      else
        holder.successImageView.setVisibility(View.VISIBLE);
      holder.contentView.setVisibility(View.VISIBLE);
      holder.contentView.setText(comment.path);
      // The commentViewsByIndex entry under commentIndex stops a rebinding row from sending the comment
      // again. A value of -1 skips sending.
      if ((this.activity.commentIndex != -1) && (!this.activity.commentViewsByIndex.containsKey(this.activity.commentIndex)))
      {
        HashMap viewsByComment = new HashMap();
        viewsByComment.put(comment, holder.successImageView);
        this.activity.commentViewsByIndex.put(this.activity.commentIndex, viewsByComment);
        // The request gets the activity's subtitle and request body as its two arguments.
        new RequestTask(this.activity, "postComment").execute(new String[] { this.activity.getSubtitle(), this.activity.getRequestBody() });
      }
    }
    else if (comment.count == 2)
    {
      // A picture comment shows comment.cover and hides the text view; the success image follows
      // comment.hidden as in the text case.
      holder.contentImageView.setVisibility(View.VISIBLE);
      if (comment.hidden)
        holder.successImageView.setVisibility(View.GONE);
      else
        holder.successImageView.setVisibility(View.VISIBLE);
      holder.contentView.setVisibility(View.GONE);
      holder.contentImageView.setImageBitmap(comment.cover);
      // pendingReplies, keyed by image path, stops each picture from starting a second upload when the row
      // rebinds.
      if ((this.activity.imagePath != null) && (!this.activity.pendingReplies.containsKey(this.activity.imagePath)))
      {
        HashMap viewsByComment = new HashMap();
        viewsByComment.put(comment, holder.successImageView);
        this.activity.pendingReplies.put(this.activity.imagePath, viewsByComment);
        String postId = this.activity.post.postId;
        // The upload URL is REQUEST_URL with the action, the session token and the post id
        // appended as query parameters.
        String uploadUrl = String.valueOf(PostCommentReplysActivity.REQUEST_URL) + "&" + "action=postPicUpload&" + "token=" + UserSession.getInstance().token + "&" + "posts_id=" + postId;
        BatchImageUploadTask uploadTask = new BatchImageUploadTask(uploadUrl, this.activity);
        Collection[] uploadParams = new Collection[1];
        // Every key in pendingReplies is passed, so image paths queued earlier go out along with
        // the new one.
        uploadParams[0] = new ArrayList(this.activity.pendingReplies.keySet());
        uploadTask.execute(uploadParams);
        this.activity.refreshPendingState();
      }
    }
    // No replies hides both the reply block and the tip. One or two replies shows them all. More
    // shows two plus a tip counting the rest, so 5 replies reads as 3 more.
    int replyCount = comment.children.size();
    if (replyCount == 0)
    {
      holder.replyLayout.setVisibility(View.GONE);
      holder.moreTipView.setVisibility(View.GONE);
    }
    else if (replyCount <= 2)
    {
      holder.replyLayout.setVisibility(View.VISIBLE);
      holder.moreTipView.setVisibility(View.GONE);
      bindReplies(holder.replyContainer, comment.children);
    }
    else
    {
      holder.moreTipView.setVisibility(View.VISIBLE);
      holder.replyLayout.setVisibility(View.VISIBLE);
      bindReplies(holder.replyContainer, comment.children);
      holder.moreTipView.setText("更多" + (replyCount - 2) + "条回复");
      // The tip opens the full reply screen for this comment.
      holder.moreTipView.setOnClickListener(new MoreRepliesClickListener(this, comment));
    }
    return convertView;
  }
}
