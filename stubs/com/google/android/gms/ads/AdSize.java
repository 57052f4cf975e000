// Stand-in for the Google Mobile Ads SDK: there is no ad network here, so no ad ever loads.
package com.google.android.gms.ads;

/**
 * Holds no size here, unlike the SDK's 320 by 50 banner.
 */
public final class AdSize {

    /** The banner size. */
    public static final AdSize BANNER = new AdSize();
}
