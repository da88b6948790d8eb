package com.welrivia.threecollagemaker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welrivia.threecollagemaker.adapter.LazyAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows the collages that the layout screens saved, the PNGs in their folder, in a grid. A tap
 * opens FullScreenViewActivity, which pages through the same paths.
 */
public class AlbumActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        // listFiles gives null while nothing has been saved and the folder does not exist yet.
        File[] files = new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.DIRNAME + "'/").listFiles();
        ArrayList<String> paths = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".png")) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        Collections.sort(paths);
        LazyAdapter.filepath = paths.toArray(new String[0]);
        GridView grid = (GridView) findViewById(R.id.gridAlbum);
        grid.setAdapter(new LazyAdapter(this));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(AlbumActivity.this, FullScreenViewActivity.class).putExtra("position", position));
            }
        });
    }
}
