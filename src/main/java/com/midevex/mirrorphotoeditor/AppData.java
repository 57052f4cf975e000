/*
 * Process-wide static state shared by the screens. MainActivity stores the decoded pick in
 * originalBitmap before opening EditScreen, and its feed fetch fills both app lists with the same
 * AppItem objects. Each AppItem keeps the four feed attributes as read, with null for any
 * attribute the feed left out.
 */
package com.midevex.mirrorphotoeditor;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * State shared between the screens: the picked photo and the app list from the more-apps feed.
 */
public class AppData {

    public static Bitmap originalBitmap;

    /**
     * Both lists are refilled in place with clear and addAll, so any code holding a reference to
     * them sees the new contents.
     */
    public static ArrayList<AppItem> loadedApps = new ArrayList<AppItem>();
    public static ArrayList<AppItem> updatedApps = new ArrayList<AppItem>();

    /**
     * Scales by the display density and rounds to the nearest pixel: 10 dp at density 1.5 gives 15
     * px, and 3 dp at 2.625 gives Math.round(7.875) = 8.
     */
    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * One app of the feed.
     */
    public static class AppItem {
        private String appName, label, imgUrl, appUrl;

        public AppItem(String appName, String label, String imgUrl, String appUrl) {
            this.appName = appName;
            this.label = label;
            this.imgUrl = imgUrl;
            this.appUrl = appUrl;
        }

        public String getAppName() {
            return appName;
        }

        public String getLabel() {
            return label;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getAppUrl() {
            return appUrl;
        }
    }
}
