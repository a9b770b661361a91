/*
 * Builds a two-page login pager: page 0 is the trainee login and page 1 the rep login. Both pages
 * are inflated once in the constructor and kept in pages, so field lookups in onClick and
 * onNetworkOperation go through pages.get(0) or pages.get(1). A button click runs the page's
 * ValidationController, then builds a BaseOperation and sends it through the activity. Results
 * return to onNetworkOperation only while the adapter is registered, which onStart and onStop
 * handle. A successful recruit lookup stores a trainee profile and opens MainActivity, while a 465
 * reply switches the trainee page into password mode.
 */
package com.jaltato.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.jaltato.db.entity.Profile;
import com.jaltato.db.entity.RepLogin;
import com.jaltato.db.entity.TraineeLogin;
import com.jaltato.dialog.ErrorDialog;
import com.jaltato.net.BaseOperation;
import com.jaltato.net.NetworkOperationListenerInterface;
import com.jaltato.net.NetworkService;
import com.jaltato.net.WSUrl;
import com.jaltato.pageindicator.TitleProvider;
import com.jaltato.pr.LoginActivity;
import com.jaltato.pr.MainActivity;
import com.jaltato.pr.R;
import com.jaltato.pr.VectorApplication;
import com.jaltato.pr.recruiting.entity.RecruitGetDataRequest;
import com.jaltato.pr.recruiting.entity.RecruitGetDataResponse;
import com.jaltato.pr.recruiting.entity.RecruitNetworkEntity;
import com.jaltato.validator.StringContainLetterAndNumberValidator;
import com.jaltato.validator.StringLengthBetweenValidator;
import com.jaltato.validator.StringLengthValidator;
import com.jaltato.validator.ValidationController;
import com.jaltato.view.CustomEditText;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPagerAdapter extends PagerAdapter implements TitleProvider,
        View.OnClickListener, NetworkOperationListenerInterface {

    private ArrayList<View> pages;
    private LoginActivity activity;
    private LayoutInflater inflater;
    /**
     * Static, and overwritten by each constructor call, so every instance reads the titles last
     * loaded.
     */
    private static String[] TABS_ARRAY;
    private int pageNumber = 0;
    private Intent nextActivityIntent;
    /**
     * Replaced by a fresh controller when the trainee page switches to password mode; onClick
     * always validates against the current one.
     */
    private ValidationController traineeLoginValidation = new ValidationController();
    private ValidationController vectorLoginValidatoin = new ValidationController();
    private static final String TRAINEE_LOGIN_TAG = "trainee_login_tag";
    private static final String TRAINEE_FIRST_LOGIN_TAG = "trainee_first_login_tag";
    private static final String REP_LOGIN_TAG = "rep_operation_tag";
    private static final String PROFILE_OPERATION_TAG = "profile_operation_tag";
    private View traineeLoginBtn, vectorLoginBtn;
    /**
     * Set to false only by setupTraineePasswordForm; it decides whether the trainee button sends
     * the recruit lookup or the password login.
     */
    private boolean traineeFirstLogin = true;
    /**
     * Holds the most recently parsed recruit lookup reply.
     */
    private RecruitGetDataResponse recruitData;

    public LoginPagerAdapter(LoginActivity activity) {
        this.activity = activity;
        this.inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LoginPagerAdapter.TABS_ARRAY = new String[] { activity.getString(R.string.trainee_login),
                activity.getString(R.string.vectorconnect) };
        pages = new ArrayList<View>();
        // Order matters, because all later code finds the trainee fields in index 0 and the rep
        // fields in index 1.
        pages.add(traineeLoginPage());
        pages.add(vectorConnectPage());
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {

        // Returns the prebuilt page itself as the key, so isViewFromObject is a plain equality
        // check and a page's input survives being removed and added again.
        View v = pages.get(position);
        collection.addView(v, 0);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // The view is only detached from the container; it stays in pages for reuse.
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    public void setCurrentPage(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public String getTitle(int position) {
        // The modulo keeps any position inside the two titles, so position 3 maps to index 1.
        return LoginPagerAdapter.TABS_ARRAY[position % LoginPagerAdapter.TABS_ARRAY.length]
                .toUpperCase();
    }

    private View traineeLoginPage() {
        // Inflated with a null parent, so the root's layout params from the XML are not applied.
        View v = inflater.inflate(R.layout.page_trainee_login, null);

        traineeLoginBtn = v.findViewById(R.id.trainee_login_btn);
        traineeLoginBtn.setOnClickListener(this);
        CustomEditText recruitIdEditText = (CustomEditText) v
                .findViewById(R.id.recruitIdEditText);
        CustomEditText firstThreeLettersEditText = (CustomEditText) v
                .findViewById(R.id.firstThreeLettersEditText);
        recruitIdEditText.setEmptyValidationErrorText(activity.getString(R.string.error_enter_recruit_id));
        firstThreeLettersEditText.setEmptyValidationErrorText(activity.getString(R.string.error_enter_first_tree_letters));

        // The recruit id gets a length rule built with 8 and the recruit-id error text; the
        // name-letters field is added with no extra validator.
        StringLengthValidator lengthValidator = new StringLengthValidator(
                null, activity.getString(R.string.error_enter_recruit_id), 8);

        traineeLoginValidation.addValidation(recruitIdEditText,
                lengthValidator);
        traineeLoginValidation.addValidation(firstThreeLettersEditText,
                null);
        return v;
    }

    /**
     * Turns the second trainee field into a password field. A new controller is created so the
     * earlier rules for that field are dropped, and the field's text is cleared so the name
     * letters don't carry over as a password.
     */
    private void setupTraineePasswordForm() {
        traineeFirstLogin = false;
        traineeLoginValidation = new ValidationController();
        CustomEditText recruitIdEditText = (CustomEditText) pages.get(0)
                .findViewById(R.id.recruitIdEditText);
        CustomEditText firstThreeLettersEditText = (CustomEditText) pages.get(0)
                .findViewById(R.id.firstThreeLettersEditText);
        firstThreeLettersEditText.setDefaultTitleText(R.string.trainee_password);
        firstThreeLettersEditText.setTitleText(firstThreeLettersEditText.getContext().getString(R.string.trainee_password));
        firstThreeLettersEditText.setHintText(firstThreeLettersEditText.getContext().getString(R.string.hint_trainee_password));
        // An empty filter array removes any input filters already on the field, such as a length
        // cap from the layout; setMaxLength then sets the cap to 11.
        firstThreeLettersEditText.getEditText().setFilters(new InputFilter[0]);
        firstThreeLettersEditText.setMaxLength(11);

        StringLengthValidator lengthValidator = new StringLengthValidator(
                null, activity.getString(R.string.error_enter_recruit_id), 8);
        firstThreeLettersEditText.setEmptyValidationErrorText(activity.getString(R.string.error_please_enter_your_password));
        firstThreeLettersEditText.setText("");

        traineeLoginValidation.addValidation(recruitIdEditText, lengthValidator);
        // The password rule is a StringLengthBetweenValidator with bounds 6 and 11 that wraps a
        // StringContainLetterAndNumberValidator. Both use the same error text.
        traineeLoginValidation.addValidation(firstThreeLettersEditText, new StringLengthBetweenValidator(
                new StringContainLetterAndNumberValidator(null, activity.getString(R.string.error_password_length)), activity.getString(R.string.error_password_length), 6, 11));
    }

    /**
     * Applies the same password-field changes as setupTraineePasswordForm, but leaves
     * traineeFirstLogin and the field's current text unchanged.
     */
    private void setupVcPasswordForm() {
        traineeLoginValidation = new ValidationController();
        CustomEditText recruitIdEditText = (CustomEditText) pages.get(0)
                .findViewById(R.id.recruitIdEditText);
        CustomEditText firstThreeLettersEditText = (CustomEditText) pages.get(0)
                .findViewById(R.id.firstThreeLettersEditText);
        firstThreeLettersEditText.setDefaultTitleText(R.string.trainee_password);
        firstThreeLettersEditText.setTitleText(firstThreeLettersEditText.getContext().getString(R.string.trainee_password));
        firstThreeLettersEditText.setHintText(firstThreeLettersEditText.getContext().getString(R.string.hint_trainee_password));
        firstThreeLettersEditText.getEditText().setFilters(new InputFilter[0]);
        firstThreeLettersEditText.setMaxLength(11);

        StringLengthValidator lengthValidator = new StringLengthValidator(
                null, activity.getString(R.string.error_enter_recruit_id), 8);
        firstThreeLettersEditText.setEmptyValidationErrorText(activity.getString(R.string.error_please_enter_your_password));
        traineeLoginValidation.addValidation(recruitIdEditText,
                lengthValidator);
        traineeLoginValidation.addValidation(firstThreeLettersEditText, new StringLengthBetweenValidator(
                new StringContainLetterAndNumberValidator(null, activity.getString(R.string.error_password_length)), activity.getString(R.string.error_password_length), 6, 11));
    }

    private View vectorConnectPage() {
        View v = inflater.inflate(R.layout.page_vector_connect, null);
        vectorLoginBtn = v.findViewById(R.id.vectorLoginBtn);
        vectorLoginBtn.setOnClickListener(this);
        CustomEditText repNumberEditText = (CustomEditText) v.findViewById(R.id.repNumberEditText);
        CustomEditText vectorConnectPassword = (CustomEditText) v.findViewById(R.id.vectorConnectPassword);
        vectorConnectPassword.setEmptyValidationErrorText(activity.getString(R.string.error_please_enter_your_password));
        // Existing filters are cleared before the cap of 11 is set, matching the upper bound of
        // the 6–11 length rule below.
        vectorConnectPassword.getEditText().setFilters(new InputFilter[0]);
        vectorConnectPassword.setMaxLength(11);
        StringLengthValidator lengthValidator = new StringLengthValidator(null, activity.getString(R.string.error_enter_rep_number), 8);
        vectorLoginValidatoin.addValidation(repNumberEditText, lengthValidator);
        vectorLoginValidatoin.addValidation(vectorConnectPassword,
                new StringLengthBetweenValidator(null,activity.getString(R.string.error_password_length), 6, 11));
        StringContainLetterAndNumberValidator numAndLetterValidator
                = new StringContainLetterAndNumberValidator(null, activity.getString(R.string.error_password_length));
        // A second rule is registered on the same password field, so it must pass both the length
        // check and this check.
        vectorLoginValidatoin.addValidation(vectorConnectPassword, numAndLetterValidator);
        return v;
    }

    @Override
    public void onClick(View v) {
        // Both login buttons share this listener, and the view id picks the page.
        switch (v.getId()) {
            case R.id.trainee_login_btn:
                // No request is sent unless validation passes; otherwise the first error is shown,
                // parsed as HTML.
                if (traineeLoginValidation.performValidation()) {
                    CustomEditText recruitIdEditText = (CustomEditText) pages.get(0)
                            .findViewById(R.id.recruitIdEditText);
                    CustomEditText firstThreeLettersEditText = (CustomEditText) pages.get(0)
                            .findViewById(R.id.firstThreeLettersEditText);

                    // First login checks recruit id and last name letters; later logins use a password
                    if (traineeFirstLogin){
                        // The recruit lookup goes out under the NetworkService recruiting tag,
                        // which is why onNetworkOperation matches it by URL.
                        BaseOperation operation = new BaseOperation();
                        operation.setTag(NetworkService.TAG_RECRUITING);
                        operation.setUrl(WSUrl.GET_RECRUIT);
                        operation.setMethod(BaseOperation.Method.POST);
                        RecruitNetworkEntity entity = new RecruitNetworkEntity();
                        operation.getEntities().add(entity);
                        RecruitGetDataRequest request = new RecruitGetDataRequest();
                        request.setRecruitId(recruitIdEditText.getText());
                        request.setFirstThreeLettersOfLastName(firstThreeLettersEditText.getText());
                        request.prepareData();
                        entity.setPersonalRecruitData(request);
                        activity.sendNetworkOperation(operation);
                    } else {
                        // After the switch to password mode, the second field holds the password,
                        // so its text is sent as the password.
                        TraineeLogin loginEntity = new TraineeLogin();
                        loginEntity.setRecruitID(recruitIdEditText.getText());
                        loginEntity.setPassword(firstThreeLettersEditText.getText());
                        BaseOperation operation = new BaseOperation();
                        operation.setTag(TRAINEE_LOGIN_TAG);
                        operation.setMethod(BaseOperation.Method.POST);
                        operation.setUrl(WSUrl.TRAINEE_LOGIN);
                        operation.getEntities().add(loginEntity);
                        activity.sendNetworkOperation(operation);
                    }
                    // The button stays disabled until a response arrives. The non-200 branch of
                    // onNetworkOperation() and a refused recruit lookup re-enable it.
                    traineeLoginBtn.setEnabled(false);
                } else {
                    new ErrorDialog(activity, Html.fromHtml(traineeLoginValidation.getFirstError()));
                }
                break;
            case R.id.vectorLoginBtn:
                if (vectorLoginValidatoin.performValidation()) {
                    CustomEditText repNumber = (CustomEditText) pages.get(1).findViewById(R.id.repNumberEditText);
                    CustomEditText password = (CustomEditText) pages.get(1).findViewById(R.id.vectorConnectPassword);
                    RadioGroup countryRadioGroup = (RadioGroup) pages.get(1).findViewById(R.id.countryRadioGroup);
                    // If no radio button is checked, this returns -1, no case matches, and the
                    // login is sent without a country code.
                    int radioButtonID = countryRadioGroup.getCheckedRadioButtonId();
                    RepLogin loginEntity = new RepLogin();
                    loginEntity.setRepNumber(repNumber.getText());
                    loginEntity.setPassword(password.getText());
                    switch (radioButtonID) {
                        case R.id.usRadioBtn:
                            loginEntity.setCountryCode(activity.getString(R.string.us_country_code));
                            break;
                        case R.id.canadaRadioBtn:
                            loginEntity.setCountryCode(activity.getString(R.string.canada_country_code));
                            break;
                    }
                    BaseOperation operation = new BaseOperation();
                    operation.setUrl(WSUrl.LOGIN);
                    operation.setTag(REP_LOGIN_TAG);
                    operation.setMethod(BaseOperation.Method.POST);
                    operation.getEntities().add(loginEntity);
                    activity.sendNetworkOperation(operation);
                    // Disabled until a reply arrives; only the non-200 branch of
                    // onNetworkOperation enables it again.
                    vectorLoginBtn.setEnabled(false);
                } else {
                    new ErrorDialog(activity, Html.fromHtml(vectorLoginValidatoin.getFirstError()));
                }
                break;
        }
    }

    /**
     * Must be paired with onStop from the activity's lifecycle; without onStart, replies to the
     * operations sent here never reach onNetworkOperation.
     */
    public void onStart() {
        activity.addNetworkOperationListener(this);
    }

    public void onStop() {
        activity.removeNetworkOperationListener(this);
    }

    /**
     * A GET with no entities, sent after a successful rep login.
     */
    private void requestProfile() {
        BaseOperation operation = new BaseOperation();
        operation.setUrl(WSUrl.PROFILE);
        operation.setTag(PROFILE_OPERATION_TAG);
        operation.setMethod(BaseOperation.Method.GET);
        activity.sendNetworkOperation(operation);
    }

    @Override
    public void onNetworkOperation(BaseOperation operation) {
        // On a 200, a rep login asks for the rep's profile; the recruit lookup is recognised by
        // its URL rather than its tag.
        if (operation.getResponseStatusCode() == 200) {
            if (REP_LOGIN_TAG.equals(operation.getTag())) {
                requestProfile();
            }


            // Not an else-if, so this URL check runs for every 200 reply, whatever its tag.
            if (WSUrl.GET_RECRUIT.equals(operation.getUrl())) {
                Gson gson = new Gson();
                String json = operation.getResponseString();
                CustomEditText recruitIdEditText = (CustomEditText) pages.get(0)
                        .findViewById(R.id.recruitIdEditText);
                CustomEditText firstThreeLettersEditText = (CustomEditText) pages.get(0)
                        .findViewById(R.id.firstThreeLettersEditText);
                JSONObject responseJson;
                try {
                    // The reply's fields sit under "personalRecruitData"; only that inner object
                    // is mapped by Gson. On a parse error, the stack trace is printed and nothing
                    // else happens.
                    responseJson = new JSONObject(json).getJSONObject("personalRecruitData");
                    recruitData = gson.fromJson(responseJson.toString(), RecruitGetDataResponse.class);

                    // An errorId of "-1" means the lookup succeeded. The entered recruit id and
                    // letters are saved on the application profile with the trainee role, then
                    // MainActivity starts and this activity finishes. Any other id shows the
                    // reply's error description.
                    if ("-1".equals(recruitData.getErrorId())) {
                        Profile currentProfile = VectorApplication.getInstance().getProfile();
                        currentProfile.setRecruitID(recruitIdEditText.getText());
                        currentProfile.setLastName(firstThreeLettersEditText.getText());
                        currentProfile.setRole("ROLE_TRAINEE");
                        VectorApplication.getInstance().setProfile(currentProfile);
                        nextActivityIntent = new Intent(activity, MainActivity.class);
                        completeLogin();
                    } else {
                        new ErrorDialog(activity, Html.fromHtml(recruitData.getErrorDescription()));
                        traineeLoginBtn.setEnabled(true);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // If the reply carries no error text, a generic cannot-connect message is shown
            // instead.
            String error = operation.getResponseError();
            if (TextUtils.isEmpty(error)) {
                error = activity.getString(R.string.cennot_connect_to_server);
            }
            // Only status 489 gets the extra "oops" title.
            if (operation.getResponseStatusCode() == 489) {
                new ErrorDialog(activity, activity.getString(R.string.oops), Html.fromHtml(error));
            } else {
                new ErrorDialog(activity, Html.fromHtml(error));
            }
            // Both buttons are enabled again whichever request failed, since this branch does not
            // check the tag first.
            vectorLoginBtn.setEnabled(true);
            traineeLoginBtn.setEnabled(true);

            // A 465 on the trainee's first login, the recruit lookup (recognised by its URL),
            // switches the page into password mode.
            if ((operation.getTag().equals(TRAINEE_FIRST_LOGIN_TAG)
                    || WSUrl.GET_RECRUIT.equals(operation.getUrl()))
                    && operation.getResponseStatusCode() == 465) {
                setupTraineePasswordForm();
            }
        }
    }

    /**
     * Does nothing until nextActivityIntent is set. Finishing the login activity removes it from
     * the back stack, so Back doesn't return to it.
     */
    private void completeLogin() {
        if (nextActivityIntent != null) {
            activity.startActivity(nextActivityIntent);
            activity.finish();
        }
    }
}
