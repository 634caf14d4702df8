/*
 * Shows the account's profiles in a grid and opens EditProfileActivity for the tapped profile.
 * onCreate shows a non-cancelable progress dialog and asks the presenter for all profiles.
 * displayData turns the response into ProfileAdapterModel rows, binds the adapter and dismisses
 * the dialog. onError and onServerIssue also dismiss it, then show a retry dialog that fetches
 * again through a new presenter.
 */
package com.calvinia.ott_android.activity.Home.fragment.account;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.fragment.account.adapers.ProfileAdapterModel;
import com.calvinia.ott_android.activity.Home.fragment.account.adapers.ProfileManageAdapter;
import com.calvinia.ott_android.activity.Profiles.EditProfileActivity;
import com.calvinia.ott_android.api.models.response.APIFindAllResponse;
import com.calvinia.ott_android.contractor.FindAllProfilesPresenterContractor;
import com.calvinia.ott_android.presenter.FindAllProfilesPresenter;

import java.util.ArrayList;
import java.util.List;

public class ManageProfileActivity extends AppCompatActivity implements FindAllProfilesPresenterContractor.View{


    /**
     * Backs both the adapter and the click handler, so a grid position indexes the matching row
     * here.
     */
    public ArrayList<ProfileAdapterModel> list;
    public GridView gridView;
    public ProgressDialog progressDialog;
    public FindAllProfilesPresenterContractor.Presenter presenter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_profile);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        list = new ArrayList<ProfileAdapterModel>();
        gridView = findViewById(R.id.gridView);
        presenter = new FindAllProfilesPresenter(this);
        presenter.findAllProfiles();
        // Copies the tapped row's fields into intent extras. The click reads list by position, so
        // it depends on displayData having bound the grid from this same list.
        gridView.setOnItemClickListener((adapterView, view, i, l) -> {
            Intent editProfileIntent = new Intent(getApplicationContext(), EditProfileActivity.class);
            editProfileIntent.putExtra("profileId", list.get(i).getProfileId());
            editProfileIntent.putExtra("gender", list.get(i).getGender_type());
            editProfileIntent.putExtra("age", list.get(i).getAge());
            editProfileIntent.putExtra("avatarUrl",list.get(i).getAvatarUrl());
            editProfileIntent.putExtra("avatarId",list.get(i).getAvatarId());
            editProfileIntent.putExtra("maturityRating", list.get(i).getMaturityRating());
            startActivity(editProfileIntent);
        });
    }

    @Override
    public void displayData(List<APIFindAllResponse> profiles) {
        // A fresh list replaces the old one, so a refetch does not append duplicate rows. Each
        // response needs a non-null avatar, because its URL and id are read without a check.
        list = new ArrayList<>();
        for (int i = 0; i < profiles.size(); i++) {
            list.add(new ProfileAdapterModel(profiles.get(i).name, profiles.get(i).genderType, profiles.get(i).id,
                    false, profiles.get(i).isDefault, profiles.get(i).age, profiles.get(i).avatar.avatarUrl,
                    profiles.get(i).avatar.avatarId, profiles.get(i).maturityRating,true));
        }
        ProfileManageAdapter adapter = new ProfileManageAdapter(getApplicationContext(), list);
        gridView.setAdapter(adapter);
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onError(Exception e) {
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        new ViewDialog().showDialog(this, "Something went wrong. Please try again.");
    }

    @Override
    public void onServerIssue() {
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        new ViewDialog().showDialog(this, "Server issue. Please try again.");
    }
    /**
     * Declared as an inner (non-static) class so the retry button can reach the activity's list
     * and presenter.
     */
    public class ViewDialog {

        public void showDialog(Activity activity, String msg){
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_server_error_dialog);

            TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
            text.setText(msg);

            Button dialogButton = (Button) dialog.findViewById(R.id.btn_dialog);
            // Retry clears the rows, builds a new presenter and fetches again. The progress dialog
            // is not shown again during the retry.
            dialogButton.setOnClickListener(v -> {
                list.clear();
                presenter = new FindAllProfilesPresenter(ManageProfileActivity.this);
                presenter.findAllProfiles();
                dialog.dismiss();
            });

            dialog.show();

        }
    }
}
