/*
 * Shows the result of a recruit submission and stores the successful recruits. onCreate reads the
 * failed and successful recruit lists and two flags from the arguments. On a first creation it
 * also inserts each successful recruit as a submitted recruit through the host. onCreateView then
 * picks one of three messages: the finish text, a partial-success text with the failed names
 * listed, or a full-success count. When hosted by ConfirmationActivity, the fragment hides its own
 * action bar.
 */
package com.jaltato.pr.recruiting;

import android.content.AsyncQueryHandler;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltato.db.PersonalRecruitsSubmittedDbSchema;
import com.jaltato.db.entity.Recruit;
import com.jaltato.pr.BaseActivity;
import com.jaltato.pr.R;

import java.util.ArrayList;
import java.util.Locale;

public class ConfirmationFragment extends Fragment {
    
    private View view;
    private ListView failedContacts;
    /**
     * Argument set by ConfirmationActivity; when true, the fragment's own action bar is hidden.
     */
    public static final String KEY_STARTED_FROM_ACTIVITY = "started_from_activity";
    public static final String KEY_SUCCESSFUL_CONTACTS_LIST = "successfull_list";
    public static final String KEY_FAILED_CONTACTS_LIST = "failed_list";
    /**
     * Argument that, when true, shows the finish message instead of the counts.
     */
    public static final String KEY_FINISH = "finish";
    private ArrayList<Recruit> failedContactsList = new ArrayList<Recruit>();
    private ArrayList<Recruit> successfullContactsList = new ArrayList<Recruit>();
    private boolean finish = false;
    private boolean startedFromActivity = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            // Lists missing from the arguments keep the empty field values, so the counts below
            // read 0.
            ArrayList<Recruit> failed = (ArrayList<Recruit>) getArguments().getSerializable(KEY_FAILED_CONTACTS_LIST);
            if(failed != null){
                failedContactsList = failed;
            }
            ArrayList<Recruit> successfull = (ArrayList<Recruit>) getArguments().getSerializable(KEY_SUCCESSFUL_CONTACTS_LIST);
            if(successfull != null){
                successfullContactsList = successfull;
                // Each successful recruit is inserted as a submitted recruit through the host,
                // which must be a BaseActivity. The insert result is ignored. A fragment restored
                // from its saved state stored them already.
                if (savedInstanceState == null) {
                    for (Recruit r : successfullContactsList)
                    {
                        ((BaseActivity)getActivity()).startInsertWithSync(new AsyncQueryHandler(getActivity().getContentResolver()) {
                            // ignore the result
                        }, r.convertToSubmittedRecruit(), PersonalRecruitsSubmittedDbSchema.Query.TOKEN_QUERY, PersonalRecruitsSubmittedDbSchema.CONTENT_URI);
                    }
                }
            }
            // Both flags default to false when absent; with no arguments at all, the full-success
            // text shows a count of 0.
            finish = getArguments().getBoolean(KEY_FINISH, false);
            startedFromActivity = getArguments().getBoolean(KEY_STARTED_FROM_ACTIVITY, false);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_confirmation, null);

        view.findViewById(R.id.slidingMenuBtn).setOnClickListener(new View.OnClickListener() {
            // Requires a BaseActivity host for the sliding menu toggle.
            public void onClick(View v) {
                ((BaseActivity) getActivity()).toggle();
            }
        });
        
        if(startedFromActivity){
            view.findViewById(R.id.fragmentActionBar).setVisibility(View.GONE);
        }
        
        TextView contactsCount = (TextView)view.findViewById(R.id.contactsCount);
        
        // finish takes priority over the lists, so the finish message shows even when failures
        // exist.
        if(finish){
            contactsCount.setText(getString(R.string.recruit_finish));
        }
        else if(failedContactsList.size()>0){
            view.findViewById(R.id.headerFailedContacts).setVisibility(View.VISIBLE);
            failedContacts = (ListView)view.findViewById(R.id.failedContacts);
            // Each failed recruit is shown as first name, a space and last name in the row
            // layout's name view.
            String[] namesArray = new String[failedContactsList.size()];
            for(int i = 0;i<failedContactsList.size();i++){
                namesArray[i] = failedContactsList.get(i).getFirstName()+" "+failedContactsList.get(i).getLastName();
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.list_item_failed_contact,R.id.name, namesArray);
            failedContacts.setAdapter(adapter);
            // Counts use Locale.US digit grouping; e.g. 1200 successful and 3 failed give "1,200"
            // and a total of "1,203".
            contactsCount.setText(getString(R.string.recruit_partially_successfully, String.format(Locale.US, "%,d", successfullContactsList.size()), String.format(Locale.US, "%,d", failedContactsList.size()+successfullContactsList.size())));
        }else{
            // Here the count goes into the string as a plain Integer argument, with no grouping
            // applied.
            contactsCount.setText(getString(R.string.recruit_successfully, successfullContactsList.size()));
        }

        return view;
    }
    
}
