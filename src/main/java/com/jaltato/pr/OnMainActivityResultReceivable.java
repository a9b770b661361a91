package com.jaltato.pr;

import android.content.Intent;

/**
 * A fragment of MainActivity that gets the results of activities it started through
 * getActivity().startActivityForResult, while it is the current fragment.
 */
public interface OnMainActivityResultReceivable {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
