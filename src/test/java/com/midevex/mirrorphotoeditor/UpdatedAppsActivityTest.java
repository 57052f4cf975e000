/*
 * Tests UpdatedApps_Activity under Robolectric. AppData's static lists are filled either directly
 * or through MainActivity reading a local feed server. The main looper's clock is advanced to
 * drive the screen's timed checks. All state is static and shared, so each test starts from
 * emptied lists and a zero retry count.
 */
package com.midevex.mirrorphotoeditor;

import static com.midevex.mirrorphotoeditor.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.midevex.mirrorphotoeditor.navigation.UpdatedApps_Activity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UpdatedAppsActivityTest {

    /**
     * Without this reset, apps or retry counts from one test would carry into the next.
     */
    @Before
    public void setUp() {
        AppData.loadedApps.clear();
        AppData.updatedApps.clear();
        UpdatedApps_Activity.retryCount = 0;
    }

    /**
     * idleFor moves the looper's fake clock forward and runs every delayed task due in that span,
     * so no real time passes.
     */
    static void waitSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void showsTheAppsThatAreNotInstalledAndOpensTheirPage() {
        // The first is named like this app's own label, which the system has installed.
        AppData.updatedApps.add(new AppData.AppItem("MirrorPhotoEditor", "this app", "http://localhost:1/a.png", "https://apps.test/self"));
        AppData.updatedApps.add(new AppData.AppItem("Collage Maker", "side by side", "http://localhost:1/b.png", "https://apps.test/collage"));
        AppData.loadedApps.addAll(AppData.updatedApps);
        UpdatedApps_Activity activity = Robolectric.setupActivity(UpdatedApps_Activity.class);
        waitSeconds(1);

        GridView grid = (GridView) activity.findViewById(R.id.gridView1);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Two entries were added, so a count of 1 means exactly one was dropped.
        assertEquals(1, grid.getAdapter().getCount());
        View card = grid.getChildAt(0);
        assertEquals("Collage Maker", ((TextView) card.findViewById(R.id.tv_cache_name)).getText().toString());
        card.findViewById(R.id.installtext).performClick();
        // Robolectric records the started intent instead of launching it.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://apps.test/collage", opened.getDataString());
        // The banner goes through the ads stand-in.
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.banner)).getChildCount());
    }

    @Test
    public void retryShowsAfterFifteenEmptyPollsAndReloadsThroughMainActivity() throws Exception {
        UpdatedApps_Activity activity = Robolectric.setupActivity(UpdatedApps_Activity.class);
        View retry = activity.findViewById(R.id.retry);
        // Checking at 14 and then at 15 seconds pins the moment the retry view appears to that
        // last second.
        waitSeconds(14);
        assertEquals(View.GONE, retry.getVisibility());
        waitSeconds(1);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.net_error).getVisibility());

        // Port 0 lets the system pick a free port; feedUrl reads back the one actually bound.
        HttpServer server = serveFeed(0);
        try {
            // The click is expected to reload through MainActivity, so one is set up and pointed
            // at the local server first.
            Robolectric.setupActivity(MainActivity.class).updateUrl = feedUrl(server, "/apps.xml");
            retry.performClick();
            assertEquals(View.GONE, retry.getVisibility());
            // The stub feed holds three entries.
            idleUntil(() -> AppData.updatedApps.size() == 3);
        } finally {
            server.stop(0);
        }
        // One more second lets the screen pick up the new list before the grid is counted.
        waitSeconds(1);
        // The stub feed's own entry is left out: this app is installed.
        assertEquals(2, ((GridView) activity.findViewById(R.id.gridView1)).getAdapter().getCount());
    }

    @Test
    public void pollingStopsWhenTheScreenIsLeft() {
        // Destroyed right after setup; retryCount still being 0 after five seconds shows nothing
        // kept polling.
        Robolectric.buildActivity(UpdatedApps_Activity.class).setup().destroy();
        waitSeconds(5);
        assertEquals(0, UpdatedApps_Activity.retryCount);
    }
}
