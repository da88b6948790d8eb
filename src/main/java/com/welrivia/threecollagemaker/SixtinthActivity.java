/*
 * Builds a seven-photo collage screen: onCreate reads seven file paths from the launching Intent,
 * decodes each into a 300x300 thumbnail in its own movable ImageView inside myFrame, and fills a
 * horizontal sticker strip whose taps add StickerImageViews to the same frame. All output paths
 * (save, share, wallpaper) render myFrame itself, so the photos and stickers are captured at the
 * positions and scale the user has left them. The toolbar buttons route through onClick to dialogs
 * or export methods, and setAdv loads a banner and an interstitial that is shown as soon as it
 * finishes loading.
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

public class SixtinthActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Counter used as the view id for each added sticker, so the first sticker gets id 1, the
     * second id 2, and so on for the life of this activity.
     */
    int sticker_inc = 0;
    Bitmap bitmap1, bitmap2, bitmap3, bitmap4, bitmap5, bitmap6, bitmap7;
    String data1, data2, data3, data4, data5, data6, data7;
    File file1, file2, file3, file4, file5, file6, file7;
    ImageButton btnFrame, btnSticker, btnSave, btnShare, btnWallP;
    ImageView img1, img2, img3, img4, img5, img6, img7;
    FrameLayout frameLayout;
    /**
     * Holds only the most recently added sticker; earlier stickers stay in frameLayout but are no
     * longer reachable through this field.
     */
    StickerImageView iv_sticker;
    InterstitialAd mInterstitialAd;
    AdView mAdView;
    private Toolbar toolbar;
    private RecyclerView recyclerSticker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sixtinth);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Runs after setContentView because setAdv looks up adView1 in the inflated layout.
        setAdv();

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
        data7 = intent.getStringExtra("data7");

        img1 = (ImageView) findViewById(R.id.img161);
        img2 = (ImageView) findViewById(R.id.img162);
        img3 = (ImageView) findViewById(R.id.img163);
        img4 = (ImageView) findViewById(R.id.img164);
        img5 = (ImageView) findViewById(R.id.img165);
        img6 = (ImageView) findViewById(R.id.img166);
        img7 = (ImageView) findViewById(R.id.img167);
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


        // Each of the seven extras must be present, since new File(null) throws
        // NullPointerException before any image is shown.
        file1 = new File(data1);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 1 decodes the file at full resolution; the shared options object is
        // reused for all seven decodes.
        options.inSampleSize = 1;
        // extractThumbnail scales the image so it covers 300x300 and crops the centre. For
        // example, a 4000x3000 photo becomes 400x300 and then loses 50 pixels from each side.
        // OPTIONS_RECYCLE_INPUT frees the full-size decode once the thumbnail exists.
        bitmap1 = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file1.getAbsolutePath(), options), 300, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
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

        // Each photo gets its own MultiTouchListener instance, so each view keeps separate drag,
        // scale and rotate state.
        img1.setOnTouchListener(new MultiTouchListener());
        img2.setOnTouchListener(new MultiTouchListener());
        img3.setOnTouchListener(new MultiTouchListener());
        img4.setOnTouchListener(new MultiTouchListener());
        img5.setOnTouchListener(new MultiTouchListener());
        img6.setOnTouchListener(new MultiTouchListener());
        img7.setOnTouchListener(new MultiTouchListener());

        //Sticker
        recyclerSticker.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ArrayList<Data_Model> arrayList_sticker = new ArrayList<>();
        // One Data_Model is built per entry of GridImageAdapter.STICKERS, so a tap at adapter
        // position n maps directly back to STICKERS[n] in the click handler.
        for (int i = 0; i < GridImageAdapter.STICKERS.length; i++) {
            arrayList_sticker.add(new Data_Model(GridImageAdapter.STICKERS[i]));
        }
        RecyclerView_Adapter_Frame adapterSticker = new RecyclerView_Adapter_Frame(SixtinthActivity.this, arrayList_sticker);
        recyclerSticker.setAdapter(adapterSticker);
        adapterSticker.notifyDataSetChanged();


        recyclerSticker.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The increment runs before setId, so ids start at 1 and no two stickers in this
                // activity share an id.
                sticker_inc += 1;

                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setId(sticker_inc);
                iv_sticker.setImageResource(GridImageAdapter.STICKERS[position]);

                // Added on top of the photos, so it is drawn last and appears above them in every
                // capture of myFrame.
                frameLayout.addView(iv_sticker);
                // Each tap replaces the frame's click listener. The toggle therefore acts only on
                // the sticker held in iv_sticker at click time, the newest one. It hides its
                // controls when StickerView.iv_delete is visible and shows them otherwise.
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
        // Dispatches the five toolbar buttons registered in onCreate. The sticker button only
        // makes the strip visible; nothing in this class hides it again.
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
     * Asks for confirmation before writing a file. Because the dialog is not cancelable, it can
     * only be dismissed through Yes or No.
     */
    public void showDialogSave() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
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

                        // Opens FrameActivity on top of this one without finishing it. The zero
                        // transition arguments disable the switch animation.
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
        View frame = findViewById(R.id.myFrame);
        // The capture bitmap matches the frame's current pixel size at 4 bytes per pixel, so a
        // 1080x1080 frame costs about 4.7 MB. draw() renders the frame and all its children,
        // including stickers, into it.
        Bitmap bmap = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmap);
        frame.draw(canvas);
        // The millisecond timestamp becomes the file name, so separate saves produce separate
        // files rather than overwriting.
        long time = System.currentTimeMillis();
        try {
            // The directory name is wrapped in literal single-quote characters, giving a path like
            // <storage>/'DIRNAME'/. The same quoting is repeated when the file path is built
            // below, so both strings must stay in step. mkdir creates only the last path segment.
            File folder = new File(Environment.getExternalStorageDirectory() + "/" + "'" + FirstActivity.DIRNAME + "'" + "/");
            if (!folder.exists()) {
                folder.mkdir();
            } else {
                Log.d("files", "folder already created");
            }
            File f = new File(Environment.getExternalStorageDirectory() + "/" + "'" + FirstActivity.DIRNAME + "'" + "/" + "'" + time + "'" + ".png");
            FileOutputStream fos = new FileOutputStream(f);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            // Rebuilds the identical path so the media scanner broadcast points at the file just
            // written, letting gallery apps index it.
            File imagefile = new File(Environment.getExternalStorageDirectory() + "/" + "'" + FirstActivity.DIRNAME + "'" + "/" + "'" + time + "'" + ".png");
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(imagefile);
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

    private void shareImage() {
        View frame = findViewById(R.id.myFrame);
        Bitmap bmap = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmap);
        frame.draw(canvas);
        // insertImage stores the rendered bitmap in the shared media store and returns a content
        // URI string, or null if the insert fails. Unlike saveImage, no file under the app's
        // folder is written.
        String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), bmap, "title", null);
        if (pathofBmp == null) {
            Toast.makeText(getApplicationContext(), "Share Failed", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri bmpUri = Uri.parse(pathofBmp);
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The media-store URI is passed as the stream so the receiving app can read the image. The
        // wildcard type lets any app that accepts images offer itself in the chooser.
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        shareIntent.setType("image/*");
        startActivity(shareIntent);
    }

    public void setWallPaper() {
        // Uses the view's drawing cache rather than the Canvas capture used by save and share.
        // Both render the current frame contents.
        frameLayout.buildDrawingCache();
        Bitmap bmap = frameLayout.getDrawingCache();
        WallpaperManager m = WallpaperManager.getInstance(this);
        try {
            // setBitmap declares IOException; on failure the method returns early, so only one of
            // the two toasts is ever shown.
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
        // The toolbar's up arrow starts FrameActivity with these flags instead of simply finishing
        // this screen. Other menu items fall through to the default handling.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, FrameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            startActivity(intent);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void setAdv() {
        MobileAds.initialize(this,getString(R.string.app_id));
        // The device's ANDROID_ID is registered as a test device on the request. The same
        // AdRequest is then used for both the banner and the interstitial.
        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.intr_id));
        mAdView = (AdView) findViewById(R.id.adView1);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(android_id)
                .build();
        mAdView.loadAd(adRequest);
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The interstitial is shown the moment its load completes, wherever the user is on
                // this screen. The isLoaded check guards the show call.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
    }
}
