/*
 * Renders the rows of RaiseQuestionMoreActivity from the activity's answerList, which this adapter
 * both reads and changes. Each entry's count chooses the row form: 0 shows a question from extra
 * and an answer from value as HTML with inline images, 1 shows the user's own text question, and 2
 * shows the user's photo. Rows of type 1 and 2 that are not selected record their status image in
 * the activity's indexedImages or pendingImages map. The first row recorded under a new key starts
 * a RequestTask or an ImageUploadTask. Click listeners created per bind open the image viewer or
 * the doctor's page.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.imageloader.ImageUploadTask;
import com.weltelix.kangzhiskindoctor.model.EntryList;
import com.weltelix.kangzhiskindoctor.model.ListEntry;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.task.RequestTask;
import com.kangzhikj.kangzhiskindoctor.R;

import java.util.ArrayList;
import java.util.HashMap;

final class AnswerListAdapter extends BaseAdapter {

    /**
     * The activity supplies the list, the image loader (configManager), the doctor and answer data
     * and the task arguments; context inflates rows and is also read by DoctorClickListener.
     */
    Context context;
    final RaiseQuestionMoreActivity activity;
    public AnswerListAdapter(RaiseQuestionMoreActivity activity, Context context) {
        
        this.activity = activity;
        this.context = context;
    }

    /**
     * Appends to the activity's shared list and refreshes. Call this on the main thread, because
     * ListView requires its adapter data to change there.
     */
    public void addItem(ListEntry entry) {

        this.activity.answerList.add(entry);
        this.notifyDataSetChanged();
    }

    /**
     * Clears and refills the same list object instead of replacing it, so the activity field and
     * this adapter still share one list. Each element must be a ListEntry, since getView casts it.
     */
    public void replaceItems(ArrayList entries) {
        
        this.activity.answerList.clear();
        this.activity.answerList.addAll(entries);
        this.notifyDataSetChanged();
    }
    
    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public int getCount() {
        return this.activity.answerList.size();
    }

    @Override
    public Object getItem(int id) {
        return this.activity.answerList.get(id);
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        
        ListEntry entry = null;
        AnswerItemViewHolder holder = null;

        // A recycled row already carries its holder as the tag; only a new row pays for inflation
        // and the findViewById lookups below.
        if (view != null) {
            holder = (AnswerItemViewHolder)view.getTag();
        } else {

            // Passing parent with false applies the parent's layout params without attaching the
            // row, because the ListView adds it itself.
            view = LayoutInflater.from(this.context).inflate(R.layout.talk_list, parent, false);
            holder = new AnswerItemViewHolder(this, (byte) 0);
            // The question and answer text each get their own getter, because the textView and
            // html fields set on a getter during binding must not be shared between the two
            // TextViews.
            holder.answerImageGetter = new RaiseQuestionImageGetter(activity);
            holder.questionImageGetter = new RaiseQuestionImageGetter(activity);
            holder.answerHeadView = (ImageView)view.findViewById(R.id.iv_answer_headview);
            holder.answerContent = (TextView)view.findViewById(R.id.answer_content_text);
            holder.answerZhicheng = (TextView)view.findViewById(R.id.answer_zhicheng);
            holder.answerNickname = (TextView)view.findViewById(R.id.answer_nickname);
            holder.answerImage = (ImageView)view.findViewById(R.id.answer_content_image);
            holder.questionHeadView = (ImageView)view.findViewById(R.id.iv_question_headview);
            holder.questionContent = (TextView)view.findViewById(R.id.question_content_text);
            holder.questionNickname = (TextView)view.findViewById(R.id.question_nickname);
            holder.questionImage = (ImageView)view.findViewById(R.id.question_content_image);
            holder.questionSuccessImage = (ImageView)view.findViewById(R.id.question_content_issuccess_image);
            holder.answerDivider = view.findViewById(R.id.view1);
            holder.questionDivider = view.findViewById(R.id.view2);
            holder.answerLayout = (LinearLayout)view.findViewById(R.id.answer_linearlayout);
            holder.questionLayout = (LinearLayout)view.findViewById(R.id.question_linearlayout);
            holder.answerRelativeLayout = (RelativeLayout)view.findViewById(R.id.answer_relativelayout);
            holder.questionRelativeLayout = (RelativeLayout)view.findViewById(R.id.question_relativelayout);
            view.setTag(holder);
        }

        // Every branch sets visibilities explicitly, because a recycled row keeps the previous
        // entry's state. A count other than 0, 1 or 2 leaves the recycled row exactly as it was.
        entry = (ListEntry)this.activity.answerList.get(pos);
        switch (entry.count) {
            
            case 0:

                // Null, blank or the literal text "null" count as no question, and the whole
                // question section collapses.
                if (entry.extra == null || "".equals(entry.extra.trim()) || "null".equals(entry.extra.trim())) {

                    holder.questionLayout.setVisibility(View.GONE);
                    holder.questionRelativeLayout.setVisibility(View.GONE);
                    holder.questionSuccessImage.setVisibility(View.GONE);
                    holder.questionDivider.setVisibility(View.GONE);

                } else {

                    holder.questionLayout.setVisibility(View.VISIBLE);
                    holder.questionRelativeLayout.setVisibility(View.VISIBLE);
                    holder.questionDivider.setVisibility(View.VISIBLE);

                    // The asker's avatar and nickname come from static EntryList fields and are
                    // the same on every type 0 row. If askAvatar is null, empty or "null", nothing
                    // is loaded and the recycled view keeps its old image.
                    if (EntryList.askAvatar != null && !"".equals(EntryList.askAvatar) && !"null".equals(EntryList.askAvatar)) {
                        holder.questionHeadView.setTag(EntryList.askAvatar);
                        activity.configManager.display(holder.questionHeadView, EntryList.askAvatar, true);
                    }

                    holder.questionNickname.setText(EntryList.askNickname);
                    holder.questionSuccessImage.setVisibility(View.GONE);
                    holder.questionImage.setVisibility(View.GONE);
                    holder.questionContent.setVisibility(View.VISIBLE);
                    // The getter is pointed at this row's view and HTML before parsing, because
                    // Html.fromHtml calls the getter for each img tag it meets.
                    holder.questionImageGetter.textView = holder.questionContent;
                    holder.questionImageGetter.html = entry.extra;
                    holder.questionContent.setText(Html.fromHtml(entry.extra, holder.questionImageGetter, null));
                    // A new listener on each bind captures this entry, so a recycled view never
                    // opens an earlier entry's HTML.
                    holder.questionContent.setOnClickListener(new ImageClickListener(this, entry));
                }

                // The same empty test applies to the answer in value; a missing answer hides its
                // section.
                if (entry.value == null || "".equals(entry.value.trim()) || "null".equals(entry.value.trim())) {

                    holder.answerLayout.setVisibility(View.GONE);
                    holder.answerRelativeLayout.setVisibility(View.GONE);
                    holder.answerDivider.setVisibility(View.GONE);
                    // Removing the avatar listener keeps a recycled row with no answer from
                    // opening the doctor page.
                    holder.answerHeadView.setOnClickListener(null);
                } else {
                    
                    holder.answerLayout.setVisibility(View.VISIBLE);
                    holder.answerRelativeLayout.setVisibility(View.VISIBLE);
                    holder.answerDivider.setVisibility(View.VISIBLE);
                    
                    // doctorName is passed to display as the image address, and nothing loads when
                    // it is null or empty.
                    if (activity.doctorName != null && !"".equals(activity.doctorName)) {

                        holder.answerHeadView.setTag(activity.doctorName);
                        activity.configManager.display(holder.answerHeadView, activity.doctorName, true);
                    }

                    holder.answerHeadView.setOnClickListener(new DoctorClickListener(this));
                    holder.answerImage.setVisibility(View.GONE);
                    holder.answerContent.setVisibility(View.VISIBLE);
                    holder.answerImageGetter.textView = holder.answerContent;
                    holder.answerImageGetter.html = entry.value;
                    holder.answerContent.setText(Html.fromHtml(entry.value, holder.answerImageGetter, null));
                    // The nickname and title text come from the activity's answer object through
                    // getImageUrl and getColor.
                    holder.answerNickname.setText(activity.answer.getImageUrl());
                    holder.answerZhicheng.setText(activity.answer.getColor());
                    holder.answerContent.setOnClickListener(new AnswerImageClickListener(this, entry));
                }
                break;
            // For type 1, the answer section is hidden and the question shows the avatar and
            // nickname from UserSession.
            case 1:
                holder.questionLayout.setVisibility(View.VISIBLE);
                holder.questionRelativeLayout.setVisibility(View.VISIBLE);
                holder.answerLayout.setVisibility(View.GONE);
                holder.answerRelativeLayout.setVisibility(View.GONE);
                holder.answerDivider.setVisibility(View.GONE);
                holder.questionDivider.setVisibility(View.VISIBLE);

                if (UserSession.getInstance().photoPath != null && !"".equals(UserSession.getInstance().photoPath)) {
                    // photoPath is appended to the server base address to form the avatar URL.
                    activity.configManager.display(holder.questionHeadView, "http://www.app-server.example/" + UserSession.getInstance().photoPath, true);
                }

                holder.questionNickname.setText(UserSession.getInstance().nickname);
                // The status image is shown only while entry.selected is false, and hidden for a
                // selected entry.
                if (!entry.selected) {
                    holder.questionSuccessImage.setVisibility(View.VISIBLE);
                } else {
                    holder.questionSuccessImage.setVisibility(View.GONE);
                }

                holder.questionImage.setVisibility(View.GONE);
                holder.questionContent.setVisibility(View.VISIBLE);
                // Here extra is set as plain text, whereas type 0 parses it as HTML.
                holder.questionContent.setText(entry.extra);

                // An unselected entry's status image is recorded only while replyIndex is not -1.
                // Binding the same entry again replaces its stored ImageView with the view that
                // now shows it.
                if (activity.replyIndex != -1 && !entry.selected) {
                    
                    HashMap map;
                    // Only the first row recorded under a replyIndex sends the request; later rows
                    // join the existing map. For example, if two unselected rows bind while
                    // replyIndex is 3, the first creates the map and runs toAskToAnswer, and the
                    // second only adds its image.
                    if (activity.indexedImages.containsKey(this.activity.replyIndex)) {

                        map = (HashMap)activity.indexedImages.get(this.activity.replyIndex);
                        map.put(entry, holder.questionSuccessImage);
                    } else {
                    
                        map = new HashMap();
                        map.put(entry, holder.questionSuccessImage);
                        activity.indexedImages.put(this.activity.replyIndex, map);
                        // The task receives the activity's subtitle and request body as its two
                        // string arguments.
                        new RequestTask(activity, "toAskToAnswer").execute(new String[] { activity.getSubtitle(),activity.getRequestBody()});
                    }
                }
                break;
            // For type 2, the bitmap in entry.icon replaces the question text, and tapping it
            // opens the viewer on entry.tag.
            case 2:
                
                HashMap map;
                holder.questionLayout.setVisibility(View.VISIBLE);
                holder.questionRelativeLayout.setVisibility(View.VISIBLE);
                holder.answerLayout.setVisibility(View.GONE);
                holder.answerRelativeLayout.setVisibility(View.GONE);
                holder.answerDivider.setVisibility(View.GONE);
                holder.questionDivider.setVisibility(View.VISIBLE);

                if (UserSession.getInstance().photoPath != null && !"".equals(UserSession.getInstance().photoPath)) {
                    activity.configManager.display(holder.questionHeadView, "http://www.app-server.example/" + UserSession.getInstance().photoPath, true);
                }

                holder.questionNickname.setText(UserSession.getInstance().nickname);
                if (!entry.selected) {
                    holder.questionSuccessImage.setVisibility(View.VISIBLE);
                } else {
                    holder.questionSuccessImage.setVisibility(View.GONE);
                }

                holder.questionImage.setVisibility(View.VISIBLE);
                holder.questionContent.setVisibility(View.GONE);
                holder.questionImage.setImageBitmap(entry.icon);
                holder.questionImage.setOnClickListener(new QuestionImageClickListener(this, entry));
                
                // entry.tag is the key into pendingImages. An entry with no tag, or one that is
                // already selected, records nothing and starts no upload.
                if (entry.tag != null && !entry.selected) { 
                    if (this.activity.pendingImages.containsKey(entry.tag)) {
                    
                        map = (HashMap)this.activity.pendingImages.get(entry.tag);
                        map.put(entry, holder.questionSuccessImage);
                    } else {
                    
                        // A new tag starts one ImageUploadTask over a list copied from every key
                        // now in pendingImages, not just this one. For example, with tags a and b
                        // already present and new tag c, the task receives a three-element list.
                        map = new HashMap();
                        map.put(entry, holder.questionSuccessImage);
                        this.activity.pendingImages.put(entry.tag, map);
                        new ImageUploadTask(this.activity.getPictureUploadUrl(), this.activity)
                            .execute(new ArrayList[] { new ArrayList(this.activity.pendingImages.keySet()) });
                    }
                }
                break;
        }
        
        return view;
    }
}
