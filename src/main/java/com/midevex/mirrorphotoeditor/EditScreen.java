/*
 * Runs a mirror photo editor screen. It shows the shared AppData.originalBitmap in one of three
 * grids of preview cells and fills the other cells with flipped copies, while three bottom
 * galleries choose a mirror layout, a colour effect or a background frame. The mirror gallery
 * stores its choice in selectedTab, and the effect gallery stores its choice in selectedPosition
 * and sets imageSelected; each handler redraws the cells from both values, so they can be picked
 * in either order. EffectLoadTask builds the effect images once, off the main thread, using the
 * static per-pixel filters. Saving writes the whole mainLayout as a JPEG, then shows an
 * interstitial ad or a rating dialog, or goes straight to FinalScreenActivity with the saved
 * file's path.
 */
package com.midevex.mirrorphotoeditor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midevex.list.ObjectList;
import com.midevex.photo.ImageHolder;
import com.midevex.mirrorphotoeditor.navigation.ConnectionDetector;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * All editor state lives in instance fields that the gallery click handlers share; the two static
 * bitmaps can be reached without an instance of this activity.
 */
public class EditScreen extends AppCompatActivity implements FilterAdapter.FilterSelectionListener {

    static Bitmap currentBitmap;
    protected String imageName;
    /**
     * Snapshot of mainLayout taken by startIntent just before FinalScreenActivity starts; it is
     * static, so it stays reachable after this activity instance is gone.
     */
    static Bitmap finalBitmap;
    public Boolean enabled = false;
    /**
     * Cell roles as the gallery handlers use them: preview1 and preview2 sit in oneLayout,
     * preview5 and preview6 in twoLayout, and preview3, preview4, preview7 and preview8 in the
     * four-cell threeLayout, because each case makes that layout visible before painting those
     * cells.
     */
    ImageView preview1, preview2, preview3, preview4, preview5, preview6, preview7, preview8, mirrorButton, effectButton, frameButton;
    LinearLayout mirrorLayout, effectsLayout, frameLayout, bottomLayout;
    FrameLayout frameContainer;
    RecyclerView mirrorGallery, effectGallery, frameGallery;
    RelativeLayout mirrorPanel, effectPanel, framePanel, mainLayout, galleryLayout;
    Toolbar toolbar;
    List<ImageHolder> filterItems;
    FilterAdapter filterAdapter;
    /**
     * selectedTab holds the last mirror gallery position (0 to 15) and selectedPosition the last
     * effect index (0 to 9). Both start at 0, so an effect tap before any mirror tap repaints the
     * two-cell layout that onCreate shows.
     */
    int screenWidth, screenHeight, selectedTab, selectedPosition;
    ConnectionDetector connectionChecker;
    /**
     * Connection state read once in onCreate to decide whether to prepare entryAd, and read again
     * in saveImage before the ad and rating steps.
     */
    boolean connected;
    /**
     * entryAd is created in onCreate only when the device is online and SplashScreen holds no
     * interstitial. Its close listener sets it back to null.
     */
    com.google.android.gms.ads.InterstitialAd preloadAd, entryAd;


    /**
     * Ten filtered versions of the original, in the same order as effectIcons, created once by
     * EffectLoadTask. The array is null until that task's background work assigns it, and element
     * 0 is AppData.originalBitmap itself, not a copy.
     */
    Bitmap[] effectBitmaps;
    /**
     * imageSelected moves from 0 to 1 on the first effect tap and is never set back, so from then
     * on the mirror handler draws effectBitmaps[selectedPosition] instead of the original.
     * adCounter counts saves made while online and is reset only in the rating branch of
     * saveImage.
     */
    int imageSelected = 0, adCounter = 0;
    Dialog rateDialog;
    /**
     * The three preview grids; the handlers keep exactly one of them visible at a time.
     */
    RelativeLayout oneLayout, twoLayout, threeLayout;
    /**
     * Assigned by saveImage before the JPEG is written. startIntent reads its path, so startIntent
     * can only run after a save has set it.
     */
    private File savedFile;
    /**
     * Folder under external storage that onCreate creates if it is missing.
     */
    File appDir;

    /**
     * Sixteen mirror layout thumbnails; a thumbnail's index is the case number the mirror gallery
     * listener handles.
     */
    Integer[] mirrorIcons = {R.drawable.mirror1, R.drawable.mirror2, R.drawable.mirror3, R.drawable.mirror4,
                             R.drawable.mirror5, R.drawable.mirror6, R.drawable.mirror7, R.drawable.mirror8,
                             R.drawable.mirror9, R.drawable.mirror10, R.drawable.mirror11, R.drawable.mirror12,
                             R.drawable.mirror13, R.drawable.mirror14, R.drawable.mirror15, R.drawable.mirror16};

    /**
     * Fifteen frame drawables. The tapped index becomes frameContainer's background directly, so
     * each entry serves as both thumbnail and frame.
     */
    Integer[] frameIcons = {R.drawable.f11, R.drawable.f12, R.drawable.f13, R.drawable.f14, R.drawable.f15, R.drawable.border1, R.drawable.border2,
                            R.drawable.border3, R.drawable.border4, R.drawable.border5, R.drawable.border6, R.drawable.border7, R.drawable.border8,
                            R.drawable.border9, R.drawable.border10};

    /**
     * Ten effect thumbnails. Their order has to match the ten bitmaps EffectLoadTask builds,
     * because a tap at index i shows effectBitmaps[i].
     */
    Integer[] effectIcons = {R.drawable.effectt, R.drawable.effect1, R.drawable.effect2, R.drawable.effect3, R.drawable.effect4, R.drawable.effect5, R.drawable.effect6,
                             R.drawable.effect7, R.drawable.effect8, R.drawable.effect9};

    /**
     * Only printed in the rating dialog's log lines.
     */
    int logValue = 0;
    /**
     * Set to true when the rate button is tapped, which blocks the rating branch of saveImage for
     * the rest of this activity instance. It is not persisted, unlike the never_show preference.
     */
    boolean rated = false;
    /**
     * Preferences file named after the package, opened in private mode in onCreate; it holds the
     * never_show flag read by saveImage and written by the rating dialog.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;


    public static int requestCode = 5005;



    /**
     * Adds value to red, green and blue, clamps each to 0..255 and keeps alpha, writing into a new
     * bitmap with the source size and config. A negative value darkens. For example, a channel of
     * 200 with value 60 becomes 260, clamped to 255; with value -60 it becomes 140. EffectLoadTask
     * calls this with 60.
     */
    public static Bitmap Brightness(Bitmap src, int value)
    {
        // image size
        int width = src.getWidth();
        int height = src.getHeight();
        // create output bitmap
        Bitmap bmOut = Bitmap.createBitmap(width, height, src.getConfig());
        // color information
        int A, R, G, B;
        int pixel;

        // scan through every pixel
        for(int x = 0; x < width; ++x) {
            for(int y = 0; y < height; ++y) {
                // get pixel color
                pixel = src.getPixel(x, y);
                // get color on each channel
                A = Color.alpha(pixel);
                R = Color.red(pixel);
                G = Color.green(pixel);
                B = Color.blue(pixel);
                // increase/decrease each channel
                R += value;
                if(R > 255) { R = 255; }
                else if(R < 0) { R = 0; }

                G += value;
                if(G > 255) { G = 255; }
                else if(G < 0) { G = 0; }

                B += value;
                if(B > 255) { B = 255; }
                else if(B < 0) { B = 0; }

                // apply new pixel color to output bitmap
                bmOut.setPixel(x, y, Color.argb(A, R, G, B));
            }
        }

        // return final image
        return bmOut;
    }

    /**
     * Multiplies each colour channel by its own factor, caps the result at 255 and keeps alpha.
     * With the factors 0, 0, 200 that EffectLoadTask passes, red and green become 0 and blue is
     * scaled by 200: a blue of 1 gives 200, and a blue of 2 gives 400, capped at 255.
     */
    public static Bitmap ColorFilter(Bitmap src, double red, double green, double blue)
    {
        // image size
        int width = src.getWidth();
        int height = src.getHeight();
        // create output image
        Bitmap bmOut = Bitmap.createBitmap(width, height, src.getConfig());
        // color information
        int A, R, G, B;
        int pixel;
        // scan through all pixels
        for(int x = 0; x < width; ++x) {
            for(int y = 0; y < height; ++y) {
                // get pixel color
                pixel = src.getPixel(x, y);
                // get color on each channel
                A = Color.alpha(pixel);
                R = Color.red(pixel);
                G = Color.green(pixel);
                B = Color.blue(pixel);
                // apply filter on each channel R, G, B
                R *= red;
                G *= green;
                B *= blue;
                // set new pixel color to output image, each channel capped at 255
                bmOut.setPixel(x, y, Color.argb(A, Math.min(R, 255), Math.min(G, 255), Math.min(B, 255)));
            }
        }
        // return final image
        return bmOut;
    }
    /**
     * Scales each channel's distance from mid grey by ((100 + value) / 100) squared, then clamps
     * to 0..255 and keeps alpha. value 0 gives factor 1 and leaves colours unchanged; values
     * between -100 and 0 pull channels toward grey; positive values push them toward 0 or 255.
     */
    public static Bitmap Contrast(Bitmap bmp, double value) {

        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, bmp.getConfig());
        // With value 100, as EffectLoadTask passes, the factor is (200 / 100) squared = 4.
        double contrast = Math.pow((100 + value) / 100, 2);
        int A, R, G, B;
        int pixel;

        for(int x = 0; x < width; ++x) {
            for(int y = 0; y < height; ++y) {
                // get pixel color
                pixel = bmp.getPixel(x, y);
                A = Color.alpha(pixel);
                // apply filter contrast for every channel R, G, B
                R = Color.red(pixel);
                // Maps the channel to -0.5..0.5 around mid grey, scales it and maps it back. With
                // factor 4, a channel of 128 gives ((0.502 - 0.5) * 4 + 0.5) * 255, about 129.5,
                // cast to 129. A channel of 200 gives about 417, clamped to 255, and 50 gives
                // about -182, clamped to 0.
                R = (int)(((((R / 255.0) - 0.5) * contrast) + 0.5) * 255.0);
                if(R < 0) { R = 0; }
                else if(R > 255) { R = 255; }

                G = Color.green(pixel);
                G = (int)(((((G / 255.0) - 0.5) * contrast) + 0.5) * 255.0);
                if(G < 0) { G = 0; }
                else if(G > 255) { G = 255; }

                B = Color.blue(pixel);
                B = (int)(((((B / 255.0) - 0.5) * contrast) + 0.5) * 255.0);
                if(B < 0) { B = 0; }
                else if(B > 255) { B = 255; }

                // set new pixel color to output bitmap
                bitmap.setPixel(x, y, Color.argb(A, R, G, B));
            }
        }

        return bitmap;
    }


    // inverts the shared original bitmap; the argument is not read
    public static Bitmap Invert(Bitmap src) {
        // Each channel becomes 255 minus itself, so (30, 200, 255) turns into (225, 55, 0) while
        // alpha is kept; the output takes the original's size and config.
        Bitmap dest= Bitmap.createBitmap(AppData.originalBitmap.getWidth(), AppData.originalBitmap.getHeight(), AppData.originalBitmap.getConfig());
        int height = AppData.originalBitmap.getHeight();
        int width = AppData.originalBitmap.getWidth();
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int color = AppData.originalBitmap.getPixel(j, i);
                int a = Color.alpha(color);
                int r = Color.red(color);
                int g = Color.green(color);
                int b = Color.blue(color);
                dest.setPixel(j, i, Color.argb(a, 255 - r, 255 - g,
                        255 - b));
            }
        }
        return dest;
    }

    /**
     * Copies all pixels into an int array, converts each to HSV, multiplies the saturation by
     * level and converts back. Hue and value stay as they were, so greys, whose saturation is 0,
     * remain grey at any level.
     */
    public static Bitmap Saturation(Bitmap bitmap, int level) {

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
// memory pixels
        int[] pix = new int[w * h];
        // A stride of w reads the bitmap row by row, so pixel (x, y) lands at index y * w + x,
        // which the loop below uses.
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
// hsv container
        float[] hsv = new float[3];

        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int index = y * w + x;
// convert to hsv
                Color.colorToHSV(pix[index], hsv);
// increase saturation
                hsv[1] *= level;
                // Clamps saturation to 0..1. With level 3, as EffectLoadTask passes, 0.2 becomes
                // 0.6, and 0.5 becomes 1.5, clamped to 1.0.
                hsv[1] = (float) Math.max(0.0, Math.min(hsv[1], 1.0));
// convert to rgb
                pix[index] = Color.HSVToColor(hsv);
            }
// create a new bitmap from int array
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // HSVToColor without an alpha argument returns fully opaque colours, so source
        // transparency is lost. The output is ARGB_8888 whatever the source config was.
        bm.setPixels(pix, 0, w, 0, 0, w, h);
        return bm;

    }

    /**
     * Turns each pixel grey with the weights 0.3, 0.59 and 0.11, truncated to int, then adds depth
     * times red, green and blue to the three channels and keeps alpha. With the call in
     * EffectLoadTask (depth 10, factors 10, 10, 0), a pixel of (100, 150, 200) gives grey 140.5,
     * stored as 140, and ends as (240, 240, 140). A grey of 200 ends as (255, 255, 200) after the
     * clamp.
     */
    public static Bitmap SepiaToneRed(Bitmap src, int depth, double red,double green,double blue) {

        // image size
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, src.getConfig());
        // color information
        int A, R, G, B;
        int pixel;

        // constant grayscale
        final double GS_RED = 0.3;
        final double GS_GREEN = 0.59;
        final double GS_BLUE = 0.11;

        // scan through all pixels
        for(int x = 0; x < width; ++x) {
            for(int y = 0; y < height; ++y) {
                // get pixel color
                pixel = src.getPixel(x, y);
                // get color on each channel
                A = Color.alpha(pixel);
                R = Color.red(pixel);
                G = Color.green(pixel);
                B = Color.blue(pixel);
                // apply grayscale sample
                B = G = R = (int)(GS_RED * R + GS_GREEN * G + GS_BLUE * B);

                // apply intensity level for sepid-toning on each channel
                R += (depth * red);
                // Only the upper bound is clamped; with non-negative depth and factors, as in the
                // one call here, a channel never drops below its grey value.
                if(R > 255) { R = 255; }

                G += (depth * green);
                if(G > 255) { G = 255; }

                B += (depth * blue);
                if(B > 255) { B = 255; }

                // set new pixel color to output bitmap
                bitmap.setPixel(x, y, Color.argb(A, R, G, B));
            }
        }

        // return final image
        return bitmap;
    }

    /**
     * For each pixel, draws a random threshold from 0 to 254 and turns the pixel white when red,
     * green and blue all exceed it, so bright pixels whiten often and dark ones rarely. A pixel of
     * (200, 180, 220) turns white for the 180 thresholds below 180, about 71% of draws. A fresh
     * Random is used each call, so every call gives a different pattern.
     */
    public static Bitmap SnowEffect(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];

        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        Random random = new Random();
        int R, G, B, index = 0, thresHold = 0;

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                index = y * width + x;
                R = Color.red(pixels[index]);
                G = Color.green(pixels[index]);
                B = Color.blue(pixels[index]);
                // nextInt(255) excludes 255, so a pure white pixel always passes the test, and a
                // channel of 0 never does.
                thresHold = random.nextInt(255);
                if (R > thresHold && G > thresHold && B > thresHold) {
                    pixels[index] = Color.rgb(255, 255, 255);
                }
            }
        }
// output bitmap
        Bitmap bmOut = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        // RGB_565 has no alpha and only 5 or 6 bits per colour, so the output drops the source's
        // transparency and fine colour steps.
        bmOut.setPixels(pixels, 0, width, 0, 0, width, height);
        return bmOut;

    }

    /**
     * ORs a random colour into every pixel, keeping the source size and config. OR can only set
     * bits, so channels never decrease: a red of 0x40 ORed with 0x21 gives 0x61.
     */
    public static Bitmap applyFleaEffect(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();

        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);

        int index = 0;
        int R, G, B;
        Random random = new Random();

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                index = y * width + x;

                R = random.nextInt(255);
                G = random.nextInt(255);
                B = random.nextInt(255);

                // Color.rgb fills the alpha byte with 0xFF, so after the OR every output pixel is
                // fully opaque.
                pixels[index] |= Color.rgb(R, G, B);
            }
        }

        Bitmap outBitmap = Bitmap.createBitmap(width, height, source.getConfig());
        outBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return outBitmap;
    }

    /**
     * Builds a default AdRequest and starts loading entryAd, so entryAd has to exist before this
     * runs, as onCreate ensures. Any exception is only printed; entryAd then reports not loaded,
     * and saveImage moves on to its later branches.
     */
    private void loadAdRequest() {
        try {
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            entryAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    // effects

    // greyscale of the shared original bitmap; the argument is not read
    public Bitmap GreyScale(Bitmap src){
        // Grey is 0.299 R + 0.587 G + 0.114 B, truncated to int and written to all three channels,
        // with alpha kept. Unlike the other filters this is an instance method, but it reads no
        // instance state.
        Bitmap dest=Bitmap.createBitmap(AppData.originalBitmap.getWidth(), AppData.originalBitmap.getHeight(), AppData.originalBitmap.getConfig());
        int width = AppData.originalBitmap.getWidth();
        int height = AppData.originalBitmap.getHeight();
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int pixel = AppData.originalBitmap.getPixel(x, y);

                int A = Color.alpha(pixel);
                int R = Color.red(pixel);
                int G = Color.green(pixel);
                int B = Color.blue(pixel);

                double redWeight = 0.299;
                double greenWeight = 0.587;
                double blueWeight = 0.114;

                // For example, (100, 150, 200) gives 29.9 + 88.05 + 22.8 = 140.75, stored as 140.
                int gray = (int) ((double) R * redWeight
                        + (double) G * greenWeight + (double) B * blueWeight);

                dest.setPixel(x, y, Color.argb(A, gray, gray, gray));
            }
        }
        return dest;
    }

    /**
     * Shows a confirmation built from the dialog_title layout: Exit finishes this activity, and
     * Cancel only closes the dialog. The back key and the toolbar's up button both open it.
     */
    public void exitDialog()
    {
        final Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_title);
        // The window width is half the screen height, for example 960 px on a screen 1920 px tall;
        // the height wraps the content.
        d.getWindow().setLayout(screenHeight/2, ViewGroup.LayoutParams.WRAP_CONTENT);
        d.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round);
        d.show();
        // Not cancelable, so the back key and outside taps leave it open, and one of its two
        // buttons has to be used.
        d.setCancelable(false);

        TextView txtTitle=(TextView) d.findViewById(R.id.txt_title);
        txtTitle.setText("Do you want to exit?");
        Button btn_Cancel = (Button)d.findViewById(R.id.btn_cancel);
        btn_Cancel.setText("Cancel");
        Button btn_Exit = (Button)d.findViewById(R.id.btn_exit);
        btn_Exit.setText("Exit");

        btn_Exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.cancel();

            }
        });

    }

    /**
     * Builds a new bitmap through a matrix scaled by -1 on x, which mirrors left to right. The
     * source is left unchanged, and the filter flag smooths the result.
     */
    public Bitmap flipHorizontal(Bitmap bmp, int i) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    /**
     * preScale(1, -1) mirrors top to bottom. Otherwise this behaves like flipHorizontal.
     */
    public Bitmap flipVertical(Bitmap bmp, int i) {
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    /**
     * Scaling by -1 on both axes mirrors left-right and top-bottom together, which is the same as
     * a 180 degree rotation.
     */
    public Bitmap flipBoth(Bitmap bmp, int i) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1, -1);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

/**
 * Builds effectBitmaps in the background while a non-cancelable spinner is shown. The array is
 * built only while it is still null, so later taps on the effects tab show and dismiss the spinner
 * without computing again.
 */
class EffectLoadTask extends AsyncTask<Void,Void,Void> {
    /**
     * Created along with the task object, which the effects tab's click handler makes on the main
     * thread.
     */
    ProgressDialog progressDialog= new ProgressDialog(EditScreen.this);


    @Override
    protected Void doInBackground(Void... params) {
        // Guards against computing again: once one run has assigned the array, every later task
        // finishes immediately.
        if (effectBitmaps==null){
            // Order must match effectIcons: the original, grey, invert, blue filter, sepia tint,
            // brightness, contrast, flea, snow and saturation. Each filter scans the full
            // original, and this scanning is what the spinner stays up for.
            effectBitmaps= new Bitmap[]{AppData.originalBitmap,
                    GreyScale(AppData.originalBitmap),
                    Invert(AppData.originalBitmap),
                    ColorFilter(AppData.originalBitmap, 0, 0, 200),
                    SepiaToneRed(AppData.originalBitmap, 10, 10, 10, 0),
                    Brightness(AppData.originalBitmap, 60),
                    Contrast(AppData.originalBitmap, 100),
                    applyFleaEffect(AppData.originalBitmap),
                    SnowEffect(AppData.originalBitmap),
                    Saturation(AppData.originalBitmap, 3)

            };


        }

        return null;

    }

    @Override
    protected void onPostExecute(Void aVoid) {

        // onPostExecute runs on the main thread once doInBackground returns, so the spinner stays
        // up until the array is assigned or the check finds it already built.
        progressDialog.dismiss();
        super.onPostExecute(aVoid);
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
        progressDialog.setMessage("Effects Loading...");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the back key cannot remove the spinner before the effects are ready.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}


    /**
     * A staggered grid with one span and horizontal orientation gives a single row of thumbnails
     * that scrolls sideways; fixed size tells RecyclerView that item changes do not change the
     * view's own size.
     */
    public void layoutMirrorGallery() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        mirrorGallery.setLayoutManager(layoutManager);
        mirrorGallery.setHasFixedSize(true);
    }

    /**
     * Same single horizontal row setup, for the effect thumbnails.
     */
    public void layoutEffectGallery() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        effectGallery.setLayoutManager(layoutManager);
        effectGallery.setHasFixedSize(true);
    }

    /**
     * Same single horizontal row setup, for the frame thumbnails.
     */
    public void layoutFrameGallery() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        frameGallery.setLayoutManager(layoutManager);
        frameGallery.setHasFixedSize(true);
    }

    /**
     * Shows the exit confirmation instead of the default finish.
     */
    @Override
    public void onBackPressed() {
        exitDialog();
    }


    /**
     * Wires up the screen: it finds the views, sizes them from the screen width, prepares an entry
     * ad when needed, sets tab and gallery listeners, and starts on the two-cell layout showing
     * the original.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation, no-title and fullscreen are requested before setContentView, because
        // requestWindowFeature has to be called before content is added.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_edit_screen);

        preview1 = (ImageView) findViewById(R.id.img1);
        preview2 = (ImageView) findViewById(R.id.img2);
        preview3 = (ImageView) findViewById(R.id.img3);
        preview4 = (ImageView) findViewById(R.id.img4);
        preview5 = (ImageView) findViewById(R.id.img5);
        preview6 = (ImageView) findViewById(R.id.img6);
        preview7 = (ImageView) findViewById(R.id.img7);
        preview8 = (ImageView) findViewById(R.id.img8);
        mirrorButton = (ImageView) findViewById(R.id.mirrorBtn);
        effectButton = (ImageView) findViewById(R.id.effectBtn);
        frameButton = (ImageView) findViewById(R.id.frameBtn);
        mirrorLayout = (LinearLayout) findViewById(R.id.mirror_lay);
        effectsLayout = (LinearLayout) findViewById(R.id.effectss_lay);
        frameLayout = (LinearLayout) findViewById(R.id.frame_lay);
        frameContainer = (FrameLayout) findViewById(R.id.frame);
        bottomLayout = (LinearLayout) findViewById(R.id.blayout);
        mainLayout = (RelativeLayout) findViewById(R.id.main);
        mirrorGallery = (RecyclerView) findViewById(R.id.bgallery);
        mirrorPanel = (RelativeLayout) findViewById(R.id.glayout);
        effectPanel = (RelativeLayout) findViewById(R.id.glayout2);
        effectGallery = (RecyclerView) findViewById(R.id.bgallery2);
        framePanel = (RelativeLayout) findViewById(R.id.glayout3);
        frameGallery = (RecyclerView) findViewById(R.id.bgallery3);
        oneLayout = (RelativeLayout) findViewById(R.id.onelayout);
        twoLayout = (RelativeLayout) findViewById(R.id.twolayout);
        threeLayout = (RelativeLayout) findViewById(R.id.threelayout);
        galleryLayout = (RelativeLayout) findViewById(R.id.gallerylayout);
        // Starts in the two-cell layout, which matches selectedTab's initial value of 0.
        oneLayout.setVisibility(View.VISIBLE);
        twoLayout.setVisibility(View.INVISIBLE);
        threeLayout.setVisibility(View.INVISIBLE);

        // preview1 shows the original and preview2 its left-right mirror, the same picture the
        // mirror handler draws for position 0.
        preview1.setImageBitmap(AppData.originalBitmap);
        preview2.setImageBitmap(flipHorizontal(AppData.originalBitmap, 1));

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen size in pixels; every later size in this class is a fraction of screenWidth or
        // screenHeight.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Tab icons are square at one eleventh of the screen width, for example 98 px on a screen
        // 1080 px wide.
        mirrorButton.getLayoutParams().width = screenWidth / 11;
        mirrorButton.getLayoutParams().height = screenWidth / 11;
        frameButton.getLayoutParams().width = screenWidth / 11;
        frameButton.getLayoutParams().height = screenWidth / 11;
        effectButton.getLayoutParams().width = screenWidth / 11;
        effectButton.getLayoutParams().height = screenWidth / 11;


        //        Toolbar setup

        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        // The up arrow in the toolbar is routed to exitDialog by the listener below, so it asks
        // before leaving.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog();
            }
        });

        /////////////// rate us //////////////////////////
        prefs = EditScreen.this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
// ************************************ Ad*******************************************************.

        connectionChecker = new ConnectionDetector(EditScreen.this);
        // Checked once here; saveImage checks again at save time.
        connected = connectionChecker.isConnectingToInternet();

        if (connected) {
            // The local entryAd is set up only when SplashScreen holds no interstitial; when it
            // does, saveImage shows that one instead.
            if (SplashScreen.interstitialAd == null) {
                entryAd = new com.google.android.gms.ads.InterstitialAd(EditScreen.this);
                entryAd.setAdUnitId(getResources().getString(R.string.interstitialAd_entry_save));
                loadAdRequest();
                // Closing the ad clears entryAd, so saveImage's isLoaded check is skipped
                // afterward, and then opens the final screen, which relies on savedFile from the
                // save that showed the ad.
                entryAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        Log.e(" Ad loading ", "  ========   Splashscreen  ===========   ");
                        entryAd = null;
                        startIntent();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();


                    }
                });
            }
        }
        // Creates the folder if it is missing; the result of mkdirs is not checked.
        appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MirrorPhotoEditor");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        // Each tab shows its own panel and hides the other two, so no more than one panel is
        // visible.
        mirrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mirrorPanel.setVisibility(View.VISIBLE);
                effectPanel.setVisibility(View.INVISIBLE);
                framePanel.setVisibility(View.INVISIBLE);
            }
        });

        effectsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                effectPanel.setVisibility(View.VISIBLE);
                mirrorPanel.setVisibility(View.INVISIBLE);
                framePanel.setVisibility(View.INVISIBLE);
                // A new task runs on every tap of the effects tab; it computes only while
                // effectBitmaps is still null.
                EffectLoadTask task = new EffectLoadTask();
                task.execute();

            }
        });

        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mirrorPanel.setVisibility(View.INVISIBLE);
                effectPanel.setVisibility(View.INVISIBLE);
                framePanel.setVisibility(View.VISIBLE);
            }
        });

        // The bottom gallery strip is one sixth of the screen width tall, for example 180 px on a
        // screen 1080 px wide.
        galleryLayout.getLayoutParams().height = screenWidth / 6;

        // All three panels start hidden until a tab is tapped.
        mirrorPanel.setVisibility(View.INVISIBLE);
        effectPanel.setVisibility(View.INVISIBLE);
        framePanel.setVisibility(View.INVISIBLE);

        // Layout managers are attached before the adapters so each RecyclerView can lay out its
        // items once it has data.
        layoutMirrorGallery();
        layoutEffectGallery();
        layoutFrameGallery();
        mirrorGallery.setAdapter(new MirrorAdapter(this, mirrorIcons));
        effectGallery.setAdapter(new EffectAdapter(this, effectIcons));
        frameGallery.setAdapter(new BorderAdapter(this, frameIcons));


        filterItems = new ArrayList<ImageHolder>();
        filterAdapter = new FilterAdapter(this, filterItems, this);

//         Event on bottom gallery clicks

        mirrorGallery.addOnItemTouchListener(new ItemClickTouchListener(EditScreen.this, mirrorIcons, new ItemClickTouchListener.ItemClickCallback() {
            // Handles a tap on one of the 16 mirror layouts. It stores the position, makes the
            // right grid visible, paints the fixed cells directly, and leaves one cell and its
            // bitmap in img and bitmap for the shared last step. The source image is
            // effectBitmaps[selectedPosition] once an effect has been chosen, and the original
            // otherwise.
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view, final int position) {

                ImageView img;
                Bitmap bitmap;

                // Stored first, so a later effect tap repaints this same layout.
                selectedTab=position;
                switch (position) {
                    // Two cells side by side: preview1 shows the image and preview2 its left-right
                    // flip.
                    case 0:
                        oneLayout.setVisibility(View.VISIBLE);
                        twoLayout.setVisibility(View.INVISIBLE);
                        threeLayout.setVisibility(View.INVISIBLE);
                        if (imageSelected == 1) {
                            preview1.setImageBitmap(effectBitmaps[selectedPosition]);
                            img = preview2;
                            bitmap = flipHorizontal(effectBitmaps[selectedPosition], 1);
                        } else {

                            preview1.setImageBitmap(AppData.originalBitmap);
                            img = preview2;
                            bitmap = flipHorizontal(AppData.originalBitmap, 1);
                        }
                        break;
                    // twoLayout: preview5 shows the image and preview6 its top-bottom flip.
                    case 1:
                        twoLayout.setVisibility(View.VISIBLE);
                        oneLayout.setVisibility(View.INVISIBLE);
                        threeLayout.setVisibility(View.INVISIBLE);
                        if (imageSelected == 1) {
                            preview5.setImageBitmap(effectBitmaps[selectedPosition]);
                            img = preview6;
                            bitmap = flipVertical(effectBitmaps[selectedPosition], 1);
                        } else {
                            preview5.setImageBitmap(AppData.originalBitmap);
                            img = preview6;
                            bitmap = flipVertical(AppData.originalBitmap, 1);
                        }
                        break;
                    // Four cells: preview7 shows the image, preview8 its left-right flip, preview3
                    // its top-bottom flip and preview4 both flips.
                    case 2:
                        twoLayout.setVisibility(View.INVISIBLE);
                        oneLayout.setVisibility(View.INVISIBLE);
                        threeLayout.setVisibility(View.VISIBLE);
                        if (imageSelected == 1) {
                            preview7.setImageBitmap(effectBitmaps[selectedPosition]);
                            preview8.setImageBitmap(flipHorizontal(effectBitmaps[selectedPosition], 1));
                            preview3.setImageBitmap(flipVertical(effectBitmaps[selectedPosition], 1));
                            img = preview4;
                            bitmap = flipBoth(effectBitmaps[selectedPosition], 1);
                        } else {
                            preview7.setImageBitmap(AppData.originalBitmap);
                            preview8.setImageBitmap(flipHorizontal(AppData.originalBitmap, 1));
                            preview3.setImageBitmap(flipVertical(AppData.originalBitmap, 1));
                            img = preview4;
                            bitmap = flipBoth(AppData.originalBitmap, 1);
                        }
                        break;
                    // Same layout as case 0 with the roles swapped: preview2 shows the image and
                    // preview1 the flip.
                    case 3:
                        oneLayout.setVisibility(View.VISIBLE);
                        twoLayout.setVisibility(View.INVISIBLE);
                        threeLayout.setVisibility(View.INVISIBLE);
                        if (imageSelected == 1) {
                            preview2.setImageBitmap(effectBitmaps[selectedPosition]);
                            img = preview1;
                            bitmap = flipHorizontal(effectBitmaps[selectedPosition], 1);
                        } else {
                            preview2.setImageBitmap(AppData.originalBitmap);
                            img = preview1;
                            bitmap = flipHorizontal(AppData.originalBitmap, 1);
                        }
                        break;
                    // Same layout as case 1 with the roles swapped: preview6 shows the image and
                    // preview5 the top-bottom flip.
                    case 4:
                        twoLayout.setVisibility(View.VISIBLE);
                        oneLayout.setVisibility(View.INVISIBLE);
                        threeLayout.setVisibility(View.INVISIBLE);
                        if (imageSelected == 1) {
                            preview6.setImageBitmap(effectBitmaps[selectedPosition]);
                            img = preview5;
                            bitmap = flipVertical(effectBitmaps[selectedPosition], 1);
                        } else {
                            preview6.setImageBitmap(AppData.originalBitmap);
                            img = preview5;
                            bitmap = flipVertical(AppData.originalBitmap, 1);
                        }
                        break;
                    // Same four flips as case 2, with the unflipped image moved to preview8, its
                    // left-right flip to preview7, its top-bottom flip to preview4 and both flips
                    // to preview3.
                    case 5:
                        twoLayout.setVisibility(View.INVISIBLE);
                        oneLayout.setVisibility(View.INVISIBLE);
                        threeLayout.setVisibility(View.VISIBLE);
                        if (imageSelected == 1) {
                            preview8.setImageBitmap(effectBitmaps[selectedPosition]);
                            img = preview3;
                            preview7.setImageBitmap(flipHorizontal(effectBitmaps[selectedPosition], 1));
                            preview4.setImageBitmap(flipVertical(effectBitmaps[selectedPosition], 1));
                            bitmap = flipBoth(effectBitmaps[selectedPosition], 1);
                        } else {
                            preview8.setImageBitmap(AppData.originalBitmap);
                            img = preview3;
                            preview7.setImageBitmap(flipHorizontal(AppData.originalBitmap, 1));
                            preview4.setImageBitmap(flipVertical(AppData.originalBitmap, 1));
                            bitmap = flipBoth(AppData.originalBitmap, 1);
                        }
                        break;
                    // Four cells: preview4 shows the image, preview3 its left-right flip, preview8
                    // its top-bottom flip and preview7 both flips.
                    case 6:
                        twoLayout.setVisibility(View.INVISIBLE);
                        oneLayout.setVisibility(View.INVISIBLE);
                        threeLayout.setVisibility(View.VISIBLE);
                        if (imageSelected == 1) {
                            preview4.setImageBitmap(effectBitmaps[selectedPosition]);
                            img = preview7;
                            preview3.setImageBitmap(flipHorizontal(effectBitmaps[selectedPosition], 1));
                            preview8.setImageBitmap(flipVertical(effectBitmaps[selectedPosition], 1));
                            bitmap = flipBoth(effectBitmaps[selectedPosition], 1);
                        } else {
                            preview4.setImageBitmap(AppData.originalBitmap);
                            img = preview7;
                            preview3.setImageBitmap(flipHorizontal(AppData.originalBitmap, 1));
                            preview8.setImageBitmap(flipVertical(AppData.originalBitmap, 1));
                            bitmap = flipBoth(AppData.originalBitmap, 1);
                        }
                        break;
                    // Four cells: preview3 shows the image, preview4 its left-right flip, preview7
                    // its top-bottom flip and preview8 both flips.
                    case 7:
                        twoLayout.setVisibility(View.INVISIBLE);
                        oneLayout.setVisibility(View.INVISIBLE);
                        threeLayout.setVisibility(View.VISIBLE);
                        if (imageSelected == 1) {
                            preview3.setImageBitmap(effectBitmaps[selectedPosition]);
                            preview4.setImageBitmap(flipHorizontal(effectBitmaps[selectedPosition], 1));
                            preview7.setImageBitmap(flipVertical(effectBitmaps[selectedPosition], 1));
                            img = preview8;
                            bitmap = flipBoth(effectBitmaps[selectedPosition], 1);
                        } else {
                            preview3.setImageBitmap(AppData.originalBitmap);
                            preview4.setImageBitmap(flipHorizontal(AppData.originalBitmap, 1));
                            preview7.setImageBitmap(flipVertical(AppData.originalBitmap, 1));
                            img = preview8;
                            bitmap = flipBoth(AppData.originalBitmap, 1);
                        }
                        break;
                    // No flip: preview5 and preview6 both show the same bitmap object.
                    case 8:
                        twoLayout.setVisibility(View.VISIBLE);
                        oneLayout.setVisibility(View.INVISIBLE);
                        threeLayout.setVisibility(View.INVISIBLE);
                        if (imageSelected == 1) {
                            preview5.setImageBitmap(effectBitmaps[selectedPosition]);
                            img = preview6;
                            bitmap = effectBitmaps[selectedPosition];
                        } else {
                            preview5.setImageBitmap(AppData.originalBitmap);
                            img = preview6;
                            bitmap = AppData.originalBitmap;
                        }
                        break;
                    // No flip in oneLayout: preview1 and preview2 both show the same bitmap
                    // object.
                    case 9:
                        oneLayout.setVisibility(View.VISIBLE);
                        twoLayout.setVisibility(View.INVISIBLE);
                        threeLayout.setVisibility(View.INVISIBLE);
                        if (imageSelected == 1) {
                            preview1.setImageBitmap(effectBitmaps[selectedPosition]);
                            img = preview2;
                            bitmap = effectBitmaps[selectedPosition];
                        } else {
                            preview1.setImageBitmap(AppData.originalBitmap);
                            img = preview2;
                            bitmap = AppData.originalBitmap;
                        }
                        break;
                    // oneLayout with a top-bottom flip in preview2, rather than the left-right
                    // flip of case 0.
                    case 10:
                        oneLayout.setVisibility(View.VISIBLE);
                        twoLayout.setVisibility(View.INVISIBLE);
                        threeLayout.setVisibility(View.INVISIBLE);
                        if (imageSelected == 1) {
                            preview1.setImageBitmap(effectBitmaps[selectedPosition]);
                            img = preview2;
                            bitmap = flipVertical(effectBitmaps[selectedPosition], 1);
                        } else {
                            preview1.setImageBitmap(AppData.originalBitmap);
                            img = preview2;
                            bitmap = flipVertical(AppData.originalBitmap, 1);
                        }
                        break;
                    // twoLayout with both flips in preview6, which turns the second copy 180
                    // degrees.
                    case 11:
                        twoLayout.setVisibility(View.VISIBLE);
                        oneLayout.setVisibility(View.INVISIBLE);
                        threeLayout.setVisibility(View.INVISIBLE);
                        if (imageSelected == 1) {
                            preview5.setImageBitmap(effectBitmaps[selectedPosition]);
                            img = preview6;
                            bitmap = flipBoth(effectBitmaps[selectedPosition], 1);
                        } else {
                            preview5.setImageBitmap(AppData.originalBitmap);
                            img = preview6;
                            bitmap = flipBoth(AppData.originalBitmap, 1);
                        }
                        break;
                    // Two cells show the image unflipped and two its left-right flip: here
                    // preview3 and preview7 are unflipped, and preview4 and preview8 flipped.
                    case 12:
                        twoLayout.setVisibility(View.INVISIBLE);
                        oneLayout.setVisibility(View.INVISIBLE);
                        threeLayout.setVisibility(View.VISIBLE);
                        if (imageSelected == 1) {
                            preview3.setImageBitmap(effectBitmaps[selectedPosition]);
                            img = preview8;
                            preview4.setImageBitmap(flipHorizontal(effectBitmaps[selectedPosition], 1));
                            preview7.setImageBitmap(effectBitmaps[selectedPosition]);
                            bitmap = flipHorizontal(effectBitmaps[selectedPosition], 1);
                        } else {
                            preview3.setImageBitmap(AppData.originalBitmap);
                            img = preview8;
                            preview4.setImageBitmap(flipHorizontal(AppData.originalBitmap, 1));
                            preview7.setImageBitmap(AppData.originalBitmap);
                            bitmap = flipHorizontal(AppData.originalBitmap, 1);
                        }
                        break;
                    // Unflipped in preview4 and preview7, flipped left-right in preview3 and
                    // preview8.
                    case 13:
                        twoLayout.setVisibility(View.INVISIBLE);
                        oneLayout.setVisibility(View.INVISIBLE);
                        threeLayout.setVisibility(View.VISIBLE);
                        if (imageSelected == 1) {
                            preview4.setImageBitmap(effectBitmaps[selectedPosition]);
                            img = preview8;
                            preview3.setImageBitmap(flipHorizontal(effectBitmaps[selectedPosition], 1));
                            preview7.setImageBitmap(effectBitmaps[selectedPosition]);
                            bitmap = flipHorizontal(effectBitmaps[selectedPosition], 1);
                        } else {
                            preview4.setImageBitmap(AppData.originalBitmap);
                            img = preview8;
                            preview3.setImageBitmap(flipHorizontal(AppData.originalBitmap, 1));
                            preview7.setImageBitmap(AppData.originalBitmap);
                            bitmap = flipHorizontal(AppData.originalBitmap, 1);
                        }
                        break;
                    // Unflipped in preview3 and preview8, flipped left-right in preview4 and
                    // preview7.
                    case 14:
                        twoLayout.setVisibility(View.INVISIBLE);
                        oneLayout.setVisibility(View.INVISIBLE);
                        threeLayout.setVisibility(View.VISIBLE);
                        if (imageSelected == 1) {
                            preview3.setImageBitmap(effectBitmaps[selectedPosition]);
                            img = preview7;
                            preview4.setImageBitmap(flipHorizontal(effectBitmaps[selectedPosition], 1));
                            preview8.setImageBitmap(effectBitmaps[selectedPosition]);
                            bitmap = flipHorizontal(effectBitmaps[selectedPosition], 1);
                        } else {
                            preview3.setImageBitmap(AppData.originalBitmap);
                            img = preview7;
                            preview4.setImageBitmap(flipHorizontal(AppData.originalBitmap, 1));
                            preview8.setImageBitmap(AppData.originalBitmap);
                            bitmap = flipHorizontal(AppData.originalBitmap, 1);
                        }
                        break;
                    // Unflipped in preview4 and preview8, flipped left-right in preview3 and
                    // preview7.
                    case 15:
                        twoLayout.setVisibility(View.INVISIBLE);
                        oneLayout.setVisibility(View.INVISIBLE);
                        threeLayout.setVisibility(View.VISIBLE);
                        if (imageSelected == 1) {
                            preview4.setImageBitmap(effectBitmaps[selectedPosition]);
                            img = preview7;
                            preview3.setImageBitmap(flipHorizontal(effectBitmaps[selectedPosition], 1));
                            preview8.setImageBitmap(effectBitmaps[selectedPosition]);
                            bitmap = flipHorizontal(effectBitmaps[selectedPosition], 1);
                        } else {
                            preview4.setImageBitmap(AppData.originalBitmap);
                            img = preview7;
                            preview3.setImageBitmap(flipHorizontal(AppData.originalBitmap, 1));
                            preview8.setImageBitmap(AppData.originalBitmap);
                            bitmap = flipHorizontal(AppData.originalBitmap, 1);
                        }
                        break;
                    // Positions past 15 return here, before img and bitmap are read, since no case
                    // has assigned them.
                    default:
                        return;
                }
                // Shared last step; every case that reaches it has assigned both img and bitmap.
                img.setImageBitmap(bitmap);
            }
        }));

        // Handles a tap on effect i. It records i as selectedPosition, sets imageSelected to 1,
        // and repaints the grid chosen by selectedTab with effectBitmaps[i], using the same cell
        // roles and flips as the matching case of the mirror handler. It does not change which
        // grid is visible, because the mirror handler or onCreate has already done that.
        // effectBitmaps has to be built by EffectLoadTask before an effect is tapped.
        effectGallery.addOnItemTouchListener(new ItemClickTouchListener(EditScreen.this, mirrorIcons, new ItemClickTouchListener.ItemClickCallback() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view, final int position) {
                // Set first, so branches that index by position and branches that index by
                // selectedPosition read the same value.
                selectedPosition=position;
                ImageView img;
                Bitmap bitmap;

                if(selectedTab==0){
                    imageSelected = 1;
                    preview1.setImageBitmap(effectBitmaps[selectedPosition]);
                    img = preview2;
                    bitmap = flipHorizontal(effectBitmaps[selectedPosition], 1);
                }

                else if (selectedTab==1){
                    imageSelected = 1;
                    preview5.setImageBitmap(effectBitmaps[position]);
                    img = preview6;
                    bitmap = flipVertical(effectBitmaps[position], 1);
                }

                else if (selectedTab==2){
                    imageSelected = 1;
                    Log.e("xbjb","zncjn,jxbnhvhgc");
                    preview7.setImageBitmap(effectBitmaps[position]);
                    preview8.setImageBitmap(flipHorizontal(effectBitmaps[position], 1));
                    preview3.setImageBitmap(flipVertical(effectBitmaps[position], 1));
                    img = preview4;
                    bitmap = flipBoth(effectBitmaps[position], 1);
                }

                else if(selectedTab==3){
                    imageSelected = 1;
                    preview2.setImageBitmap(effectBitmaps[position]);
                    img = preview1;
                    bitmap = flipHorizontal(effectBitmaps[position], 1);
                }

                else if(selectedTab==4){
                    imageSelected = 1;
                    preview6.setImageBitmap(effectBitmaps[position]);
                    img = preview5;
                    bitmap = flipVertical(effectBitmaps[position], 1);
                }

                else if (selectedTab==5){
                    imageSelected = 1;
                    preview8.setImageBitmap(effectBitmaps[position]);
                    preview7.setImageBitmap(flipHorizontal(effectBitmaps[position], 1));
                    preview4.setImageBitmap(flipVertical(effectBitmaps[position], 1));
                    img = preview3;
                    bitmap = flipBoth(effectBitmaps[position], 1);
                }

                else if (selectedTab==6){
                    imageSelected = 1;
                    preview4.setImageBitmap(effectBitmaps[position]);
                    preview3.setImageBitmap(flipHorizontal(effectBitmaps[position], 1));
                    preview8.setImageBitmap(flipVertical(effectBitmaps[position], 1));
                    img = preview7;
                    bitmap = flipBoth(effectBitmaps[position], 1);
                }

                else if (selectedTab==7){
                    imageSelected = 1;
                    preview3.setImageBitmap(effectBitmaps[position]);
                    preview4.setImageBitmap(flipHorizontal(effectBitmaps[position], 1));
                    preview7.setImageBitmap(flipVertical(effectBitmaps[position], 1));
                    img = preview8;
                    bitmap = flipBoth(effectBitmaps[position], 1);
                }

                else if (selectedTab==8){
                    imageSelected = 1;
                    preview5.setImageBitmap(effectBitmaps[position]);
                    img = preview6;
                    bitmap = effectBitmaps[position];
                }

                else if (selectedTab==9){
                    imageSelected = 1;
                    preview1.setImageBitmap(effectBitmaps[selectedPosition]);
                    img = preview2;
                    bitmap = effectBitmaps[selectedPosition];
                }

                else if (selectedTab==10){
                    imageSelected = 1;
                    preview1.setImageBitmap(effectBitmaps[selectedPosition]);
                    img = preview2;
                    bitmap = flipVertical(effectBitmaps[selectedPosition], 1);
                }

                else if (selectedTab==11){
                    imageSelected = 1;
                    preview5.setImageBitmap(effectBitmaps[selectedPosition]);
                    img = preview6;
                    bitmap = flipBoth(effectBitmaps[selectedPosition], 1);
                }

                else if (selectedTab==12){
                    imageSelected = 1;
                    preview3.setImageBitmap(effectBitmaps[selectedPosition]);
                    preview4.setImageBitmap(flipHorizontal(effectBitmaps[selectedPosition], 1));
                    preview7.setImageBitmap(effectBitmaps[selectedPosition]);
                    img = preview8;
                    bitmap = flipHorizontal(effectBitmaps[selectedPosition], 1);
                }

                else if (selectedTab==13){
                    imageSelected = 1;
                    preview4.setImageBitmap(effectBitmaps[selectedPosition]);
                    preview3.setImageBitmap(flipHorizontal(effectBitmaps[selectedPosition], 1));
                    preview7.setImageBitmap(effectBitmaps[selectedPosition]);
                    img = preview8;
                    bitmap = flipHorizontal(effectBitmaps[selectedPosition], 1);
                }

                else if (selectedTab==14){
                    imageSelected = 1;
                    preview3.setImageBitmap(effectBitmaps[selectedPosition]);
                    preview4.setImageBitmap(flipHorizontal(effectBitmaps[selectedPosition], 1));
                    preview8.setImageBitmap(effectBitmaps[selectedPosition]);
                    img = preview7;
                    bitmap = flipHorizontal(effectBitmaps[selectedPosition], 1);
                }

                else if (selectedTab==15){
                    imageSelected = 1;
                    preview4.setImageBitmap(effectBitmaps[selectedPosition]);
                    preview3.setImageBitmap(flipHorizontal(effectBitmaps[selectedPosition], 1));
                    preview8.setImageBitmap(effectBitmaps[selectedPosition]);
                    img = preview7;
                    bitmap = flipHorizontal(effectBitmaps[selectedPosition], 1);

                }

                else {
                    // A selectedTab outside 0..15 returns before img is used.
                    return;
                }

                // Shared last step for every branch above that assigned img and bitmap.
                img.setImageBitmap(bitmap);

            }
        }));

        // Sets the tapped frame drawable as frameContainer's background. It does not depend on the
        // mirror or effect choice, and each tap replaces the earlier frame.
        frameGallery.addOnItemTouchListener(new ItemClickTouchListener(EditScreen.this, mirrorIcons, new ItemClickTouchListener.ItemClickCallback() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view, final int position) {
                frameContainer.setBackgroundResource(frameIcons[position]);

            }
        }));

    }

    /**
     * Supplies the 16 mirror thumbnails and highlights the last tapped one; what a tap does to the
     * previews comes from the item touch listener on mirrorGallery.
     */
    public class MirrorAdapter extends RecyclerView.Adapter {
        ImageView selectedView = null;
        /**
         * Fixed at construction from the array length, 16 here.
         */
        int itemCount = mirrorIcons.length;

        public MirrorAdapter(Context context, Integer[] icons) {
            selectedView = null;
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // A new holder wrapping the bound item view is made on each bind, so the view lookups
            // run again every time an item is bound.
            final MirrorViewHolder viewHolder = new MirrorViewHolder(holder.itemView);
            // The thumbnail is a square one eighth of the screen width inside a cell one fifth
            // wide, for example 135 px inside 216 px on a screen 1080 px wide.
            viewHolder.thumbView.getLayoutParams().width = screenWidth / 8;
            viewHolder.thumbView.getLayoutParams().height = screenWidth / 8;
            viewHolder.container.getLayoutParams().width = screenWidth / 5;
            viewHolder.container.getLayoutParams().height = screenWidth / 5;
            viewHolder.thumbView.setImageResource(mirrorIcons[position]);
            viewHolder.thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
            viewHolder.position = position;
            viewHolder.thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps one highlight: the previous thumb's background is cleared before the
                    // new thumb gets the border, and selectedView remembers the new one for the
                    // next tap.
                    if (selectedView != null) {
                        selectedView.setBackgroundResource(0);
                    }
                    Log.e("Click ", "" + position);
                    viewHolder.thumbView.setBackgroundResource(R.drawable.border112);
                    selectedView = viewHolder.thumbView;
                }
            });

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.galleryitem, parent, false);
            // Each cell is made square at one fifth of the screen width when it is created, and
            // bind sets the same size again.
            view.getLayoutParams().width = screenWidth / 5;
            view.getLayoutParams().height = screenWidth / 5;
            return new MirrorViewHolder(view);
        }

        public class MirrorViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbView;
            RelativeLayout container;

            /**
             * Copy of the bound adapter position, assigned in onBindViewHolder.
             */
            int position;

            public MirrorViewHolder(View itemView) {
                super(itemView);
                thumbView = (ImageView) itemView.findViewById(R.id.thumbImage);
                container = (RelativeLayout) itemView.findViewById(R.id.rel);
            }
        }
    }

    /**
     * Same binding and single-highlight scheme as MirrorAdapter, for the ten effect thumbnails.
     */
    public class EffectAdapter extends RecyclerView.Adapter {
        ImageView selectedView = null;
        int itemCount = effectIcons.length;

        public EffectAdapter(Context context, Integer[] icons) {
            selectedView = null;
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // A fresh holder per bind, as in MirrorAdapter; the thumbnail and cell sizes follow
            // the same fractions of the screen width.
            final EffectViewHolder viewHolder = new EffectViewHolder(holder.itemView);
            viewHolder.thumbView.getLayoutParams().width = screenWidth / 8;
            viewHolder.thumbView.getLayoutParams().height = screenWidth / 8;
            viewHolder.container.getLayoutParams().width = screenWidth / 5;
            viewHolder.container.getLayoutParams().height = screenWidth / 5;
            viewHolder.thumbView.setImageResource(effectIcons[position]);
            viewHolder.thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
            viewHolder.position = position;
            viewHolder.thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the previous effect highlight before marking this one, so only one
                    // effect thumb shows the border.
                    if (selectedView != null) {
                        selectedView.setBackgroundResource(0);
                    }
                    Log.e("Click ", "" + position);
                    viewHolder.thumbView.setBackgroundResource(R.drawable.border112);
                    selectedView = viewHolder.thumbView;
                }
            });

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.galleryitem, parent, false);
            view.getLayoutParams().width = screenWidth / 5;
            view.getLayoutParams().height = screenWidth / 5;
            return new EffectViewHolder(view);
        }

        public class EffectViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbView;
            RelativeLayout container;
            int position;

            public EffectViewHolder(View itemView) {
                super(itemView);
                thumbView = (ImageView) itemView.findViewById(R.id.thumbImage);
                container = (RelativeLayout) itemView.findViewById(R.id.rel);
            }
        }
    }

    /**
     * Same binding and single-highlight scheme, for the fifteen frame thumbnails; the frame itself
     * is applied by the frameGallery touch listener in onCreate.
     */
    public class BorderAdapter extends RecyclerView.Adapter {
        ImageView selectedView = null;
        int itemCount = frameIcons.length;

        public BorderAdapter(Context context, Integer[] icons) {
            selectedView = null;
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // A fresh holder per bind; the thumbnail shows the same drawable that a tap later sets
            // as the frame background.
            final BorderViewHolder viewHolder = new BorderViewHolder(holder.itemView);
            viewHolder.thumbView.getLayoutParams().width = screenWidth / 8;
            viewHolder.thumbView.getLayoutParams().height = screenWidth / 8;
            viewHolder.container.getLayoutParams().width = screenWidth / 5;
            viewHolder.container.getLayoutParams().height = screenWidth / 5;
            viewHolder.thumbView.setImageResource(frameIcons[position]);
            viewHolder.thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
            viewHolder.position = position;
            viewHolder.thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the previous frame highlight before marking this one.
                    if (selectedView != null) {
                        selectedView.setBackgroundResource(0);
                    }
                    Log.e("Click ", "" + position);
                    viewHolder.thumbView.setBackgroundResource(R.drawable.border112);
                    selectedView = viewHolder.thumbView;
                }
            });

        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.galleryitem, parent, false);
            view.getLayoutParams().width = screenWidth / 5;
            view.getLayoutParams().height = screenWidth / 5;
            return new BorderViewHolder(view);
        }

        public class BorderViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbView;
            RelativeLayout container;
            int position;

            public BorderViewHolder(View itemView) {
                super(itemView);
                thumbView = (ImageView) itemView.findViewById(R.id.thumbImage);
                container = (RelativeLayout) itemView.findViewById(R.id.rel);
            }
        }
    }

    /**
     * Returns true so the edit_menu items, including save, appear in the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.edit_menu, menu);
        return true;
    }

    /**
     * Frees the pixel memory of the shared original and every effect bitmap when the screen is
     * destroyed; after this, nothing can draw AppData.originalBitmap.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AppData.originalBitmap != null)
            AppData.originalBitmap.recycle();
        // effectBitmaps is still null when EffectLoadTask never assigned it, and then only the
        // original is recycled.
        if(effectBitmaps!=null){
            for(int i=0;i<effectBitmaps.length;i++)
                effectBitmaps[i].recycle();
        }
    }

    @Override
    public void onFilterSelected(ObjectList photoFilter) {
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item triggers work, yet every item is reported as handled by the return
        // value.
        int id = item.getItemId();
        if (id == R.id.save) {
            // The file content comes from mainLayout's drawing cache, which includes the visible
            // previews and the frame background.
            saveImage(currentBitmap, imageName);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Save image

    protected void saveImage(Bitmap b, String imageName) {

        // Writes everything drawn in mainLayout as a JPEG under an app_name folder on external
        // storage, then decides what comes next: the splash interstitial, entryAd, the rating
        // dialog or FinalScreenActivity. A media scan follows so gallery apps list the file, and
        // any exception on the way shows a failure toast. The drawing cache stays enabled after
        // this; startIntent turns it off after taking its own copy.
        mainLayout.setDrawingCacheEnabled(true);
        Bitmap createbitmap = mainLayout.getDrawingCache();
        // mkdirs does nothing when the folder already exists; its result is not checked.
        File myDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name));
        myDirectory.mkdirs();
        // A random start from 0 to 9999 spreads the names out.
        int n = new Random().nextInt(10000);
        // A taken name moves on to the next number, so no earlier picture is written over.
        while (new File(myDirectory, "Image-" + n + ".jpg").exists()) n++;
        // For example, a start of 42 with Image-42.jpg and Image-43.jpg already present ends at
        // Image-44.jpg.
        String fileName = "Image-" + n + ".jpg";

        savedFile = new File(myDirectory, fileName);
        try {
            Log.e("file is ", savedFile + "");

            // JPEG at quality 100 is the least lossy setting this format offers, but it stores no
            // alpha, so transparency in the layout is not kept.
            FileOutputStream out = new FileOutputStream(savedFile);
            createbitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

//          /that saves the image as JPEG, quality of 100%

            out.flush();
            out.close();
            Toast.makeText(getApplicationContext(), "Image saved sucessfully", Toast.LENGTH_SHORT).show();
            Log.e("file is ", out + "");

            // Ad Implementation......................

            connected = connectionChecker.isConnectingToInternet();

            // Ads and the rating dialog are considered only when the device is online at save
            // time; offline saves go straight to the final screen.
            if (connected) {
                // Counts every online save, including ones where an ad ends up shown.
                adCounter++;

                // A loaded splash interstitial takes priority. Closing it opens the final screen
                // and clears the static, so this branch is not taken again for that ad.
                if (SplashScreen.interstitialAd != null && SplashScreen.interstitialAd.isLoaded()) {
                    SplashScreen.interstitialAd.show();
                    SplashScreen.interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            Log.e(" Ad loading ", "  ========   Splashscreen  ===========   ");
                            startIntent();
                            SplashScreen.interstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();

                        }
                    });

                } else if (entryAd != null && entryAd.isLoaded()) {
                    // Otherwise the entryAd prepared in onCreate is shown, and its close listener
                    // opens the final screen.
                    entryAd.show();
                } else if (adCounter == 3 && !rated) {
                    // Reached on an online save when no ad is ready, adCounter is 3 and the user
                    // has not rated in this session; the counter restarts at 0.
                    adCounter = 0;

                    // never_show is stored by the dialog's never button. When the dialog is shown
                    // instead, this branch does not call startIntent, and the user stays on this
                    // screen.
                    if (!prefs.getBoolean("never_show", false)) {
                        showRateUsDialog();
                    } else {
                        startIntent();
                    }
                } else {
                    startIntent();
                }
            } else {
                // Offline saves skip the ad and rating steps and go straight to the final screen.
                startIntent();

            }

            // Runs for every save that reaches this point, whichever branch ran above, so the new
            // file is indexed by the media store.
            MediaScannerConnection.scanFile(this, new String[]{savedFile.toString()},
                    new String[]{"image/jpeg"}, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });

        } catch (Exception e) {
            // Any exception in the write or in the steps after it lands here and shows the failure
            // toast.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the rating dialog with a custom layout and wires its four controls. Any exception
     * while building it is caught and shown as a toast.
     */
    public void showRateUsDialog() {
        try {
            Log.e("Nvalue", " Value**___________****====  " + logValue);
            rateDialog = new Dialog(EditScreen.this);
            rateDialog.setContentView(R.layout.rateus_dialog_layout);
            // A transparent window background lets the layout's own shape show.
            rateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            rateDialog.show();
            Toast.makeText(getApplicationContext(), "dialog", Toast.LENGTH_SHORT).show();
            Log.e("Nvalue", " Value**_display__________****====  " + logValue);

            TextView tv = (TextView) rateDialog.findViewById(R.id.tvTitle);
            // Loads the font from assets each time the dialog opens; if the asset is missing,
            // createFromAsset throws and the catch below handles it.
            Typeface tf = Typeface.createFromAsset(getAssets(), "roboto.ttf");
            tv.setTypeface(tf);

            RelativeLayout imgLayout = (RelativeLayout) rateDialog.findViewById(R.id.ratusImgLayout);
            RelativeLayout tvLayout = (RelativeLayout) rateDialog.findViewById(R.id.ratusTvLayout);
            // Section heights come from the screen height, for example 274 px and 213 px on a
            // screen 1920 px tall.
            tvLayout.getLayoutParams().height = screenHeight / 7;
            imgLayout.getLayoutParams().height = screenHeight / 9;

            ImageView closeButton = (ImageView) rateDialog.findViewById(R.id.ivClose);
            ImageView rateButton = (ImageView) rateDialog.findViewById(R.id.ivRateUs);

            TextView never = (TextView) rateDialog.findViewById(R.id.tvNeverShow);
            TextView willDoLater = (TextView) rateDialog.findViewById(R.id.tvWillDoLater);

            // Close only dismisses. rated and never_show stay unchanged, so the rating branch in
            // saveImage can fire again later.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    rateDialog.dismiss();
                }
            });

            // Marks the session as rated, then opens this package's page in the app store through
            // a market: URI.
            rateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rated = true;
                    rateDialog.dismiss();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(i);
                }
            });

            never.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Persists never_show with apply, which writes in the background, so the
                    // dialog is also skipped in later sessions.
                    prefs.edit().putBoolean("never_show", true).apply();
                    rateDialog.dismiss();
                }
            });

            // Later only dismisses, like the close button.
            willDoLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    rateDialog.dismiss();
                }
            });

        } catch (Exception e) {
            // Covers any failure while building the dialog, such as a missing view or font asset.
            Toast.makeText(getApplicationContext(), "dialog catch", Toast.LENGTH_SHORT).show();

            e.printStackTrace();
        }

    }

    /**
     * Opens FinalScreenActivity with the saved file's absolute path under the final_image_path
     * extra, and keeps a copy of the current layout in finalBitmap. It reads savedFile, so it only
     * works after saveImage has set it.
     */
    public void startIntent() {
        Intent intent = new Intent(EditScreen.this, FinalScreenActivity.class);
        mainLayout.setDrawingCacheEnabled(true);
        // The snapshot is taken while the cache is enabled; the cache is switched off again right
        // after.
        finalBitmap = Bitmap.createBitmap(mainLayout.getDrawingCache());
        intent.putExtra("final_image_path", savedFile.getAbsolutePath());
        mainLayout.setDrawingCacheEnabled(false);
        startActivity(intent);
    }


}
