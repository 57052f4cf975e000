/*
 * Displays one saved picture with a toolbar whose up arrow just finishes the activity. The file
 * path arrives in the final_image_path string extra, which the albums grid and the editor's save
 * both set. The file is decoded at full size, with no sampling.
 */
package com.midevex.mirrorphotoeditor;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the image at the path given in the "final_image_path" extra.
 */
public class FinalScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.final_screen);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView finalImage = (ImageView) findViewById(R.id.final_image);
        // An unreadable or missing file makes decodeFile return null, which leaves the ImageView
        // empty.
        finalImage.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("final_image_path")));
    }
}
