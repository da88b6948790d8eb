/*
 * Shows seven photos chosen earlier as thumbnails that can be moved by touch inside one frame
 * layout, lets the user drop stickers on top, and renders that layout for saving, sharing or
 * setting as wallpaper. onCreate reads seven file paths from the launching intent, decodes each
 * into a 300 by 300 center-cropped thumbnail, and gives each its own MultiTouchListener. The
 * sticker strip is a horizontal RecyclerView filled from GridImageAdapter.STICKERS; tapping an
 * item adds a new StickerImageView to the same frame layout, so save, share and wallpaper capture
 * stickers together with the photos. The toolbar buttons route through onClick, and setAdv loads a
 * banner and an interstitial that shows itself once loaded.
 */
package com.welrivia.threecollagemaker;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.thuytrinh.android.collageviews.MultiTouchListener;
import com.welrivia.threecollagemaker.adapter.Data_Model;
import com.welrivia.threecollagemaker.adapter.GridImageAdapter;
import com.welrivia.threecollagemaker.adapter.RecyclerItemClickListener;
import com.welrivia.threecollagemaker.adapter.RecyclerView_Adapter_Frame;
import com.welrivia.threecollagemaker.adapter.StickerImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class EighthActivity extends AppCompatActivity implements View.OnClickListener {
    AdView mAdView;
    InterstitialAd mInterstitialAd;
    /**
     * Each holds a 300 by 300 thumbnail shown in the matching img view; the full-size decode it
     * was cut from is recycled during extraction.
     */
    Bitmap bitmap1, bitmap2, bitmap3, bitmap4, bitmap5, bitmap6, bitmap7;
    ImageView img1, img2, img3, img4, img5, img6, img7;
    ImageButton btnFrame, btnSticker, btnSave, btnShare, btnWallP;
    FrameLayout frameLayout;
    /**
     * File paths read from the extras data1 to data7; each one is passed straight to new File, so
     * all seven extras must be present or onCreate throws.
     */
    String data1, data2, data3, data4, data5, data6, data7;
    File file1, file2, file3, file4, file5, file6, file7;

    private RecyclerView recyclerSticker;
    StickerImageView iv_sticker;
    /**
     * Counter used as the view id of each added sticker, so the first sticker gets id 1, the
     * second id 2, and so on.
     */
    int sticker_inc = 0;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature request and the fullscreen flags both come before setContentView,
        // because Android rejects window feature requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_eighth);

        Intent in = getIntent();
        data1 = in.getStringExtra("data1");
        data2 = in.getStringExtra("data2");
        data3 = in.getStringExtra("data3");
        data4 = in.getStringExtra("data4");
        data5 = in.getStringExtra("data5");
        data6 = in.getStringExtra("data6");
        data7 = in.getStringExtra("data7");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setAdv looks up the banner with findViewById, so it must run after setContentView.
        setAdv();
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        img1 = (ImageView) findViewById(R.id.img81);
        img2 = (ImageView) findViewById(R.id.img82);
        img3 = (ImageView) findViewById(R.id.img83);
        img4 = (ImageView) findViewById(R.id.img84);
        img5 = (ImageView) findViewById(R.id.img85);
        img6 = (ImageView) findViewById(R.id.img86);
        img7 = (ImageView) findViewById(R.id.img87);

        frameLayout = (FrameLayout) findViewById(R.id.myFrame);
        recyclerSticker = (RecyclerView) findViewById(R.id.recyclerSticker);
        btnFrame = (ImageButton) findViewById(R.id.btnFrame);
        btnSticker = (ImageButton) findViewById(R.id.btnSticker);
        btnSave = (ImageButton) findViewById(R.id.btnSave);
        btnShare = (ImageButton) findViewById(R.id.btnshare);
        btnWallP = (ImageButton) findViewById(R.id.btnWallPaper);

        btnFrame.setOnClickListener(this);
        btnSticker.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnWallP.setOnClickListener(this);

        //image1
        file1 = new File(data1);
        // One Options instance is reused for all seven decodes; inSampleSize 1 decodes at full
        // resolution, so each full-size image sits in memory until it is cropped.
        BitmapFactory.Options bo = new BitmapFactory.Options();
        bo.inSampleSize = 1;
        Bitmap bitmap1_temp = BitmapFactory.decodeFile(file1.getAbsolutePath(), bo);
        // extractThumbnail scales so the shorter side fits, then keeps the center; a 4000 by 3000
        // photo is scaled to 400 by 300 and its middle 300 columns kept. OPTIONS_RECYCLE_INPUT
        // recycles bitmap1_temp, so that bitmap must not be used afterwards.
        bitmap1 = ThumbnailUtils.extractThumbnail(bitmap1_temp, 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img1.setImageBitmap(bitmap1);
        //image2
        file2 = new File(data2);
        Bitmap bitmap2_temp = BitmapFactory.decodeFile(file2.getAbsolutePath(), bo);
        bitmap2 = ThumbnailUtils.extractThumbnail(bitmap2_temp, 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img2.setImageBitmap(bitmap2);
        //image3
        file3 = new File(data3);
        Bitmap bitmap3_temp = BitmapFactory.decodeFile(file3.getAbsolutePath(), bo);
        bitmap3 = ThumbnailUtils.extractThumbnail(bitmap3_temp, 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img3.setImageBitmap(bitmap3);
        //image4
        file4 = new File(data4);
        Bitmap bitmap4_temp = BitmapFactory.decodeFile(file4.getAbsolutePath(), bo);
        bitmap4 = ThumbnailUtils.extractThumbnail(bitmap4_temp, 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img4.setImageBitmap(bitmap4);
        //image5
        file5 = new File(data5);
        Bitmap bitmap5_temp = BitmapFactory.decodeFile(file5.getAbsolutePath(), bo);
        bitmap5 = ThumbnailUtils.extractThumbnail(bitmap5_temp, 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img5.setImageBitmap(bitmap5);
        //image6
        file6 = new File(data6);
        Bitmap bitmap6_temp = BitmapFactory.decodeFile(file6.getAbsolutePath(), bo);
        bitmap6 = ThumbnailUtils.extractThumbnail(bitmap6_temp, 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img6.setImageBitmap(bitmap6);
        //image7
        file7 = new File(data7);
        Bitmap bitmap7_temp = BitmapFactory.decodeFile(file7.getAbsolutePath(), bo);
        bitmap7 = ThumbnailUtils.extractThumbnail(bitmap7_temp, 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img7.setImageBitmap(bitmap7);

        // Each thumbnail gets its own listener instance, so touching one image moves only that
        // image.
        img1.setOnTouchListener(new MultiTouchListener());
        img2.setOnTouchListener(new MultiTouchListener());
        img3.setOnTouchListener(new MultiTouchListener());
        img4.setOnTouchListener(new MultiTouchListener());
        img5.setOnTouchListener(new MultiTouchListener());
        img6.setOnTouchListener(new MultiTouchListener());
        img7.setOnTouchListener(new MultiTouchListener());

        recyclerSticker.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ArrayList<Data_Model> arrayList_sticker = new ArrayList<Data_Model>();

        // Builds one Data_Model per sticker resource in STICKERS order, so the position reported
        // by the click listener indexes STICKERS directly.
        for (int i = 0; i < GridImageAdapter.STICKERS.length; i++) {
            Data_Model data_model = new Data_Model(GridImageAdapter.STICKERS[i]);
            arrayList_sticker.add(data_model);
        }

        RecyclerView_Adapter_Frame adapterSticker = new RecyclerView_Adapter_Frame(this, arrayList_sticker);

        recyclerSticker.setAdapter(adapterSticker);
        adapterSticker.notifyDataSetChanged();

        //set List Item Click Event
        recyclerSticker.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Incremented before use, so sticker ids start at 1.
                sticker_inc++;
                // The field is overwritten on every tap and always refers to the newest sticker;
                // earlier stickers stay in the layout without a reference here.
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setId(sticker_inc);
                iv_sticker.setImageResource(GridImageAdapter.STICKERS[position]);

                // Added as the last child, so the frame layout draws it above the photos and above
                // every earlier sticker.
                frameLayout.addView(iv_sticker);

                // This listener is replaced on each sticker tap; it toggles the control items of
                // the newest sticker only, choosing hidden or shown from whether
                // StickerView.iv_delete is currently visible.
                frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StickerView.iv_delete.getVisibility() == View.VISIBLE) {
                            iv_sticker.setControlItemsHidden(true);
                        } else {
                            iv_sticker.setControlItemsHidden(false);
                        }
                    }
                });
            }
        }));

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id among the five buttons registered in onCreate; the sticker button
        // only makes the strip visible and nothing here hides it again.
        int id = v.getId();
        switch (id) {
            case R.id.btnFrame:
                showDialogFrame();
                break;
            case R.id.btnSticker: {
                recyclerSticker.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.btnSave:
                showDialogSave();
                break;
            case R.id.btnshare:
                shareImage();
                break;
            case R.id.btnWallPaper:
                setWallPaper();
                break;

        }

    }

    /**
     * Asks before saving; setCancelable(false) stops back presses and outside taps from dismissing
     * it, so the user must pick Yes or No.
     */
    public void showDialogSave() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to save this image ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // save Image into SD Card
                        saveImage();

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle("Save");
        alert.show();

    }

    /**
     * Yes starts FrameActivity with no transition animation; this activity is not finished, so it
     * stays on the back stack.
     */
    public void showDialogFrame() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You want to get new frame ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Intent new_frame = new Intent(getApplicationContext(), FrameActivity.class);
                        startActivity(new_frame);
                        overridePendingTransition(0, 0);

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle("New Frame");
        alert.show();
    }


    /**
     * Draws the frame layout, photos and stickers included, into an ARGB_8888 bitmap of the same
     * size, writes it as PNG under external storage, then asks the media scanner to index it. The
     * layout must already be measured, since a zero width or height makes createBitmap throw.
     */
    public void saveImage() {
        View content = findViewById(R.id.myFrame);

        Bitmap bitmap = Bitmap.createBitmap(content.getWidth(),
                content.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        content.draw(canvas);

        // Millisecond timestamp names the file, so saves made in different milliseconds never
        // overwrite each other.
        long time = System.currentTimeMillis();
        try {
            // The folder name is wrapped in single quotes, as is the file name below, giving a
            // path like storage/'DIRNAME'/'time'.png; the path rebuilt for the scanner must match
            // this form exactly.
            String path = Environment.getExternalStorageDirectory() + "/'" + FirstActivity.DIRNAME + "'/";
            File file = new File(path);
            if (!file.exists()) {
                // mkdir creates only the last directory level; if it fails, opening the stream
                // below throws FileNotFoundException and the Save Failed toast appears.
                file.mkdir();
            } else {
                Log.d("files", "folder already created");
            }
            file = new File(path + "'" + time + "'.png");
            FileOutputStream output = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);

            output.close();
            // Rebuilds the same path from the same timestamp so the scanner broadcast points at
            // the file just written.
            File file1 = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.DIRNAME + "'/'" + time + "'.png");

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file1);
            intent.setData(uri);
            Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_SHORT).show();
            sendBroadcast(intent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save Failed", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save Failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Renders the frame layout the same way as saveImage, but inserts the bitmap into the
     * MediaStore and shares the returned content URI through ACTION_SEND instead of writing a file
     * path.
     */
    private void shareImage() {
        View content = findViewById(R.id.myFrame);

        Bitmap bitmap = Bitmap.createBitmap(content.getWidth(),
                content.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        content.draw(canvas);

        String pathofBmp = MediaStore.Images.Media.insertImage(this.getContentResolver(), bitmap, "title", null);
        // insertImage returns null when the insert fails, and Uri.parse cannot be given that, so
        // the method stops here with a toast.
        if (pathofBmp == null) {
            Toast.makeText(getApplicationContext(), "Share Failed", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri bmpUri = Uri.parse(pathofBmp);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        shareIntent.setType("image/*");
        startActivity(shareIntent);
    }

    public void setWallPaper() {
        // Uses the view's drawing cache rather than a fresh canvas; buildDrawingCache runs first
        // so getDrawingCache returns the current contents of photos and stickers.
        frameLayout.buildDrawingCache();
        Bitmap bmap = frameLayout.getDrawingCache();

        WallpaperManager manager = WallpaperManager.getInstance(this);

        try {
            // setBitmap reports failure through IOException, which leads to the not-set toast and
            // skips the success toast.
            manager.setBitmap(bmap);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "wallpaper not set", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "wallpaper set Successfully", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        // The toolbar up arrow starts FrameActivity in a new task instead of finishing this one;
        // any other item goes to the superclass, whose result is returned.
        if (android.R.id.home == item.getItemId()) {
            Intent homeIntent = new Intent(this, FrameActivity.class);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            startActivity(homeIntent);
        } else {
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    //Ad Functionality
    private void setAdv() {
        MobileAds.initialize(this, getString(R.string.app_id));
        // The device's ANDROID_ID is passed to addTestDevice in the ad request below.
        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.intr_id));
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(android_id)
                .build();
        // One request object is used for both the banner and the interstitial.
        mAdView.loadAd(adRequest);
        mInterstitialAd.loadAd(adRequest);
        // The interstitial is shown as soon as its load finishes, without waiting for any user
        // action.
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });


    }

}
