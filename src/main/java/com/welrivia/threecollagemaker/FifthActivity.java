/*
 * Shows six images picked earlier as movable 300x300 thumbnails inside one frame layout, lets the
 * user lay stickers over them, and turns the whole frame into a bitmap to save, share or set as
 * wallpaper. onCreate reads six file paths from the launching intent, decodes and crops each one,
 * fills a horizontal sticker list, and wires the toolbar buttons to the single onClick switch.
 * Saving and picking a new frame each go through a yes/no dialog first. A banner ad and an
 * interstitial ad are loaded in setAdv, and the interstitial is shown as soon as it finishes
 * loading.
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

/**
 * The class is its own View.OnClickListener, so the five toolbar buttons all go through one
 * onClick method that switches on the view id.
 */
public class FifthActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Paths from the intent extras "data1" to "data6"; onCreate needs all six, because new File
     * throws NullPointerException when given a null path.
     */
    String data1, data2, data3, data4, data5, data6;
    ImageView img1, img2, img3, img4, img5, img6;
    ImageButton btnFrame, btnSticker, btnSave, btnShare, btnWallP;
    /**
     * Hold the 300x300 center-cropped thumbnails that are shown in img1 to img6.
     */
    Bitmap bitmap1, bitmap2, bitmap3, bitmap4, bitmap5, bitmap6;
    FrameLayout frameLayout;
    File file1, file2, file3, file4, file5, file6;
    /**
     * Always the most recently added sticker; the frame's click handler toggles the handles of
     * this view only.
     */
    StickerImageView iv_sticker;
    /**
     * Counts the stickers added so far and is used as each new sticker's view id, so the first
     * sticker gets id 1.
     */
    int sticker_inc = 0;
    private RecyclerView recyclerSticker;
    private Toolbar toolbar;
    InterstitialAd mInterstitialAd;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only takes effect before any content is set, which is why it comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fifth);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Turns on the up arrow; onOptionsItemSelected handles its android.R.id.home click by
        // opening FrameActivity.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        Intent intent = getIntent();
        data1 = intent.getStringExtra("data1");
        data2 = intent.getStringExtra("data2");
        data3 = intent.getStringExtra("data3");
        data4 = intent.getStringExtra("data4");
        data5 = intent.getStringExtra("data5");
        data6 = intent.getStringExtra("data6");
        img1=(ImageView)findViewById(R.id.img51);
        img2=(ImageView)findViewById(R.id.img52);
        img3=(ImageView)findViewById(R.id.img53);
        img4=(ImageView)findViewById(R.id.img54);
        img5=(ImageView)findViewById(R.id.img55);
        img6=(ImageView)findViewById(R.id.img56);
        // This must run after setContentView, because setAdv looks up adView1 in the inflated
        // layout.
        setAdv();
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
        // Decoding takes place on the main thread during onCreate, once for each of the six paths.
        file1 = new File(this.data1);
        Bitmap myBitmap1;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // A sample size of 1 decodes at full resolution, and the same options object is reused for
        // all six images.
        bitmapOptions.inSampleSize = 1;
        myBitmap1 = BitmapFactory.decodeFile(file1.getAbsolutePath(),bitmapOptions);
        // extractThumbnail scales the image so its shorter side is 300 and then crops the center,
        // so a 4000x3000 photo becomes 400x300 and then 300x300; OPTIONS_RECYCLE_INPUT recycles
        // myBitmap1, so it must not be used after this line.
        bitmap1 = ThumbnailUtils.extractThumbnail(myBitmap1, 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img1.setImageBitmap(bitmap1);

        file2 = new File(this.data2);
        Bitmap myBitmap2;
        myBitmap2 = BitmapFactory.decodeFile(file2.getAbsolutePath(),bitmapOptions);
        bitmap2 = ThumbnailUtils.extractThumbnail(myBitmap2, 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img2.setImageBitmap(bitmap2);

        file3 = new File(this.data3);
        Bitmap myBitmap3;
        myBitmap3 = BitmapFactory.decodeFile(file3.getAbsolutePath(),bitmapOptions);
        bitmap3 = ThumbnailUtils.extractThumbnail(myBitmap3, 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img3.setImageBitmap(bitmap3);

        file4 = new File(this.data4);
        Bitmap myBitmap4;
        myBitmap4 = BitmapFactory.decodeFile(file4.getAbsolutePath(), bitmapOptions);
        bitmap4 = ThumbnailUtils.extractThumbnail(myBitmap4, 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img4.setImageBitmap(bitmap4);

        file5 = new File(this.data5);
        Bitmap myBitmap5;
        myBitmap5 = BitmapFactory.decodeFile(file5.getAbsolutePath(),bitmapOptions);
        bitmap5 = ThumbnailUtils.extractThumbnail(myBitmap5, 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img5.setImageBitmap(bitmap5);

        file6 = new File(this.data6);
        Bitmap myBitmap6;
        myBitmap6 = BitmapFactory.decodeFile(file6.getAbsolutePath(),bitmapOptions);
        bitmap6 = ThumbnailUtils.extractThumbnail(myBitmap6, 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img6.setImageBitmap(bitmap6);

        // Each thumbnail gets its own listener instance, so touch gestures on one image do not
        // share state with another.
        img1.setOnTouchListener(new MultiTouchListener());
        img2.setOnTouchListener(new MultiTouchListener());
        img3.setOnTouchListener(new MultiTouchListener());
        img4.setOnTouchListener(new MultiTouchListener());
        img5.setOnTouchListener(new MultiTouchListener());
        img6.setOnTouchListener(new MultiTouchListener());


        // Horizontal, non-reversed list, so the stickers scroll side to side in the order of the
        // array.
        recyclerSticker.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));


        // Holds one Data_Model for each STICKERS entry, in the same order, so a clicked list
        // position i maps straight back to STICKERS[i] in the click handler.
        final ArrayList<Data_Model> arrayList_sticker = new ArrayList<>();

        for (int i = 0; i < GridImageAdapter.STICKERS.length; i++) {
            Data_Model dataModel = new Data_Model(GridImageAdapter.STICKERS[i]);
            arrayList_sticker.add(dataModel);
        }

        final RecyclerView_Adapter_Frame adapterSticker = new RecyclerView_Adapter_Frame(this, arrayList_sticker);
        recyclerSticker.setAdapter(adapterSticker);
        adapterSticker.notifyDataSetChanged();

        // The touch listener reports the adapter position of the tapped item, and that position is
        // used to index STICKERS.
        recyclerSticker.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                // Incremented before use, so the ids run 1, 2, 3 and no sticker gets 0.
                sticker_inc++;
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setId(sticker_inc);
                iv_sticker.setImageResource(GridImageAdapter.STICKERS[position]);

                // Added last, so it is drawn above the six images and every earlier sticker, and
                // it is part of every capture of myFrame by save, share and wallpaper.
                frameLayout.addView(iv_sticker);

                // Tapping the frame toggles the latest sticker's control handles
                frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Reads visibility from the static iv_delete field on StickerView, not
                        // from iv_sticker, and uses it to flip the handles of the latest sticker:
                        // visible ones are hidden, hidden ones are shown.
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
        // btnSticker only makes the sticker list visible, and no case here hides it again.
        switch (v.getId()) {
            case R.id.btnFrame:
                showDialogFrame();
                break;
            case R.id.btnSticker:
                recyclerSticker.setVisibility(View.VISIBLE);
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
            default:
                break;
        }
    }

    /**
     * The dialog cannot be cancelled by a tap outside it or by Back, so the user must answer Yes
     * or No; only Yes calls saveImage.
     */
    public void showDialogSave() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to save this image ?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                saveImage();
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.setTitle("Save");
        alert.show();
    }

    public void showDialogFrame() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You want to get new frame ?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {

                                // Starts FrameActivity on top of this screen with no transition
                                // animation, and this activity is not finished.
                                Intent i = new Intent(getApplicationContext(), FrameActivity.class);
                                startActivity(i);
                                overridePendingTransition(0, 0);
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.setTitle("New Frame");
        alert.show();
    }

    public void saveImage() {
        View v = findViewById(R.id.myFrame);

        // The bitmap takes the frame's current laid-out size, and createBitmap throws
        // IllegalArgumentException if the width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw renders the frame and all of its children, the images and the stickers, into the
        // bitmap.
        v.draw(canvas);

        // The time in milliseconds becomes the file name, so each save makes a new file, while two
        // saves in the same millisecond would share one name.
        long current_time = System.currentTimeMillis();
        try {
            // Both the directory and the file names are built with single quotes around DIRNAME
            // and the timestamp; mkdir creates only this last directory level.
            File folder = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.DIRNAME + "'/");
            if (!folder.exists())
                folder.mkdir();
            else {
                Log.d("files", "folder already created");
            }

            File file = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.DIRNAME + "'/'" + current_time + "'.png");
            FileOutputStream fileoutputstream = new FileOutputStream(file);

            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileoutputstream);
            fileoutputstream.close();

            // The path is rebuilt from the same string as the file written above, so the broadcast
            // asks the media scanner to index exactly that file and make it visible to gallery
            // apps.
            File imageFile = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.DIRNAME + "'/'" + current_time + "'.png");
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(imageFile);
            mediaScanIntent.setData(contentUri);
            Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_SHORT).show();
            sendBroadcast(mediaScanIntent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save Failed", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save Failed", Toast.LENGTH_SHORT).show();
        }
    }

    private void shareImage() {
        // Captures myFrame in the same way saveImage does, at its current width and height.
        View v = findViewById(R.id.myFrame);

        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);

        // Every share adds a new entry titled "title" to the device image store. insertImage
        // returns null if the insert fails, and the user is then told that the share failed.
        String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null);
        if (pathofBmp == null) {
            Toast.makeText(getApplicationContext(), "Share Failed", Toast.LENGTH_SHORT).show();
            return;
        }
        // insertImage returns the new entry's content URI as a string, which is parsed here and
        // sent as EXTRA_STREAM.
        Uri bmpUri = Uri.parse(pathofBmp);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        shareIntent.setType("image/*");

        startActivity(shareIntent);
    }

    public void setWallPaper() {
        Bitmap bmap;
        // Unlike save and share, the bitmap here comes from the view's drawing cache rather than
        // from drawing into a new canvas.
        frameLayout.buildDrawingCache();
        bmap = frameLayout.getDrawingCache();
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        try {
            // setBitmap signals failure with IOException, so the success toast below runs only
            // when this call returns normally.
            wallpaperManager.setBitmap(bmap);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "wallpaper not set", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "wallpaper set Successfully", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isProcessed = false;
        // The up arrow opens a new FrameActivity with NEW_TASK and CLEAR_WHEN_TASK_RESET rather
        // than finishing this screen, and it reports the item as handled.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, FrameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            startActivity(intent);
            isProcessed = true;
        } else {
            // Any other menu item is left to the superclass, and its result is returned as the
            // handled flag.
            isProcessed = super.onOptionsItemSelected(item);
        }
        return isProcessed;
    }

    private void setAdv() {
        // MobileAds is initialized with the app id from resources before any ad object is created
        // or loaded.
        MobileAds.initialize(this, getString(R.string.app_id));
        // The device's ANDROID_ID is passed to addTestDevice in the request built below.
        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.intr_id));
        mAdView = (AdView) findViewById(R.id.adView1);
        // One request object is built once and used for both the banner and the interstitial load.
        final AdRequest adRequest1 = new AdRequest.Builder().addTestDevice(android_id).build();
        mAdView.loadAd(adRequest1);
        mInterstitialAd.loadAd(adRequest1);
        // The listener shows the interstitial the moment it loads, so each onCreate leads to at
        // most one interstitial over this screen.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

            }
        });
    }


}
