/*
 * Shows the .jpg files from the app-named external-storage folder in a two-column grid and opens
 * FinalScreenActivity for a tapped image. onCreate sets up the toolbar, shows a banner ad if a
 * connection was detected, fills the static imagePaths through loadFiles, then attaches the
 * adapter and a touch listener. The list, grid, adapter and placeholder are static, so other code
 * can call update to change the list and refresh the grid once onCreate has run. An empty list
 * hides the grid and shows the placeholder.
 */
package com.midevex.mirrorphotoeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevex.mirrorphotoeditor.navigation.ConnectionDetector;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class AlbumsActivity extends AppCompatActivity  {
	
	 
	 static ImageView noImageView;
	 
	
	 static int selectedPosition;
	
	 static Context appContext;

	 static ArrayList<String> imagePaths = new ArrayList<String>();
	 
	 
	  static File selectedFile;
	  String[] fileNames;
	  
	  static RecyclerView albumRecycler;
	  static  RecyclerView.Adapter albumAdapter;

	 static String selectedPath;

	
	 int screenWidth;
	 int screenHeight;
	 
	  private Boolean isConnected = false;
	  ConnectionDetector networkDetector;

	  File albumDirectory;

	  /**
	   * A true callFrom removes imagePath, and remove drops only the first equal entry, or nothing
	   * if none matches; a false callFrom appends it. The list changes before the try, so if
	   * onCreate has not yet set the adapter or views, the exception is swallowed but the change
	   * remains.
	   */
	  public static void update(String imagePath, boolean callFrom){

	 	 if(callFrom){
	 		 imagePaths.remove(imagePath);
		 }
		 else{
			 imagePaths.add(imagePath);
		 }

		 try {
			 albumAdapter.notifyDataSetChanged();

			 if(imagePaths.size() < 1){
				 albumRecycler.setVisibility(View.GONE);
				 noImageView.setVisibility(View.VISIBLE);
			 }
			 else{
				 albumRecycler.setVisibility(View.VISIBLE);
				 noImageView.setVisibility(View.GONE);
			 }
		 }
		 catch (Exception ignored) {

		 }

	  }

	/**
	 * Reveals the banner row and label, sizes bannerplace2 with AppData.dpToPx(5, appContext),
	 * which needs appContext set first, and adds a BANNER AdView with the resource unit id to
	 * banner22 before requesting an ad. Any failure leaves the screen without a banner.
	 */
	private void showBanner() {
		try{
			LinearLayout bannerLayout = (LinearLayout)findViewById(R.id.banner_lay);
			bannerLayout.setVisibility(View.VISIBLE);

			TextView tv = (TextView)findViewById(R.id.textview_main);
			tv.setVisibility(View.VISIBLE);

			RelativeLayout bannerPlace = (RelativeLayout)findViewById(R.id.bannerplace2);
			bannerPlace.getLayoutParams().height = AppData.dpToPx(5, appContext);

			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(getResources().getString(R.string.banner_id));
			FrameLayout bannerFrameLayout = (FrameLayout)findViewById(R.id.banner22);
			bannerFrameLayout.addView(adView);
			adView.loadAd(new AdRequest.Builder().build());

		}
		catch (Exception ignored){
		}
	}
	  
	  /**
	   * Rebuilds imagePaths from the app-named folder on external storage, keeping only names
	   * ending in ".jpg", which is case-sensitive. When the folder is missing or can't be listed
	   * the list stays empty.
	   */
	  public void loadFiles() {
		  
		  // imagePaths is static and outlives this activity, so clearing it keeps a repeated
		  // onCreate from listing every file twice.
		  imagePaths.clear();

		  albumDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name));
		  if (albumDirectory.isDirectory()) {
					 // list() returns null on an I/O error; the loop then adds nothing.
					 fileNames = albumDirectory.list();

					 for(int i=0;fileNames != null && i < fileNames.length ; i++){

						 if(fileNames[i].endsWith(".jpg")){

							  imagePaths.add(albumDirectory.toString()+"/"+fileNames[i]);
						 }
						 }
					 }

		
		  }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.albums_layout2);

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		// Assigned before showBanner and the click listener use it as their Context.
		appContext = this;

		networkDetector = new ConnectionDetector(getApplicationContext());
		isConnected = networkDetector.isConnectingToInternet();

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar22);
		toolbar.setTitle("Albums");
		toolbar.setTitleTextColor(Color.WHITE);

		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
if(isConnected){
		showBanner();
	}
		 albumRecycler = (RecyclerView)findViewById(R.id.recycler_album2);
		  noImageView = (ImageView)findViewById(R.id.noimagestext2);
		  // Square placeholder half the screen width, e.g. 540 by 540 pixels on a 1080-pixel-wide
		  // display.
		  noImageView.getLayoutParams().width  = screenWidth/2;
		  noImageView.getLayoutParams().height  = screenWidth/2;

		    albumRecycler.setHasFixedSize(true);
		  loadFiles();
		  
		 
		  if(imagePaths.size() < 1){
			  
			  albumRecycler.setVisibility(View.GONE);
			  noImageView.setVisibility(View.VISIBLE);
		  }
		     
		     
		     else{
		   albumRecycler.setVisibility(View.VISIBLE);
		      noImageView.setVisibility(View.GONE);
		    } 
		    
		     
		    // Two columns, filled row by row downward.
		    final GridLayoutManager mLayoutManager =  new GridLayoutManager(getApplicationContext(),2);
		    mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		    albumRecycler.setLayoutManager(mLayoutManager);
		    
// The adapter gets the static list itself, so update's changes appear after notifyDataSetChanged;
// the sizes come from MainActivity's static fields, not this activity's.
albumAdapter = new ImageGridAdapter(this,
         imagePaths,MainActivity.screenHeight,MainActivity.screenWidth);

albumRecycler.setAdapter(albumAdapter);




albumRecycler.addOnItemTouchListener(new ItemClickTouchListener(appContext, albumRecycler, new ItemClickTouchListener.ItemClickCallback() {
    @SuppressLint("NewApi")
    @Override
    public void onClick(View view, final int position) {

        // position indexes the list the adapter shows; the path, its File and the index go into
        // static fields, and FinalScreenActivity receives the path as "final_image_path".
        selectedFile = new File(imagePaths.get(position));

        selectedPath = imagePaths.get(position);

        Intent intent = new Intent(appContext, FinalScreenActivity.class);
        intent.putExtra("final_image_path",selectedPath);
        selectedPosition = position;
        appContext.startActivity(intent);
    }
}));

		}

		@Override
		public void onResume() {

		    super.onResume();
		}

		

}
