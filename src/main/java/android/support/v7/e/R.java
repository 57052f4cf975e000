package android.support.v7.e;

public final class R {

    /**
     * Dimension resource IDs. Each value is a build-time resource identifier, not a size, and must
     * match the identifiers in the packaged resource table.
     */
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099731;
        public static final int compat_button_inset_vertical_material = 2131099732;
        public static final int compat_button_padding_horizontal_material = 2131099733;
        public static final int compat_button_padding_vertical_material = 2131099734;
        public static final int compat_control_corner_material = 2131099735;
        public static final int fastscroll_default_thickness = 2131099778;
        public static final int fastscroll_margin = 2131099779;
        public static final int fastscroll_minimum_range = 2131099780;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099789;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131099790;
        public static final int item_touch_helper_swipe_escape_velocity = 2131099791;
        public static final int notification_action_icon_size = 2131099792;
        public static final int notification_action_text_size = 2131099793;
        public static final int notification_big_circle_margin = 2131099794;
        public static final int notification_content_margin_start = 2131099795;
        public static final int notification_large_icon_height = 2131099796;
        public static final int notification_large_icon_width = 2131099797;
        public static final int notification_main_column_padding_top = 2131099798;
        public static final int notification_media_narrow_margin = 2131099799;
        public static final int notification_right_icon_size = 2131099800;
        public static final int notification_right_side_padding_top = 2131099801;
        public static final int notification_small_icon_background_padding = 2131099802;
        public static final int notification_small_icon_size_as_large = 2131099803;
        public static final int notification_subtext_size = 2131099804;
        public static final int notification_top_pad = 2131099805;
        public static final int notification_top_pad_large_text = 2131099806;
    }

    /**
     * Styleable attribute arrays with the index of each attribute inside its array.
     */
    public static final class styleable {
        /**
         * The FontFamily_* constants below are positions in this array, so reordering it changes
         * which attribute each index reads.
         */
        public static final int[] FontFamily = {2130903205, 2130903206, 2130903207, 2130903208, 2130903209, 2130903210};
        /**
         * The FontFamilyFont_* indexes refer to the FontFamilyFont array further down, not to
         * FontFamily.
         */
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * Order matters: font is index 0, fontStyle 1, fontWeight 2, matching the FontFamilyFont_*
         * constants above.
         */
        public static final int[] FontFamilyFont = {2130903203, 2130903211, 2130903212};
        /**
         * The first two entries are framework attributes; the constants put orientation at index 0
         * and descendantFocusability at index 1, and the app attributes follow at 2 through 10.
         */
        public static final int[] RecyclerView = {16842948, 16842993, 2130903198, 2130903199, 2130903200, 2130903201, 2130903202, 2130903240, 2130903349, 2130903364, 2130903370};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
    }
}
