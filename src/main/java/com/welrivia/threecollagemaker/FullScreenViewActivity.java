/*
 * Shows saved collages as full-screen pages the user can swipe through, opening on the page named
 * by the launching intent. onCreate builds one TouchImageView for each path in
 * LazyAdapter.filepath, in the same order, so page i always matches filepath[i] and the incoming
 * position picks that page directly. Ads are set up before the pager is filled, and Up leads to
 * AlbumActivity.
 */
package com.welrivia.threecollagemaker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.welrivia.threecollagemaker.adapter.FullScreenImageAdapter;
import com.welrivia.threecollagemaker.adapter.LazyAdapter;
import com.welrivia.threecollagemaker.adapter.TouchImageView;

import java.util.ArrayList;
import java.util.List;

public class FullScreenViewActivity extends AppCompatActivity {


    ViewPager viewPager;
    FullScreenImageAdapter adapter;
    int position;
    InterstitialAd mInterstitialAd;
    AdView mAdView;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_view);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // setAdv looks up adView1, so it has to run after setContentView has inflated the layout.
        setAdv();
        viewPager = (ViewPager) findViewById(R.id.pagerFoot);


        // Every view is built here, so each file is decoded when the screen opens rather than when
        // its page is first shown.
        List<TouchImageView> images = new ArrayList<TouchImageView>();
        for (int i = 0; i < LazyAdapter.filepath.length; i++) {
            TouchImageView imageView = new TouchImageView(this);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // A file that cannot be decoded, such as one left by a cut-off save, keeps an empty page.
            Bitmap bitmap = BitmapFactory.decodeFile(LazyAdapter.filepath[i], options);
            // The decoded image is stretched to exactly 300 by 300, with no filtering and no
            // regard for aspect ratio. A 1200 by 800 photo is shrunk by a factor of 4 across and
            // about 2.7 down, so it comes out squeezed.
            if (bitmap != null)
                imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 300, 300, false));
            images.add(imageView);

        }
        adapter = new FullScreenImageAdapter(images);
        viewPager.setAdapter(adapter);
        // The album hands on the place of the tapped collage; without it the pager opens on the first.
        position = getIntent().getIntExtra("position", 0);
        // If the extra points past the last page, ViewPager clamps it to the last one.
        viewPager.setCurrentItem(position);
    }


    @Override

    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            case android.R.id.home:
                // Up starts a new AlbumActivity instead of finishing, so this screen stays on the
                // back stack. Returning true marks the item as handled.
                Intent intent = new Intent(this, AlbumActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(intent);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setAdv() {
        MobileAds.initialize(this, getString(R.string.app_id));
        String android_id = Settings.Secure.getString(this.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.intr_id));
        mAdView = (AdView) findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(android_id).build();
        mAdView.loadAd(adRequest);
        mInterstitialAd.loadAd(adRequest);

        // The interstitial is shown as soon as it has loaded, over the pager. The listener is
        // attached after loadAd but still receives the callback, because loading finishes
        // asynchronously.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
    }

}
