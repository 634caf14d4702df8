/*
 * Lets a user report a problem with a content item, either by picking one of the server's
 * predefined problems or by typing free text, after first collecting and verifying an email if the
 * stored user has none. onCreate loads the predefined list through the report presenter and wires
 * every view, and results return through displayFindAllProblemsData, displaySubmitData and
 * displayUserName. Three panels (email entry, four-digit code entry and report form) are switched
 * by click handlers and callbacks, and each switch shows one panel and hides the other two. The
 * email flow requests a code, runs a resend countdown, confirms the code and then saves the email
 * locally.
 */
package com.calvinia.ott_android.activity.ReportProblem;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.api.models.request.APIReportCustomProblemRequest;
import com.calvinia.ott_android.api.models.request.APIReportDefineProblemRequest;
import com.calvinia.ott_android.api.models.response.APIFindAllProblemsResponse;
import com.calvinia.ott_android.api.models.response.APIProblemResponse;
import com.calvinia.ott_android.api.models.response.APIRenameProfileResponse;
import com.calvinia.ott_android.contractor.RenameProfilePresenterContractor;
import com.calvinia.ott_android.contractor.ReportProblemPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.presenter.RenameProfilePresenter;
import com.calvinia.ott_android.presenter.ReportProblemPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements both view contracts so this one activity receives callbacks from the report presenter
 * and from the rename presenter.
 */
public class ReportProblemActivity extends AppCompatActivity implements ReportProblemPresenterContractor.View, RenameProfilePresenterContractor.View {

    public ReportProblemPresenterContractor.Presenter presenter;
    public RenameProfilePresenterContractor.Presenter presenterRename;
    public ReportProblemAdapter adapter;
    public ProgressDialog progressDialog;
    /**
     * problemId and problemName are parallel lists filled from the find-all response, so index n
     * in one matches index n in the other; list positions index them while no search has been
     * typed.
     */
    public ArrayList<Integer> problemId;
    public ArrayList<String> problemName;
    /**
     * Filtered copies rebuilt on every search keystroke and kept parallel in the same way.
     */
    public ArrayList<Integer> searchProblemId;
    public ArrayList<String> searchProblemName;
    public ListView reportProblemsList;
    /**
     * contentId and contentType come from intent extras and are sent with both kinds of report.
     */
    public Long contentId;
    public String contentType = "";
    public EditText customFeedbackInput, searchIssue, firstET, secondET, thirdET, fourET;
    public Button customSubmitBtn, submitDefineBtn;
    public LinearLayout custom_feedback, custom_feedback_layout, emailLayout, otpLayout, reportLayout;
    /**
     * Becomes true on the first edit of the search box and is never reset here, so from then on
     * list taps index the filtered lists.
     */
    public Boolean haveSearchResult = false;
    /**
     * Stays null until a list row is tapped; the define-submit click does nothing while it is
     * null.
     */
    public Integer selectedProblemId;
    public TextView mTextField;
    /**
     * True while the resend countdown is ticking; the resend click is ignored while it is true.
     */
    public boolean isRunning = false;
    public CountDownTimer timer;
    /**
     * Both rename requests answer through displayUserName: true means the pending answer is for
     * the send-code request, false for the confirm-code request.
     */
    public boolean isEmailResponse = true;
    public EditText emailTxt;
    /**
     * Email accepted by the send-code click; it is written to the local user only after the code
     * is confirmed.
     */
    public String emailAddress = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_problem);

        // Init
        presenter = new ReportProblemPresenter(this);
        presenterRename = new RenameProfilePresenter(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // Shown before the problem list is requested and dismissed in displayFindAllProblemsData.
        progressDialog.show();
        emailLayout = findViewById(R.id.emailLayout);
        otpLayout = findViewById(R.id.otpLayout);
        reportLayout = findViewById(R.id.reportLayout);

        emailLayout = findViewById(R.id.emailLayout);

        emailTxt = findViewById(R.id.emailTxt);
        TextView btnEmail = findViewById(R.id.emailConfirmBtn);
        TextView change_no = findViewById(R.id.change_no_bn);
        mTextField = findViewById(R.id.timer_id);

        ImageView btn_submit = findViewById(R.id.btn_submit);

        firstET = findViewById(R.id.otpET1);
        secondET = findViewById(R.id.otpET2);
        thirdET = findViewById(R.id.otpET3);
        fourET = findViewById(R.id.otpET4);


        reportProblemsList = findViewById(R.id.report_problems_list);
        customFeedbackInput = findViewById(R.id.custom_feedback_input);
        searchIssue = findViewById(R.id.searchIssue);
        customSubmitBtn = findViewById(R.id.custom_submit_btn);
        submitDefineBtn = findViewById(R.id.submit_define_btn);
        custom_feedback = findViewById(R.id.custom_feedback);
        custom_feedback_layout = findViewById(R.id.custom_feedback_layout);
        // The answer arrives in displayFindAllProblemsData, which appends to problemId and
        // problemName.
        presenter.findAllDefineProblems("0","100");
        problemId = new ArrayList<>();
        problemName = new ArrayList<>();

        searchProblemId = new ArrayList<>();
        searchProblemName = new ArrayList<>();

        // Only the first stored user is consulted: a null email routes to the email panel,
        // otherwise straight to the report form; with no stored user no panel is switched here.
        final List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
        if (users.size() > 0) {
            User user;
            user = users.get(0);
            if (user.email != null) {
                reportLayout.setVisibility(View.VISIBLE);
                otpLayout.setVisibility(View.GONE);
                emailLayout.setVisibility(View.GONE);
            }
            else {

                reportLayout.setVisibility(View.GONE);
                otpLayout.setVisibility(View.GONE);
                emailLayout.setVisibility(View.VISIBLE);
            }
        }
        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strName = emailTxt.getText().toString();//get email value from EditText
                // A code is requested only for a non-empty string that passes isValidMail.
                if (!strName.isEmpty() && isValidMail(strName)) {
                    // Set to true so that on success displayUserName switches to the code panel.
                    isEmailResponse = true;
                    emailAddress = strName;
                    presenterRename.requestRenameEmail(String.valueOf(users.get(0).userId),strName, "email");//request verification code for the email
                    // The countdown starts right after the request is sent, without waiting for
                    // its answer.
                    startCountDown(strName);
                } else {
                    Toast.makeText(ReportProblemActivity.this, "Please enter a valid email to continue", Toast.LENGTH_SHORT).show();//display toast
                }
            }
        });
        change_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the four code boxes, returns to the email panel and cancels the resend
                // timer so the old countdown stops ticking.
                firstET.setText("");
                secondET.setText("");
                thirdET.setText("");
                fourET.setText("");
                reportLayout.setVisibility(View.GONE);
                otpLayout.setVisibility(View.GONE);
                emailLayout.setVisibility(View.VISIBLE);
                timer.cancel();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four boxes must be non-empty; their texts joined in order form the code, so
                // 1, 2, 3, 4 gives "1234".
                if (presenterRename != null && !firstET.getText().toString().isEmpty() && !secondET.getText().toString().isEmpty() && !thirdET.getText().toString().isEmpty() && !fourET.getText().toString().isEmpty()) {//check presenter and otp values not empty
                    // Set to false so displayUserName treats the answer as a confirmation.
                    isEmailResponse = false;
                    presenterRename.conformRenameEmail(String.valueOf(users.get(0).userId),firstET.getText().toString() + secondET.getText().toString() + thirdET.getText().toString() + fourET.getText().toString());//call method to initiate api request
                } else {
                    Toast.makeText(ReportProblemActivity.this, "Please enter valid details", Toast.LENGTH_SHORT).show();//display toast
                }
            }
        });

        //On Text Change Listener for FirstET
        firstET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing into the first box moves focus forward; it has no backward step.
                if (firstET.getText().toString().trim().length() > 0)
                {
                    secondET.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        //On Text Change Listener for SecondET
        secondET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (secondET.getText().toString().trim().length() > 0)
                {
                    thirdET.requestFocus();
                }
                // Clearing a box moves focus back one box, so deleting runs right to left.
                if (secondET.getText().toString().trim().length() == 0)
                {
                    firstET.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //On Text Change Listener for thirdET
        thirdET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (thirdET.getText().toString().trim().length() > 0)
                {
                    fourET.requestFocus();
                }

                if (thirdET.getText().toString().trim().length() == 0)
                {
                    secondET.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //On Text Change Listener for fourET
        fourET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The last box only moves focus backward, since there is no box after it.
                if (fourET.getText().toString().trim().length() == 0)
                {
                    thirdET.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        if (getIntent() != null) {
            // contentId falls back to 0 when the extra is absent; contentType becomes null when
            // its extra is absent, replacing the "" default.
            contentId = getIntent().getLongExtra("contentId", 0L);
            contentType = getIntent().getStringExtra("contentType");
        }
        TextView closeBtn = findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(view -> {
            finish();
        });

        // Opening the free-text form hides the define-submit button so only one kind of submission
        // is offered at a time.
        custom_feedback.setOnClickListener(view -> {
            custom_feedback_layout.setVisibility(View.VISIBLE);
            custom_feedback.setVisibility(View.GONE);
            submitDefineBtn.setVisibility(View.GONE);
        });

        customFeedbackInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The custom submit button is visible only while the free-text input is non-empty.
                if (charSequence.toString().length() == 0) {
                    customSubmitBtn.setVisibility(View.GONE);
                } else {
                    customSubmitBtn.setVisibility(View.VISIBLE);
                    submitDefineBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        searchIssue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any search edit returns to list mode: the free-text form closes and the define
                // button stays hidden until a new row is tapped.
                custom_feedback_layout.setVisibility(View.GONE);
                submitDefineBtn.setVisibility(View.GONE);
                custom_feedback.setVisibility(View.VISIBLE);
                haveSearchResult = true;

                searchProblemId.clear();
                searchProblemName.clear();

                // Case-sensitive substring match; an empty key matches every name, so clearing the
                // search shows the full list again through the filtered copies.
                String key = searchIssue.getText().toString();
                for (int n = 0; n < problemName.size(); n++) {
                    if (problemName.get(n).contains(key)) {
                        searchProblemId.add(problemId.get(n));
                        searchProblemName.add(problemName.get(n));
                    }
                }
                // A new adapter over the filtered lists is bound on each keystroke, so list
                // positions now index searchProblemId.
                adapter = new ReportProblemAdapter(ReportProblemActivity.this, searchProblemId, searchProblemName);
                reportProblemsList.setAdapter(adapter);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // On item click in list view
        reportProblemsList.setOnItemClickListener((parent, view, position, id) -> {
            // haveSearchResult picks the id list that matches whichever adapter is currently
            // bound, so the position maps to the right id.
            if (haveSearchResult) {
                selectedProblemId = searchProblemId.get(position);
            } else {
                selectedProblemId = problemId.get(position);
            }
            submitDefineBtn.setVisibility(View.VISIBLE);
            custom_feedback_layout.setVisibility(View.GONE);
            custom_feedback.setVisibility(View.VISIBLE);
            view.setSelected(true);
        });

        customSubmitBtn.setOnClickListener(view -> {
            createCustomProblem(customFeedbackInput.getText().toString());
        });
        submitDefineBtn.setOnClickListener(view -> {
            if (selectedProblemId != null) {
                submitDefineProblem(selectedProblemId);
            }
        });
    }

    private boolean isValidMail(String email) {
        boolean check;
        Pattern p;
        Matcher m;

        String EMAIL_STRING = "^[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        p = Pattern.compile(EMAIL_STRING);

        m = p.matcher(email);
        check = m.matches();

        return check;
    }

    /**
     * Shows a generic toast if a list or the presenter is null; otherwise shows the dialog and
     * sends a "CUSTOM" request with the typed description and content, answered in
     * displaySubmitData.
     */
    private void createCustomProblem(String description) {
        if (problemName == null || presenter == null) {
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            Toast.makeText(ReportProblemActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
        } else {
            progressDialog.setMessage("Submitting Problem");
            progressDialog.setCancelable(false);
            progressDialog.show();
            presenter.createCustomProblem(new APIReportCustomProblemRequest(
                    "CUSTOM",
                    description,
                    contentType,
                    contentId));

        }
    }

    /**
     * Same flow as createCustomProblem but sends a "DEFAULT" request carrying the chosen
     * predefined problem id.
     */
    private void submitDefineProblem(int selectedProblemId) {
        if (problemId == null || presenter == null) {
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            Toast.makeText(ReportProblemActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
        } else {
            progressDialog.setMessage("Submitting Problem");
            progressDialog.setCancelable(false);
            progressDialog.show();
            presenter.submitDefineProblem(new APIReportDefineProblemRequest(
                    "DEFAULT",
                    selectedProblemId,
                    contentType,
                    contentId));
        }
    }

    @Override
    public void displayFindAllProblemsData(APIFindAllProblemsResponse apiFindAllProblemsResponse, String errorMessage) {
        // Dismisses the dialog shown in onCreate whether the request succeeded or not.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        if(apiFindAllProblemsResponse != null) {
            // Appends each id and name pair by index for total entries, then binds an unfiltered
            // adapter over the full lists.
            for (int i = 0; i < apiFindAllProblemsResponse.total; i++) {
                problemId.add(apiFindAllProblemsResponse.problems.get(i).id);
                problemName.add(apiFindAllProblemsResponse.problems.get(i).name);
            }

            adapter=new ReportProblemAdapter(this,problemId, problemName);
            reportProblemsList.setAdapter(adapter);
        }
        else {
            // A null response means failure, and the presenter's error message is shown.
            Toast.makeText(ReportProblemActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void displaySubmitData(APIProblemResponse apiProblemResponse, String errorMessage) {
        // Handles both submission kinds: success clears the free-text input, and either way the
        // view returns to list mode with the define button hidden, while selectedProblemId keeps
        // its last value.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        if(apiProblemResponse != null) {
            customFeedbackInput.setText("");
            Toast.makeText(ReportProblemActivity.this, "Successfully submitted !", Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(ReportProblemActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
        }
        submitDefineBtn.setVisibility(View.GONE);
        custom_feedback_layout.setVisibility(View.GONE);
        custom_feedback.setVisibility(View.VISIBLE);
    }

    private void startCountDown(final String email) {
        final TextView textView = findViewById(R.id.verification_Ph_no);
        String completeText = "A 4 digit verification code has been sent to " + email;
        Spannable wordtoSpan = new SpannableString(completeText);
        // Colours characters 0 to 8, which are "A 4 digit", the first nine characters of the fixed
        // prefix.
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#185286")), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(wordtoSpan);

        // Runs for 60,000 ms with a tick every 1,000 ms; seconds are shown by integer division, so
        // 59,990 ms left shows 59.
        timer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                isRunning = true;
                mTextField.setText("Resend Email" + " in " + millisUntilFinished / 1000);//set countdown timer
            }

            @Override
            public void onFinish() {
                isRunning = false;
                // On finish the label becomes a resend prompt, and with isRunning false the click
                // below goes through.
                mTextField.setText("Resend Email");
                mTextField.setTextColor(Color.parseColor("#050144"));
            }
        }.start();
        // Replaced on each startCountDown call and captures the current email; a resend restarts
        // the same timer and requests a new code with isEmailResponse true, so the answer reopens
        // the code panel.
        mTextField.setOnClickListener(view -> {
            if (!isRunning) {
                Toast.makeText(this, "A 4 digit verification code has been sent to" + email, Toast.LENGTH_SHORT).show();
                timer.start();
                List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                isEmailResponse = true;
                presenterRename.requestRenameEmail(String.valueOf(users.get(0).userId), email, "email");
            }
        });
    }

    @Override
    public void displayUserName(APIRenameProfileResponse apiRenameProfileResponse, String errorMessage) {
        // On success the flag decides which request answered; a null response shows the error for
        // either request.
        if (apiRenameProfileResponse != null) {
            if (isEmailResponse) {
                reportLayout.setVisibility(View.GONE);
                otpLayout.setVisibility(View.VISIBLE);
                emailLayout.setVisibility(View.GONE);
            }
            else {
                // Confirm path: only with a non-null username is the verified email saved to the
                // first stored user and the report form shown; otherwise the screen stays on the
                // code panel.
                if (apiRenameProfileResponse.username != null) {
                    List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                    User user = users.get(0);
                    user.email = emailAddress;
                    DBManager.getInstance().getMainDB().getUserDao().updateAllSync(user);
                    reportLayout.setVisibility(View.VISIBLE);
                    otpLayout.setVisibility(View.GONE);
                    emailLayout.setVisibility(View.GONE);
                }
            }
        }
        else {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
