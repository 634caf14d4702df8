/*
 * Splash screen that loads the logo images, picks an image resolution suffix from the screen
 * density, and asks the version presenter for the latest API version. After 5000 ms it opens
 * MainActivity, whether or not the version response has arrived. The results go into static fields
 * that other screens read: RESOLUTION_TYPE for image URLs, and IS_WANT_TO_UPDATE and UPDATE_TYPE,
 * which are set only if displayLatestAPIVersion receives a usable version.
 */
package lk.calvinia.deranareality.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import lk.calvinia.deranareality.MainActivity;
import lk.calvinia.deranareality.R;
import lk.calvinia.deranareality.api.constant.ResolutionType;
import lk.calvinia.deranareality.api.contractor.APIVersionPresenterContractor;
import lk.calvinia.deranareality.api.firebase.OnlineStatusChange;
import lk.calvinia.deranareality.api.model.response.APIVersionResponse;
import lk.calvinia.deranareality.api.presenter.APIVersionPresenter;

public class SplashActivity extends Activity implements APIVersionPresenterContractor.View {

    /**
     * Null until this activity's onCreate runs; ProgramContestantsActivity concatenates it into
     * image URLs.
     */
    public static String RESOLUTION_TYPE;
    /**
     * Both keep their defaults, false and 0, until a version response has been compared.
     */
    public static boolean IS_WANT_TO_UPDATE;
    public static int UPDATE_TYPE;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ImageView splashImage = findViewById(R.id.splashImage);
        ImageView dflixLogo = findViewById(R.id.dflixLogo);
        ImageView poweredBy = findViewById(R.id.poweredBy);
        ImageView deranaLogo = findViewById(R.id.deranaLogo);
        ImageView calviniaLogo = findViewById(R.id.calviniaLogo);

        APIVersionPresenter presenter = new APIVersionPresenter(this);
        presenter.getLatestAPIVersion();

        RequestOptions requestOptions = new RequestOptions();

        Glide.with(this).setDefaultRequestOptions(requestOptions).load(R.drawable.splash_image).centerInside().into(splashImage);
        Glide.with(this).setDefaultRequestOptions(requestOptions).load(R.drawable.dflix_logo_white).centerInside().into(dflixLogo);
        Glide.with(this).setDefaultRequestOptions(requestOptions).load(R.drawable.powered_by).centerInside().into(poweredBy);
        Glide.with(this).setDefaultRequestOptions(requestOptions).load(R.drawable.derana_logo_white).centerInside().into(deranaLogo);
        Glide.with(this).setDefaultRequestOptions(requestOptions).load(R.drawable.calvinia_logo).centerInside().into(calviniaLogo);

        // Each threshold is strictly greater-than. Density 3.0 is not above 3, so it gets TWO_X;
        // 3.5 gets THREE_X; 2.0 falls through to ONE_X.
        final float displayDentisityCount = getResources().getDisplayMetrics().density;

        if(displayDentisityCount > 4){
            RESOLUTION_TYPE = ResolutionType.FOUR_X.getValue();
        } else if(displayDentisityCount > 3){
            RESOLUTION_TYPE = ResolutionType.THREE_X.getValue();
        } else if(displayDentisityCount > 2){
            RESOLUTION_TYPE = ResolutionType.TWO_X.getValue();
        } else{
            RESOLUTION_TYPE = ResolutionType.ONE_X.getValue();
        }

        goHomeActivity();
    }

    private void goHomeActivity() {

        // The no-argument Handler posts to the thread that created it, here the UI thread. finish
        // then removes the splash from the back stack.
        new Handler().postDelayed(() -> {

            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }, 5000);
    }

    @Override
    public void onResume() {
        super.onResume();

        new OnlineStatusChange().changeStatus(this,"Online");
    }

    @Override
    public void onPause() {
        super.onPause();

        new OnlineStatusChange().changeStatus(this,"Offline");

    }

    @Override
    public void displayLatestAPIVersion(APIVersionResponse responseData, String errorMessage) {
        if(responseData != null){

            // With no android version in the response both update flags keep their previous
            // values.
            if(responseData.androidVersion != null){
                PackageInfo pInfo = null;
                try {
                    pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

                    String currentVersion = pInfo.versionName;
                    // An exact string comparison, so "1.4.2" against "1.4.2 " counts as different,
                    // while the segment comparison below removes spaces first. It is set before
                    // the split, so it keeps its new value even when the split fails.
                    IS_WANT_TO_UPDATE = !currentVersion.equals(responseData.androidVersion);
                    // compare the second part of the dotted version strings
                    String majorVersionApp = responseData.androidVersion.replace(" ", "").split("[.]")[1];
                    // Both versions need at least one dot, or indexing [1] throws; that is caught
                    // below and UPDATE_TYPE keeps its value. For "1.4.2" against "1.5.0", "4" differs from "5", giving
                    // UPDATE_TYPE 1. For "1.4.2" against "1.4.3", UPDATE_TYPE is 0 while
                    // IS_WANT_TO_UPDATE is true.
                    String currentMajorVersionApp = currentVersion.replace(" ", "").split("[.]")[1];
                    if(majorVersionApp.equals(currentMajorVersionApp)){
                        UPDATE_TYPE = 0;
                    } else {
                        UPDATE_TYPE = 1;
                    }

                } catch (PackageManager.NameNotFoundException | ArrayIndexOutOfBoundsException e) {
                    // The failure is only logged; startup continues to MainActivity through the
                    // timer already posted.
                    e.printStackTrace();
                }

            }

        }
    }
}
