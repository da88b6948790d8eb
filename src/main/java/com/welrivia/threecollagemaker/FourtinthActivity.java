/*
 * Builds a four-photo collage screen from image paths passed in the launching Intent, then lets
 * the user add stickers and save, share or set the result as wallpaper. onCreate decodes each path
 * into a 300x300 thumbnail inside the frame layout, makes every photo draggable, and fills a
 * horizontal sticker strip whose taps add new sticker views to the same frame. The toolbar buttons
 * all route through one onClick switch; save, share and wallpaper each render the frame layout's
 * current contents into a bitmap, so they capture photos and stickers as they are arranged at that
 * moment.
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

public class FourtinthActivity extends AppCompatActivity implements View.OnClickListener{
    ImageView img1, img2, img3, img4;
    StickerImageView iv_sticker;
    /**
     * Counter used as the view id of each added sticker; it is incremented before use, so the
     * first sticker gets id 1, the second id 2, and so on.
     */
    int sticker_inc=0;
    ImageButton btnSticker,btnSave,btnShare,btnWallP,btnFrame;
    /**
     * Thumbnails currently shown in the four photo slots; each one replaces the full-size decode
     * it was cut from.
     */
    Bitmap bitmap1,bitmap2,bitmap3,bitmap4;
    FrameLayout frameLayout;
    private RecyclerView recyclerSticker;
    /**
     * File paths read from the extras "data1" to "data4"; all four must be present, because new
     * File(null) throws a NullPointerException further down in onCreate.
     */
    String data1,data2,data3,data4;
    File file1,file2,file3,file4;
    AdView mAdView;
    InterstitialAd mInterstitialAd;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fourtinth);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must run after setContentView, because setAdv looks up the banner view adView1 in the
        // inflated layout.
        setAdv();
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        Intent j=getIntent();
        data1=j.getStringExtra("data1");
        data2=j.getStringExtra("data2");
        data3=j.getStringExtra("data3");
        data4=j.getStringExtra("data4");

        img1=(ImageView)findViewById(R.id.img141);
        img2=(ImageView)findViewById(R.id.img142);
        img3=(ImageView)findViewById(R.id.img143);
        img4=(ImageView)findViewById(R.id.img144);
        frameLayout = (FrameLayout)findViewById(R.id.myFrame);
        recyclerSticker=(RecyclerView)findViewById(R.id.recyclerSticker);
        btnFrame=(ImageButton)findViewById(R.id.btnFrame);
        btnSticker = (ImageButton)findViewById(R.id.btnSticker);
        btnSave = (ImageButton)findViewById(R.id.btnSave);
        btnShare = (ImageButton)findViewById(R.id.btnshare);
        btnWallP = (ImageButton)findViewById(R.id.btnWallPaper);

        btnFrame.setOnClickListener(this);
        btnSticker.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnWallP.setOnClickListener(this);

        file1=new File(data1);

        // An inSampleSize of 1 decodes at full resolution; the same options object is reused for
        // all four files.
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = 1;
        Bitmap ori_bitmap1 = BitmapFactory.decodeFile(file1.getAbsolutePath(), bitmapOptions);
        // extractThumbnail scales the image so its shorter side is 300 and then centre-crops it,
        // so a 1200x800 photo becomes 450x300 and then 300x300. OPTIONS_RECYCLE_INPUT recycles the
        // full-size decode, so only the thumbnail stays usable.
        bitmap1 = ThumbnailUtils.extractThumbnail(ori_bitmap1, 300,300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img1.setImageBitmap(bitmap1);

        file2=new File(data2);
        bitmap2 = BitmapFactory.decodeFile(file2.getAbsolutePath(), bitmapOptions);
        bitmap2 = ThumbnailUtils.extractThumbnail(bitmap2, 300,300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img2.setImageBitmap(bitmap2);

        file3=new File(data3);
        bitmap3 = BitmapFactory.decodeFile(file3.getAbsolutePath(), bitmapOptions);
        bitmap3 = ThumbnailUtils.extractThumbnail(bitmap3, 300,300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img3.setImageBitmap(bitmap3);

        file4=new File(data4);
        bitmap4 = BitmapFactory.decodeFile(file4.getAbsolutePath(), bitmapOptions);
        bitmap4 = ThumbnailUtils.extractThumbnail(bitmap4, 300,300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img4.setImageBitmap(bitmap4);

        // Each photo gets its own MultiTouchListener instance, so the user can move and transform
        // every slot on its own.
        img1.setOnTouchListener(new MultiTouchListener());
        img2.setOnTouchListener(new MultiTouchListener());
        img3.setOnTouchListener(new MultiTouchListener());
        img4.setOnTouchListener(new MultiTouchListener());

        recyclerSticker.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ArrayList<Data_Model> arrayList_sticker=new ArrayList<>();

        // One Data_Model is built per entry in GridImageAdapter.STICKERS, so a list position maps
        // straight back to a sticker resource index in onItemClick.
        for(int i=0;i< GridImageAdapter.STICKERS.length;i++){
            arrayList_sticker.add(new Data_Model(GridImageAdapter.STICKERS[i]));
        }
        RecyclerView_Adapter_Frame adapterSticker=new RecyclerView_Adapter_Frame(this,arrayList_sticker);
        recyclerSticker.setAdapter(adapterSticker);
        adapterSticker.notifyDataSetChanged();

        recyclerSticker.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Every tap adds a new StickerImageView on top of the frame's existing children;
                // earlier stickers stay in place.
                sticker_inc++;
                iv_sticker=new StickerImageView(getApplicationContext());
                iv_sticker.setId(sticker_inc);
                iv_sticker.setImageResource(GridImageAdapter.STICKERS[position]);
                // Each tap replaces the frame's click listener, and the listener reads the
                // iv_sticker field only when the frame is clicked. A frame tap therefore toggles
                // only the most recently added sticker.
                frameLayout.addView(iv_sticker);
                // Tapping the frame toggles the sticker's control handles
                frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Visibility is read from StickerView.iv_delete, and the result decides
                        // whether the current sticker's control items are hidden or shown.
                        if(StickerView.iv_delete.getVisibility()==View.VISIBLE){
                            iv_sticker.setControlItemsHidden(true);
                        }else{
                            iv_sticker.setControlItemsHidden(false);
                        }
                    }
                });
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked button. The sticker button only reveals the sticker
        // strip; stickers themselves are added from the strip's item taps.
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
        }
    }

    /**
     * Nothing is written until the user confirms with "Yes"; the dialog cannot be dismissed by
     * tapping outside it.
     */
    public void showDialogSave(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to save this image ?")

                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                saveImage();
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.setTitle("Save");
        alert.show();
    }

    public void showDialogFrame(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You want to get new frame ?")

                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Starts FrameActivity without finishing this screen, and the zero
                                // animations make the switch instant.
                                Intent i=new Intent(getApplicationContext(),FrameActivity.class);
                                startActivity(i);
                                overridePendingTransition(0,0);
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.setTitle("New Frame");
        alert.show();
    }

    public void saveImage(){
        View f = findViewById(R.id.myFrame);
        // The bitmap matches the frame's current size, so this works only after layout; a width or
        // height of 0 would make createBitmap throw.
        Bitmap b = Bitmap.createBitmap(f.getWidth(), f.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        f.draw(c);
        // The current time in milliseconds becomes the file name, so saves made at different
        // moments do not overwrite each other.
        long time=System.currentTimeMillis();
        try {
            File folder = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.DIRNAME + "'/");
            if (!folder.exists()) {
                folder.mkdir();
            } else {
                Log.d("files", "folder already created");
            }
            File file = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.DIRNAME + "'/'"+time+"'.png");

            // The PNG is fully written and the stream closed before the scan request is built, so
            // the media scanner sees a complete file.
            FileOutputStream output = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.PNG, 100, output);
            output.close();

            // let the media scanner pick up the saved image
            File f5 = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.DIRNAME + "'/'"+time+"'.png");
            Intent mediaScanIntent = new Intent (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(f5);
            mediaScanIntent.setData(contentUri);
            Toast.makeText(getApplicationContext(),"Save Successfully",Toast.LENGTH_SHORT).show();
            // The broadcast asks the media scanner to index the new file, so it shows up in
            // gallery apps.
            this.sendBroadcast(mediaScanIntent);
        }catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save Failed", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save Failed", Toast.LENGTH_SHORT).show();
        }
    }

    private void shareImage() {
        View f = findViewById(R.id.myFrame);
        Bitmap b = Bitmap.createBitmap(f.getWidth(), f.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        f.draw(c);
        // insertImage stores the rendered bitmap in the shared image collection and returns its
        // content URI as a string, or null when the insert fails.
        String pathofBmp=MediaStore.Images.Media.insertImage(getContentResolver(),b, "title", null);
        if (pathofBmp == null) {
            Toast.makeText(getApplicationContext(), "Share Failed", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri bmpUri = Uri.parse(pathofBmp);
        final Intent intent = new Intent(Intent.ACTION_SEND);
        // The image travels as EXTRA_STREAM with a generic image type, so any app that accepts
        // images can be picked as the target.
        intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        intent.setType("image/*");
        startActivity(intent);
    }

    public void setWallPaper() {
        // Unlike save and share, this reads the view's drawing cache instead of drawing into a new
        // bitmap; the result is still the frame as it looks right now.
        frameLayout.buildDrawingCache();
        Bitmap bmap=frameLayout.getDrawingCache();
        WallpaperManager mWallPaper = WallpaperManager.getInstance(this);
        try {
            mWallPaper.setBitmap(bmap);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "wallpaper not set", Toast.LENGTH_SHORT).show();
            return;
        }
        // This toast is reached only when setBitmap succeeded.
        Toast.makeText(this, "wallpaper set Successfully", Toast.LENGTH_SHORT).show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Respond to the action bar's Up/Home button
            Intent intent = new Intent (this, FrameActivity.class);
            // Up starts a new FrameActivity instead of finishing this one, so the user is sent to
            // the frame picker.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setAdv() {
        // Initialises the ads SDK with the app id string resource before any ad request is built.
        MobileAds.initialize(this, getString(R.string.app_id));

        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.intr_id));

        mAdView = (AdView)findViewById(R.id.adView1);
        // The device's ANDROID_ID is registered as a test device, and the banner and the
        // interstitial both use this one request.
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(android_id).build();
        mAdView.loadAd(adRequest);

        mInterstitialAd.loadAd(adRequest);

        // The interstitial is shown as soon as it finishes loading, so it can appear over the
        // collage at any point after the screen opens.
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
