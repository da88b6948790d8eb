/*
 * Builds an eight-photo collage screen: it reads eight file paths from the launching Intent,
 * center-crops each image to a 300x300 thumbnail, and shows them in image views the user can drag
 * and pinch. A horizontal strip of stickers adds resizable sticker views on top of the same frame
 * layout. The frame layout is then the single source for every output: save and share draw it onto
 * a fresh bitmap, while wallpaper uses its drawing cache. Banner and interstitial ads are
 * requested during creation, and the interstitial shows itself as soon as it finishes loading.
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
 * Handles its own toolbar buttons through onClick, so each button registered in onCreate must have
 * a matching case in the switch there.
 */
public class SixthActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * One thumbnail per collage slot, indexed the same way as data, file and img, so slot n always
     * pairs bitmapN, dataN, fileN and imgN.
     */
    Bitmap bitmap1, bitmap2, bitmap3, bitmap4, bitmap5, bitmap6, bitmap7, bitmap8;
    ImageButton btnFrame, btnSticker, btnSave, btnShare, btnWallP;
    /**
     * Raw file paths taken from the Intent extras "data1" to "data8"; each one is turned into a
     * File and decoded in onCreate, so all eight must be present.
     */
    String data1, data2, data3, data4, data5, data6, data7, data8;
    File file1, file2, file3, file4, file5, file6, file7, file8;
    FrameLayout frameLayout;
    /**
     * Collage slots inside myFrame; each gets its own MultiTouchListener, so they move
     * independently of one another.
     */
    ImageView img1, img2, img3, img4, img5, img6, img7, img8;
    /**
     * Holds only the most recently added sticker, because each pick from the strip replaces this
     * reference.
     */
    StickerImageView iv_sticker;
    /**
     * Running counter used as the view id of each new sticker, so the first sticker gets id 1, the
     * second id 2, and so on.
     */
    int sticker_inc = 0;
    AdView mAdView;
    private Toolbar toolbar;
    private RecyclerView recyclerSticker;
    /**
     * Shared between setAdv and its listener, which reads it again once loading completes.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature request has to happen before setContentView, because window features
        // cannot be changed once content is installed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sixth);
        /*TODO : Setup for toolbar in activity */
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        /*TODO : Setup for Admobs */
        setAdv();
        /*TODO : For toolbar back key button to pic activity */
        ActionBar ab = getSupportActionBar();
        // The back arrow is shown only when an action bar exists; pressing it is handled in
        // onOptionsItemSelected as android.R.id.home.
        if (ab != null) {
            // show back button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The extras are read in a fixed order that matches img61 to img68, so the photo sent as
        // data1 always lands in the first slot.
        Intent intent = getIntent();
        /*TODO : To get image path to collage */
        data1 = intent.getStringExtra("data1");
        data2 = intent.getStringExtra("data2");
        data3 = intent.getStringExtra("data3");
        data4 = intent.getStringExtra("data4");
        data5 = intent.getStringExtra("data5");
        data6 = intent.getStringExtra("data6");
        data7 = intent.getStringExtra("data7");
        data8 = intent.getStringExtra("data8");

        img1 = (ImageView) findViewById(R.id.img61);
        img2 = (ImageView) findViewById(R.id.img62);
        img3 = (ImageView) findViewById(R.id.img63);
        img4 = (ImageView) findViewById(R.id.img64);
        img5 = (ImageView) findViewById(R.id.img65);
        img6 = (ImageView) findViewById(R.id.img66);
        img7 = (ImageView) findViewById(R.id.img67);
        img8 = (ImageView) findViewById(R.id.img68);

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

        file1 = new File(data1);
        // An inSampleSize of 1 decodes at full resolution; the same Options object is reused for
        // all eight decodes.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        Bitmap myBitmap = BitmapFactory.decodeFile(file1.getAbsolutePath(), options);
         /*TODO : Setup for image to collage in frame */
        bitmap1 = ThumbnailUtils.extractThumbnail(myBitmap, 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img1.setImageBitmap(bitmap1);

        file2 = new File(data2);
        bitmap2 = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file2.getAbsolutePath(), options), 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img2.setImageBitmap(bitmap2);

        file3 = new File(data3);
        bitmap3 = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file3.getAbsolutePath(), options), 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img3.setImageBitmap(bitmap3);

        file4 = new File(data4);
        bitmap4 = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file4.getAbsolutePath(), options), 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img4.setImageBitmap(bitmap4);

        file5 = new File(data5);
        bitmap5 = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file5.getAbsolutePath(), options), 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img5.setImageBitmap(bitmap5);

        file6 = new File(data6);
        bitmap6 = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file6.getAbsolutePath(), options), 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img6.setImageBitmap(bitmap6);

        file7 = new File(data7);
        bitmap7 = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file7.getAbsolutePath(), options), 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img7.setImageBitmap(bitmap7);

        file8 = new File(data8);
        bitmap8 = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file8.getAbsolutePath(), options), 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img8.setImageBitmap(bitmap8);

        // Each view needs its own listener instance, because one instance would carry gesture
        // state from one view to another.
        img1.setOnTouchListener(new MultiTouchListener());
        img2.setOnTouchListener(new MultiTouchListener());
        img3.setOnTouchListener(new MultiTouchListener());
        img4.setOnTouchListener(new MultiTouchListener());
        img5.setOnTouchListener(new MultiTouchListener());
        img6.setOnTouchListener(new MultiTouchListener());
        img7.setOnTouchListener(new MultiTouchListener());
        img8.setOnTouchListener(new MultiTouchListener());

        recyclerSticker.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        /*TODO : Setup for sticker for images */
        ArrayList<Data_Model> arrayList_sticker = new ArrayList<>();
        // Wraps each drawable id from GridImageAdapter.STICKERS in a Data_Model, so the adapter
        // position matches the index into STICKERS that is used when a sticker is picked.
        for (int i = 0; i < GridImageAdapter.STICKERS.length; i++) {
            arrayList_sticker.add(new Data_Model(GridImageAdapter.STICKERS[i]));
        }
        RecyclerView_Adapter_Frame adapterSticker = new RecyclerView_Adapter_Frame(this, arrayList_sticker);
        recyclerSticker.setAdapter(adapterSticker);
        adapterSticker.notifyDataSetChanged();
        // Item taps are detected with an item-touch listener rather than through the adapter; the
        // position it reports indexes STICKERS directly.
        recyclerSticker.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                sticker_inc++;
                // A new StickerImageView is built for every tap, so picking the same sticker twice
                // places two independent copies in the frame.
                iv_sticker = new StickerImageView(SixthActivity.this.getApplicationContext());
                iv_sticker.setId(sticker_inc);
                iv_sticker.setImageResource(GridImageAdapter.STICKERS[position]);
                // Stickers are added to the same frame layout that save, share and wallpaper
                // capture, so they appear in every exported image.
                frameLayout.addView(iv_sticker);
                // This listener is replaced on every pick, and it toggles the control items only
                // of the sticker that iv_sticker currently points to.
                frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The shared StickerView.iv_delete visibility decides the direction of the
                        // toggle: if the delete control is showing, the controls are hidden, and
                        // otherwise they are shown.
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
    public void onClick(View view) {
        // Dispatches on the id of the clicked view; the sticker button only makes the strip
        // visible and has no way to hide it again.
        switch (view.getId()) {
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
        }
    }

    /**
     * Asks for confirmation before saving; "Yes" saves straight away and "No" only dismisses the
     * dialog.
     */
    public void showDialogSave() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Because the dialog cannot be cancelled, back or an outside tap cannot dismiss it, and
        // the user has to pick one of the two buttons.
        builder.setMessage("Do you want to save this image ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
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

    public void showDialogFrame() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You want to get new frame ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Opens FrameActivity with no transition animation; this activity is not
                        // finished, so it stays on the back stack.
                        Intent i = new Intent(getApplicationContext(), FrameActivity.class);
                        startActivity(i);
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
     * Renders the frame into an image at the frame's current size, writes it as PNG under external
     * storage, and then asks the media scanner to index it.
     */
    public void saveImage() {
        View v = findViewById(R.id.myFrame);
        // ARGB_8888 takes 4 bytes per pixel, so a 1080x1080 frame needs about 4.7 MB. The view
        // must already be laid out, because createBitmap rejects a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawing the view itself captures the photos and stickers as they are now, including any
        // moves or scaling done through touch.
        v.draw(canvas);

        // The millisecond timestamp is the file name, so two saves made in the same millisecond
        // would share a path.
        long time = System.currentTimeMillis();

        /*TODO : Save images in local storage */
        try {
            // The directory name is built with literal single quotes around DIRNAME, and the later
            // paths repeat that exact pattern, so they must stay identical.
            File file = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.DIRNAME + "'/");
            if (!file.exists()) {
                file.mkdir();
            } else {
                Log.d("files", "folder already created");
            }
            file = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.DIRNAME + "'/" + "'" + time + "'.png");
            FileOutputStream outputStream = null;
            outputStream = new FileOutputStream(file);
            // PNG is lossless and ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();

            // Rebuilds the same path string as the file that was just written, so the scan targets
            // that exact file.
            File files = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.DIRNAME + "'/" + "'" + time + "'.png");
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(files);
            mediaScanIntent.setData(contentUri);
            Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_SHORT).show();
            // The scan broadcast lets gallery apps list the new PNG without waiting for a full
            // media rescan.
            this.sendBroadcast(mediaScanIntent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save Failed", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save Failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Captures the frame the same way saveImage does, but stores it through the MediaStore instead
     * of a file path, and hands the resulting content URI to any app that accepts images.
     */
    private void shareImage() {
        //todo create bitmap screen capture
        View v = findViewById(R.id.myFrame);
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);

        // insertImage returns the new content URI as a string, or null when the insert fails,
        // which the next check turns into a toast.
        String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null);
        if (pathofBmp == null) {
            Toast.makeText(getApplicationContext(), "Share Failed", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri bmpUri = Uri.parse(pathofBmp);
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        shareIntent.setType("image/*");
        startActivity(shareIntent);
    }

    /**
     * Uses the frame's drawing cache instead of drawing onto a new canvas, then installs the
     * bitmap as the device wallpaper.
     */
    public void setWallPaper() {
        frameLayout.buildDrawingCache();
        Bitmap bmap = frameLayout.getDrawingCache();
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        try {
            // setBitmap reports a failure as an IOException; the catch then shows a toast and
            // returns early, so the success message is skipped.
            wallpaperManager.setBitmap(bmap);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "wallpaper not set", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "wallpaper set Successfully", Toast.LENGTH_SHORT).show();
    }

    /*TODO : Setup for toolbar back button to pick activity */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        int id = item.getItemId();

        // The toolbar's up arrow goes to FrameActivity instead of simply finishing, and any other
        // item falls through to the superclass.
        if (id == android.R.id.home) {
            Intent goTo = new Intent(this, FrameActivity.class);
            // FLAG_ACTIVITY_NEW_TASK together with FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET marks the
            // started activity so it is cleared when the task is reset from the launcher.
            goTo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            startActivity(goTo);
            handled = true;
        }

        // Returning true stops further handling of the item; other items fall back to the default
        // behaviour.
        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /*TODO : Setup for addmob */
    private void setAdv() {
        // Initializes the ads SDK with the app id from resources before any request is built.
        MobileAds.initialize(this, getString(R.string.app_id));
        // Registers this device's ANDROID_ID as a test device, so requests from it are served as
        // test ads.
        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.intr_id));
        mAdView = (AdView) findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(android_id).build();
        mAdView.loadAd(adRequest);
        // A single AdRequest is reused for both the banner and the interstitial.
        mInterstitialAd.loadAd(adRequest);
        // The listener is attached after loadAd, so it depends on the load finishing after this
        // line runs.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Checks isLoaded again before calling show, so that show is only called on an ad
                // that is ready.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
    }
}
