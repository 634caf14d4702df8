/*
 * Builds the signed-in account screen: it inflates the layout, wires each row's tap, and fills the
 * username, login icon and plan label. It asks the profiles presenter for profiles only when a
 * user row exists in the local database, and the results come back through displayData as a
 * horizontal list. The plan label comes synchronously from payment preferences, while the username
 * comes from a database read on a background executor that reports back on the main thread.
 * displayData reads isFreeUser when the presenter calls back, so the profile cap depends on the
 * billing read in onCreateView. Sign-out runs through one or two confirmation dialogs, clears
 * local tables, preferences and social sessions, then restarts the home activity.
 */
package com.calvinia.ott_android.activity.Home.fragment.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.messaging.FirebaseMessaging;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.RootApplication;
import com.calvinia.ott_android.activity.Home.MainHomeActivity;
import com.calvinia.ott_android.activity.Home.fragment.account.adapers.ProfileAdapterModel;
import com.calvinia.ott_android.activity.Home.fragment.account.adapers.ProfileRecycleAdapter;
import com.calvinia.ott_android.activity.Home.fragment.downloards.DownloadsFragmentActivity;
import com.calvinia.ott_android.activity.Home.fragment.likedVideos.LikedVideosActivity;
import com.calvinia.ott_android.activity.Home.fragment.notification.NotificationActivity;
import com.calvinia.ott_android.activity.Payments.PackageSelectorActivity;
import com.calvinia.ott_android.activity.Payments.PaymentHistoryActivity;
import com.calvinia.ott_android.activity.Payments.PaymentMethodInfoActivity;
import com.calvinia.ott_android.activity.SettingsActivity;
import com.calvinia.ott_android.activity.listeners.PackageChangeListener;
import com.calvinia.ott_android.activity.login.PasswordResetActivity;
import com.calvinia.ott_android.api.models.response.APIFindAllResponse;
import com.calvinia.ott_android.api.models.response.APIPaymentResponse;
import com.calvinia.ott_android.contractor.FindAllProfilesPresenterContractor;
import com.calvinia.ott_android.contractor.ManualSubscriptionPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.Download;
import com.calvinia.ott_android.db.entitiy.Profile;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.db.entitiy.WatchList;
import com.calvinia.ott_android.model.APITokenDecodeResponse;
import com.calvinia.ott_android.presenter.FindAllProfilesPresenter;
import com.calvinia.ott_android.util.CommonExecutor;
import com.calvinia.ott_android.util.JWTUtils;
import com.calvinia.ott_android.util.ListenerManagerUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Acts as the view for both presenter contracts and as a package change listener, registered from
 * onStart until onDestroy; the error, server-issue and package-change callbacks change nothing on
 * screen.
 */
public class AccountFragment extends Fragment implements PackageChangeListener, FindAllProfilesPresenterContractor.View, ManualSubscriptionPresenterContractor.View {

    /**
     * Root of the inflated layout, kept so displayData can find the profile list after the view is
     * built.
     */
    public View mMainView;

    /**
     * Rows and sections of the account page; accNameLayout and billingLayout each pair with a
     * second header and a detail section that setUserDetails shows and hides together.
     */
    public LinearLayout accNameLayout,mpLayout, billingLayout, billListLayout, settingsLayout, logoutLayout, pwResetLayout, ppLayout, tcLayout,
            helpLayout, downloadLayout, likedVideosLayout, notfyLayout, deleteAccLayout,
            llUpgrade, llBillingHistory, llPaymentInfo, billingLayout2, accNameLayout2, userNameLayout;

    public SharedPreferences sp;
    public ConstraintLayout accountLinearLayout;
    /**
     * Profile items for the adapter, created in onCreateView; displayData appends each profile and
     * possibly an "Add New" entry to it.
     */
    public ArrayList<ProfileAdapterModel> list;
    public TextView usernameText,planText, planDescText;
    /**
     * builderForLogout asks the first sign-out question; builder asks the follow-up about
     * downloaded content.
     */
    public AlertDialog.Builder builder,builderForLogout;
    public ImageView unIcon;

    /**
     * CurrentPackageValue is the plan label; currentPackageTxtDescription is set only when a plan
     * change is pending before the next billing date.
     */
    public String CurrentPackageValue = "", currentPackageTxtDescription = "";
    /**
     * isMobile starts true and changes only when the account load picks an email; isFreeUser is
     * set only by the billing read and caps the number of profiles in displayData.
     */
    public boolean isMobile=true, isFreeUser = false;
    /**
     * Filled by the background account load and read when the password reset or rename screens are
     * opened, so they are empty strings until that load finishes.
     */
    public String userType="", userName="";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // If inflation throws, the error is swallowed and mMainView stays unset.
            mMainView = inflater.inflate(R.layout.fragment_account, container, false);
        } catch (Throwable ignored) {

        }

        // The presenter is built with this fragment as its view, so displayData and the empty
        // error callbacks receive its results.
        FindAllProfilesPresenterContractor.Presenter mainPresenter = new FindAllProfilesPresenter(this);

        List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();

        // A stored user row means someone is signed in; without one no profile request is made and
        // the profile list stays empty.
        if (users != null && users.size() > 0)
        {
            mainPresenter.findAllProfiles();
        }


        ImageView footerImage = (ImageView) mMainView.findViewById(R.id.ivSolutionLogo);
        // Loads the grey logo drawable through Glide; tapping it opens the URL from the string
        // resource in an external viewer.
        Glide.with(this)
                .load(R.drawable.calvinia_logo_grey)
                .into(footerImage);
        footerImage.setOnClickListener(view -> {
            Uri uri = Uri.parse(getString(R.string.calvinia_url));
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });

        accountLinearLayout = mMainView.findViewById(R.id.accountLinearLayout);
        // Must run after accountLinearLayout is found, because it sets that view's padding from
        // the physical screen size.
        accountLinearLayoutScreenSize();

        accNameLayout=mMainView.findViewById(R.id.accNameLayout);
        accNameLayout2=mMainView.findViewById(R.id.accNameLayout2);
        userNameLayout = mMainView.findViewById(R.id.userNameLayout);
        mpLayout=mMainView.findViewById(R.id.mpLayout);
        downloadLayout=mMainView.findViewById(R.id.downloadLayout);
        notfyLayout = mMainView.findViewById(R.id.notfyLayout);
        billingLayout=mMainView.findViewById(R.id.billingLayout);
        billingLayout2 = mMainView.findViewById(R.id.billingLayout2);
        billListLayout=mMainView.findViewById(R.id.billListLayout);
        llUpgrade = mMainView.findViewById(R.id.llUpgrade);
        deleteAccLayout = mMainView.findViewById(R.id.deleteAccLayout);
        llBillingHistory=mMainView.findViewById(R.id.llBillingHistory);
        llPaymentInfo=mMainView.findViewById(R.id.llPaymentInfo);
        likedVideosLayout=mMainView.findViewById(R.id.likedVideosLayout);
        settingsLayout=mMainView.findViewById(R.id.settingsLayout);
        pwResetLayout=mMainView.findViewById(R.id.pwResetLayout);
        ppLayout=mMainView.findViewById(R.id.ppLayout);
        tcLayout=mMainView.findViewById(R.id.tcLayout);
        helpLayout=mMainView.findViewById(R.id.helpLayout);
        logoutLayout=mMainView.findViewById(R.id.logoutLayout);
        usernameText=mMainView.findViewById(R.id.usernameText);
        planText=mMainView.findViewById(R.id.planText);
        planDescText=mMainView.findViewById(R.id.planDescText);
        unIcon=mMainView.findViewById(R.id.unIcon);
        TextView versionNo =mMainView.findViewById(R.id.tvVersionNo);
        // Both dialog builders take the fragment's context, which requireContext throws for if the
        // fragment is not attached.
        builder = new AlertDialog.Builder(requireContext());
        builderForLogout = new AlertDialog.Builder(requireContext());
        // A fresh list per created view, so a rebuilt view does not show items from an earlier
        // one.
        list=new ArrayList<>();



        // Order: tap handlers first, then the background username load, then the synchronous
        // billing read that sets isFreeUser and the plan text.
        setUserDetails();
        getSharedPreferenceDetailsForAccountDetails();
        getSharedPreferenceDetailsForBilling();
        System.gc();
        // The version label is fixed text, not read from package metadata.
        versionNo.setText("version 1.1.13 (74)");
        return mMainView;
    }

    /**
     * Two-step sign-out. On Yes, if any download rows exist, a second dialog asks whether to
     * delete them: Yes signs out and removes downloads, No signs out and keeps them. With no
     * downloads it signs out at once, keeping the (empty) download table.
     */
    private void signOutMethod() {

        builderForLogout.setMessage("Are you sure you want to sign out ?")
                .setCancelable(true)
                .setPositiveButton("Yes", (dialog1, id) -> {

                    // The download table is queried in the click handler, on the main thread.
                    List<Download> downloadList = DBManager.getInstance().getMainDB().getDownloadDao().getAllDownloads();

                    if (downloadList != null && !downloadList.isEmpty()) {
                        // The follow-up dialog cannot be dismissed by back or outside taps, so the
                        // user must choose Yes or No.
                        builder.setMessage("Do you want to delete downloaded contents ?")
                                .setCancelable(false)
                                .setPositiveButton("Yes", (dialog, id1) -> {
                                    signOutWithoutContent();
                                })
                                .setNegativeButton("No", (dialog, id12) -> {
                                    signOutWithContent();
                                    dialog.cancel();
                                });

                        AlertDialog alertDialog = builder.create();
                        alertDialog.setTitle("Delete download");
                        alertDialog.show();

                    } else {
                        signOutWithContent();
                        dialog1.cancel();
                    }
                })
                .setNegativeButton("No", (dialog, id) -> dialog.cancel());

        AlertDialog alertDialog = builderForLogout.create();
        alertDialog.setTitle("Sign Out");
        alertDialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister call in onDestroy, so this fragment hears package changes
        // while stopped too.
        ListenerManagerUtil.getInstance().registerForPackageChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ListenerManagerUtil.getInstance().unregisterForPackageChangeListener(this);
    }



    /**
     * Picks padding for the account container from an estimated screen diagonal in inches, using
     * raw pixel padding values and leaving the bottom at 0.
     */
    public void accountLinearLayoutScreenSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidthInPixels = displayMetrics.widthPixels;
        int screenHeightInPixels = displayMetrics.heightPixels;
        // Diagonal pixels divided by density gives inches; for example 1080 by 2340 pixels at 440
        // dpi gives sqrt(6642000), about 2577 pixels, divided by 440, about 5.86 inches, which
        // selects the under-6 branch.
        double diagonalSizeInches = Math.sqrt(Math.pow(screenWidthInPixels, 2) + Math.pow(screenHeightInPixels, 2)) / displayMetrics.densityDpi;

// Determine device type based on diagonal size
        if (diagonalSizeInches < 5) {
            // Under 5 inches, such as small phones, gets the tightest 20 pixel side padding.
            accountLinearLayout.setPadding(20,20,20,0);
        } else if (diagonalSizeInches < 6) {
            accountLinearLayout.setPadding(80,50,80,0);
        } else if (diagonalSizeInches < 7.5){
            accountLinearLayout.setPadding(120,60,120,0);
        }else if (diagonalSizeInches < 9){
            accountLinearLayout.setPadding(300,100,300,0);
        }

        else if (diagonalSizeInches < 12) {
            // The under-12 and 12-or-more branches set the same 400/150 padding, so any diagonal
            // of 9 inches or more looks the same.
            accountLinearLayout.setPadding(400,150,400,0);
        } else if (diagonalSizeInches >= 12) {
            accountLinearLayout.setPadding(400,150,400,0);
        }


    }

    /**
     * Description
     * setUserDetails() method is used for
     * presssing these layouts, it will visible the other pages
     * like this,
     * AccNameLayout
     * BillingLayout
     * MPLayout
     * PaymentMethodInfoActivity
     * notfyLayout
     * pwResetLayout
     * LikedVideosActivity
     * ppLayout
     * tcLayout
     * helpLayout
     * logoutLayout
     */
    private void setUserDetails() {

        // Expanding the account section: the first header turns INVISIBLE, which keeps its space,
        // so the second header can sit in its place, and the details appear.
        accNameLayout.setOnClickListener(v -> {
            accNameLayout2.setVisibility(View.VISIBLE);
            userNameLayout.setVisibility(View.VISIBLE);
            accNameLayout.setVisibility(View.INVISIBLE);
        });
        accNameLayout2.setOnClickListener(v -> {
            accNameLayout2.setVisibility(View.INVISIBLE);
            // Collapsing uses GONE for the details, so they take no space, while the headers swap
            // back.
            userNameLayout.setVisibility(View.GONE);
            accNameLayout.setVisibility(View.VISIBLE);
        });

        // Same expand and collapse pattern for the billing section and its list of billing rows.
        billingLayout.setOnClickListener(v -> {
            billingLayout2.setVisibility(View.VISIBLE);
            billListLayout.setVisibility(View.VISIBLE);
            billingLayout.setVisibility(View.INVISIBLE);
        });
        billingLayout2.setOnClickListener(v -> {
            billingLayout2.setVisibility(View.INVISIBLE);
            billListLayout.setVisibility(View.GONE);
            billingLayout.setVisibility(View.VISIBLE);
        });

        // Each of these rows starts its activity with no extras.
        mpLayout.setOnClickListener(v -> {
            Intent z = new Intent(getContext(), ManageProfileActivity.class);
            requireActivity().startActivity(z);
        });
        llUpgrade.setOnClickListener(v -> {
            Intent z = new Intent(getContext(), PackageSelectorActivity.class);
            requireActivity().startActivity(z);
        });

        settingsLayout.setOnClickListener(v -> {
            Intent z = new Intent(getContext(), SettingsActivity.class);
            requireActivity().startActivity(z);
        });
        llBillingHistory.setOnClickListener(v -> {
            Intent z = new Intent(getContext(), PaymentHistoryActivity.class);
            requireActivity().startActivity(z);
        });
        llPaymentInfo.setOnClickListener(v -> {
            Intent z = new Intent(getContext(), PaymentMethodInfoActivity.class);
            requireActivity().startActivity(z);
        });

        deleteAccLayout.setOnClickListener(v -> {
            Intent z = new Intent(getContext(), AccountDeleteActivity.class);
            requireActivity().startActivity(z);
        });
        downloadLayout.setOnClickListener(v -> {
            Intent z = new Intent(getContext(), DownloadsFragmentActivity.class);
            requireActivity().startActivity(z);
        });
        notfyLayout.setOnClickListener(v ->
                startActivity(new Intent(getContext(), NotificationActivity .class)));

        // Passes the username and whether it is a mobile number or email, as read at tap time;
        // before the account load finishes both are empty strings.
        pwResetLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), PasswordResetActivity.class);
            intent.putExtra("username",userName);
            intent.putExtra("userType",userType);
            startActivity(intent);
        });


        likedVideosLayout.setOnClickListener(v ->{
            startActivity(new Intent(getContext(), LikedVideosActivity.class));

        } );



        // Privacy, terms and help rows each open a URL from string resources with an ACTION_VIEW
        // intent.
        ppLayout.setOnClickListener(v -> {
            Uri uri = Uri.parse(getString(R.string.privacy_url));
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });


        tcLayout.setOnClickListener(v -> {
            Uri uri = Uri.parse(getString(R.string.terms_url));
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });

        helpLayout.setOnClickListener(v -> {
            Uri uri = Uri.parse(getString(R.string.help_url));
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });


        // Sign-out always goes through the confirmation dialogs rather than signing out directly.
        logoutLayout.setOnClickListener(v -> signOutMethod());

        // The username row opens the change of mobile or email, with the kind it shows.
        usernameText.setOnClickListener(v -> startActivity(new Intent(getContext(), RenameActivity.class)
                .putExtra("isMobile", isMobile).putExtra("username", userName)));
   }

    /**
     * Description
     * @param dateString here we are setting the date string parameter 
     * @return true if current date time is after the API date string or the date cannot be parsed,
     False if current date time is before or equal to the API date string
     */
    private boolean isOutDated(String dateString){
        // Compares the current time with the given timestamp at whole-second precision, both read
        // in the device's default time zone.
        boolean outDated;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            Date currentUtcDate = new Date();
            // Formatting now and parsing it back drops the milliseconds; for example 10:00:00.700
            // becomes 10:00:00, so an API value of T10:00:00 on the same day counts as equal.
            String currentGMT = formatter.format(currentUtcDate);
            formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            Date currnetGMTdate = formatter.parse(currentGMT);
            // DateFormat.parse reads from the start and ignores trailing text, so a suffix after
            // the seconds, such as fractional seconds or a zone letter, does not stop parsing and
            // is not applied.
            Date compareGMT = formatter.parse(dateString);

            if (currnetGMTdate.after(compareGMT)) {
                outDated = true;

            } else if (currnetGMTdate.before(compareGMT)) {
                outDated =  false;
            }
            else outDated = !currnetGMTdate.equals(compareGMT);

        } catch (ParseException ex) {
            ex.printStackTrace();
            // An unparseable string, including an empty one, counts as outdated.
            outDated = true;
        }
        return outDated;
    }

    /**
     * Reads the user table on the shared background executor, then hops to the main thread to fill
     * the username, the fields used by the tap handlers, and the login icon.
     */
    private void getSharedPreferenceDetailsForAccountDetails() {
        CommonExecutor.getInstance().getExecutor().execute(() -> {
            // Background task logic
            List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            try {
                    // requireActivity throws if the fragment has been detached by the time the
                    // background read ends; the outer catch prints it and the screen is left
                    // unchanged.
                    requireActivity().runOnUiThread(() -> {
                        if (users != null && !users.isEmpty()) {
                            try {
                                // Besides running on the UI thread, the update is posted again to
                                // the main looper, so it runs as a later main-thread message.
                                final Handler handler = new Handler(requireActivity().getMainLooper());
                            handler.post(() -> {
                                // Only the first user row is used. A non-empty mobile wins, then a
                                // non-empty email; the name is shown only when both mobile and
                                // email are null, so an empty mobile with a null email shows no
                                // username.
                                if (users.get(0).mobile != null && !users.get(0).mobile.isEmpty()) {
                                    userName = users.get(0).mobile;
                                    userType = "MOBILE";
                                    usernameText.setText("Username : " + users.get(0).mobile);
                                    isMobile = true;

                                } else if (users.get(0).email != null && !users.get(0).email.isEmpty()) {
                                    userName = users.get(0).email;
                                    userType = "EMAIL";
                                    usernameText.setText("Username : " + users.get(0).email);
                                    isMobile = false;

                                } else if (users.get(0).name != null && users.get(0).mobile == null && users.get(0).email == null) {
                                    usernameText.setText("Username : " + users.get(0).name);

                                }


                                // getString with a default of "" returns "" when the key is
                                // absent, so requireNonNull passes and no case below matches.
                                String loginType = Objects.requireNonNull(requireActivity()
                                        .getApplicationContext()
                                        .getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                                        .getString("LoginType", ""));

                                switch (loginType) {
                                    case "GOOGLE":
                                        unIcon.setBackgroundResource(R.drawable.ic_google_logo);
                                        // Google and Facebook logins hide the password reset row;
                                        // email and mobile logins only change the icon, and any
                                        // other value leaves the icon and row as laid out.
                                        pwResetLayout.setVisibility(View.GONE);
                                        break;
                                    case "FACEBOOK":
                                        unIcon.setBackgroundResource(R.drawable.ic_facebook_logo);
                                        pwResetLayout.setVisibility(View.GONE);
                                        break;
                                    case "EMAIL":
                                        unIcon.setBackgroundResource(R.drawable.ic_email);
                                        break;
                                    case "MOBILE":
                                        unIcon.setBackgroundResource(R.drawable.ic_baseline_phone_android_24);
                                        break;
                                }
                            });
                        }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
            }catch (Exception e){
                e.printStackTrace();
            }
        });

    }

    /**
     * Receives the profiles from the presenter, chooses the current profile, and builds the
     * horizontal profile list with an optional "Add New" entry.
     */
    @Override
    public void displayData(List<APIFindAllResponse> apiFindAllResponse) {
        try {
            SharedPreferences pref = requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            Long id = pref.getLong("currentProfileId", 0L);
            // A stored id of 0 means no profile has been chosen yet, so the first profile in the
            // response becomes current and its details are saved.
            if (id == 0) {
                pref.edit().putLong("currentProfileId", apiFindAllResponse.get(0).id).apply();
                pref.edit().putString("currentProfileName", apiFindAllResponse.get(0).name).apply();
                pref.edit().putInt("currentProfileAge", apiFindAllResponse.get(0).age).apply();
                pref.edit().putString("currentProfileGender", apiFindAllResponse.get(0).genderType).apply();
                pref.edit().putString("currentMaturity", apiFindAllResponse.get(0).maturityRating).apply();
                pref.edit().putInt("currentAvatarId", apiFindAllResponse.get(0).avatar.avatarId).apply();
                // apply updates the in-memory preferences at once, so this read returns the id
                // just stored even before it is written to disk.
                id = pref.getLong("currentProfileId", 0L);
            }

            RecyclerView profile_listview = (RecyclerView) mMainView.findViewById(R.id.profile_listview);
            for (int i = 0; i < apiFindAllResponse.size(); i++) {
                String name = "";
                String gender = "";

                if (apiFindAllResponse.get(i).name != null) {
                    name = apiFindAllResponse.get(i).name;
                }
                if (apiFindAllResponse.get(i).genderType != null) {
                    gender = apiFindAllResponse.get(i).genderType;
                }

                // Each profile becomes one item; only the one whose id equals the current id,
                // compared by value, is marked selected.
                if (!apiFindAllResponse.get(i).id.equals(id)) {
                    list.add(new ProfileAdapterModel(name, gender, apiFindAllResponse.get(i).id,
                            false, apiFindAllResponse.get(i).isDefault,
                            apiFindAllResponse.get(i).age,
                            apiFindAllResponse.get(i).avatar.avatarUrl,
                            apiFindAllResponse.get(i).avatar.avatarId,
                            apiFindAllResponse.get(i).maturityRating, true));
                } else {
                    list.add(new ProfileAdapterModel(name, gender, apiFindAllResponse.get(i).id, true,
                            apiFindAllResponse.get(i).isDefault,
                            apiFindAllResponse.get(i).age,
                            apiFindAllResponse.get(i).avatar.avatarUrl,
                            apiFindAllResponse.get(i).avatar.avatarId,
                            apiFindAllResponse.get(i).maturityRating, true));

                }

            }
            // The cap counts only server profiles, not the added entry: a free user with 1 profile
            // gets an "Add New" item (2 shown), while a paid user with 4 gets none.
            int resultSize = apiFindAllResponse.size();

            if (isFreeUser && resultSize < 2) {
                // The "Add New" item uses id 0 and null age, avatar and maturity, unlike real
                // profiles.
                list.add(new ProfileAdapterModel("Add New", "", 0L, false,false,null,null,0,null, true));
            } else if (!isFreeUser && resultSize < 4) {
                list.add(new ProfileAdapterModel("Add New", "", 0L, false,false,null,null,0,null, true));
            }

            // A new adapter and horizontal layout manager are attached on each callback, over the
            // items currently in the list.
            ProfileRecycleAdapter profileRecycleAdapter = new ProfileRecycleAdapter(mMainView.getContext(), list);
            profile_listview.setLayoutManager(new LinearLayoutManager(mMainView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            profile_listview.setAdapter(profileRecycleAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Signs out and deletes downloaded content. The steps are: remove files through the app's
     * download manager, unsubscribe from the messaging topic named by the token's sub claim, then
     * clear the user, profile, download and watch list rows.
     */
    private void signOutWithoutContent(){
        try {
            RootApplication.getInstance().getDownloadManager().removeAllDownloads();

            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();

            // Decodes the first stored user's token to get the topic name; the unsubscribe call
            // returns right away and only its success is logged.
            APITokenDecodeResponse jwtTokenDecoded = JWTUtils.decoded(userList.get(0).token);

            FirebaseMessaging.getInstance().unsubscribeFromTopic(jwtTokenDecoded.sub)
                    .addOnSuccessListener(unused -> Log.d("TAG", "subscribed to "+jwtTokenDecoded.sub+" Topic"));

            if (!userList.isEmpty()) {
                DBManager.getInstance().getMainDB()
                        .getUserDao()
                        .deleteAllSync(userList.get(0));
            }

            List<Profile> profileList = DBManager.getInstance().getMainDB().getProfileDao().getProfiles();

            if (profileList != null && !profileList.isEmpty()) {
                for (Profile profile : profileList) {
                    // Rows are deleted one at a time by passing each entity to the DAO.
                    DBManager.getInstance().getMainDB().getProfileDao().deleteAllSync(profile);
                }
            }

            List<Download> downloadList = DBManager.getInstance().getMainDB().getDownloadDao().getAllDownloads();

            if (downloadList != null && !downloadList.isEmpty()) {
                for (Download download : downloadList) {
                    DBManager.getInstance().getMainDB().getDownloadDao().deleteAllSync(download);
                }
            }

            List<WatchList> watchList = DBManager.getInstance().getMainDB().getWatchListDao().getWatchLists();

            if (watchList != null && !watchList.isEmpty()) {
                for (WatchList watchList1 : watchList) {
                    DBManager.getInstance().getMainDB().getWatchListDao().deleteAllSync(watchList1);
                }
            }

                SharedPreferences settings = requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                // Only the "MyPrefs" file is cleared, which removes the login type and current
                // profile keys; payment preferences in the other file are left as they are.
                editor.clear();
                editor.apply();

            // Ends both Facebook and Google sessions whatever the login type was, so no provider
            // keeps a cached account for the next sign-in.
            LoginManager.getInstance().logOut();
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
            GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(requireContext(), gso);
            mGoogleSignInClient.signOut();


            // Starting the home activity and finishing the host is posted to the main looper, so
            // it runs after the current dialog callback returns.
            final Handler handler = new Handler(requireActivity().getMainLooper());
            handler.post(() -> {

                        Intent t = new Intent(getActivity(), MainHomeActivity.class);
                        requireActivity().startActivity(t);
                        requireActivity().finish();
                    });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same sign-out as signOutWithoutContent except that downloaded files and download rows are
     * kept, so they remain after the next sign-in.
     */
    private void signOutWithContent(){
        try {
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();

            APITokenDecodeResponse jwtTokenDecoded = JWTUtils.decoded(userList.get(0).token);

            FirebaseMessaging.getInstance().unsubscribeFromTopic(jwtTokenDecoded.sub)
                    .addOnSuccessListener(unused -> Log.d("TAG", "subscribed to "+jwtTokenDecoded.sub+" Topic"));

            if (!userList.isEmpty()) {
                DBManager.getInstance().getMainDB()
                        .getUserDao()
                        .deleteAllSync(userList.get(0));
            }

            List<Profile> profileList = DBManager.getInstance().getMainDB().getProfileDao().getProfiles();

            if (profileList != null && !profileList.isEmpty()) {
                for (Profile profile : profileList) {
                    DBManager.getInstance().getMainDB().getProfileDao().deleteAllSync(profile);
                }
            }

            List<WatchList> watchList = DBManager.getInstance().getMainDB().getWatchListDao().getWatchLists();

            if (watchList != null && !watchList.isEmpty()) {
                for (WatchList watchList1 : watchList) {
                    DBManager.getInstance().getMainDB().getWatchListDao().deleteAllSync(watchList1);
                }
            }

                SharedPreferences settings = requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.clear();
                editor.apply();

            LoginManager.getInstance().logOut();
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
            GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(requireContext(), gso);
            mGoogleSignInClient.signOut();


            final Handler handler = new Handler(requireActivity().getMainLooper());
            handler.post(() -> {

                        Intent t = new Intent(getActivity(), MainHomeActivity.class);
                        requireActivity().startActivity(t);
                        requireActivity().finish();
                    });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Turns payment preferences into the plan label and optional pending-change note, and sets
     * isFreeUser, which later caps profiles in displayData.
     */
    private void getSharedPreferenceDetailsForBilling() {
        SharedPreferences sp = requireActivity().getApplicationContext().getSharedPreferences(
                "MyPrefsForPayment", Context.MODE_PRIVATE);
        String currentPackage = sp.getString("packageName", "");
        boolean isPremiumUser = sp.getBoolean("isPremiumUser", false);
        boolean isAnnualPremiumUser = sp.getBoolean("isAnnualPremiumUser", false);
        String dateStringGMT = sp.getString("nextBillingDate", "");
        String billingDate="";
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            // An empty or malformed date throws here and is printed, leaving billingDate empty;
            // the branches below still run.
            Date date = inputFormat.parse(dateStringGMT);
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
            billingDate = outputFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no next billing date, the label comes from the package name alone; an unrecognised
        // name leaves the label empty.
        if (dateStringGMT.isEmpty()) {
            switch (currentPackage) {
                case "FREE":
                    CurrentPackageValue = "Plan - FREE";
                    isFreeUser = true;
                    break;
                case "PREMIUM":
                    CurrentPackageValue = "Plan - PREMIUM (Monthly)";
                    break;
                case "ANNUAL_PREMIUM":
                    CurrentPackageValue = "Plan - PREMIUM (Annually)";
                    break;
            }
        } else {
            // A past billing date also maps the package name directly, then clears the stored date
            // so later reads take the empty-date branch.
            if (isOutDated(dateStringGMT)) {
                switch (currentPackage) {
                    case "FREE":
                        CurrentPackageValue = "Plan - FREE";
                        isFreeUser = true;
                        break;
                    case "PREMIUM":
                        CurrentPackageValue = "Plan - PREMIUM (Monthly)";
                        break;
                    case "ANNUAL_PREMIUM":
                        CurrentPackageValue = "Plan - PREMIUM (Annually)";
                        break;
                }
                sp = requireActivity().getApplicationContext().getSharedPreferences("MyPrefsForPayment", Context.MODE_PRIVATE);
                sp.edit().putString("nextBillingDate", "").apply();
            } else {
                // A future billing date means a change is pending: the label shows the plan still
                // active and the note names the date. For example, package FREE with isPremiumUser
                // true and a billing date ahead shows "Plan - PREMIUM (Monthly)" with a note about
                // changing to Free.
                switch (currentPackage) {
                    case "FREE":
                        // The annual flag is checked before the monthly flag, so if both are set
                        // the annual label wins.
                        if (isAnnualPremiumUser) {
                            CurrentPackageValue = "Plan - PREMIUM (Annually)";
                            currentPackageTxtDescription = "Will be change to FREE plan after billing period on "+billingDate;
                        } else if (isPremiumUser) {
                            CurrentPackageValue = "Plan - PREMIUM (Monthly)";
                            currentPackageTxtDescription = "Will be change to Free after billing period on "+billingDate;
                        } else {
                            CurrentPackageValue = "Plan - FREE";
                            // isFreeUser becomes true only when no premium flag is set for the
                            // FREE package.
                            isFreeUser = true;
                        }
                        break;
                    case "PREMIUM":
                        if (isAnnualPremiumUser) {
                            CurrentPackageValue = "Plan - PREMIUM (Annually)";
                            currentPackageTxtDescription = "Will be change to MONTHLY PREMIUM plan after billing period on "+billingDate;
                        } else {
                            CurrentPackageValue = "Plan - PREMIUM (Monthly)";
                        }
                        break;
                    case "ANNUAL_PREMIUM":
                        if (isPremiumUser) {
                            CurrentPackageValue = "Plan - PREMIUM (Monthly)";
                            currentPackageTxtDescription = "Will be change to ANNUAL PREMIUM plan after billing period on "+billingDate;
                        } else {
                            CurrentPackageValue = "Plan - PREMIUM (Annually)";
                        }
                        break;
                }
            }
        }

        planText.setText(CurrentPackageValue);
        // The description view is only written when a note exists; otherwise it keeps whatever
        // text it had.
        if(!currentPackageTxtDescription.isEmpty()) {
            planDescText.setText(currentPackageTxtDescription);
        }
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onServerIssue() {

    }

    @Override
    public void onPackageChange() {

    }

    @Override
    public void displaySubscriptionData(APIPaymentResponse apiPaymentResponse, String error) {
        // A null response, with or without an error string, shows nothing; a non-null one shows a
        // toast and turns the grace period flag off.
        if (apiPaymentResponse != null) {
            Toast.makeText(getContext(), "Subscription successful", Toast.LENGTH_SHORT).show();
            sp.edit().putBoolean("gracePeriodOn", false).apply();
        }
    }
}
