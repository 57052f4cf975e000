/*
 * Shows a grid of apps from AppData.updatedApps, leaving out any whose name matches the label of
 * an installed non-system app, each with a button that opens the app's URL. onCreate sets up the
 * toolbar, screen size and views, then starts updateTask on a Handler, which checks once a second
 * whether the list has been filled elsewhere. Once it has, the list is filtered in place and
 * handed to AppListAdapter. If it stays empty, an error text and retry button appear, and retry
 * asks MainActivity.instance to fetch the update URL again.
 */
package com.midevex.mirrorphotoeditor.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevex.mirrorphotoeditor.AppData;
import com.midevex.mirrorphotoeditor.MainActivity;
import com.midevex.mirrorphotoeditor.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class UpdatedApps_Activity extends AppCompatActivity {
	GridView gridView;
	public AppListAdapter appAdapter;
	private ProgressBar progressBar;
	/**
	 * The Handler is created on the thread that builds the activity, the main thread, so posted
	 * tasks run there and may touch views.
	 */
	Handler handler = new Handler();
	public static int selectedAppIndex = -1;
	public static boolean isLoadingComplete = false;
	Toolbar toolbar;
	int screenWidth, screenHeight;
	ConnectionDetector connectionDetector;
	boolean isConnected;
	TextView netError;
	RelativeLayout retry;
	/**
	 * Static so the inner adapter can inflate rows with it; it is set in onCreate, before the grid
	 * ever gets an adapter.
	 */
	public static Context activityContext;

	/**
	 * Caches a row's child views in the row's tag, so a recycled row skips findViewById.
	 */
	private class AppViewHolder {
		ImageView icon;
		TextView nameText;
		TextView labelText;
		RelativeLayout textContainer;
		CardView cardView;
		Button installButton;
	}

	private class AppListAdapter extends BaseAdapter {

		/**
		 * Reads the shared list on every call, so the grid reflects whatever updateTask left in
		 * AppData.updatedApps.
		 */
		public int getCount() {
			return AppData.updatedApps.size();
		}

		public Object getItem(int position) {

			return position;
		}

		public long getItemId(int position) {

			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			AppViewHolder holder;
			// Only new rows are sized. On a 1080x1920 screen the card is 1920/7.7 = 249 px tall,
			// the icon is 1080/3.2 = 337 px square and the install button is 1080/8 = 135 px wide;
			// recycled rows keep these sizes.
			if (convertView == null) {
				convertView = View.inflate(activityContext,
						R.layout.appmanagergriditms, null);
				holder = new AppViewHolder();
				holder.cardView = (CardView) convertView
						.findViewById(R.id.cardapp);
				holder.cardView.getLayoutParams().width = screenWidth;
				holder.cardView.getLayoutParams().height = (int) (screenHeight / 7.7);

				holder.textContainer = (RelativeLayout) convertView
						.findViewById(R.id.appstextrelative);
				holder.textContainer.getLayoutParams().width = screenWidth;

				holder.icon = (ImageView) convertView
						.findViewById(R.id.iv_cache_icon);
				holder.icon.getLayoutParams().width = (int) (screenWidth / 3.2);
				holder.icon.getLayoutParams().height = (int) (screenWidth / 3.2);

				holder.nameText = (TextView) convertView
						.findViewById(R.id.tv_cache_name);
				holder.nameText.setTextColor(Color.parseColor("#000000"));
				holder.installButton = (Button) convertView
						.findViewById(R.id.installtext);
				holder.installButton.getLayoutParams().width = screenWidth / 8;
				holder.labelText = (TextView) convertView
						.findViewById(R.id.labelText);

				convertView.setTag(holder);

			} else {
				holder = (AppViewHolder) convertView.getTag();
			}

			Glide.with(getApplicationContext()).load(AppData.updatedApps.get(position).getImgUrl()).placeholder(R.drawable.ic_stub).into(holder.icon);

			holder.nameText.setText(AppData.updatedApps.get(position)
					.getAppName());
			holder.labelText.setText(AppData.updatedApps.get(position)
					.getLabel());

			// A new listener on each bind captures this row's position, so a recycled button opens
			// the URL of the app now shown, not the one it first held.
			holder.installButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse(AppData.updatedApps.get(position).getAppUrl())));
				}
			});

			return convertView;
		}
	}

	private boolean isSystemApp(PackageInfo pInfo) {
		return ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
	}

	/**
	 * Returns display labels, not package names, of installed non-system apps; updateTask compares
	 * app names against these, so matching is by visible name.
	 */
	private ArrayList<String> installedAppLabels() {
		ArrayList<String> installed = new ArrayList<String>();
		List<PackageInfo> packages = getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			if (!isSystemApp(packageInfo)) {

				String appName = packageInfo.applicationInfo
						.loadLabel(getPackageManager()).toString();
				Log.e("       PackageName   ", " info  " + packageInfo.packageName);

				installed.add(appName);
			}
		}

		return installed;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.e("onCreate", "onCreate");
		setContentView(R.layout.image_layout1);

		toolbar = (Toolbar) findViewById(R.id.toolbar);

		connectionDetector = new ConnectionDetector(UpdatedApps_Activity.this);
		isConnected = connectionDetector.isConnectingToInternet();

		activityContext = this;

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		/*** Screen Size **/
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		gridView = (GridView) findViewById(R.id.gridView1);
		gridView.setVisibility(View.GONE);
		netError = (TextView) findViewById(R.id.net_error);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		// The spinner shows only while AppData.loadedApps is empty at creation; updateTask hides
		// it once data arrives.
		if (AppData.loadedApps.size() > 0) {
			progressBar.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.VISIBLE);
		}
		netError.setVisibility(View.GONE);

		retry = (RelativeLayout) findViewById(R.id.retry);
		// Half the width less an eighth, e.g. 540 - 135 = 405 px on a 1080 px screen, and a
		// twelfth of the height, 160 px on a 1920 px screen.
		retry.getLayoutParams().width = screenWidth / 2 - screenWidth / 8;
		retry.getLayoutParams().height = screenHeight / 12;
		retry.setVisibility(View.GONE);
		retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				netError.setVisibility(View.GONE);
				retry.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				// Hides the error views and restarts the fetch through the main screen's instance;
				// the grid becomes visible only when updateTask sees the list filled.
				MainActivity.instance
						.xmlParsingUsingVolley(MainActivity.instance.updateUrl);//UPDATE URL
			}
		});
		// Runs the first check one second after creation; each later check is posted from
		// updateTask itself.
		handler.postDelayed(updateTask, 1000);

	}

	/**
	 * Static, so the count of empty checks carries over between instances of this screen until it
	 * reaches 15 and resets.
	 */
	public static int retryCount = 0;
	ArrayList<String> installedApps = new ArrayList<String>();

	// Polls every second until the app list is loaded; shows the retry view after 15 tries
	private final Runnable updateTask = new Runnable() {

		public void run() {
				if (AppData.updatedApps.size() > 0) {

					// Drops entries whose name is among the installed labels; e.g. 5 entries with
					// 2 already installed leave 3.
					ArrayList templist = new ArrayList();
					progressBar.setVisibility(View.GONE);
					installedApps = installedAppLabels();
					for (int i = 0; i < AppData.updatedApps.size(); i++) {
						String appname = AppData.updatedApps.get(i)
								.getAppName();

						if (!installedApps.contains(appname)) {
							templist.add(AppData.updatedApps.get(i));
						}
					}

					// The shared list is replaced in place, so a later visit starts from the
					// filtered list and removes nothing new unless more apps were installed.
					AppData.updatedApps.clear();
					AppData.updatedApps.addAll(templist);

					Log.e("  Size  ", "   AppData.updatedApps.size()   "
							+ AppData.updatedApps.size());

					appAdapter = new AppListAdapter();

					gridView.setAdapter(appAdapter);
					gridView.setVisibility(View.VISIBLE);
					netError.setVisibility(View.GONE);
					retry.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);

					// This branch posts nothing further, so polling stops once the grid is shown.
					handler.removeCallbacks(updateTask);
				} else {

					retryCount = retryCount + 1;
					// The fifteenth empty check, about 15 seconds after the start, resets the
					// count and switches to the error text and retry button.
					if (retryCount == 15) {
						retryCount = 0;
						progressBar.setVisibility(View.GONE);
						gridView.setVisibility(View.GONE);
						netError.setVisibility(View.VISIBLE);
						retry.setVisibility(View.VISIBLE);

						handler.removeCallbacks(updateTask);
					}

					handler.postDelayed(updateTask, 1000);
				}
		}
	};

	// Polling ends with the screen, so a destroyed screen is not kept and updated.
	@Override
	protected void onDestroy() {
		handler.removeCallbacks(updateTask);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// isConnected is read once in onCreate, so a connection gained later loads no ad until the
		// screen is created again.
		if (isConnected) {
			loadBannerAd();
		}
	}

	private void loadBannerAd() {
		try {
			RelativeLayout bannerSpace = (RelativeLayout) findViewById(R.id.bannerspace);
			// Sets the banner area to 5 dp tall through AppData.dpToPx before the ad view is added
			// to the banner frame.
			bannerSpace.getLayoutParams().height = AppData.dpToPx(5, this);
			AdView mAdView = new AdView(this);
			mAdView.setAdSize(AdSize.BANNER);
			mAdView.setAdUnitId(getResources().getString(
					R.string.banner_id));

			FrameLayout layout = (FrameLayout) findViewById(R.id.banner);
			layout.addView(mAdView);

			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		} catch (Exception e) {

		}

	}

}
