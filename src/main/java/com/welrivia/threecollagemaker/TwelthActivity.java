/*
 * Builds a six-photo collage screen: it receives six image paths in the launching intent,
 * center-crops each into a 300×300 thumbnail, and places the thumbnails as touch-movable views
 * inside one FrameLayout, each with its own multi-touch listener. A horizontal sticker strip adds
 * StickerImageView overlays to the same frame, so every later export sees photos and stickers
 * together. The toolbar buttons go through one click handler to save the frame as a PNG, share it
 * through MediaStore, set it as wallpaper, or ask before opening FrameActivity. Banner and
 * interstitial ads are requested once during onCreate, and the interstitial shows itself as soon
 * as it loads.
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

public class TwelthActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Most recently added sticker; the frame's click listener reads this field at tap time, so it
     * always acts on the newest sticker, not on the one that was tapped.
     */
    StickerImageView iv_sticker;
    private RecyclerView recyclerSticker;
    FrameLayout frameLayout;
    ImageView img1,img2,img3,img4,img5,img6;
    ImageButton btnFrame,btnSticker,btnSave,btnShare,btnWallP;
    String data1,data2,data3,data4,data5,data6;
    /**
     * Counter used as the view id of each new sticker, so ids run 1, 2, 3 in the order stickers
     * are added.
     */
    int sticker_inc = 0;
    File file1,file2,file3,file4,file5,file6;
    Bitmap bitmap1,bitmap2,bitmap3,bitmap4,bitmap5,bitmap6;
    AdView mAdView;
    InterstitialAd mInterstitialAd;
    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request has to come before setContentView, which is why it runs ahead of
        // the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_twelth);
        // This runs after setContentView because setAdv looks up adView1 in the inflated layout.
        setAdv();
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar=getSupportActionBar();
        if (actionBar!=null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Each extra is a file path, and all six must be present, since each one is passed
        // straight to new File below and a null path is rejected there.
        Intent intent = getIntent();
        data1 = intent.getStringExtra("data1");
        data2 = intent.getStringExtra("data2");
        data3 = intent.getStringExtra("data3");
        data4 = intent.getStringExtra("data4");
        data5 = intent.getStringExtra("data5");
        data6 = intent.getStringExtra("data6");

        img1 = (ImageView) findViewById(R.id.img121);
        img2 = (ImageView) findViewById(R.id.img122);
        img3 = (ImageView) findViewById(R.id.img123);
        img4 = (ImageView) findViewById(R.id.img124);
        img5 = (ImageView) findViewById(R.id.img125);
        img6 = (ImageView) findViewById(R.id.img126);

        frameLayout = (FrameLayout) findViewById(R.id.myFrame);
        recyclerSticker = (RecyclerView) findViewById(R.id.recyclerSticker);
        btnFrame = (ImageButton) findViewById(R.id.btnFrame);
        btnSticker = (ImageButton) findViewById(R.id.btnSticker);
        btnSave = (ImageButton) findViewById(R.id.btnSave);
        btnShare = (ImageButton)findViewById(R.id.btnshare);
        btnWallP = (ImageButton)findViewById(R.id.btnWallPaper);

        btnFrame.setOnClickListener(this);
        btnSticker.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnWallP.setOnClickListener(this);

        file1 = new File(data1);
        // An inSampleSize of 1 decodes at full resolution; the one Options object is shared by all
        // six decodes because nothing in it changes between them.
        BitmapFactory.Options options1 = new BitmapFactory.Options();
        options1.inSampleSize = 1;
        // extractThumbnail scales and center-crops to exactly 300×300 (a 1200×900 photo is scaled
        // to 400×300, then 50 pixels are trimmed from each side), and OPTIONS_RECYCLE_INPUT frees
        // the full-size decode once the thumbnail exists.
        bitmap1 = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file1.getAbsolutePath(), options1), 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img1.setImageBitmap(bitmap1);
        file2 = new File(data2);
        bitmap2 = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file2.getAbsolutePath(), options1), 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img2.setImageBitmap(bitmap2);
        file3 = new File(data3);
        bitmap3 = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file3.getAbsolutePath(), options1), 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img3.setImageBitmap(bitmap3);
        file4 = new File(data4);
        bitmap4 = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file4.getAbsolutePath(), options1), 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img4.setImageBitmap(bitmap4);
        file5 = new File(data5);
        bitmap5 = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file5.getAbsolutePath(), options1), 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img5.setImageBitmap(bitmap5);
        file6 = new File(data6);
        bitmap6 = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file6.getAbsolutePath(), options1), 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        img6.setImageBitmap(bitmap6);

        img1.setOnTouchListener(new MultiTouchListener());
        img2.setOnTouchListener(new MultiTouchListener());
        img3.setOnTouchListener(new MultiTouchListener());
        img4.setOnTouchListener(new MultiTouchListener());
        img5.setOnTouchListener(new MultiTouchListener());
        img6.setOnTouchListener(new MultiTouchListener());

        recyclerSticker.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The list keeps the same order as GridImageAdapter.STICKERS, which lets the click handler
        // below turn a list position straight back into a drawable resource id.
        final ArrayList<Data_Model> arrayList_sticker = new ArrayList<>();
        for (int i = 0; i < GridImageAdapter.STICKERS.length; i++) {
            arrayList_sticker.add(new Data_Model(GridImageAdapter.STICKERS[i]));
        }
        RecyclerView_Adapter_Frame adapterSticker = new RecyclerView_Adapter_Frame(this, arrayList_sticker);
        recyclerSticker.setAdapter(adapterSticker);
        adapterSticker.notifyDataSetChanged();
        // A tap at position N adds a fresh sticker showing STICKERS[N], so tapping the same item
        // twice adds two separate stickers.
        recyclerSticker.addOnItemTouchListener(new RecyclerItemClickListener(this.getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                sticker_inc++;
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setId(sticker_inc);
                iv_sticker.setImageResource(GridImageAdapter.STICKERS[position]);
                // Added last, the sticker is drawn above the six photos and above any earlier
                // stickers; each new sticker also replaces the frame's click listener set just
                // below.
                frameLayout.addView(iv_sticker);
                // Tapping the frame toggles the sticker's control handles
                frameLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The current visibility of StickerView.iv_delete picks the branch: when
                        // visible the control items are hidden, otherwise they are shown, so
                        // repeated taps flip between the two states.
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
        // Dispatches on the id of whichever of the five buttons registered in onCreate was
        // pressed; any other id falls through the switch and does nothing.
        switch (v.getId())
        {
            case R.id.btnFrame:
                showDialogFrame();
                break;
            case R.id.btnSticker:
                // This only reveals the sticker strip; adding a sticker happens in the item
                // listener set up in onCreate.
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
     * setCancelable(false) means back or an outside tap cannot dismiss the dialog; only Yes, which
     * writes the PNG through saveImage, or No closes it.
     */
    public void showDialogSave() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to save this image ?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                saveImage();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.setTitle("Save");
        alert.show();
    }
    /**
     * Yes opens FrameActivity on top of this screen with the transition animation suppressed by
     * overridePendingTransition(0, 0); this activity is not finished, so the collage stays in the
     * back stack.
     */
    public void showDialogFrame() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You want to get new frame ?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent frameIntent=new Intent(getApplicationContext(),FrameActivity.class);
                startActivity(frameIntent);
                overridePendingTransition(0,0);
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.setTitle("New Frame");
        alert.show();
    }
    /**
     * Renders the frame into an ARGB_8888 bitmap of the same size, so the frame must already be
     * laid out, since createBitmap rejects a zero width or height.
     */
    public void saveImage() {
        final View myView = findViewById(R.id.myFrame);
        Bitmap b = Bitmap.createBitmap(myView.getWidth(), myView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        myView.draw(c);
        // The current time in milliseconds becomes the file name, so saves made at different
        // moments get distinct names.
        long ms = System.currentTimeMillis();
        try {
            // The directory and file names are wrapped in single quotes, so with a DIRNAME of
            // Collage and an ms of 12345 the file is 'Collage'/'12345'.png under external storage.
            String setDirPathandName = Environment.getExternalStorageDirectory() + "/'" + FirstActivity.DIRNAME + "'/";
            File dir = new File(setDirPathandName);
            if (!dir.exists()) {
                // mkdir creates only this last folder and its result is not checked; if the folder
                // is still missing, the FileOutputStream below raises FileNotFoundException and
                // the failure toast appears.
                dir.mkdir();
            } else {
                Log.d("files", "folder already created");
            }
            File file = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.DIRNAME + "'/'" + ms + "'.png");
            FileOutputStream fos = new FileOutputStream(file);
            // The quality value does not matter for lossless PNG; the stream is closed before the
            // scan broadcast so the scanner reads the complete file.
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            File file1 = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.DIRNAME + "'/'" + ms + "'.png");
            // The media scanner broadcast makes the new PNG appear in gallery apps; file1 is
            // rebuilt from the same parts, so it points at the file just written.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file1);
            intent.setData(contentUri);
            Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_SHORT).show();
            this.sendBroadcast(intent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save Failed", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save Failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Renders the frame the same way saveImage does, but instead of writing a file it inserts the
     * bitmap into MediaStore and shares the returned content URI.
     */
    private void shareImage() {

        final View myView = findViewById(R.id.myFrame);
        Bitmap b = Bitmap.createBitmap(myView.getWidth(), myView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        myView.draw(c);

        // insertImage returns the new item's content URI as a string, or null when the insert
        // fails, which is the only failure this method reports.
        String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), b, "title", null);
        if (pathofBmp == null) {
            Toast.makeText(getApplicationContext(), "Share Failed", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri bmpUri = Uri.parse(pathofBmp);
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        // The wildcard image type lets any app that accepts images offer itself as a target; each
        // share adds another entry titled "title" to the device's image store.
        shareIntent.setType("image/*");
        startActivity(shareIntent);
    }
    /**
     * Uses the frame's drawing cache instead of a fresh Canvas; buildDrawingCache runs first so
     * getDrawingCache returns the current contents.
     */
    public void setWallPaper(){
        frameLayout.buildDrawingCache();
        Bitmap bmap = frameLayout.getDrawingCache();
        WallpaperManager wallpaperManager;
        wallpaperManager = WallpaperManager.getInstance(this);
        try {
            // setBitmap can throw IOException; that path shows the failure toast and returns
            // early, so the success toast below only appears when the wallpaper was applied.
            wallpaperManager.setBitmap(bmap);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "wallpaper not set", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this,"wallpaper set Successfully",Toast.LENGTH_SHORT).show();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow starts FrameActivity instead of finishing this screen; every
        // other item goes to the default handling, whose result is returned unchanged.
        boolean key=false;
        if (item.getItemId()==android.R.id.home) {
            Intent intent=new Intent(this, FrameActivity.class);
            // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET marks the started activity to be cleared from
            // its task when that task is reset from the launcher.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            startActivity(intent);
            key= true;
        }
        else {
            key=super.onOptionsItemSelected(item);
        }
        return key;
    }

    private void setAdv() {
        // Initializes Mobile Ads with the app id from resources, then loads the banner and the
        // interstitial with one shared request.
        MobileAds.initialize(this,getString(R.string.app_id));
        // The device's ANDROID_ID is registered as a test device, so ad requests from this device
        // are treated as test requests.
        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        mInterstitialAd =new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.intr_id));
        mAdView=(AdView)findViewById(R.id.adView1);
        AdRequest adRequest=new AdRequest.Builder().addTestDevice(android_id).build();
        mAdView.loadAd(adRequest);
        mInterstitialAd.loadAd(adRequest);
        // The listener shows the interstitial the moment loading finishes; the isLoaded check
        // makes sure show is only called once an ad is ready.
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
