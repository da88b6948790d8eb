/*
 * Shows a grid of 14 app entries, each pairing a drawable, a display name and a store link.
 * onCreate fills the apps list through setImages and only then hands it to ImageAdapter, so the
 * order of the blocks in setImages is the order of the grid. A banner ad loads through setAdv. Up
 * restarts MainActivity in a cleared task and finishes this screen.
 */
package com.welrivia.threecollagemaker;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.welrivia.threecollagemaker.adapter.ImageAdapter;
import com.welrivia.threecollagemaker.adapter.ImagesWeb;

import java.util.ArrayList;

public class MoreAppActivity extends AppCompatActivity {
    GridView gv;
    ImageAdapter adapter;
    /**
     * Starts empty for each activity instance, so one call to setImages leaves exactly 14 entries.
     */
    ArrayList<ImagesWeb> apps= new ArrayList<ImagesWeb>();
    /**
     * Scratch reference reused by setImages. It is pointed at a fresh ImagesWeb before each add,
     * so no two list entries share one object.
     */
    ImagesWeb model;
    InterstitialAd mInterstitialAd;
    AdView mAdView;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setAdv runs after setContentView because it looks up adView1 in the inflated layout.
        setAdv();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        gv=(GridView) findViewById(R.id.gridView);
        // apps is filled before it is handed to the adapter. setImages only appends, so calling it
        // a second time would list every entry twice.
        setImages();
        // ImageAdapter receives the list already filled. Moving a block in setImages moves that
        // entry in the grid.
        adapter=new ImageAdapter(this,apps);
        gv.setAdapter(adapter);
    }
    private void setImages()
    {
        // Each block creates a new model, sets its three fields and appends it last. The order in
        // which fields are set varies between blocks, but it has no effect because add comes after
        // all of them.
        model=new ImagesWeb();
        model.drawable=R.drawable.garden;
        model.appName = "Garden Photo Frame";
        model.appLink = "https://play.google.com/store/apps/details?id=com.example.gardonphotoframe";
        apps.add(model);

        model=new ImagesWeb();
        model.drawable=R.drawable.blendme;
        model.appLink = "https://play.google.com/store/apps/details?id=com.example.blendmephotoeditor&hl=en";
        model.appName ="Blend Me";
        apps.add(model);

        model=new ImagesWeb();
        model.drawable=R.drawable.jesus;
        model.appLink = "https://play.google.com/store/apps/details?id=com.example.jesusphotoframe";
        model.appName ="Jesus Photo Frame";
        apps.add(model);

        model=new ImagesWeb();
        model.drawable=R.drawable.car;
        model.appLink = "https://play.google.com/store/apps/details?id=com.example.carphotoframe";
        model.appName ="Car Photo Frame";
        apps.add(model);

        model=new ImagesWeb();
        model.drawable=R.drawable.birthday;
        model.appLink = "https://play.google.com/store/apps/details?id=com.example.birthdayphotoframe";
        model.appName = "Birthday Photo Frame";
        apps.add(model);

        model=new ImagesWeb();
        model.drawable=R.drawable.modi;
        model.appLink = "https://play.google.com/store/apps/details?id=com.example.salfiewithmodiji";
        model.appName ="Selfie With Narendra Modi Ji";
        apps.add(model);

        model=new ImagesWeb();
        model.drawable=R.drawable.cackany;
        model.appLink = "https://play.google.com/store/apps/details?id=com.example.namephotoanniversary";
        model.appName = "Name Photo On Anniversary Cake";
        apps.add(model);
        model=new ImagesWeb();
        model.drawable=R.drawable.breakinng;
        model.appLink = "https://play.google.com/store/apps/details?id=com.example.breakingnewsphotoframe";
        model.appName ="Breaking News Photo Frame";
        apps.add(model);

        model=new ImagesWeb();
        model.drawable=R.drawable.anniversary;
        model.appLink = "https://play.google.com/store/apps/details?id=com.example.anniversaryphotoframe";
        model.appName ="Anniversary Photo Frame";
        apps.add(model);

        model=new ImagesWeb();
        model.drawable=R.drawable.mug;
        model.appLink = "https://play.google.com/store/apps/details?id=com.example.mugphotoframe";
        model.appName = "Mug Photo Frame";
        apps.add(model);

        model=new ImagesWeb();
        model.drawable=R.drawable.village;
        model.appLink = "https://play.google.com/store/apps/details?id=com.example.villagephotoframe";
        model.appName = "Village Photo Frames";
        apps.add(model);

        model=new ImagesWeb();
        model.drawable=R.drawable.couple;
        model.appLink = "https://play.google.com/store/apps/details?id=com.example.couplephotosuit";
        model.appName ="Couple Photo Suit";
        apps.add(model);

        model=new ImagesWeb();
        model.drawable=R.drawable.morning;
        model.appLink = "https://play.google.com/store/apps/details?id=com.example.morningphotoframe";
        model.appName ="Good Morning Photo Frame";
        apps.add(model);

        model=new ImagesWeb();
        model.drawable=R.drawable.keychin;
        model.appLink = "https://play.google.com/store/apps/details?id=com.example.keychainphotoframe";
        model.appName = "Keychain Photo Frame";
        apps.add(model);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch(item.getItemId()) {
            case android.R.id.home:
                // CLEAR_TASK together with NEW_TASK empties the current task before MainActivity
                // starts, so Back from there leaves the app instead of coming here. finish is
                // called on this activity as well.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                // This case breaks instead of returning, so the result comes from the superclass
                // rather than a plain true.
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads only a banner into adView1. Unlike the other screens, nothing here requests or shows
     * an interstitial.
     */
    public void setAdv() {
        MobileAds.initialize(this, getString(R.string.app_id));
        String android_id = Settings.Secure.getString(this.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        mAdView = (AdView) findViewById(R.id.adView1);
        // The device's ANDROID_ID is listed as a test device in the request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(android_id).build();
        mAdView.loadAd(adRequest);
    }
}
