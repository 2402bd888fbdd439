/*
 * Plain field holder for one answer row: the adapter creates it through the package constructor,
 * fills the view and image-getter fields right after inflating, and reads them back from the row's
 * tag when the row is reused, so each row is searched with findViewById only once.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one answer-list row, looked up once at inflation and stored as the row's tag.
 * AnswerListAdapter.getView fills the fields.
 */
final class AnswerItemViewHolder {

    TextView answerContent;
    TextView answerNickname;
    TextView questionContent;
    ImageView questionImage;
    ImageView answerHeadView;
    ImageView questionHeadView;
    TextView questionNickname;
    ImageView questionSuccessImage;
    ImageView answerImage;
    View answerDivider;
    View questionDivider;
    LinearLayout questionLayout;
    LinearLayout answerLayout;
    RelativeLayout questionRelativeLayout;
    RelativeLayout answerRelativeLayout;
    RaiseQuestionImageGetter answerImageGetter;
    RaiseQuestionImageGetter questionImageGetter;
    TextView answerZhicheng;

    /**
     * Back reference to the owning adapter, set once in the private constructor and never
     * reassigned.
     */
    final AnswerListAdapter adapter;
    private AnswerItemViewHolder(AnswerListAdapter adapter) {
        this.adapter =adapter;
    }

    /**
     * The byte argument is never read. It only makes this package-visible constructor distinct
     * from the private one.
     */
    AnswerItemViewHolder(AnswerListAdapter adapter, byte b) {
        this(adapter);
    }
}
