/*
 * Shows six user-picked photos inside a collage frame, lets the user move each one by touch and
 * drop stickers on top, then exports the composed frame. onCreate reads six file paths from the
 * launching intent and turns each into a 300x300 thumbnail in its own touch-movable ImageView. It
 * also fills a horizontal sticker strip whose taps add StickerImageView children to myFrame. The
 * toolbar buttons all route through onClick to the save, share, wallpaper or new-frame actions.
 * Save and share each redraw myFrame into a fresh bitmap, so they capture whatever stickers and
 * photo positions exist at that moment.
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
 * Acts as its own click listener for the five toolbar buttons, so all button handling goes through
 * the id switch in onClick.
 */
public class ThirtinActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView recyclerSticker;

    /**
     * Absolute file paths taken from intent extras data1 to data6; each one must be present, since
     * new File(null) throws a NullPointerException before any image is shown.
     */
    String data1, data2, data3, data4, data5, data6;
    File file1, file2, file3, file4, file5, file6;
    Bitmap bitmap1, bitmap2, bitmap3, bitmap4, bitmap5, bitmap6;
    ImageView img1, img2, img3, img4, img5, img6;
    ImageButton btnFrame, btnSticker, btnSave, btnShare, btnWallP;
    FrameLayout frameLayout;
    /**
     * Holds only the most recently added sticker; earlier stickers stay in frameLayout but are no
     * longer reachable through this field.
     */
    StickerImageView iv_sticker;
    private Toolbar toolbar;
    /**
     * Counter used as the view id of each new sticker, so the first sticker gets id 1, the second
     * id 2, and so on.
     */
    int sticker_inc = 0;

    InterstitialAd mInterstitialAd;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature and fullscreen flags are set before setContentView, because a window
        // feature cannot be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_thirtin);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Runs after setContentView because setAdv looks up adView1 in the inflated layout.
        setAdv();
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        Intent j = getIntent();
        data1 = j.getStringExtra("data1");
        data2 = j.getStringExtra("data2");
        data3 = j.getStringExtra("data3");
        data4 = j.getStringExtra("data4");
        data5 = j.getStringExtra("data5");
        data6 = j.getStringExtra("data6");
        img1 = (ImageView) findViewById(R.id.img131);
        img2 = (ImageView) findViewById(R.id.img132);
        img3 = (ImageView) findViewById(R.id.img133);
        img4 = (ImageView) findViewById(R.id.img134);
        img5 = (ImageView) findViewById(R.id.img135);
        img6 = (ImageView) findViewById(R.id.img136);
        frameLayout = findViewById(R.id.myFrame);
        recyclerSticker = (RecyclerView) findViewById(R.id.recyclerSticker);
        btnFrame = findViewById(R.id.btnFrame);
        btnSticker = findViewById(R.id.btnSticker);
        btnSave = findViewById(R.id.btnSave);
        btnShare = findViewById(R.id.btnshare);
        btnWallP = findViewById(R.id.btnWallPaper);
        btnFrame.setOnClickListener(this);
        btnSticker.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnWallP.setOnClickListener(this);


        file1 = new File(data1);
        // inSampleSize 1 decodes every photo at full resolution, and this one options object is
        // shared by all six decodes.
        final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = 1;
        // extractThumbnail scales and center-crops the decoded photo to exactly 300x300, and
        // OPTIONS_RECYCLE_INPUT recycles the full-size bitmap afterwards, so a 4000x3000 decode is
        // held only until its thumbnail exists.
        bitmap1 = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file1.getAbsolutePath(), bitmapOptions), 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img1.setImageBitmap(bitmap1);
        file2 = new File(data2);
        bitmap2 = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file2.getAbsolutePath(), bitmapOptions), 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img2.setImageBitmap(bitmap2);
        file3 = new File(data3);
        bitmap3 = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file3.getAbsolutePath(), bitmapOptions), 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img3.setImageBitmap(bitmap3);
        file4 = new File(data4);
        bitmap4 = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file4.getAbsolutePath(), bitmapOptions), 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img4.setImageBitmap(bitmap4);
        file5 = new File(data5);
        bitmap5 = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file5.getAbsolutePath(), bitmapOptions), 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img5.setImageBitmap(bitmap5);
        file6 = new File(data6);
        bitmap6 = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file6.getAbsolutePath(), bitmapOptions), 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img6.setImageBitmap(bitmap6);

        // Each photo gets its own MultiTouchListener, which lets that view be repositioned by
        // touch independently of the others.
        img1.setOnTouchListener(new MultiTouchListener());
        img2.setOnTouchListener(new MultiTouchListener());
        img3.setOnTouchListener(new MultiTouchListener());
        img4.setOnTouchListener(new MultiTouchListener());
        img5.setOnTouchListener(new MultiTouchListener());
        img6.setOnTouchListener(new MultiTouchListener());


        /**
         * RecyclerView Sticker
         */

        recyclerSticker.setLayoutManager(new LinearLayoutManager(ThirtinActivity.this, LinearLayoutManager.HORIZONTAL, false));
        // Builds one Data_Model per entry of GridImageAdapter.STICKERS, in the same order, which
        // is what lets onItemClick use the tapped position directly as an index into STICKERS.
        ArrayList<Data_Model> arrayList_sticker = new ArrayList<>();
        for (int i = 0; i < GridImageAdapter.STICKERS.length; i++) {
            Data_Model data_model = new Data_Model(GridImageAdapter.STICKERS[i]);
            arrayList_sticker.add(data_model);
        }
        RecyclerView_Adapter_Frame adapterSticker = new RecyclerView_Adapter_Frame(ThirtinActivity.this, arrayList_sticker);
        recyclerSticker.setAdapter(adapterSticker);
        adapterSticker.notifyDataSetChanged();
        recyclerSticker.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The counter is incremented before setId, so no sticker is given id 0.
                sticker_inc++;
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setId(sticker_inc);
                iv_sticker.setImageResource(GridImageAdapter.STICKERS[position]);
                // Added last, so the new sticker draws above the photos and above any earlier
                // stickers.
                frameLayout.addView(iv_sticker);
                // The frame's click listener is replaced on every sticker tap; because it reads
                // the iv_sticker field at click time, tapping the frame only toggles the controls
                // of the newest sticker.
                frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hides the control items when StickerView.iv_delete is visible and shows
                        // them otherwise, so repeated taps on the frame flip them back and forth.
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
        switch (view.getId()) {
            case R.id.btnFrame:
                showDialogFrame();
                break;
            case R.id.btnSticker:
                // Only reveals the sticker strip; no code in this activity hides it again.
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
     * setCancelable(false) means back presses and outside taps do not dismiss the dialog, so the
     * user must choose Yes, which runs saveImage, or No, which just cancels.
     */
    public void showDialogSave() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ThirtinActivity.this);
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
        AlertDialog.Builder builder = new AlertDialog.Builder(ThirtinActivity.this);
        builder.setMessage("You want to get new frame ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    // Yes opens FrameActivity with no transition animation; this activity is not
                    // finished here, so it stays in the back stack.
                    public void onClick(DialogInterface dialog, int id) {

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

    public void saveImage() {

        View f = findViewById(R.id.myFrame);
        // Width and height come from the laid-out frame; if it has not been measured yet both are
        // 0 and createBitmap throws IllegalArgumentException, which is not one of the exceptions
        // caught below.
        final int width = f.getWidth();
        final int height = f.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // draw renders the frame with all its children, so the stickers and the current positions
        // of the moved photos end up in the bitmap.
        f.draw(canvas);

        // The current time in milliseconds becomes the file name, so saves made in different
        // milliseconds never overwrite each other.
        long time = System.currentTimeMillis();
        try {
            // The folder is DIRNAME wrapped in single quotes directly under external storage;
            // mkdir creates only that one level and its result is not checked, so a failed create
            // surfaces as FileNotFoundException when the stream is opened.
            File folder = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.DIRNAME + "'/");
            if (!folder.exists()) {
                folder.mkdir();
            } else {
                Log.d("files", "folder already created");
            }
            // The file name keeps the same quoting; for example a time of 12345 gives '12345'.png
            // inside the quoted folder.
            File file = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.DIRNAME + "'/'" + time + "'.png");
            FileOutputStream output = new FileOutputStream(file);

            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            output.close();
            // f5 names the same path as file; broadcasting its file URI asks the media scanner to
            // index the new image so gallery apps can list it.
            File f5 = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.DIRNAME + "'/'" + time + "'.png");
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(f5);
            mediaScanIntent.setData(contentUri);
            Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_SHORT).show();
            this.sendBroadcast(mediaScanIntent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Both exception branches print the stack trace and show the same Save Failed toast,
            // and no scan broadcast is sent.
            Toast.makeText(getApplicationContext(), "Save Failed", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save Failed", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Renders myFrame the same way as saveImage, but instead of writing to the app folder it
     * inserts the bitmap into MediaStore under the title "title" and shares the resulting content
     * URI.
     */
    private void shareImage() {

        View f = findViewById(R.id.myFrame);
        final int width = f.getWidth();
        final int height = f.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        f.draw(canvas);
        String pathofBmp = MediaStore.Images.Media.insertImage(this.getContentResolver(), bitmap, "title", null);
        // insertImage returns null when the insert fails, so the method stops with a toast instead
        // of parsing null.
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
     * Uses the view's drawing cache rather than a new canvas, so the wallpaper is whatever myFrame
     * looks like when the cache is built. If setBitmap throws IOException, the failure toast shows
     * and the early return skips the success toast.
     */
    public void setWallPaper() {
        frameLayout.buildDrawingCache();
        Bitmap bmap = frameLayout.getDrawingCache();
        WallpaperManager m = WallpaperManager.getInstance(this);
        try {
            m.setBitmap(bmap);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "wallpaper not set", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "wallpaper set Successfully", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        // The toolbar up arrow starts FrameActivity with a new intent instead of finishing this
        // screen, and returns true to mark the item handled; any other item falls through to the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, FrameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            startActivity(intent);
            flag = true;
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }
    /**
     * Initializes Mobile Ads with the app id, then sends one AdRequest, which marks this device's
     * ANDROID_ID as a test device, to both the adView1 banner and the interstitial. The listener
     * shows the interstitial as soon as it finishes loading, so it appears over this screen
     * without any user action.
     */
    private void setAdv() {
        MobileAds.initialize(this, getString(R.string.app_id));
        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.intr_id));
        mAdView = (AdView) findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(android_id).build();
        mAdView.loadAd(adRequest);
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });

    }

}
