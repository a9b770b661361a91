/*
 * Provides a test screen for dialogs, the CustomEditText error styling and the sliding menu
 * toggle. onCreateView inflates the layout, routes button clicks to onClick and keeps four edit
 * fields. onClick switches those fields between their error and default states as a group. Between
 * onAttach and onDetach the fragment is registered with its BaseActivity host as a network
 * operation listener and shows a toast for each reported operation.
 */
package com.jaltato.pr;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jaltato.dialog.DefaultInfoDialog;
import com.jaltato.dialog.ErrorDialog;
import com.jaltato.model.InfoDialogItem;
import com.jaltato.net.BaseOperation;
import com.jaltato.net.NetworkOperationListenerInterface;
import com.jaltato.view.CustomEditText;

import java.util.ArrayList;

public class TestFragment extends Fragment implements View.OnClickListener, NetworkOperationListenerInterface {
    /**
     * Root of the inflated layout, kept from onCreateView.
     */
    private ViewGroup view;
    private CustomEditText editText1;
    private CustomEditText editText2;
    private CustomEditText editText3;
    private CustomEditText editText4;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Declares that this fragment adds to the host's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes from XML are not applied at
        // inflation.
        view = (ViewGroup) inflater.inflate(R.layout.fragment_test, null);

        view.findViewById(R.id.sliding_menu_btn).setOnClickListener(this);
        view.findViewById(R.id.filter_btn).setOnClickListener(this);
        view.findViewById(R.id.show_error_dialog_btn).setOnClickListener(this);
        view.findViewById(R.id.show_info_dialog_btn).setOnClickListener(this);
        view.findViewById(R.id.change_edit_text_state_btn).setOnClickListener(this);
        view.findViewById(R.id.login_btn).setOnClickListener(this);
        view.findViewById(R.id.next_btn).setOnClickListener(this);

        editText1 = (CustomEditText) view.findViewById(R.id.edit_text1);
        editText2 = (CustomEditText) view.findViewById(R.id.edit_text2);
        editText3 = (CustomEditText) view.findViewById(R.id.edit_text3);
        editText4 = (CustomEditText) view.findViewById(R.id.edit_text4);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_error_dialog_btn:
                // Html.fromHtml turns the <b> tags into bold spans in the error message.
                new ErrorDialog(getActivity(), Html.fromHtml("Error <b>description</b>. Error description. <b>ERROR!</b>"));
                break;

            case R.id.show_info_dialog_btn:
                // Each InfoDialogItem wraps one string resource; both items go to
                // DefaultInfoDialog together with the icon and title.
                ArrayList<InfoDialogItem> messageText = new ArrayList<InfoDialogItem>();
                messageText.add(new InfoDialogItem(R.string.to_edit_your_conatact_info));
                messageText.add(new InfoDialogItem(R.string.you_will_see_changes));
                new DefaultInfoDialog(getActivity(), R.drawable.popup_question, getString(R.string.how_to_edit_dialog_title), messageText);
                break;

            case R.id.change_edit_text_state_btn:
                // The first field's state sets the direction for all four, so fields that differ
                // end in the same state; e.g. with field 1 in error, all four go to default.
                if (editText1.isErrorStatus()) {

                    editText1.setDefaultStatus();
                    editText2.setDefaultStatus();
                    editText3.setDefaultStatus();
                    editText4.setDefaultStatus();

                } else {
                    editText1.setErrorStatus();
                    editText2.setErrorStatus();
                    editText3.setErrorStatus();
                    editText4.setErrorStatus();
                }
                break;

            // The cast requires the host to be a BaseActivity, whose toggle is called.
            case R.id.sliding_menu_btn:
                ((BaseActivity) getActivity()).toggle();
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Paired with the removal in onDetach, so the host holds this listener only while the
        // fragment is attached.
        super.onAttach(activity);
        ((BaseActivity) activity).addNetworkOperationListener(this);
    }

    @Override
    public void onDetach() {
        ((BaseActivity) getActivity()).removeNetworkOperationListener(this);
        super.onDetach();
    }

    @Override
    public void onNetworkOperation(BaseOperation operation) {
        // Shows a long toast for every operation the host reports, with no check of its tag or
        // status.
        Toast.makeText(getActivity(), "@@@@", Toast.LENGTH_LONG).show();
    }
}
