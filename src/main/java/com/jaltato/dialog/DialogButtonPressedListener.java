/*
 * Callback that the dialogs here call after a button press dismisses them.
 */
package com.jaltato.dialog;

public interface DialogButtonPressedListener {
    public void onButtonPressed();
}
