/*
 * Runs MainActivity under Robolectric against a local HTTP server that serves stubs/feed. The
 * server listens on the port taken from the update_url string resource. The test waits until the
 * app has filled the static AppData.updatedApps list, then stops the server and prints the title,
 * the pager's frame count, each shown text and each entry of AppData.loadedApps. Last it draws the
 * whole window into a PNG.
 */
package com.midevex.mirrorphotoeditor;

import static com.midevex.mirrorphotoeditor.TestSupport.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start (README): serves stubs/feed at the update_url setting's address, starts MainActivity,
 * lets the main looper settle, prints what the home screen shows and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Only the port of update_url is used, since serveFeed binds localhost; a URL with no
        // explicit port gives -1, and creating the server address then fails.
        HttpServer server = serveFeed(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.update_url)).getPort());
        MainActivity activity;
        try {
            activity = Robolectric.setupActivity(MainActivity.class);
            // idleUntil runs the main looper up to 500 times with 20 ms sleeps, and fails with
            // "timed out" if no app has arrived by then.
            idleUntil(() -> AppData.updatedApps.size() > 0);
        } finally {
            // Stopping in finally frees the port even when setup or the wait throws.
            server.stop(0);
        }
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Frames in the pager: " + ((android.support.v4.view.ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        View window = activity.getWindow().getDecorView();
        printTexts(window);
        for (AppData.AppItem app : AppData.loadedApps) {
            System.out.println("Feed app: " + app.getAppName() + " (" + app.getLabel() + ") " + app.getAppUrl());
        }

        // createBitmap rejects a zero width or height, so the decor view must already be laid out;
        // NATIVE graphics mode makes draw produce real pixels.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        writePng(picture, new File("target/home.png"));
        System.out.println("Wrote target/home.png");
    }

    /**
     * Walks the tree depth-first, printing a view before its children; isShown also needs every
     * ancestor visible, and TextView subclasses are printed too.
     */
    static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
