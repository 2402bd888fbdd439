/*
 * Holds a question row's child views; QuestionAdapter.getView fills it once per inflated row and
 * stores it as the view's tag, so later binds need no further lookups.
 */
package com.weltelix.kangzhiskindoctor.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 类说明 医生问答列表的ViewHolder
 */

public final class QuestionViewHolder {
	 ImageView avatarView;
     TextView nicknameView;
     TextView contentView;
     TextView questionContent;
     TextView doctorPositionView;
     TextView timeView;
     TextView replyCountView;
     RelativeLayout itemLayout;
}
