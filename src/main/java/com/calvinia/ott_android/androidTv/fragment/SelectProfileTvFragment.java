/*
 * Fetches the account's profiles and lists them as one row of selectable profile cards, marking
 * the card whose id equals the stored current profile. onCreate sends the request only if the
 * local user table holds at least one user, and the result arrives in displayData. There the
 * stored current id is read, the first profile is saved as current if the stored one is absent
 * from the list, and the card row is built. Choosing a card saves that profile as current in
 * shared preferences and swaps the host activity for MainHomeTvActivity.
 */
package com.calvinia.ott_android.androidTv.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.calvinia.ott_android.activity.Home.fragment.account.adapers.ProfileAdapterModel;
import com.calvinia.ott_android.androidTv.Activity.MainHomeTvActivity;
import com.calvinia.ott_android.androidTv.presenter.SelectProfileCardPresenter;
import com.calvinia.ott_android.api.models.response.APIFindAllResponse;
import com.calvinia.ott_android.contractor.FindAllProfilesPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.presenter.FindAllProfilesPresenter;

import java.util.List;

public class SelectProfileTvFragment extends RowsFragment implements FindAllProfilesPresenterContractor.View {

    /**
     * Holds the rows shown by this fragment. One ListRow is appended per successful displayData
     * call.
     */
    public ArrayObjectAdapter rowsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        FindAllProfilesPresenterContractor.Presenter findAllProfilesPresenter = new FindAllProfilesPresenter(this);
        // Profiles are requested only when at least one local user exists. Otherwise no adapter is
        // ever set and the fragment shows no cards.
        List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
        if (userList != null && userList.size() > 0) {
            findAllProfilesPresenter.findAllProfiles();
        }

        // The listeners are registered whether or not the request was sent, so clicks are handled
        // as soon as a row appears.
        setupEventListeners();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void setupEventListeners() {
        setOnItemViewClickedListener(new SelectProfileTvFragment.ItemViewClickedListener());
        setOnItemViewSelectedListener(new SelectProfileTvFragment.ItemViewSelectedListener());
    }

    @Override
    public void displayData(List<APIFindAllResponse> apiFindAllResponse) {
        try {
            SharedPreferences sharedPreferencesProfileId = getActivity().getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            // This must be read before the writes below. They may overwrite it with the first entry,
            // and the flag must mark the earlier choice. The default of 0 applies when nothing was
            // stored.
            long currentProfileId = sharedPreferencesProfileId.getLong("currentProfileId", 0);
            boolean currentFound = false;
            for (APIFindAllResponse profile : apiFindAllResponse) {
                // Long.valueOf turns the stored long into a Long so the ids compare by value. A
                // null profile id never matches.
                if (Long.valueOf(currentProfileId).equals(profile.id)) {
                    currentFound = true;
                }
            }
            // The first entry becomes current only when the stored profile is not in the list. An
            // empty list throws at get(0) and ends in the catch, so no row or adapter appears.
            if (!currentFound) {
                sharedPreferencesProfileId.edit().putLong("currentProfileId", apiFindAllResponse.get(0).id).apply();
                sharedPreferencesProfileId.edit().putString("currentProfileName", apiFindAllResponse.get(0).name).apply();
                sharedPreferencesProfileId.edit().putInt("currentProfileAge", apiFindAllResponse.get(0).age).apply();
                sharedPreferencesProfileId.edit().putString("currentProfileGender", apiFindAllResponse.get(0).genderType).apply();
                sharedPreferencesProfileId.edit().putString("currentMaturity", apiFindAllResponse.get(0).maturityRating).apply();
                sharedPreferencesProfileId.edit().putInt("currentAvatarId", apiFindAllResponse.get(0).avatar.avatarId).apply();
            }
            // Marking below uses the id read before any fallback write. Example: stored 9, and ids
            // 2 and 4 arrive. Then 2 is saved as current, yet no card equals 9, so none is marked
            // this time.
            SelectProfileCardPresenter cardPresenter = new SelectProfileCardPresenter();
            ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
            if (apiFindAllResponse.size() != 0) {
                for (int i = 0; i < apiFindAllResponse.size(); i++) {
                    String genderType = "";
                    String name = "";
                    // A missing name or gender is replaced by an empty string. The other fields go
                    // to the model unchecked.
                    if (apiFindAllResponse.get(i).name != null) {
                        name = apiFindAllResponse.get(i).name;
                    }
                    if (apiFindAllResponse.get(i).genderType != null) {
                        genderType = apiFindAllResponse.get(i).genderType;
                    }
                    // The long is autoboxed for equals, so this compares values. Several cards
                    // sharing the stored id would all be marked.
                    if (!apiFindAllResponse.get(i).id.equals(currentProfileId)) {
                        // The avatar is read without a null check. A null avatar throws, control
                        // jumps to the catch, and neither the row nor the adapter is set.
                        listRowAdapter.add(new ProfileAdapterModel(name,
                                genderType,
                                apiFindAllResponse.get(i).id,
                                false, apiFindAllResponse.get(i).isDefault, apiFindAllResponse.get(i).age, apiFindAllResponse.get(i).avatar.avatarUrl,
                                apiFindAllResponse.get(i).avatar.avatarId, apiFindAllResponse.get(i).maturityRating, true));
                    } else {
                        listRowAdapter.add(new ProfileAdapterModel(name,
                                genderType,
                                apiFindAllResponse.get(i).id,
                                true, apiFindAllResponse.get(i).isDefault, apiFindAllResponse.get(i).age, apiFindAllResponse.get(i).avatar.avatarUrl,
                                apiFindAllResponse.get(i).avatar.avatarId, apiFindAllResponse.get(i).maturityRating, true));
                    }
                }
                // With a null header the row is drawn without a title.
                HeaderItem header = null;
                ListRow row = new ListRow(header, listRowAdapter);
                rowsAdapter.add(row);
            }
            // Each successful call reaches this line once. A repeated displayData appends another
            // row instead of replacing the first.
            setAdapter(rowsAdapter);
        } catch (Exception e) {
            // Errors during building, such as a null activity or avatar, are only printed.
            // Whatever adapter was set before stays in place.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onServerIssue() {

    }

    public final class ItemViewClickedListener implements OnItemViewClickedListener {

        private ItemViewClickedListener() {
        }

        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

            if (item instanceof ProfileAdapterModel) {
                // Five fields of the chosen profile are written, each with its own editor and
                // apply. Each apply saves asynchronously on its own, not as one combined commit.
                SharedPreferences sharedPreferencesProfileId = getActivity().getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                sharedPreferencesProfileId.edit().putLong("currentProfileId", ((ProfileAdapterModel) item).getProfileId()).apply();
                sharedPreferencesProfileId.edit().putString("currentProfileName", ((ProfileAdapterModel) item).getName()).apply();
                sharedPreferencesProfileId.edit().putInt("currentProfileAge", ((ProfileAdapterModel) item).getAge()).apply();
                sharedPreferencesProfileId.edit().putString("currentProfileGender", ((ProfileAdapterModel) item).getGender_type()).apply();
                sharedPreferencesProfileId.edit().putString("currentMaturity", ((ProfileAdapterModel) item).getMaturityRating()).apply();
                // The chosen id is also put in the intent extras. Starting from the application
                // context needs FLAG_ACTIVITY_NEW_TASK, and finishing the host keeps back from
                // returning to this screen.
                Intent intent = new Intent(getActivity().getApplicationContext(), MainHomeTvActivity.class);
                intent.putExtra("profileId", ((ProfileAdapterModel) item).getProfileId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().getApplicationContext().startActivity(intent);
                getActivity().finish();
            }

        }
    }

    public final class ItemViewSelectedListener implements OnItemViewSelectedListener {

        private ItemViewSelectedListener() {
        }

        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

        }
    }

}
