/*
 * Runs the home screen and starts its background work. onCreate records the screen size and this
 * instance in statics, fills the pager from frameIds and wires three buttons. The pick button's
 * result comes back through onActivityResult, which decodes the photo into AppData.originalBitmap
 * and then opens EditScreen. onCreate also starts the more-apps feed fetch. Its Volley callback
 * parses the XML and replaces both AppData app lists only after the whole document has been read.
 */
package com.midevex.mirrorphotoeditor;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.midevex.mirrorphotoeditor.navigation.UpdatedApps_Activity;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * The home screen: a pager of the frames, and the ways to pick a photo, the albums and the more
 * apps list. It also starts loading the more-apps feed.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The pager has one page per entry. The editor's frame gallery is expected to map its position
     * 3 to f14, which is entry 3 here, so reordering this array shifts what each position shows.
     */
    public static int[] frameIds = {R.drawable.f11, R.drawable.f12, R.drawable.f13, R.drawable.f14, R.drawable.f15, R.drawable.border1, R.drawable.border2,
                                    R.drawable.border3, R.drawable.border4, R.drawable.border5, R.drawable.border6, R.drawable.border7, R.drawable.border8,
                                    R.drawable.border9, R.drawable.border10};

    /**
     * Pixel size of the display, set in each onCreate and used as the bound when decoding picked
     * photos; both stay zero until a MainActivity has been created.
     */
    public static int screenWidth, screenHeight;
    public static MainActivity instance;
    public String updateUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        instance = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ImagePagerAdapter(this));

        findViewById(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // EditScreen.requestCode tags the request so that onActivityResult can recognise
                // this result.
                startActivityForResult(intent, EditScreen.requestCode);
            }
        });
        findViewById(R.id.btn_albums).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, AlbumsActivity.class));
            }
        });
        findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, UpdatedApps_Activity.class));
            }
        });

        updateUrl = getString(R.string.update_url);
        // Runs on every onCreate, so a recreated activity fetches the feed again.
        xmlParsingUsingVolley(updateUrl);
    }

    /**
     * The picked image is decoded at a power-of-two scale that fits the screen, since the effects
     * walk every pixel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing intent or a result for another request returns before
        // AppData.originalBitmap is touched, so any earlier photo stays.
        if (requestCode != EditScreen.requestCode || resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            Uri uri = data.getData();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image's size into outWidth and outHeight, without
            // allocating pixels; it consumes the stream, which is then closed.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            // Doubles the sample size until both scaled sides fit the screen, using integer
            // division. For a 4320x7680 photo on a 1080x1920 screen, 1 gives 4320 > 1080 and 2
            // gives 2160 > 1080. At 4 the sides are 1080 and 1920, which fit, so the photo is
            // decoded at a quarter each way.
            while (options.outWidth / options.inSampleSize > screenWidth || options.outHeight / options.inSampleSize > screenHeight) {
                options.inSampleSize *= 2;
            }
            // The second pass decodes the pixels at the chosen sample size from a newly opened
            // stream.
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            AppData.originalBitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            startActivity(new Intent(this, EditScreen.class));
        } catch (Exception e) {
            Log.e("MainActivity", "the picked image could not be read", e);
        }
    }

    /**
     * Fetches the feed, one {@code <app name="" label="" img="" url=""/>} element an app, into
     * AppData.loadedApps and AppData.updatedApps. A failed fetch or parse leaves both lists alone.
     */
    public void xmlParsingUsingVolley(String url) {
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Items are collected in a local list first, so a parse error part-way through
                    // jumps to the catch below with both shared lists unchanged.
                    ArrayList<AppData.AppItem> apps = new ArrayList<AppData.AppItem>();
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(new StringReader(response));
                    for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                        // Only start tags named exactly app are counted; other tags and text are
                        // skipped. A missing attribute becomes null in the AppItem.
                        if (event == XmlPullParser.START_TAG && parser.getName().equals("app")) {
                            apps.add(new AppData.AppItem(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "label"),
                                    parser.getAttributeValue(null, "img"), parser.getAttributeValue(null, "url")));
                        }
                    }
                    AppData.loadedApps.clear();
                    AppData.loadedApps.addAll(apps);
                    // Both lists receive the same items but remain separate objects, so later
                    // removals from updatedApps don't affect loadedApps.
                    AppData.updatedApps.clear();
                    AppData.updatedApps.addAll(apps);
                } catch (Exception e) {
                    Log.e("xmlParsingUsingVolley", "the feed could not be parsed", e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("xmlParsingUsingVolley", "the feed could not be loaded: " + error);
            }
        });
        // Volley.newRequestQueue would also reach the HttpClient stack of old Android versions,
        // which isn't there on current ones; the queue it builds for them is built here.
        RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
        // Volley runs requests only after the queue is started. Each call builds a new queue,
        // which has its own dispatcher threads.
        queue.start();
        queue.add(request);
    }
}
