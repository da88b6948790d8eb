/*
 * Edits a four-photo collage. onCreate reads four file paths from the launching intent and shows a
 * 300 by 300 centre crop of each in its own movable view inside myFrame. It also fills a
 * horizontal strip with stickers, and picking one adds a new StickerImageView on top of the photos
 * in that same frame. The five buttons all route through onClick. Save, share and wallpaper each
 * render the current contents of myFrame, stickers included, so what the frame shows is what gets
 * exported.
 */
package com.welrivia.threecollagemaker;

import android.annotation.SuppressLint;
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

public class NinthActivity extends AppCompatActivity implements View.OnClickListener {

    InterstitialAd mInterstitialAd;
    AdView mAdView;
    ImageView img1, img2, img3, img4;
    File file1, file2, file3, file4;
    private RecyclerView recyclerSticker;
    FrameLayout frameLayout;
    StickerImageView iv_sticker;
    ImageButton btnFrame, btnSticker, btnSave, btnShare, btnWallP;
    /**
     * Paths of the four source photos from the extras data1 to data4. img1 to img4 show them in
     * that order.
     */
    String data1, data2, data3, data4;
    /**
     * Used as the view id of each new sticker. It is incremented before use, so the first sticker
     * gets id 1 and the second gets 2.
     */
    int sticker_inc = 0;
    Bitmap bitmap1, bitmap2, bitmap3, bitmap4;
    private Toolbar toolbar;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView or the platform throws. Together
        // with FLAG_FULLSCREEN it hides the title and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ninth);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        setAdv();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        final Intent j = getIntent();
        // The order of the four extras decides which photo goes into which of the four slots.
        data1 = j.getStringExtra("data1");
        data2 = j.getStringExtra("data2");
        data3 = j.getStringExtra("data3");
        data4 = j.getStringExtra("data4");


        img1 = (ImageView) findViewById(R.id.img91);
        img2 = (ImageView) findViewById(R.id.img92);
        img3 = (ImageView) findViewById(R.id.img93);
        img4 = (ImageView) findViewById(R.id.img94);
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
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // These options are shared by all four decodes. Sample size 1 decodes each photo at full
        // size before it is cropped.
        bitmapOptions.inSampleSize = 1;
        // extractThumbnail scales the photo until its shorter side is 300, then crops the centre
        // to exactly 300 by 300. OPTIONS_RECYCLE_INPUT recycles the full-size decode, so only the
        // thumbnail stays in memory. A 1200 by 800 photo becomes 450 by 300, and 75 pixels are cut
        // from each side.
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


        img1.setOnTouchListener(new MultiTouchListener());
        img2.setOnTouchListener(new MultiTouchListener());
        img3.setOnTouchListener(new MultiTouchListener());
        img4.setOnTouchListener(new MultiTouchListener());

        recyclerSticker.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // The list is built from GridImageAdapter.STICKERS in array order, so a tapped position
        // below can index STICKERS directly.
        ArrayList<Data_Model> arrayList_sticker = new ArrayList<>();
        for (int i = 0; i < GridImageAdapter.STICKERS.length; i++) {
            arrayList_sticker.add(new Data_Model(GridImageAdapter.STICKERS[i]));

        }
        RecyclerView_Adapter_Frame adapterSticker = new RecyclerView_Adapter_Frame(this, arrayList_sticker);
        recyclerSticker.setAdapter(adapterSticker);
        adapterSticker.notifyDataSetChanged();

        // Each pick adds a new view. Tapping the same sticker twice puts two copies in the frame.
        recyclerSticker.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                sticker_inc++;
                // iv_sticker is overwritten on each pick, so it always holds the sticker added
                // most recently.
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setId(sticker_inc);
                iv_sticker.setImageResource(GridImageAdapter.STICKERS[position]);
                // As the last child of the frame, the sticker draws above the photos and any
                // earlier stickers. It is included in every later save, share or wallpaper render.
                frameLayout.addView(iv_sticker);

                // The frame's click listener is replaced on every pick. It reads the iv_sticker
                // field only when the frame is tapped, so it toggles the control items of the
                // newest sticker alone. Whether it hides or shows them depends on whether
                // StickerView.iv_delete is visible at that moment.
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
        switch (v.getId()) {
            case R.id.btnFrame:
                showDialogFrame();
                break;
            case R.id.btnSticker:
                // The strip is only made visible here; nothing in this file hides it again.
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

    public void showDialogSave() {
        // Because of setCancelable(false), Back or a tap outside cannot dismiss this dialog. Only
        // Yes, which saves, or No closes it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You want to get new frame ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // FrameActivity starts with no transition animation. This editor is not
                        // finished and stays underneath it.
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
        // The bitmap matches the frame's current on-screen size. draw renders the frame with all
        // of its children, so moved photos and stickers appear exactly as placed.
        View f = findViewById(R.id.myFrame);
        //to create bitmap covering all the View area.
        Bitmap b = Bitmap.createBitmap(f.getWidth(), f.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        f.draw(c);
        // The millisecond timestamp names the file, so each save writes a new file. A time of
        // 12345 gives a file named '12345'.png, with the quotes included.
        long time = System.currentTimeMillis();

        try {
            // The directory name is DIRNAME wrapped in literal single quotes. mkdir creates only
            // this one level under external storage.
            File folder = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.DIRNAME + "'/");
            if (!folder.exists()) {
                //if directory doesn't exists, create it
                folder.mkdir();
            } else {
                Log.d("files", "folder already created");
            }
            File file = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.DIRNAME + "'/'" + time + "'" + ".png");
            FileOutputStream fileOutputStream = new FileOutputStream(file);

            b.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
            // f5 is built from the same path as file, so the scan request below points at the
            // image just written.
            File f5 = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.DIRNAME + "'/'" + time + "'" + ".png");
            Intent intent =
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(f5);
            intent.setData(contentUri);
            // The toast is reached only when the write completes. On an exception, the user is
            // told that the save failed.
            Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_SHORT).show();
            // The scan broadcast asks the media store to index the new image so that gallery apps
            // can list it.
            this.sendBroadcast(intent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save Failed", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save Failed", Toast.LENGTH_SHORT).show();
        }
        return;
    }

    private void shareImage() {
        // Renders myFrame the same way saveImage does, but inserts the bitmap into the shared
        // image store under the title "title" instead of writing a file. Each share therefore adds
        // one more entry there.
        View f = findViewById(R.id.myFrame);
        Bitmap b = Bitmap.createBitmap(f.getWidth(), f.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        f.draw(c);
        String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), b, "title", null);
        // insertImage returns null when the insert fails, and sharing then stops with a toast.
        if (pathofBmp == null) {
            Toast.makeText(getApplicationContext(), "Share Failed", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri bmpUri = Uri.parse(pathofBmp);
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        shareIntent.setType("image/*");
        startActivity(shareIntent);
        return;
    }

    /**
     * Uses the frame's drawing cache rather than a fresh canvas. The success toast is shown only
     * when setBitmap succeeded.
     */
    public void setWallPaper() {
        frameLayout.buildDrawingCache();
        Bitmap bmap = frameLayout.getDrawingCache();
        WallpaperManager m = WallpaperManager.getInstance(NinthActivity.this);
        try {
            // setBitmap replaces the system wallpaper and needs the SET_WALLPAPER permission.
            m.setBitmap(bmap);
        } catch (
                IOException e) {
            e.printStackTrace();
            Toast.makeText(NinthActivity.this, "wallpaper not set", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(NinthActivity.this, "wallpaper set Successfully", Toast.LENGTH_SHORT).show();

    }

    @Override

    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            case android.R.id.home:
                // Up opens FrameActivity and returns true. This editor is not finished.
                Intent intent = new Intent(this, FrameActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(intent);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setAdv() {
        // Initializes the ads SDK, then loads a banner into adView1 and an interstitial. Both use
        // one request that lists ANDROID_ID as a test device.
        MobileAds.initialize(this, getString(R.string.app_id));
        String android_id = Settings.Secure.getString(this.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.intr_id));
        mAdView = (AdView) findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(android_id).build();
        mAdView.loadAd(adRequest);
        mInterstitialAd.loadAd(adRequest);

        // The interstitial is shown over the editor as soon as it loads. The listener is attached
        // after loadAd but still receives the callback, because loading is asynchronous.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
    }


}
