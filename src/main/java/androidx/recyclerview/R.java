package androidx.recyclerview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int backgroundLeft = 2130968666;
        public static final int backgroundRight = 2130968668;
        public static final int fastScrollEnabled = 2130969088;
        public static final int fastScrollHorizontalThumbDrawable = 2130969089;
        public static final int fastScrollHorizontalTrackDrawable = 2130969090;
        public static final int fastScrollVerticalThumbDrawable = 2130969091;
        public static final int fastScrollVerticalTrackDrawable = 2130969092;
        public static final int layoutManager = 2130969257;
        public static final int position = 2130969566;
        public static final int recyclerViewStyle = 2130969613;
        public static final int reverseLayout = 2130969619;
        public static final int spanCount = 2130969771;
        public static final int stackFromEnd = 2130969788;
        public static final int thumbDrawable = 2130969950;
        public static final int thumbFixedDrawable = 2130969952;
        public static final int thumbMinHeight = 2130969958;
        public static final int thumbMinWidth = 2130969959;
        public static final int thumbPosition = 2130969960;
        public static final int trackDrawable = 2130970017;

        private attr() {
        }
    }

    public static final class color {
        public static final int sesl_scrollbar_default_color_dark = 2131101085;
        public static final int sesl_scrollbar_default_color_light = 2131101086;

        private color() {
        }
    }

    public static final class dimen {
        public static final int fastscroll_default_thickness = 2131165453;
        public static final int fastscroll_margin = 2131165454;
        public static final int fastscroll_minimum_range = 2131165455;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165469;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165470;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165471;
        public static final int sesl_fast_scroll_additional_touch_area = 2131166477;
        public static final int sesl_fast_scroll_preview_margin_end = 2131166478;
        public static final int sesl_fast_scroll_thumb_margin_end = 2131166479;
        public static final int sesl_fast_scroll_thumb_min_height = 2131166480;
        public static final int sesl_fast_scroll_thumb_width = 2131166481;
        public static final int sesl_fast_scroller_thumb_max_width = 2131166482;
        public static final int sesl_fast_scroller_thumb_min_width = 2131166483;
        public static final int sesl_fast_scroller_touch_target_min_size = 2131166484;
        public static final int sesl_fast_scroller_track_vertical_padding = 2131166485;
        public static final int sesl_index_tip_height = 2131166549;
        public static final int sesl_index_tip_horizontal_margin = 2131166550;
        public static final int sesl_index_tip_horizontal_padding = 2131166551;
        public static final int sesl_index_tip_margin_top = 2131166552;
        public static final int sesl_index_tip_max_width = 2131166553;
        public static final int sesl_index_tip_min_width = 2131166554;
        public static final int sesl_index_tip_radius = 2131166555;
        public static final int sesl_index_tip_text_size = 2131166556;
        public static final int sesl_index_tip_vertical_padding = 2131166557;
        public static final int sesl_recyclerview_overlay_feature_hidden_height = 2131166706;
        public static final int sesl_system_scroller_vertical_padding = 2131166787;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int sesl_fastscroll_bg = 2131231211;
        public static final int sesl_fastscroll_fixed_thumb = 2131231212;
        public static final int sesl_fastscroll_label_left = 2131231213;
        public static final int sesl_fastscroll_label_right = 2131231214;
        public static final int sesl_fastscroll_normal_thumb = 2131231215;
        public static final int sesl_fastscroll_thumb = 2131231216;
        public static final int sesl_fastscroll_thumb_alpha = 2131231217;
        public static final int sesl_fastscroll_track = 2131231218;
        public static final int sesl_fastscroll_track_alpha = 2131231219;
        public static final int sesl_go_to_top_background_blur = 2131231251;
        public static final int sesl_go_to_top_background_dark = 2131231252;
        public static final int sesl_go_to_top_background_light = 2131231253;
        public static final int sesl_tw_scrollbar_fast_arrow = 2131231471;
        public static final int tw_scrollbar_fast_mtrl = 2131231548;
        public static final int tw_scrollbar_mtrl = 2131231549;

        private drawable() {
        }
    }

    public static final class id {
        public static final int aboveThumb = 2131296275;
        public static final int atThumb = 2131296383;
        public static final int floating = 2131296636;
        public static final int inside = 2131296700;
        public static final int item_touch_helper_previous_elevation = 2131296712;
        public static final int midpoint = 2131296797;
        public static final int thumb_bg = 2131297229;

        private id() {
        }
    }

    public static final class string {
        public static final int dragndroplist_drag_move = 2131886217;
        public static final int dragndroplist_drag_release = 2131886218;
        public static final int dragndroplist_drag_start = 2131886219;
        public static final int dragndroplist_item_cannot_be_dragged = 2131886220;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_AppCompat_Widget_FastScroll = 2131952261;
        public static final int Widget_RecyclerView_FastScroll = 2131953099;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FastScroll = new int[]{16842804, 16842901, 16842904, 16842965, 16843071, 16843072, 2130968666, 2130968668, 2130969566, 2130969950, 2130969952, 2130969958, 2130969959, 2130969960, 2130970017};
        public static final int FastScroll_android_minHeight = 5;
        public static final int FastScroll_android_minWidth = 4;
        public static final int FastScroll_android_padding = 3;
        public static final int FastScroll_android_textAppearance = 0;
        public static final int FastScroll_android_textColor = 2;
        public static final int FastScroll_android_textSize = 1;
        public static final int FastScroll_backgroundLeft = 6;
        public static final int FastScroll_backgroundRight = 7;
        public static final int FastScroll_position = 8;
        public static final int FastScroll_thumbDrawable = 9;
        public static final int FastScroll_thumbFixedDrawable = 10;
        public static final int FastScroll_thumbMinHeight = 11;
        public static final int FastScroll_thumbMinWidth = 12;
        public static final int FastScroll_thumbPosition = 13;
        public static final int FastScroll_trackDrawable = 14;
        public static final int[] RecyclerView = new int[]{16842948, 16842987, 16842993, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969257, 2130969619, 2130969771, 2130969788};
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;

        private styleable() {
        }
    }
}
