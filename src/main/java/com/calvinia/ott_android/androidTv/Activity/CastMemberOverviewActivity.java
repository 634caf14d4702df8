/*
 * Displays one cast member's biography and picture on the TV screen, with a loading frame shown
 * until the profile arrives. onCreate reads the cast name and id from the launching intent, asks
 * the CastMemberDetailsPresenter for the profile, then looks up the views and shows the loading
 * frame. The presenter answers through displayData, which fills and reveals the biography, loads
 * the mobile-type image with Glide and hides the loading frame.
 */
package com.calvinia.ott_android.androidTv.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.api.models.response.APICastMemberAllContentsResponse;
import com.calvinia.ott_android.api.models.response.APICastMemberContentResponse;
import com.calvinia.ott_android.api.models.response.APICastMemberResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.contractor.CastMemberDetailsPresenterContractor;
import com.calvinia.ott_android.presenter.CastMemberDetailsPresenter;

public class CastMemberOverviewActivity extends Activity implements CastMemberDetailsPresenterContractor.View {
    public ImageView image;
    public TextView biography,biographyTitle;
    /**
     * Placeholder title that onCreate overwrites with the intent's castName extra; if that extra
     * is absent, getStringExtra yields null, and null then becomes the biography title.
     */
    public String castName = "Actress Name";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cast_member_overview);
        CastMemberDetailsPresenterContractor.Presenter presenter = new CastMemberDetailsPresenter(this);
        if (getIntent() != null) {
            castName = getIntent().getStringExtra("castName");
            // A missing castMemberId extra makes the request use id 0.
            presenter.getCastMemberProfile(getIntent().getLongExtra("castMemberId", 0));
        }
        initializeViews();
        showOnLoadPage();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initializeViews() {
        image = (ImageView) findViewById(R.id.cast_member_image);
        biography = (TextView) findViewById(R.id.cast_member_biography);
        // The biography and its title start hidden so nothing empty shows before displayData
        // reveals them.
        if (biography != null)
            biography.setVisibility(android.view.View.GONE);
        biographyTitle = (TextView) findViewById(R.id.biographyTitle);
        if (biographyTitle != null)
            biographyTitle.setVisibility(android.view.View.GONE);
    }

    public void showOnLoadPage() {
        FrameLayout loadingFrame = findViewById(R.id.load_frame);
        loadingFrame.setVisibility(android.view.View.VISIBLE);
    }

    public void hideOnLoadPage() {
        FrameLayout loadingFrame = findViewById(R.id.load_frame);
        // INVISIBLE rather than GONE keeps the frame's space in the layout.
        loadingFrame.setVisibility(android.view.View.INVISIBLE);
    }

    @Override
    public void displayData(APICastMemberResponse data) {
        RequestOptions options = new RequestOptions();
        // The biography block is revealed only when the response carries a bio and the layout has
        // a biography view; the title shows the name passed in the intent, not one from the
        // response.
        if (data.bio != null) {
            if (biography != null) {
                biography.setText(data.bio);
                biographyTitle.setText(castName);
                biography.setVisibility(android.view.View.VISIBLE);
                biographyTitle.setVisibility(android.view.View.VISIBLE);
            }
        }
        if (!data.imageCaptions.isEmpty()) {
            for (int i = 0; i < data.imageCaptions.size(); i++) {
                // Only captions whose deviceType matches the mobile device value are loaded; when
                // several match, each load targets the same ImageView, so the last matching
                // caption is the one that stays.
                if (data.imageCaptions.get(i).deviceType.equals(DeviceType.MOBILE.getValue())) {
                    if (data.imageCaptions.get(i).sourceUrl != null)
                        Glide.with(this)
                                .setDefaultRequestOptions(options)
                                .load(data.imageCaptions.get(i).sourceUrl)
                                .thumbnail(Glide.with(this).load(R.drawable.gif_loading_image))
                                .fitCenter()
                                .into(image);
                }
            }
        }
        // The loading frame is hidden whether or not a bio or image was found.
        hideOnLoadPage();
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void displayCastMemberMovies(APICastMemberContentResponse data) {

    }

    @Override
    public void displayCastMemberTvShows(APICastMemberContentResponse data) {

    }

    @Override
    public void displayContents(APICastMemberAllContentsResponse data) {

    }
}
