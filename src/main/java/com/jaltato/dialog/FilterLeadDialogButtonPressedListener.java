/*
 * Callbacks for a filter dialog: reset or set with the resulting CallFilter, or close.
 */
package com.jaltato.dialog;

import com.jaltato.model.CallFilter;

public interface FilterLeadDialogButtonPressedListener {
    void onResetButtonPressed(CallFilter newCallFilter);

    void onSetButtonPressed(CallFilter newCallFilter);

    void onCloseButtonPressed();
}
