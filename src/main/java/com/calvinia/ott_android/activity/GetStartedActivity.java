/*
 * Runs an onboarding carousel of four welcome slides, with a row of dots marking the current slide
 * and a button that moves on to the home screen. A ViewPager shows the slides through the inner
 * adapter. A Timer auto-advances the pager: its background thread posts each tick to a main-thread
 * Handler, so the ViewPager is only touched on the UI thread. Each page change, whether automatic
 * or swiped, goes through the page-change listener, which redraws the dots.
 */
package com.calvinia.ott_android.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.MainHomeActivity;

import java.util.Timer;
import java.util.TimerTask;

public class GetStartedActivity extends AppCompatActivity {
    public Timer mTimer;
    public int mLayouts[];
    public ViewPager mViewPager;
    public LinearLayout mDotsLayout;
    /**
     * Index of the next slide the auto-advance timer will show. Only the timer moves it, so a
     * manual swipe does not change where the next tick goes.
     */
    public int mCurrentPage = 0;

    public final long DELAY_MS = 500;
    public final long PERIOD_MS = 5000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_started);

        mViewPager = findViewById(R.id.view_pager);
        mDotsLayout = findViewById(R.id.layoutDots);
        TextView mNextBtn = findViewById(R.id.btn_next);
        // The array length sets the slide count for the adapter, the dot row and the timer's
        // wrap-around.
        mLayouts = new int[]{R.layout.welcome_slide1,R.layout.welcome_slide2,R.layout.welcome_slide3,R.layout.welcome_slide4};
        // Draws the dots before any page-selected event fires, so slide 0 is highlighted from the
        // start.
        addBottomDots(0);
        GetStartedActivity.MyViewPagerAdapter mMyViewPagerAdapter = new GetStartedActivity.MyViewPagerAdapter();
        mViewPager.setAdapter(mMyViewPagerAdapter);

        mViewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        mNextBtn.setOnClickListener(v -> {
            // Finishing this activity keeps the carousel off the back stack once the user moves
            // on.
            startActivity(new Intent(GetStartedActivity.this, MainHomeActivity.class));
            finish();
        });

        // Built on the main thread inside onCreate, so its runnables run on the UI thread even
        // though the Timer posts them from its own thread.
        final Handler handler = new Handler();
        final Runnable Update = () -> {
            // Wraps the counter. With 4 slides the ticks show 0,1,2,3, then reset and show 0
            // again.
            if (mCurrentPage == mLayouts.length) {
                mCurrentPage = 0;
            }
            mViewPager.setCurrentItem(mCurrentPage++, true);
        };

        mTimer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        };
        // First tick after 500 ms, then one every 5000 ms. The first tick re-selects slide 0,
        // which is already showing.
        mTimer.schedule(doAsynchronousTask, DELAY_MS, PERIOD_MS);
    }

    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            // Stops the timer thread so it posts no more updates after the activity is gone.
            mTimer.cancel();
        }
        super.onDestroy();
    }

    private void addBottomDots(int currentPage) {
        TextView[] mDots = new TextView[mLayouts.length];
        // Rebuilds the whole row on every call rather than recoloring existing dots.
        mDotsLayout.removeAllViews();
        for (int i = 0; i < mDots.length; i++) {
            mDots[i] = new TextView(GetStartedActivity.this);
            mDots[i].setText(Html.fromHtml("&#8226;"));
            mDots[i].setTextSize(50);
            mDots[i].setTextColor(getResources().getColor(R.color.light));
            mDotsLayout.addView(mDots[i]);
        }
        if (mDots.length > 0)
            mDots[currentPage].setTextColor(getResources().getColor(R.color.dark));

        mDots[currentPage].setTypeface(null, Typeface.NORMAL);
    }


    public class MyViewPagerAdapter extends PagerAdapter {
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflates without attaching and then adds the view by hand, which is what
            // PagerAdapter expects. The view itself is returned as the page key.
            View mView = mInflater.inflate(mLayouts[position], container, false);
            container.addView(mView);

            return mView;
        }

        @Override
        public int getCount() {
            return mLayouts.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            // Removes the page view the pager no longer keeps; the key is the same view returned
            // by instantiateItem.
            container.removeView((View) object);

        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Identity comparison works because instantiateItem uses the view as its own key.
            return view == object;
        }

    }

    public ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };
}
