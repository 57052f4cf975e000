/*
 * Robolectric tests of the albums screen, working against the MirrorPhotoEditor folder on external
 * storage. They check which saved files the grid lists, where a tap leads, and how the grid and
 * the empty-state text swap as paths are added and removed. The first test follows a tap all the
 * way into FinalScreenActivity and checks the picture it decodes.
 */
package com.midevex.mirrorphotoeditor;

import static com.midevex.mirrorphotoeditor.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumsActivityTest {

    File folder;

    @Before
    public void setUp() {
        folder = new File(Environment.getExternalStorageDirectory(), "MirrorPhotoEditor");
    }

    @Test
    public void gridShowsTheSavedJpgsAndATapOpensOne() throws Exception {
        // All three files hold PNG data whatever their name, and other.png is left out of the
        // count below, so the grid selects files by name rather than by content.
        writePng(quarters(30, 20), new File(folder, "Image-1.jpg"));
        writePng(quarters(30, 20), new File(folder, "Image-2.jpg"));
        writePng(quarters(30, 20), new File(folder, "other.png"));
        AlbumsActivity activity = Robolectric.setupActivity(AlbumsActivity.class);
        idle();

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_album2);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.noimagestext2).getVisibility());
        assertTrue(((ViewGroup) activity.findViewById(R.id.banner22)).getChildAt(0) instanceof AdView);

        // Position 1 must open the path at index 1 of AlbumsActivity.imagePaths, so the grid and
        // that list share one order.
        tap(grid, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinalScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(AlbumsActivity.imagePaths.get(1), intent.getStringExtra("final_image_path"));

        // The same intent then drives FinalScreenActivity, and the decoded width of 30 matches the
        // 30x20 picture written above.
        FinalScreenActivity finalScreen = Robolectric.buildActivity(FinalScreenActivity.class, intent).setup().get();
        ImageView image = (ImageView) finalScreen.findViewById(R.id.final_image);
        assertEquals(30, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void updateAddsAndRemovesPathsAndTheEmptyStateFollows() {
        // No files are written in this test, and it expects the folder to start empty, so the grid
        // starts hidden.
        AlbumsActivity activity = Robolectric.setupActivity(AlbumsActivity.class);
        View grid = activity.findViewById(R.id.recycler_album2), empty = activity.findViewById(R.id.noimagestext2);
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());

        String path = new File(folder, "Image-7.jpg").getPath();
        // update works from the path alone, since the file doesn't exist here. false adds the path
        // and true removes it, and the two views swap as the count moves between 0 and 1.
        AlbumsActivity.update(path, false);
        assertEquals(1, AlbumsActivity.albumAdapter.getItemCount());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());

        AlbumsActivity.update(path, true);
        assertEquals(0, AlbumsActivity.albumAdapter.getItemCount());
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
