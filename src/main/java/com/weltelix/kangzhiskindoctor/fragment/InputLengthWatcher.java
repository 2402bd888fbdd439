/*
 * Enforces the 80-character limit on the question text and updates the fragment's "n/80" counter
 * after each edit, using the text captured in beforeTextChanged.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

final class InputLengthWatcher implements TextWatcher {
    private CharSequence textBeforeChange;
    private int selectionStart;
    private int selectionEnd;
    final RaiseQuestionSubmitFragment fragment;

    InputLengthWatcher(RaiseQuestionSubmitFragment raiseQuestionSubmitFragment) {
        this.fragment = raiseQuestionSubmitFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        this.selectionStart = this.fragment.questionEditText.getSelectionStart();
        this.selectionEnd = this.fragment.questionEditText.getSelectionEnd();
        // Over the limit, the characters beyond 80 are deleted just before the cursor and
        // the cursor is set to where the deletion began. The counter is not updated on this path.
        if (editable.length() > 80) {
            int excess = editable.length() - 80;
            // Example: 78 characters plus a 5-character paste ending at cursor 83 gives excess 3,
            // so characters 80 to 83 are removed; Math.max keeps start at 0 when the cursor is
            // nearer the start than the excess.
            int start = Math.max(0, this.selectionStart - excess);
            editable.delete(start, start + excess);
            // setText fires this watcher again with 80 characters, so that second call takes the
            // counter branch below.
            this.fragment.questionEditText.setText(editable);
            this.fragment.questionEditText.setSelection(start);
            Toast.makeText(this.fragment.activity, "已经超出输入范围", Toast.LENGTH_SHORT).show();
            return;
        }
        this.fragment.descCountTextView.setText(new StringBuilder(String.valueOf(this.textBeforeChange.length())).append("/80").toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.textBeforeChange = s;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
