/*
 * Keeps the question text within 80 characters and shows a running "n/80" counter in the submit
 * fragment's count view, using the cursor position and the text captured before each edit.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

final class DescriptionLimitWatcher implements TextWatcher {
    DescriptionLimitWatcher(RaiseQuestionBaiduFragment submitfragment) {
        submitFragment = submitfragment;
    }

    final RaiseQuestionBaiduFragment submitFragment;

    @Override
    public final void afterTextChanged(Editable editable) {
        selectStart = submitFragment.questionEdit.getSelectionStart();
        selectEnd = submitFragment.questionEdit.getSelectionEnd();
        // lastText is the text captured in beforeTextChanged, so the length tested here is the
        // length before the current edit.
        int textLength = lastText.length();
        if (textLength > 80) {
            // Over the limit, the character just before the cursor is removed, the text is put
            // back and the cursor is restored. For example, with the cursor at 82 the range 81..82
            // is deleted, then a toast warns the user.
            editable.delete(selectStart - 1, selectEnd);
            int tempSelection = selectStart;
            submitFragment.questionEdit.setText(editable);
            submitFragment.questionEdit.setSelection(tempSelection);
            Toast toast = Toast.makeText(submitFragment.activity, "已经超出输入范围", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            // For example, a length of 35 shows "35/80".
            StringBuilder builder = (new StringBuilder()).append(textLength);
            String        s       = "/" + 80;
            submitFragment.desCountView.setText(builder.append(s).toString());
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int j, int k) {
        lastText = charSequence;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int j, int k) {

    }

    private int selectEnd;
    private CharSequence lastText;
    private int selectStart;
}
