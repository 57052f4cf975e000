/*
 * Robolectric tests of the home screen: what onCreate sets up, how a picked photo is decoded and
 * handed to the editor, and how the feed fetch fills the shared app lists. They also check that a
 * failed fetch leaves those lists alone. The feed test serves XML from a local HttpServer and
 * waits for Volley's callback on the main looper.
 */
package com.midevex.mirrorphotoeditor;

import static com.midevex.mirrorphotoeditor.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import com.midevex.mirrorphotoeditor.navigation.UpdatedApps_Activity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    MainActivity activity;

    @Before
    public void setUp() {
        // The shared statics are cleared first, so each test starts with empty lists and no picked
        // photo, whatever a previous test left behind.
        AppData.loadedApps.clear();
        AppData.updatedApps.clear();
        AppData.originalBitmap = null;
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void startShowsTheFramesAndAWayToEachScreen() {
        assertSame(activity, MainActivity.instance);
        // onCreate copies the display width into the static screenWidth and registers itself as
        // instance.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, MainActivity.screenWidth);
        assertEquals(MainActivity.frameIds.length, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.btn_pick).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The pick goes out as a content picker started for result with EditScreen.requestCode,
        // the code that onActivityResult checks.
        assertEquals(EditScreen.requestCode, pick.requestCode);
        activity.findViewById(R.id.btn_albums).performClick();
        assertEquals(AlbumsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_more).performClick();
        assertEquals(UpdatedApps_Activity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedPhotoOpensTheEditorScaledToTheScreen() throws Exception {
        activity.findViewById(R.id.btn_pick).performClick();
        // The pick intent is kept so that results can be sent back to the activity through it.
        Intent pick = shadowOf(activity).getNextStartedActivity();

        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(AppData.originalBitmap);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Four times the screen's size each way is read at a quarter.
        int width = MainActivity.screenWidth * 4, height = MainActivity.screenHeight * 4;
        // The PNG is four times the screen each way, so onActivityResult must double its sample
        // size twice, to 4, before both sides fit.
        File photo = writePng(quarters(width, height), new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Bitmap picked = AppData.originalBitmap;
        assertEquals(width / 4, picked.getWidth());
        assertEquals(height / 4, picked.getHeight());
        // The bottom-right pixel keeps the BOTTOM_RIGHT colour, so the scaled decode kept the
        // picture's orientation.
        assertEquals(BOTTOM_RIGHT, picked.getPixel(picked.getWidth() - 1, picked.getHeight() - 1));
        assertEquals(EditScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedFillsBothAppListsAndAFailedFetchLeavesThem() throws Exception {
        HttpServer server = serveFeed(0);
        try {
            activity.xmlParsingUsingVolley(feedUrl(server, "/apps.xml"));
            // Waits until the Volley callback has filled updatedApps with the three feed items.
            idleUntil(() -> AppData.updatedApps.size() == 3);
            assertEquals(3, AppData.loadedApps.size());
            AppData.AppItem second = AppData.loadedApps.get(1);
            assertEquals("Collage Maker", second.getAppName());
            assertEquals("Photos side by side", second.getLabel());
            assertEquals("http://localhost:8089/icon2.png", second.getImgUrl());
            assertEquals("https://play.google.com/store/apps/details?id=com.example.collage", second.getAppUrl());

            // Removing an item from updatedApps alone must leave loadedApps at 3, because the two
            // lists are separate objects.
            AppData.updatedApps.remove(0);
            activity.xmlParsingUsingVolley(feedUrl(server, "/missing.xml"));
            // Nothing in the lists changes on failure, so there is no condition to wait for. The
            // sleep gives the failing request time to finish, and idle() then delivers the error
            // callback.
            Thread.sleep(500);
            idle();
            assertEquals(3, AppData.loadedApps.size());
            assertEquals(2, AppData.updatedApps.size());
        } finally {
            server.stop(0);
        }
    }
}
