/*
 * Robolectric tests that drive the editor through its galleries, menu and dialogs, then check what
 * ends up on screen and on disk. Each test starts from a 20x20 quarters picture in
 * AppData.originalBitmap. Results are read from the preview ImageViews, the saved file, toasts,
 * the media scanner and the dialogs shown. save() and thirdSave() are the helpers that the save,
 * rate-dialog and offline tests build on. The tests reach into package-visible fields of the
 * activity such as preview1 and effectBitmaps.
 */
package com.midevex.mirrorphotoeditor;

import static com.midevex.mirrorphotoeditor.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.midevex.list.ObjectList;
import com.midevex.photo.ImageHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditScreenTest {

    EditScreen activity;

    @Before
    public void setUp() {
        // The picture is set before the activity is built, because the previews already show it as
        // soon as setup returns.
        AppData.originalBitmap = quarters(20, 20);
        activity = Robolectric.setupActivity(EditScreen.class);
        idle();
    }

    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static int topLeft(ImageView view) {
        return shown(view).getPixel(1, 1);
    }

    @Test
    public void mirrorTapLaysOutThePreviews() {
        // Before any tap, preview2 already shows the picture flipped left to right, since its top
        // left holds the source's top-right quarter.
        assertEquals(TOP_RIGHT, topLeft(activity.preview2));

        tap(activity.mirrorGallery, 1);
        assertEquals(View.VISIBLE, activity.twoLayout.getVisibility());
        assertEquals(View.INVISIBLE, activity.oneLayout.getVisibility());
        // Style 1 switches to the two-picture layout: preview5 keeps the picture as it is, and
        // preview6 holds it flipped top to bottom.
        assertEquals(TOP_LEFT, topLeft(activity.preview5));
        assertEquals(BOTTOM_LEFT, topLeft(activity.preview6));

        tap(activity.mirrorGallery, 2);
        // Style 2 uses the four-picture layout, in which preview8, preview3 and preview4 hold the
        // left-right, top-bottom and both-ways flips.
        assertEquals(View.VISIBLE, activity.threeLayout.getVisibility());
        assertEquals(TOP_RIGHT, topLeft(activity.preview8));
        assertEquals(BOTTOM_LEFT, topLeft(activity.preview3));
        assertEquals(BOTTOM_RIGHT, topLeft(activity.preview4));
    }

    void loadEffects() throws Exception {
        // The effects are built behind a progress dialog, so once the dialog closes, effectBitmaps
        // is ready.
        activity.effectsLayout.performClick();
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        idleUntil(() -> !progress.isShowing());
    }

    @Test
    public void effectsAreBuiltAndAppliedToTheMirrorStyle() throws Exception {
        loadEffects();
        assertEquals(10, activity.effectBitmaps.length);
        assertSame(AppData.originalBitmap, activity.effectBitmaps[0]);

        tap(activity.effectGallery, 2);
        assertSame(activity.effectBitmaps[2], shown(activity.preview1));
        // Inverted red is cyan, and the mirror's top left is inverted green.
        assertEquals(0xFF00FFFF, topLeft(activity.preview1));
        assertEquals(0xFFFF00FF, topLeft(activity.preview2));

        // Styles 8 and 11 show the two halves one over the other.
        tap(activity.mirrorGallery, 8);
        tap(activity.effectGallery, 3);
        assertSame(activity.effectBitmaps[3], shown(activity.preview5));
        assertSame(activity.effectBitmaps[3], shown(activity.preview6));
        tap(activity.mirrorGallery, 11);
        tap(activity.effectGallery, 1);
        assertSame(activity.effectBitmaps[1], shown(activity.preview5));
        assertEquals(activity.effectBitmaps[1].getPixel(19, 19), topLeft(activity.preview6));
    }

    @Test
    public void frameTapPutsTheFrameBehindThePreviews() {
        tap(activity.frameGallery, 3);
        // Position 3 of the frame gallery is f14. Only the pixel at (0, 0) of the frame and of the
        // container's background is compared.
        Bitmap frame = BitmapFactory.decodeResource(activity.getResources(), R.drawable.f14);
        Bitmap background = ((BitmapDrawable) activity.frameContainer.getBackground()).getBitmap();
        assertEquals(frame.getPixel(0, 0), background.getPixel(0, 0));
    }

    Intent save() {
        // Triggers the save menu action, then after idle() returns the next started activity, or
        // null when none was started.
        shadowOf(activity).clickMenuItem(R.id.save);
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void saveWritesThePictureAndOpensTheFinalScreen() {
        // Online, the entry ad is set up through the ads stand-in, which never loads one.
        assertNotNull(activity.entryAd);
        Intent finalScreen = save();
        assertEquals(FinalScreenActivity.class.getName(), finalScreen.getComponent().getClassName());
        File saved = new File(finalScreen.getStringExtra("final_image_path"));
        // Saved pictures go into the MirrorPhotoEditor folder on external storage, the same folder
        // the albums screen lists.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "MirrorPhotoEditor"), saved.getParentFile());
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // The saved width matches mainLayout rather than the 20-pixel source, so the picture is
        // taken from the composed layout.
        assertEquals(activity.mainLayout.getWidth(), picture.getWidth());
        assertEquals("Image saved sucessfully", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
    }

    @Test
    public void saveLeavesEarlierPicturesAlone() throws Exception {
        File album = new File(Environment.getExternalStorageDirectory(), "MirrorPhotoEditor");
        album.mkdirs();
        // Takes every name from Image-0 to Image-9999. The save must still add a file, so it has
        // to pick a name that is not already in use.
        for (int n = 0; n < 10000; n++) {
            assertTrue(new File(album, "Image-" + n + ".jpg").createNewFile());
        }
        save();
        assertEquals(10001, album.list().length);
    }

    /** Saves three times online; returns the rate dialog that the third save shows, if any. */
    Dialog thirdSave() {
        assertNotNull(save());
        assertNotNull(save());
        Dialog before = ShadowDialog.getLatestDialog();
        save();
        Dialog latest = ShadowDialog.getLatestDialog();
        // Counts as shown only when the third save raised a new dialog that is still open; a
        // dialog left over from an earlier round does not count.
        return latest != before && latest.isShowing() ? latest : null;
    }

    @Test
    public void rateDialogClosesAndOpensTheStorePage() {
        // This test makes twelve saves in all. Closing the dialog, or choosing to do it later,
        // still lets the 6th and 9th saves ask again. Rating closes the dialog, opens the store
        // page for this package and stops the 12th save from asking.
        thirdSave().findViewById(R.id.ivClose).performClick();
        thirdSave().findViewById(R.id.tvWillDoLater).performClick();
        Dialog rate = thirdSave();
        assertEquals("Enjoying the app? Rate us!", ((TextView) rate.findViewById(R.id.tvTitle)).getText().toString());
        rate.findViewById(R.id.ivRateUs).performClick();
        assertFalse(rate.isShowing());
        assertEquals("market://details?id=com.midevex.mirrorphotoeditor", shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(thirdSave());
    }

    @Test
    public void neverShowIsRemembered() {
        Dialog rate = thirdSave();
        // Never show closes the dialog and writes never_show into the preferences named after the
        // package. A new editor reads that flag, so its third save asks nothing.
        rate.findViewById(R.id.tvNeverShow).performClick();
        assertFalse(rate.isShowing());

        activity = Robolectric.setupActivity(EditScreen.class);
        assertTrue(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getBoolean("never_show", false));
        assertNull(thirdSave());
    }

    @Test
    public void offlineEverySaveOpensTheFinalScreen() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, each of the three saves opens the final screen, including the
        // third, where an online session shows the rate dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNotNull(save());
        assertNotNull(save());
        assertNotNull(save());
    }

    @Test
    public void exitAsksFirst() {
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", ((TextView) exit.findViewById(R.id.txt_title)).getText().toString());
        exit.findViewById(R.id.btn_cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        // The toolbar's navigation button is an ImageButton child, and clicking it opens the same
        // exit dialog as the back key.
        for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
            if (activity.toolbar.getChildAt(i) instanceof ImageButton) {
                activity.toolbar.getChildAt(i).performClick();
            }
        }
        exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.btn_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void filterAdapterHandsTheTappedHoldersList() {
        List<ImageHolder> holders = Arrays.asList(new ImageHolder(), new ImageHolder());
        holders.get(1).bitmap = AppData.originalBitmap;
        final List<ObjectList> picked = new ArrayList<ObjectList>();
        FilterAdapter adapter = new FilterAdapter(activity, holders, picked::add);
        assertEquals(2, adapter.getItemCount());

        FilterAdapter.ThumbnailViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // Binding position 1 shows holder 1's bitmap. Tapping its thumbnail hands the callback,
        // here picked::add, holder 1's items and nothing from holder 0.
        adapter.onBindViewHolder(holder, 1);
        assertSame(AppData.originalBitmap, shown(holder.thumbnail));
        holder.thumbnail.performClick();
        assertEquals(Arrays.asList(holders.get(1).items), picked);
    }
}
