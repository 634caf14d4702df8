/*
 * Lets the user edit an existing profile's name, age, gender and avatar, or delete the profile.
 * onCreate reads the starting values from intent extras, shows a non-cancelable progress dialog,
 * creates the presenters and asks for the avatar list and the profile's details. Presenter
 * callbacks fill the screen and dismiss the dialog. Save checks the name and age, then sends an
 * update built from the shared fields selectedGender, progressChangedValue, selectedMaturity and
 * the static avatarId. Delete asks for confirmation first, and isDefault, set once the profile
 * details arrive, blocks age changes and hides the delete button.
 */
package com.calvinia.ott_android.activity.Profiles;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kevalpatel2106.rulerpicker.RulerValuePicker;
import com.kevalpatel2106.rulerpicker.RulerValuePickerListener;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.MainHomeActivity;
import com.calvinia.ott_android.activity.login.NameSubmissionActivity;
import com.calvinia.ott_android.activity.login.adapters.AvatarAdapterModel;
import com.calvinia.ott_android.activity.login.adapters.AvatarRecycleAdapter;
import com.calvinia.ott_android.api.models.request.APIUpdateProfileRequest;
import com.calvinia.ott_android.api.models.response.APIAvatarResponse;
import com.calvinia.ott_android.api.models.response.APIProfileResponse;
import com.calvinia.ott_android.contractor.DeleteProfilePresenterContractor;
import com.calvinia.ott_android.contractor.FindProfileByIdPresenterContractor;
import com.calvinia.ott_android.contractor.ListAvatarPresenterContractor;
import com.calvinia.ott_android.contractor.UpdateProfilePresenterContractor;
import com.calvinia.ott_android.presenter.DeleteProfilePresenter;
import com.calvinia.ott_android.presenter.FindProfileByIdPresenter;
import com.calvinia.ott_android.presenter.ListAvatarPresenter;
import com.calvinia.ott_android.presenter.UpdateProfilePresenter;
import com.calvinia.ott_android.util.CommonExecutor;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Executor;

public class EditProfileActivity extends AppCompatActivity implements UpdateProfilePresenterContractor.View,
        DeleteProfilePresenterContractor.View, FindProfileByIdPresenterContractor.View, ListAvatarPresenterContractor.View {
    /**
     * Sends the update request; its reply comes back through displayData, and failures come back
     * through onError.
     */
    public UpdateProfilePresenterContractor.Presenter presenter;
    public DeleteProfilePresenterContractor.Presenter presenterDelete;
    public FindProfileByIdPresenterContractor.Presenter presenterProfileDetails;
    public EditText username;
    public Button deleteBtn;
    public TextView tvAgeSelectedValue;
    public LinearLayout btnMaleIcon, btnFemaleIcon, btnOtherIcon;
    /**
     * Last age reported by the ruler. It stays 0 until the ruler reports a value, and save sends
     * no request while it is 0.
     */
    public int progressChangedValue = 0;
    public ProgressDialog progressDialog;
    public Long profileId;
    /**
     * Set to "MALE", "FEMALE" or "OTHER" in onCreate and by the gender buttons; it is sent as-is
     * in the update request.
     */
    public String selectedGender = "";
    /**
     * Stays null until the ruler's onValueChange runs; after that it holds "KID", "STANDARD" or
     * "MATURE".
     */
    public String selectedMaturity;
    /**
     * Static, so every instance shares one value and it outlives the activity; onCreate overwrites
     * it from the "avatarId" extra, and save sends it in the update.
     */
    public static Integer avatarId = 77;
    /**
     * Static; whatever it holds when an update succeeds is written to shared preferences under
     * "selectedAvatarImage".
     */
    public static String avatarImage;
    /**
     * The true initializer never matters, because onCreate replaces it with the extra (default
     * false); when false, each success also opens MainHomeActivity.
     */
    public boolean isFromSelection = true;
    /**
     * Built by displayAvatarList, which appends one model per avatar returned and hands the list
     * to the recycler adapter.
     */
    public ArrayList<AvatarAdapterModel> avatarList;
    /**
     * Stays false until displayProfileDataById copies it from the server; while true, ruler
     * changes are ignored and save requires an age of at least 18.
     */
    public boolean
            isDefault;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_new);
        // Long.valueOf always returns an object here, so profileId is never null after this line;
        // a missing extra gives 0.
        profileId = Long.valueOf(getIntent()
                        .getLongExtra("profileId",0));
        // Defaults to 25 and is only used to position the ruler; progressChangedValue is not
        // seeded from it.
        int age = getIntent()
                .getIntExtra("age",25);
        String gender = getIntent()
                .getStringExtra("gender");
        avatarId = getIntent()
                .getIntExtra("avatarId",1);
        isFromSelection = getIntent()
                .getBooleanExtra("isFromSelection",false);
        // Shown before any request starts so the user cannot act on half-loaded data; the
        // profile-details callbacks dismiss it.
        progressDialog = new ProgressDialog(EditProfileActivity.this);
        progressDialog.setMessage("Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();
        presenter = new UpdateProfilePresenter(this);
        presenterDelete = new DeleteProfilePresenter(this);
        presenterProfileDetails = new FindProfileByIdPresenter(this);
        ListAvatarPresenterContractor.Presenter presenterList = new ListAvatarPresenter(this);
        presenterList.requestAvatarList();
        avatarList = new ArrayList<>();
        username = findViewById(R.id.editTextUnameNameSubmit);
        RulerValuePicker rulerValuePicker = findViewById(R.id.ruler_picker);
        tvAgeSelectedValue = findViewById(R.id.tvAgeSelectedValue);
        btnMaleIcon = findViewById(R.id.buttonMaleIcon);
        btnFemaleIcon = findViewById(R.id.buttonFemaleIcon);
        btnOtherIcon = findViewById(R.id.buttonOtherIcon);
        // Any gender other than "FEMALE" or "OTHER", including a null extra, falls back to "MALE"
        // with the male button highlighted.
        if ("FEMALE".equals(gender)) {
            selectedGender = "FEMALE";
            btnFemaleIcon.setBackgroundResource(R.drawable.blue_button_colored);
            btnMaleIcon.setBackgroundResource(R.drawable.blue_button_blank);
            btnOtherIcon.setBackgroundResource(R.drawable.blue_button_blank);
        } else if ("OTHER".equals(gender)) {
            selectedGender = "OTHER";
            btnMaleIcon.setBackgroundResource(R.drawable.blue_button_blank);
            btnFemaleIcon.setBackgroundResource(R.drawable.blue_button_blank);
            btnOtherIcon.setBackgroundResource(R.drawable.blue_button_colored);
        } else {
            selectedGender = "MALE";
            btnMaleIcon.setBackgroundResource(R.drawable.blue_button_colored);
            btnFemaleIcon.setBackgroundResource(R.drawable.blue_button_blank);
            btnOtherIcon.setBackgroundResource(R.drawable.blue_button_blank);
        }

        // Each gender button sets selectedGender and highlights only itself, so exactly one button
        // looks selected at a time.
        btnMaleIcon.setOnClickListener(view -> {
            selectedGender = "MALE";
            btnMaleIcon.setBackgroundResource(R.drawable.blue_button_colored);
            btnFemaleIcon.setBackgroundResource(R.drawable.blue_button_blank);
            btnOtherIcon.setBackgroundResource(R.drawable.blue_button_blank);
        });
        btnFemaleIcon.setOnClickListener(view -> {
            selectedGender = "FEMALE";
            btnFemaleIcon.setBackgroundResource(R.drawable.blue_button_colored);
            btnMaleIcon.setBackgroundResource(R.drawable.blue_button_blank);
            btnOtherIcon.setBackgroundResource(R.drawable.blue_button_blank);
        });
        btnOtherIcon.setOnClickListener(view -> {
            selectedGender = "OTHER";
            btnMaleIcon.setBackgroundResource(R.drawable.blue_button_blank);
            btnFemaleIcon.setBackgroundResource(R.drawable.blue_button_blank);
            btnOtherIcon.setBackgroundResource(R.drawable.blue_button_colored);
        });
        // Created once and reused for every settled ruler value: each change replaces the text and
        // shows it again.
        Toast toastObj = Toast.makeText(EditProfileActivity.this, "" + selectedMaturity, Toast.LENGTH_SHORT);
        // Positions the ruler at the age passed in the intent, 25 if none was passed.
        rulerValuePicker.selectValue(age);
        rulerValuePicker.setValuePickerListener(new RulerValuePickerListener() {
            @Override
            public void onValueChange(int i) {
                // For a default profile the new value is not stored; only a warning toast appears,
                // so progressChangedValue keeps its earlier value.
                if (isDefault) {
                    Toast
                            .makeText(EditProfileActivity.this,
                                    "You can't change default profile's age"
                                    , Toast.LENGTH_SHORT)
                            .show();
                }else {
                    try {
                        tvAgeSelectedValue.setText(String.valueOf(i));
                        progressChangedValue = i;
                        // Ages 7 to 11 give KID, 12 to 17 give STANDARD, and everything else gives
                        // MATURE, including ages below 7. For example, 12 gives STANDARD, 6 gives
                        // MATURE and 18 gives MATURE.
                        if (i >= 7 && i < 12) {
                            selectedMaturity = "KID";
                        } else if (i >= 12 && i <= 17) {
                            selectedMaturity = "STANDARD";
                        } else {
                            selectedMaturity = "MATURE";
                        }
                        toastObj.setText("Your maturity is set to " + selectedMaturity);
                        toastObj.show();
                    } catch (Exception ignored) {

                    }
                }
            }

            @Override
            public void onIntermediateValueChange(int i) {
                if (!isDefault) {
                    try {
                        tvAgeSelectedValue.setText(String.valueOf(i));
                        progressChangedValue = i;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        ImageView backBtn = findViewById(R.id.backBtn);
        deleteBtn = findViewById(R.id.delete_btn);
        Button saveBtn = findViewById(R.id.save_btn);

        // Closes the screen without saving anything.
        backBtn.setOnClickListener(v -> {
            finish();
        });

        // Checks run in order and the first failure shows a toast and stops. A default profile is
        // checked for age first, then every profile is checked for an empty name and then a name
        // shorter than three characters.
        saveBtn.setOnClickListener( v -> {
            if (isDefault) {
                // Also catches the case where no age was picked yet, since progressChangedValue is
                // still 0.
                if (progressChangedValue<18){
                    Toast.makeText(this,
                            "This profile is default, you cannot select age below 18!",
                            Toast.LENGTH_SHORT).show();
                }else if (Objects.requireNonNull(username.getText()).toString().isEmpty()) {
                    Toast.makeText(this, "Please enter a name", Toast.LENGTH_SHORT).show();
                } else if (username.getText().length() < 3) {
                    Toast.makeText(this, "You can't use less than 3 characters for name", Toast.LENGTH_SHORT).show();
                } else if (username.getText() != null && !username.getText().toString().isEmpty()) {
                    // When no age has been picked, the click does nothing and shows no message.
                    if (progressChangedValue!=0 && presenter!=null) {
                        progressDialog.setMessage("Submitting details");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // The request is built from the current field values; the reply goes to
                        // displayData.
                        presenter.updateProfile(profileId,new APIUpdateProfileRequest(true,progressChangedValue,selectedGender,username.getText().toString(),selectedMaturity,avatarId));
                        // Only the default-profile path resets this static field, after the
                        // request has been sent.
                        NameSubmissionActivity.avatar_id = 77;
                    }
                }
            }else {
                if (Objects.requireNonNull(username.getText()).toString().isEmpty()) {
                    Toast.makeText(this, "Please enter a name", Toast.LENGTH_SHORT).show();
                } else if (username.getText().length() < 3) {
                    Toast.makeText(this, "You can't use less than 3 characters for name", Toast.LENGTH_SHORT).show();
                } else if (username.getText() != null && !username.getText().toString().isEmpty()) {
                    // Same submission as the default-profile path, minus the age floor and the
                    // avatar_id reset.
                    if (progressChangedValue!=0 && presenter!=null) {
                        progressDialog.setMessage("Submitting details");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        presenter.updateProfile(profileId,new APIUpdateProfileRequest(true,progressChangedValue,selectedGender,username.getText().toString(),selectedMaturity,avatarId));
                    }
                }

            }
        });

        // Asks for confirmation in a dialog that cannot be dismissed by tapping outside it, so the
        // user must answer Yes or No.
        deleteBtn.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage("Are you sure to delete this profile ?");
            builder.setCancelable(false);

            builder.setPositiveButton(
                    "Yes",
                    (dialog, id) -> {
                                // On success the progress dialog stays up until displayDataDelete
                                // or onErrorDelete dismisses it.
                                if (profileId != null && presenter != null) {
                                    progressDialog.setMessage("Removing");
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                    presenterDelete.profileDelete(profileId);
                                }else {
                                    // The error toast only appears when a progress dialog is still
                                    // showing; otherwise this branch does nothing visible.
                                    if (progressDialog!=null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                        Toast.makeText(EditProfileActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

            builder.setNegativeButton(
                    "No",
                    (dialog, id) -> dialog.cancel());

            AlertDialog alert11 = builder.create();
            alert11.show();
        });
        // Runs last, after every listener is attached, so the profile callback finds the views and
        // fields ready.
        getProfileData();
    }

    /**
     * Asks for the profile's current details; the reply goes to displayProfileDataById, and
     * failures go to onErrorProfileDataById.
     */
    private void getProfileData(){
        if (profileId!=null){
            presenterProfileDetails.findProfileById(profileId);
        }
    }

    /**
     * Handles the update reply. A non-null profile means success; a null profile dismisses the
     * dialog and shows the presenter's message.
     */
    @Override
    public void displayData(APIProfileResponse prof, String message) {
        if (prof != null) {
            // The executor task only posts back to the main looper, because the dialog, toast,
            // preferences and navigation calls all run on the UI thread.
            Executor executor = CommonExecutor.getInstance().getExecutor();
            executor.execute(() -> {
                try {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(() -> {
                        if (progressDialog!=null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // Stores the static avatarImage in the private "MyPrefs" file, using apply
                        // so the write happens in the background.
                        SharedPreferences sharedPref = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                        sharedPref.edit().putString("selectedAvatarImage", avatarImage).apply();

                        Toast.makeText(EditProfileActivity.this, "Successfully updated", Toast.LENGTH_SHORT).show();
                        // finish only marks the activity to close, so the following startActivity
                        // still runs and opens the home screen when isFromSelection is false.
                        finish();
                        if (!isFromSelection) startActivity(new Intent(getApplicationContext(), MainHomeActivity.class));
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                    new Handler(getMainLooper()).post(() -> {

                        if (progressDialog!=null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(EditProfileActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    });
                }
            });
        }else {
            if (progressDialog!=null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(EditProfileActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only dismisses the progress dialog; the user gets no message about the failed update.
     */
    @Override
    public void onError(Exception ex) {
        if (progressDialog!=null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Mirrors displayData for the delete reply but writes no preferences. It finishes before
     * showing the toast, using the activity context.
     */
    @Override
    public void displayDataDelete(APIProfileResponse prof, String message) {
        if (prof != null) {
            Executor executor = CommonExecutor.getInstance().getExecutor();
            executor.execute(() -> {
                try {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(() -> {
                        if (progressDialog!=null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        finish();
                        Toast.makeText(EditProfileActivity.this, "Successfully Deleted", Toast.LENGTH_SHORT).show();
                        if (!isFromSelection) startActivity(new Intent(getApplicationContext(), MainHomeActivity.class));
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                    new Handler(getMainLooper()).post(() -> {

                        if (progressDialog!=null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(EditProfileActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    });
                }
            });
        }else {
            if (progressDialog!=null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(EditProfileActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only dismisses the progress dialog; no message is shown for a failed delete.
     */
    @Override
    public void onErrorDelete(Exception ex) {
        if (progressDialog!=null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Fills the form from the server copy of the profile. A null name leaves the field as it was,
     * and isDefault is taken from here for every later check.
     */
    @Override
    public void displayProfileDataById(APIProfileResponse prof) {
        if (prof.name !=null) {
            username.setText(prof.name);
        }
        isDefault = prof.isDefault;
        if (prof.isDefault) {
            // Default profiles cannot be deleted, so the button is removed from the layout
            // entirely rather than disabled.
            deleteBtn.setVisibility(View.GONE);
            // Center the save button once the delete button is hidden
            ConstraintLayout constraintLayout = findViewById(R.id.parentLayout);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(constraintLayout);
            constraintSet.connect(R.id.save_btn, ConstraintSet.START, R.id.parentLayout, ConstraintSet.START, 0);
            constraintSet.connect(R.id.save_btn, ConstraintSet.END, R.id.parentLayout, ConstraintSet.END, 0);
            constraintSet.applyTo(constraintLayout);
        }else {
            deleteBtn.setVisibility(View.VISIBLE);
        }

        // Only the button highlights follow the server gender; selectedGender keeps the value from
        // the intent, so save sends that value unless the user taps a button.
        if (prof.genderType.equals("MALE")){
            btnMaleIcon.setBackgroundResource(R.drawable.blue_button_colored);
            btnFemaleIcon.setBackgroundResource(R.drawable.blue_button_blank);
            btnOtherIcon.setBackgroundResource(R.drawable.blue_button_blank);
        } else if (prof.genderType.equals("FEMALE")) {
            btnFemaleIcon.setBackgroundResource(R.drawable.blue_button_colored);
            btnMaleIcon.setBackgroundResource(R.drawable.blue_button_blank);
            btnOtherIcon.setBackgroundResource(R.drawable.blue_button_blank);
        }else {
            btnOtherIcon.setBackgroundResource(R.drawable.blue_button_colored);
            btnMaleIcon.setBackgroundResource(R.drawable.blue_button_blank);
            btnFemaleIcon.setBackgroundResource(R.drawable.blue_button_blank);
        }
        // This is the dismissal that closes the loading dialog opened in onCreate once the details
        // are shown.
        if (progressDialog!=null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onErrorProfileDataById(Exception ex) {
        if (progressDialog!=null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void displayAvatarList(ArrayList<APIAvatarResponse> list, String message) {
        if (list!=null) {
            RecyclerView rvAvatarList = findViewById(R.id.rvAvatarList);
            // Appends to avatarList without clearing it, so a second callback would show each
            // avatar twice.
            for (int i = 0; i < list.size(); i++) {
                AvatarAdapterModel avatarAdapterModel = new AvatarAdapterModel(list.get(i).avatar_url, list.get(i).avatar_id);
                avatarList.add(avatarAdapterModel);
            }
            AvatarRecycleAdapter avatarRecycleAdapter = new AvatarRecycleAdapter(getApplicationContext(), avatarList,"EDIT");
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            rvAvatarList.setLayoutManager(linearLayoutManager);
            rvAvatarList.setAdapter(avatarRecycleAdapter);
        }
    }

}
