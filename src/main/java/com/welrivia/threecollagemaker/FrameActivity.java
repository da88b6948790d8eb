/*
 * Shows a grid of collage layouts, opens a multi-image album picker for the layout the user taps,
 * and passes the chosen image paths to that layout's own activity. onCreate sets up the grid, the
 * toolbar, the runtime permission request and a banner ad. A tap encodes the layout as a request
 * code plus a "limit" value. onActivityResult matches the same code, copies the first N returned
 * paths into extras "data1" through "dataN", starts the layout activity and finishes. The picker
 * limit and the number of paths read are paired per layout, so both places must change together.
 */
package com.welrivia.threecollagemaker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.welrivia.threecollagemaker.adapter.GridImageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen hosting the layout grid; every round trip starts with a tap in onCreate's listener and
 * ends in onActivityResult, which finishes this activity once a layout activity has been launched.
 */
public class FrameActivity extends AppCompatActivity {

    /**
     * The click listener maps each position to a fixed layout, so the order in which the adapter
     * supplies items decides which layout each cell opens.
     */
    GridView mGridView;
    GridImageAdapter adapter;
    Toolbar toolbar;
    /**
     * Tags the runtime permission request so onRequestPermissionsResult can pick out its callback;
     * the picker codes 1 to 15 and 2000 come back through onActivityResult instead, so they do not
     * share this path.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Banner looked up and loaded in setAdv.
     */
    AdView mAdView;
    InterstitialAd mInterstitialAd;

    /**
     * setContentView must run before setAdv and the findViewById calls, because each looks up
     * views in activity_frame. checkPermissions runs first, but the system dialog it opens is
     * asynchronous, so the grid is built whatever the user answers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        checkPermissions();
        setAdv();
        mGridView = (GridView) findViewById(R.id.gridImage);
        // The adapter gets this activity as its context; the grid shows whatever items it
        // supplies, and positions in the listener below count from 0 in that order.
        adapter = new GridImageAdapter(FrameActivity.this);
        mGridView.setAdapter(adapter);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        // Making the toolbar the support action bar lets getSupportActionBar below return it, and
        // makes the Up arrow reach onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // The calls inside fetch the action bar again rather than using the local; both refer to
        // the same bar that was just set.
        if (actionBar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Every branch opens the same picker and differs only in the "limit" value, the
        // "datalimit" tag and the request code. Positions 1 to 15 use the position itself as the
        // request code, while position 0 uses 2000. A position above 15 matches no branch and does
        // nothing. Example: tapping position 5 sends limit 8 and request code 5, and the code-5
        // branch of onActivityResult then reads eight paths for SixthActivity.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Position 0 uses request code 2000 rather than 0, and onActivityResult tests for
                // 2000, so the two values must be changed together.
                if(position==0){
                    Intent intent=new Intent(FrameActivity.this, AlbumSelectActivity.class);
                    // "limit" equals the number of paths read back for this code in
                    // onActivityResult: five here, matching the five extras sent to FirstActivity.
                    // The "datalimit" string is not read anywhere in this class.
                    intent.putExtra("limit",5);
                    intent.putExtra("datalimit","zero_five");
                    startActivityForResult(intent,2000);
                }else if(position==1) {
                    Intent intent = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                    intent.putExtra("limit", 4);
                    intent.putExtra("datalimit", "one_four");
                    // Request code 1 is routed to SecondActivity with four paths, matching limit
                    // 4.
                    startActivityForResult(intent, 1);
                }else if(position==2) {
                    Intent intent = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                    intent.putExtra("limit", 5);
                    intent.putExtra("datalimit", "two_five");
                    startActivityForResult(intent, 2);
                }else if(position==3) {
                    Intent intent = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                    intent.putExtra("limit", 4);
                    intent.putExtra("datalimit", "three_four");
                    startActivityForResult(intent, 3);
                }else if(position==4) {
                    Intent intent = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                    intent.putExtra("limit", 6);
                    intent.putExtra("datalimit", "four_six");
                    startActivityForResult(intent, 4);
                }else if(position==5) {
                    Intent intent = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                    intent.putExtra("limit", 8);
                    intent.putExtra("datalimit", "five_eight");
                    startActivityForResult(intent, 5);
                }else if(position==6) {
                    Intent intent = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                    intent.putExtra("limit", 5);
                    intent.putExtra("datalimit", "six_five");
                    startActivityForResult(intent, 6);
                }else if(position==7) {
                    Intent intent = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                    intent.putExtra("limit", 7);
                    intent.putExtra("datalimit", "seven_seven");
                    startActivityForResult(intent, 7);
                }else if(position==8) {
                    Intent intent = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                    intent.putExtra("limit", 4);
                    intent.putExtra("datalimit", "eight_four");
                    startActivityForResult(intent, 8);
                }else if(position==9) {
                    Intent intent = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                    intent.putExtra("limit", 6);
                    intent.putExtra("datalimit", "ninth_six");
                    startActivityForResult(intent, 9);
                }else if(position==10) {
                    Intent intent = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                    intent.putExtra("limit", 4);
                    intent.putExtra("datalimit", "tenth_four");
                    startActivityForResult(intent, 10);
                }else if(position==11) {
                    Intent intent = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                    intent.putExtra("limit", 6);
                    intent.putExtra("datalimit", "eleventh_six");
                    startActivityForResult(intent, 11);
                }else if(position==12) {
                    Intent intent = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                    intent.putExtra("limit", 6);
                    intent.putExtra("datalimit", "twelve_six");
                    startActivityForResult(intent, 12);
                }else if(position==13) {
                    Intent intent = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                    intent.putExtra("limit", 4);
                    intent.putExtra("datalimit", "thirtin_four");
                    startActivityForResult(intent, 13);
                }else if(position==14) {
                    Intent intent = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                    intent.putExtra("limit", 5);
                    intent.putExtra("datalimit", "fourtin_five");
                    startActivityForResult(intent, 14);
                }else if(position==15) {
                    Intent intent = new Intent(FrameActivity.this, AlbumSelectActivity.class);
                    intent.putExtra("limit", 7);
                    intent.putExtra("datalimit", "fiftinth_seven");
                    startActivityForResult(intent, 15);
                }

            }
        });

    }


    /**
     * Routes the picker result by request code. Every branch requires RESULT_OK and non-null data,
     * so a cancelled picker falls through all the branches and leaves this grid open for another
     * tap. A code with no branch, such as 0, is ignored in the same way. Each branch reads the
     * "images" list, copies paths by index, starts the layout's activity and finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 2000  && resultCode == RESULT_OK && data != null) {
            // The picker returns its selection under "images" as a list of Image parcelables. Each
            // branch reads .path from entries 0 to N-1, so the list must hold at least N entries,
            // where N is the limit sent with that request code.
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }
            // The application context is enough to name the target class; startActivity is still
            // called on this activity, so the launch joins the current task.
            Intent intent=new Intent(getApplicationContext(),FirstActivity.class);
            // Extra keys are numbered from 1 while list indexes start at 0: index 0 goes to
            // "data1" and index 4 to "data5".
            intent.putExtra("data1",images.get(0).path);
            intent.putExtra("data2",images.get(1).path);
            intent.putExtra("data3",images.get(2).path);
            intent.putExtra("data4",images.get(3).path);
            intent.putExtra("data5",images.get(4).path);
            startActivity(intent);
            // finish removes the grid from the back stack, so pressing Back in the layout activity
            // does not return to this screen.
            finish();
        }
        else if(requestCode == 1  && resultCode == RESULT_OK && data != null){
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }
            // Code 1 sends four paths, "data1" to "data4", matching the limit of 4 set for
            // position 1.
            Intent intent=new Intent(getApplicationContext(),SecondActivity.class);
            intent.putExtra("data1",images.get(0).path);
            intent.putExtra("data2",images.get(1).path);
            intent.putExtra("data3",images.get(2).path);
            intent.putExtra("data4",images.get(3).path);
            startActivity(intent);
            finish();

        }else if(requestCode == 2  && resultCode == RESULT_OK && data != null){
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }
            Intent intent=new Intent(getApplicationContext(),ThirdActivity.class);
            intent.putExtra("data1",images.get(0).path);
            intent.putExtra("data2",images.get(1).path);
            intent.putExtra("data3",images.get(2).path);
            intent.putExtra("data4",images.get(3).path);
            intent.putExtra("data5",images.get(4).path);
            startActivity(intent);
            finish();

        }else if(requestCode == 3  && resultCode == RESULT_OK && data != null){
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }
            Intent intent=new Intent(getApplicationContext(),FourthActivity.class);
            intent.putExtra("data1",images.get(0).path);
            intent.putExtra("data2",images.get(1).path);
            intent.putExtra("data3",images.get(2).path);
            intent.putExtra("data4",images.get(3).path);
            startActivity(intent);
            finish();

        }else if(requestCode == 4  && resultCode == RESULT_OK && data != null){
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }
            // Code 4 sends six paths, matching the limit of 6 set for position 4.
            Intent intent=new Intent(getApplicationContext(),FifthActivity.class);
            intent.putExtra("data1",images.get(0).path);
            intent.putExtra("data2",images.get(1).path);
            intent.putExtra("data3",images.get(2).path);
            intent.putExtra("data4",images.get(3).path);
            intent.putExtra("data5",images.get(4).path);
            intent.putExtra("data6",images.get(5).path);
            startActivity(intent);
            finish();

        }else if(requestCode == 5  && resultCode == RESULT_OK && data != null){
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }
            // Code 5 is the largest case: eight paths for SixthActivity, matching the limit of 8
            // set for position 5.
            Intent intent=new Intent(getApplicationContext(),SixthActivity.class);
            intent.putExtra("data1",images.get(0).path);
            intent.putExtra("data2",images.get(1).path);
            intent.putExtra("data3",images.get(2).path);
            intent.putExtra("data4",images.get(3).path);
            intent.putExtra("data5",images.get(4).path);
            intent.putExtra("data6",images.get(5).path);
            intent.putExtra("data7",images.get(6).path);
            intent.putExtra("data8",images.get(7).path);
            startActivity(intent);
            finish();

        }else if(requestCode == 6  && resultCode == RESULT_OK && data != null){
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }
            Intent intent=new Intent(getApplicationContext(),SeventhActivity.class);
            intent.putExtra("data1",images.get(0).path);
            intent.putExtra("data2",images.get(1).path);
            intent.putExtra("data3",images.get(2).path);
            intent.putExtra("data4",images.get(3).path);
            intent.putExtra("data5",images.get(4).path);
            startActivity(intent);
            finish();

        }else if(requestCode == 7  && resultCode == RESULT_OK && data != null){
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }
            // Code 7 sends seven paths, matching the limit of 7 set for position 7.
            Intent intent=new Intent(getApplicationContext(),EighthActivity.class);
            intent.putExtra("data1",images.get(0).path);
            intent.putExtra("data2",images.get(1).path);
            intent.putExtra("data3",images.get(2).path);
            intent.putExtra("data4",images.get(3).path);
            intent.putExtra("data5",images.get(4).path);
            intent.putExtra("data6",images.get(5).path);
            intent.putExtra("data7",images.get(6).path);
            startActivity(intent);
            finish();

        }else if(requestCode == 8  && resultCode == RESULT_OK && data != null){
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }
            Intent intent=new Intent(getApplicationContext(),NinthActivity.class);
            intent.putExtra("data1",images.get(0).path);
            intent.putExtra("data2",images.get(1).path);
            intent.putExtra("data3",images.get(2).path);
            intent.putExtra("data4",images.get(3).path);
            startActivity(intent);
            finish();

        }else if(requestCode == 9  && resultCode == RESULT_OK && data != null){
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }
            Intent intent=new Intent(getApplicationContext(),TenthActivity.class);
            intent.putExtra("data1",images.get(0).path);
            intent.putExtra("data2",images.get(1).path);
            intent.putExtra("data3",images.get(2).path);
            intent.putExtra("data4",images.get(3).path);
            intent.putExtra("data5",images.get(4).path);
            intent.putExtra("data6",images.get(5).path);
            startActivity(intent);
            finish();

        }else if(requestCode == 10  && resultCode == RESULT_OK && data != null){
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }
            Intent intent=new Intent(getApplicationContext(),EleventhActivity.class);
            intent.putExtra("data1",images.get(0).path);
            intent.putExtra("data2",images.get(1).path);
            intent.putExtra("data3",images.get(2).path);
            intent.putExtra("data4",images.get(3).path);
            startActivity(intent);
            finish();

        }else if(requestCode == 11  && resultCode == RESULT_OK && data != null){
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }
            Intent intent=new Intent(getApplicationContext(),TwelthActivity.class);
            intent.putExtra("data1",images.get(0).path);
            intent.putExtra("data2",images.get(1).path);
            intent.putExtra("data3",images.get(2).path);
            intent.putExtra("data4",images.get(3).path);
            intent.putExtra("data5",images.get(4).path);
            intent.putExtra("data6",images.get(5).path);
            startActivity(intent);
            finish();

        }else if(requestCode == 12  && resultCode == RESULT_OK && data != null){
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }
            Intent intent=new Intent(getApplicationContext(),ThirtinActivity.class);
            intent.putExtra("data1",images.get(0).path);
            intent.putExtra("data2",images.get(1).path);
            intent.putExtra("data3",images.get(2).path);
            intent.putExtra("data4",images.get(3).path);
            intent.putExtra("data5",images.get(4).path);
            intent.putExtra("data6",images.get(5).path);
            startActivity(intent);
            finish();

        }else if(requestCode == 13  && resultCode == RESULT_OK && data != null){
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }
            Intent intent=new Intent(getApplicationContext(),FourtinthActivity.class);
            intent.putExtra("data1",images.get(0).path);
            intent.putExtra("data2",images.get(1).path);
            intent.putExtra("data3",images.get(2).path);
            intent.putExtra("data4",images.get(3).path);
            startActivity(intent);
            finish();

        }else if(requestCode == 14  && resultCode == RESULT_OK && data != null){
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }
            Intent intent=new Intent(getApplicationContext(),FiftinthActivity.class);
            intent.putExtra("data1",images.get(0).path);
            intent.putExtra("data2",images.get(1).path);
            intent.putExtra("data3",images.get(2).path);
            intent.putExtra("data4",images.get(3).path);
            intent.putExtra("data5",images.get(4).path);
            startActivity(intent);
            finish();

        }else if(requestCode == 15  && resultCode == RESULT_OK && data != null){
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }
            // Code 15 is the last branch: seven paths for SixtinthActivity, matching the limit of
            // 7 set for position 15.
            Intent intent=new Intent(getApplicationContext(),SixtinthActivity.class);
            intent.putExtra("data1",images.get(0).path);
            intent.putExtra("data2",images.get(1).path);
            intent.putExtra("data3",images.get(2).path);
            intent.putExtra("data4",images.get(3).path);
            intent.putExtra("data5",images.get(4).path);
            intent.putExtra("data6",images.get(5).path);
            intent.putExtra("data7",images.get(6).path);
            startActivity(intent);
            finish();

        }
    }


    /**
     * Handles only the Up arrow itself; any other item goes to the superclass, and its result is
     * returned unchanged.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean state;
        int id = item.getItemId();


        if (id == android.R.id.home) {
            // FLAG_ACTIVITY_CLEAR_TASK together with FLAG_ACTIVITY_NEW_TASK clears the existing
            // task before MainActivity starts, so MainActivity becomes the task's root and this
            // screen, with everything beneath it, is removed. CLEAR_TASK has no effect without
            // NEW_TASK.
            Intent i = new Intent(getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            // finish also ends this instance directly, and returning true marks the Up event as
            // consumed.
            finish();
            state = true;
        } else {
            state = super.onOptionsItemSelected(item);
        }

        return state;
    }

    /**
     * checkSelfPermission, shouldShowRequestPermissionRationale and requestPermissions are
     * Activity methods only from API 23 (M). Below that, permissions are granted at install time,
     * so nothing is requested.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestMissingPermissions();
        }
    }

    /**
     * Gathers camera, read-storage and write-storage permissions that are not yet granted and asks
     * for all of them in one system request. If none is missing, the method returns without a
     * request. Example: with only CAMERA missing, the request array is {CAMERA}.
     */
    private void requestMissingPermissions() {
        List<String> permissionsNeeded = new ArrayList<String>();

        // permissionsList holds the manifest permission names that are sent in the request.
        // permissionsNeeded holds readable labels and gets one only when addPermission returns
        // false.
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            permissionsNeeded.add("Camera");
        if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read Storage");
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write Storage");

        // Both branches below send the same request for the same list. When labels were collected,
        // the first branch also joins them into a message, for example "You need to grant access
        // to Camera, Read Storage".
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {

                String message = "You need to grant access to " + permissionsNeeded.get(0);
                for (int i = 1; i < permissionsNeeded.size(); i++)
                    message = message + ", " + permissionsNeeded.get(i);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                            REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                }
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
            return;
        }


    }

    /**
     * Adds the permission to the list when it is not granted on API 23 or above. Returns false
     * only when the permission is missing and no rationale is due; it returns true when the
     * permission is granted, when the device is below API 23, or when it is missing but a
     * rationale is due. Example: on a first request the rationale check is false, so it returns
     * false and a label is recorded. After one plain denial the check is true, so it returns true,
     * yet the permission is still in the list.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                // Check for Rationale Option
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        // Reached for granted permissions and on pre-M devices, so those add no label.
        return true;
    }

    /**
     * Receives the answer to the request made in requestMissingPermissions; any other request code
     * goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {

            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                // The map starts with all three permissions marked granted, so one absent from
                // this result counts as granted, for example one that was already held and so was
                // not requested. Example: if only CAMERA was requested and denied, the map holds
                // CAMERA as denied and the other two as granted, so the toast shows. If the arrays
                // come back empty because the dialog was interrupted, all three keep their granted
                // defaults and nothing is shown.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initial
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                // With all three granted nothing further happens; if any one is denied, a short
                // toast appears. The grid stays usable either way.
                if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "Some Permission is Denied",
                            Toast.LENGTH_SHORT).show();
                }
            }
            break;

            default:
                // Requests that are not this activity's own are passed to the superclass
                // unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Must run after setContentView, because it looks up adView1 in the current layout.
     */
    public void setAdv() {
        // Initializes the Mobile Ads SDK with the app id from the string resource before the first
        // ad request below is built.
        MobileAds.initialize(this, getString(R.string.app_id));

        // ANDROID_ID is read from secure settings and used only as the test-device id in the ad
        // request.
        final String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        mAdView = (AdView)findViewById(R.id.adView1);
        // The request registers this device's ANDROID_ID as a test device; it adds no other
        // targeting.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(android_id).build();
        // Loading is asynchronous; the banner fills adView1 when the ad arrives, and the grid does
        // not wait for it.
        mAdView.loadAd(adRequest);


    }

}
