/*
 * Hosts the recruit confirmation screen and sends the follow-up email to recruits. onCreate adds a
 * ConfirmationFragment that receives the intent extras plus a started-from-activity flag, and
 * reads the recruit lists and email data from the same extras. The navigation button opens an
 * instruction dialog whose button calls sendEmail. sendEmail collects each recruit's chosen
 * address into a BCC list and launches a send intent for a result. When that intent returns, or on
 * back, the activity goes to MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.jaltato.pr.recruiting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.jaltato.db.entity.EmailAddress;
import com.jaltato.db.entity.Recruit;
import com.jaltato.dialog.DefaultInfoDialog;
import com.jaltato.dialog.DialogButtonPressedListener;
import com.jaltato.model.InfoDialogItem;
import com.jaltato.pr.BaseActivity;
import com.jaltato.pr.MainActivity;
import com.jaltato.pr.R;
import com.jaltato.pr.recruiting.entity.RecruitGetDataResponse;
import com.jaltato.utils.UIUtils;
import com.jaltato.view.NavigationButton;

import java.util.ArrayList;

public class ConfirmationActivity extends BaseActivity {
    
    /**
     * Intent extra holding the RecruitGetDataResponse that supplies the email subject and body.
     */
    public static final String KEY_RECRUIT_DATA = "key_recruit_data";
    
    /**
     * Request code that lets onActivityResult recognise the return from the email intent.
     */
    private static final int SEND_EMAIL = 3034;
    /**
     * Start empty and are replaced by the lists from the intent extras when present, so sendEmail
     * can always iterate them.
     */
    private ArrayList<Recruit> failedContactsList = new ArrayList<Recruit>();
    private ArrayList<Recruit> successfullContactsList = new ArrayList<Recruit>();
   
    private RecruitGetDataResponse recruitData;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation);

        Fragment fragment = new ConfirmationFragment();
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            // The fragment reads its lists and flags from the same extras as this activity;
            // missing extras become an empty bundle so the flag can still be added.
            Bundle arguments = getIntent().getExtras();
            if (arguments == null) {
                arguments = new Bundle();
            }
            arguments.putBoolean(ConfirmationFragment.KEY_STARTED_FROM_ACTIVITY, true);
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.confirmationFragment, fragment).commit();
        }
        
        // Unchecked cast; a missing extra leaves the empty list from the field initializer.
        ArrayList<Recruit> failed = (ArrayList<Recruit>) getIntent().getSerializableExtra(ConfirmationFragment.KEY_FAILED_CONTACTS_LIST);
        if(failed != null){
            failedContactsList = failed;
        }
        ArrayList<Recruit> successfull = (ArrayList<Recruit>) getIntent().getSerializableExtra(ConfirmationFragment.KEY_SUCCESSFUL_CONTACTS_LIST);
        if(successfull != null){
            successfullContactsList = successfull;
        }
        // May be null, in which case sendEmail builds no intent.
        recruitData = (RecruitGetDataResponse) getIntent().getSerializableExtra(KEY_RECRUIT_DATA);

        ((TextView) findViewById(R.id.actionBarTitle)).setText(R.string.title_activity_confirmation);
        NavigationButton navBarButton = (NavigationButton)findViewById(R.id.navBarButton);
        navBarButton.setEnabled(true);
        // The tap only shows the instructions; the email is sent from the dialog's button
        // callback.
        navBarButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ArrayList<InfoDialogItem> itemsList = new ArrayList<InfoDialogItem>();
                itemsList.add(new InfoDialogItem(R.string.recruit_email_instructions_1));
                itemsList.add(new InfoDialogItem(R.string.recruit_email_instructions_2));
                itemsList.add(new InfoDialogItem(R.string.recruit_email_instructions_3));
                itemsList.add(new InfoDialogItem(R.string.recruit_email_instructions_4));
                DefaultInfoDialog dialog = new DefaultInfoDialog(ConfirmationActivity.this, 0, getString(R.string.recruit_email_instructions), itemsList);
                dialog.setOnButtonPressedlistener(new DialogButtonPressedListener() {
                    
                    @Override
                    public void onButtonPressed() {
                        sendEmail();                        
                    }
                });
            }
        });
    }
    
    private void sendEmail(){
        // When offline, only a no-internet toast is shown and nothing is sent.
        if(UIUtils.isOnline(this)){
            StringBuffer buffer = new StringBuffer();
            String[] aEmailBCCList = null;
            // Both lists contribute, successful recruits first; an email position of -1 means no
            // address is selected, and that recruit is skipped.
            for (Recruit recruit : successfullContactsList) {
                if(recruit.getEmailPos()!=-1){
                    // getEmailPos indexes the array form of the email collection, so the chosen
                    // address depends on that collection's iteration order.
                    EmailAddress emailAddress = (EmailAddress)recruit.getEmails().toArray()[recruit.getEmailPos()];
                    buffer.append(emailAddress.getEmail()+",");
                }                
            }
            for (Recruit recruit : failedContactsList) {
                if(recruit.getEmailPos()!=-1){
                    EmailAddress emailAddress = (EmailAddress)recruit.getEmails().toArray()[recruit.getEmailPos()];
                    buffer.append(emailAddress.getEmail()+",");
                }
                
            }
            // Each address is followed by a comma, and String.split drops trailing empty strings.
            // For example, "x,y," becomes {"x", "y"}; no address gives an empty list.
            aEmailBCCList = buffer.length() > 0 ? buffer.toString().split(",") : new String[0];
            if(recruitData!=null){
                // Only subject, body and BCC are set; with no TO address, each recipient sees none
                // of the others.
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(android.content.Intent.EXTRA_BCC, aEmailBCCList);
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, recruitData.getEmailSubject());
    
                // The type limits the offered apps to those whose ACTION_SEND filters match
                // "text/rfc822".
                emailIntent.setType("text/rfc822");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, recruitData.getEmailText());
                // Started for a result so that onActivityResult can move on to MainActivity when
                // the email app returns.
                startActivityForResult(emailIntent, SEND_EMAIL);
            }
        }else{
            UIUtils.showSimpleToast(getApplicationContext(), R.string.no_internet);
        }
    }

    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts on any result code, so cancelling the email also leads to MainActivity with
        // KEY_FINISH set.
        if(requestCode==SEND_EMAIL){
            Intent intent = new Intent(ConfirmationActivity.this, MainActivity.class);
            intent.putExtra(ConfirmationFragment.KEY_FINISH, true);
            // CLEAR_TOP removes the activities above an existing MainActivity in the task, this
            // one included.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("key_menu_id", R.id.menu_item_recruit_confirmation);
            startActivity(intent);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void saveActivityIntent() {
        
    }
    
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
