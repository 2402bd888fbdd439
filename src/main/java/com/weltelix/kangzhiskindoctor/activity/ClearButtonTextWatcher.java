/*
 * Shows BindingActivity's resetView while the watched text is non-empty and hides it when the text
 * is empty; the other two callbacks do nothing.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonTextWatcher implements TextWatcher {

    final BindingActivity activity;
    
    ClearButtonTextWatcher(BindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        
        String value = s.toString();
        // This runs after every edit, so deleting the last character hides the view at once.
        if (value != null && !"".equals(value)) {
            activity.resetView.setVisibility(View.VISIBLE);
        } else {
            activity.resetView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
