/*
 * Builds an editable five-photo collage. onCreate reads five image paths from the launching
 * intent, decodes each into a 300 by 300 center-cropped thumbnail, and places them in
 * touch-movable ImageViews inside myFrame. A horizontal sticker strip adds StickerImageView
 * overlays to the same frame. The toolbar buttons go through onClick to save the frame as a PNG,
 * share it through MediaStore, set it as wallpaper, or open FrameActivity. Save, share and
 * wallpaper all render the whole frame, so moved photos and stickers are included, and banner and
 * interstitial ads are requested once during onCreate.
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

public class FiftinthActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Absolute file paths passed in as intent extras data1 to data5; each must be non-null because
     * onCreate hands it straight to new File.
     */
    String data1,data2,data3,data4,data5;
    ImageView img1,img2,img3,img4,img5;
    ImageButton btnFrame,btnSticker,btnSave,btnShare,btnWallP;
    FrameLayout frameLayout;
    Bitmap bitmap1,bitmap2,bitmap3,bitmap4,bitmap5;
    StickerImageView iv_sticker;
    File file1,file2,file3,file4,file5;
    private RecyclerView recyclerSticker;

    private Toolbar toolbar;
    /**
     * Counter used as the view id of each new sticker, so the first sticker gets id 1, the second
     * id 2, and so on.
     */
    int sticker_inc = 0;

    /**
     * Interstitial that setAdv loads and shows as soon as its load completes.
     */
    InterstitialAd mInterstitialAd;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, which is why it comes
        // right after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fiftinth);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Runs after setContentView because setAdv looks up adView1 in this layout.
        setAdv();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        // A missing extra leaves the matching data field null.
        Intent j = getIntent();
        data1 = j.getStringExtra("data1");
        data2 = j.getStringExtra("data2");
        data3 = j.getStringExtra("data3");
        data4 = j.getStringExtra("data4");
        data5 = j.getStringExtra("data5");


        img1 = (ImageView)findViewById(R.id.img151);
        img2 = (ImageView)findViewById(R.id.img152);
        img3 = (ImageView)findViewById(R.id.img153);
        img4 = (ImageView)findViewById(R.id.img154);
        img5 = (ImageView)findViewById(R.id.img155);
        frameLayout = (FrameLayout)findViewById(R.id.myFrame);
        recyclerSticker = (RecyclerView)findViewById(R.id.recyclerSticker);

        btnFrame = (ImageButton)findViewById(R.id.btnFrame);
        btnSticker = (ImageButton)findViewById(R.id.btnSticker);
        btnSave = (ImageButton)findViewById(R.id.btnSave);
        btnShare = (ImageButton)findViewById(R.id.btnshare);
        btnWallP = (ImageButton)findViewById(R.id.btnWallPaper);

        btnFrame.setOnClickListener(this);
        btnSticker.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnWallP.setOnClickListener(this);

        file1 = new File(data1);
        // inSampleSize 1 decodes each photo at full resolution, and the same Options object is
        // reused for all five decodes.
        BitmapFactory.Options preference = new BitmapFactory.Options();
        preference.inSampleSize = 1;
        // extractThumbnail scales and center-crops to exactly 300 by 300, and
        // OPTIONS_RECYCLE_INPUT recycles the full-size decoded bitmap once the thumbnail exists,
        // so only the small copy is kept.
        bitmap1 = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file1.getAbsolutePath() ,preference),300,300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img1.setImageBitmap(bitmap1);

        file2 = new File(data2);
        bitmap2 = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file2.getAbsolutePath() ,preference),300,300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img2.setImageBitmap(bitmap2);

        file3 = new File(data3);
        bitmap3 = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file3.getAbsolutePath() ,preference),300,300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img3.setImageBitmap(bitmap3);

        file4 = new File(data4);
        bitmap4 = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file4.getAbsolutePath() ,preference),300,300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img4.setImageBitmap(bitmap4);

        file5 = new File(data5);
        bitmap5 = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file5.getAbsolutePath() ,preference),300,300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img5.setImageBitmap(bitmap5);

        // Touch handling lets the user rearrange and resize the photos inside myFrame before the
        // frame is rendered by save, share or wallpaper.
        img1.setOnTouchListener(new MultiTouchListener());
        img2.setOnTouchListener(new MultiTouchListener());
        img3.setOnTouchListener(new MultiTouchListener());
        img4.setOnTouchListener(new MultiTouchListener());
        img5.setOnTouchListener(new MultiTouchListener());

        recyclerSticker.setLayoutManager(new LinearLayoutManager(FiftinthActivity.this,LinearLayoutManager.HORIZONTAL,false));
        ArrayList<Data_Model> arrayList_sticker = new ArrayList<>();
        // One Data_Model per entry of GridImageAdapter.STICKERS, in the same order, so adapter
        // position i maps to STICKERS[i] in the click handler below.
        for (int i = 0; i< GridImageAdapter.STICKERS.length; i++){
            arrayList_sticker.add(new Data_Model(GridImageAdapter.STICKERS[i]));
        }

        RecyclerView_Adapter_Frame adapterSticker = new RecyclerView_Adapter_Frame(FiftinthActivity.this,arrayList_sticker);
        recyclerSticker.setAdapter(adapterSticker);
        adapterSticker.notifyDataSetChanged();

        recyclerSticker.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each tap creates a new StickerImageView. The counter is incremented first so ids
                // start at 1, and addView appends the sticker above the frame's existing children.
                sticker_inc++;
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setId(sticker_inc);
                iv_sticker.setImageResource(GridImageAdapter.STICKERS[position]);
                frameLayout.addView(iv_sticker);
                // The frame's click listener is replaced on every sticker add and reads the
                // iv_sticker field at click time, so a frame tap toggles only the most recently
                // added sticker. Its controls are hidden when StickerView.iv_delete is visible and
                // shown otherwise.
                frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(StickerView.iv_delete.getVisibility() == View.VISIBLE) {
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
        // Dispatches on the id of the tapped toolbar button. The sticker button only reveals the
        // strip, and ids not listed are ignored.
        switch (v.getId()){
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
     * Nothing is written unless the user taps Yes. The dialog is not cancelable, so back or an
     * outside tap cannot dismiss it.
     */
    public void showDialogSave(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("Do you want to save this image ?")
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
        AlertDialog alert = dialog.create();
        alert.setTitle("Save");
        alert.show();
    }

    /**
     * Yes opens FrameActivity with no transition animation, and this activity is not finished, so
     * it stays on the back stack.
     */
    public void showDialogFrame() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(FiftinthActivity.this);
        dialog.setMessage("You want to get new frame ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Intent i = new Intent(getApplicationContext(), FrameActivity.class);
                        startActivity(i);
                        overridePendingTransition(0,0);

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = dialog.create();
        alert.setTitle("New Frame");
        alert.show();
    }

    public void saveImage(){
        View f = findViewById(R.id.myFrame);
        // Renders the current look of myFrame, including moved photos and stickers, into an
        // ARGB_8888 bitmap of its laid-out size. A frame with zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(f.getWidth(), f.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        f.draw(canvas);

        long time = System.currentTimeMillis();

        try {
            // The folder name is FirstActivity.DIRNAME wrapped in literal single-quote characters
            // under the external storage root, and mkdir creates only that last level.
            File folder = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.DIRNAME + "'/");
            if (!folder.exists()) {
                folder.mkdir();
            } else {
                Log.d("files", "folder already created");
            }
            // The file name is the millisecond time wrapped in single quotes plus .png, so a time
            // of 1700 gives '1700'.png. Saves made in different milliseconds therefore get
            // different files.
            File file = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.DIRNAME + "'/'" + time + "'.png");
            FileOutputStream fout = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect. The stream is closed before
            // the scan so the file is complete when it is indexed.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.close();
            File f5 = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.DIRNAME + "'/'" + time + "'.png");
            // A media scan broadcast for the same path makes the saved image appear in gallery
            // apps.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(f5);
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
        View f = findViewById(R.id.myFrame);
        Bitmap bitmap = Bitmap.createBitmap(f.getWidth(), f.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        f.draw(canvas);

        // insertImage stores the rendered bitmap in the shared image collection under the title
        // "title" and returns its content URI as a string. A null result is reported and ends the
        // share.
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


    public void setWallPaper(){
        // Unlike save and share, this reads the frame's drawing cache instead of drawing into a
        // new bitmap. WallpaperManager may throw IOException, which is reported and ends the
        // method.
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
        // This toast is reached only when setBitmap did not throw.
        Toast.makeText(this,"wallpaper set Successfully",Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar up arrow starts FrameActivity with the new-task and
            // clear-when-task-reset flags instead of returning to the previous screen. Other items
            // fall through to the default handling.
            case android.R.id.home:
                Intent intent = new Intent(FiftinthActivity.this ,FrameActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setAdv(){
        // Initializes the ads SDK with the app id from resources before any request is built.
        MobileAds.initialize(this, getString(R.string.app_id));

        // This device's ANDROID_ID is registered as a test device, so requests from it are served
        // test ads.
        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        mInterstitialAd = new InterstitialAd(this);

        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.intr_id));


        mAdView = (AdView)findViewById(R.id.adView1);

        // One AdRequest is shared by the banner in adView1 and the interstitial.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(android_id).build();

        mAdView.loadAd(adRequest);

        mInterstitialAd.loadAd(adRequest);


        // The listener is attached after loadAd is called. When the interstitial loads, it is
        // shown at once over this screen.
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
