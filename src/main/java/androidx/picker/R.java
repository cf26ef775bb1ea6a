package androidx.picker;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int shake = 2130772143;

        private anim() {
        }
    }

    public static final class attr {
        public static final int appPickerContextClass = 2130968642;
        public static final int customStrategyClass = 2130968962;
        public static final int layoutType = 2130969258;
        public static final int pickerApp_subHeaderType = 2130969552;
        public static final int seslRoundedCorner = 2130969680;
        public static final int strategy = 2130969811;

        private attr() {
        }
    }

    public static final class color {
        public static final int grid_check_button_tint_selector = 2131100035;
        public static final int picker_app_check_off = 2131100714;
        public static final int picker_app_check_on = 2131100715;
        public static final int picker_app_expander_category_indicator = 2131100716;
        public static final int picker_app_fading_edge_color = 2131100717;
        public static final int picker_app_grid_item_background_color = 2131100718;
        public static final int picker_app_grid_item_view_remove_text_color = 2131100719;
        public static final int picker_app_list_action_icon_tint_color = 2131100720;
        public static final int picker_app_list_no_results_found_color = 2131100721;
        public static final int picker_app_list_subheader_background_color = 2131100722;
        public static final int picker_app_list_subheader_text_color = 2131100723;
        public static final int picker_app_list_transparent_subheader_background_color = 2131100724;
        public static final int picker_app_list_transparent_subheader_text_color = 2131100725;
        public static final int picker_app_skeleton_app_icon = 2131100726;

        private color() {
        }
    }

    public static final class dimen {
        public static final int picker_app_check_width = 2131166145;
        public static final int picker_app_grid_icon_size = 2131166146;
        public static final int picker_app_grid_icon_title_size = 2131166147;
        public static final int picker_app_grid_item_interval_spacing = 2131166148;
        public static final int picker_app_grid_item_view_icon_layout_margin_bottom = 2131166149;
        public static final int picker_app_grid_item_view_icon_layout_margin_top = 2131166150;
        public static final int picker_app_grid_item_view_item_bottom_padding = 2131166151;
        public static final int picker_app_grid_item_view_item_top_padding = 2131166152;
        public static final int picker_app_grid_item_view_item_width = 2131166153;
        public static final int picker_app_grid_item_view_item_width_land = 2131166154;
        public static final int picker_app_grid_item_view_remove_icon_layout_margin = 2131166155;
        public static final int picker_app_grid_item_view_title_width = 2131166156;
        public static final int picker_app_grid_layout_horizontal_padding = 2131166157;
        public static final int picker_app_grid_main_icon_size = 2131166158;
        public static final int picker_app_grid_main_icon_title_size = 2131166159;
        public static final int picker_app_grid_main_item_view_icon_layout_margin_bottom = 2131166160;
        public static final int picker_app_grid_main_item_view_icon_layout_margin_top = 2131166161;
        public static final int picker_app_grid_main_item_view_title_width = 2131166162;
        public static final int picker_app_grid_sub_icon_margin = 2131166163;
        public static final int picker_app_grid_sub_icon_size = 2131166164;
        public static final int picker_app_grid_sub_icon_size_offset = 2131166165;
        public static final int picker_app_list_actionbutton_divider_height = 2131166166;
        public static final int picker_app_list_actionbutton_divider_width = 2131166167;
        public static final int picker_app_list_category_margin_left = 2131166168;
        public static final int picker_app_list_checkbox_container_dummy_view_width = 2131166169;
        public static final int picker_app_list_group_margin_between_text = 2131166170;
        public static final int picker_app_list_icon_frame_icon_size = 2131166171;
        public static final int picker_app_list_icon_frame_width = 2131166172;
        public static final int picker_app_list_icon_padding_start = 2131166173;
        public static final int picker_app_list_left_frame_width = 2131166174;
        public static final int picker_app_list_padding_bottom = 2131166175;
        public static final int picker_app_list_padding_end = 2131166176;
        public static final int picker_app_list_padding_start = 2131166177;
        public static final int picker_app_list_padding_top = 2131166178;
        public static final int picker_app_list_radio_padding_start = 2131166179;
        public static final int picker_app_list_single_line_height = 2131166180;
        public static final int picker_app_list_sub_icon_frame_icon_margin_left = 2131166181;
        public static final int picker_app_list_sub_icon_frame_icon_margin_top = 2131166182;
        public static final int picker_app_list_sub_icon_frame_icon_size = 2131166183;
        public static final int picker_app_list_sub_label_height = 2131166184;
        public static final int picker_app_list_text_only_padding_start = 2131166185;
        public static final int picker_app_list_widget_frame_padding_start = 2131166186;
        public static final int picker_app_padding_horizontal = 2131166187;
        public static final int picker_app_selected_item_view_interval_horizontal_on_port = 2131166188;
        public static final int picker_app_selected_item_view_interval_vertical_on_land = 2131166189;
        public static final int picker_app_selected_layout_bottom_footer_offset = 2131166190;
        public static final int picker_app_selected_layout_horizontal_interval = 2131166191;
        public static final int picker_app_selected_layout_horizontal_padding = 2131166192;
        public static final int picker_app_selected_layout_landscape_bottom_footer_offset_without_search = 2131166193;
        public static final int picker_app_selected_layout_main_title_empty_height = 2131166194;
        public static final int picker_app_selected_layout_subheader_padding_bottom = 2131166195;
        public static final int picker_app_selected_layout_subheader_padding_start = 2131166196;
        public static final int picker_app_selected_layout_subheader_padding_top = 2131166197;
        public static final int picker_app_selected_layout_vertical_padding = 2131166198;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int picker_app_btn_check_material_anim = 2131231041;
        public static final int picker_app_btn_check_material_background = 2131231042;
        public static final int picker_app_checkedtextview_check_to_on_mtrl_000 = 2131231043;
        public static final int picker_app_checkedtextview_check_to_on_mtrl_001 = 2131231044;
        public static final int picker_app_checkedtextview_check_to_on_mtrl_002 = 2131231045;
        public static final int picker_app_checkedtextview_check_to_on_mtrl_003 = 2131231046;
        public static final int picker_app_checkedtextview_check_to_on_mtrl_004 = 2131231047;
        public static final int picker_app_checkedtextview_check_to_on_mtrl_005 = 2131231048;
        public static final int picker_app_checkedtextview_check_to_on_mtrl_006 = 2131231049;
        public static final int picker_app_checkedtextview_check_to_on_mtrl_007 = 2131231050;
        public static final int picker_app_checkedtextview_check_to_on_mtrl_008 = 2131231051;
        public static final int picker_app_checkedtextview_check_to_on_mtrl_009 = 2131231052;
        public static final int picker_app_checkedtextview_check_to_on_mtrl_010 = 2131231053;
        public static final int picker_app_checkedtextview_check_to_on_mtrl_011 = 2131231054;
        public static final int picker_app_checkedtextview_check_to_on_mtrl_012 = 2131231055;
        public static final int picker_app_checkedtextview_check_to_on_mtrl_013 = 2131231056;
        public static final int picker_app_checkedtextview_check_to_on_mtrl_014 = 2131231057;
        public static final int picker_app_checkedtextview_check_to_on_mtrl_015 = 2131231058;
        public static final int picker_app_checkedtextview_check_to_on_mtrl_016 = 2131231059;
        public static final int picker_app_checkedtextview_check_to_on_mtrl_017 = 2131231060;
        public static final int picker_app_checkedtextview_check_to_on_mtrl_018 = 2131231061;
        public static final int picker_app_checkedtextview_check_to_on_mtrl_019 = 2131231062;
        public static final int picker_app_checkedtextview_check_to_on_mtrl_020 = 2131231063;
        public static final int picker_app_checkedtextview_check_to_on_mtrl_021 = 2131231064;
        public static final int picker_app_checkedtextview_check_to_on_mtrl_022 = 2131231065;
        public static final int picker_app_checkedtextview_check_to_on_mtrl_023 = 2131231066;
        public static final int picker_app_checkedtextview_check_to_on_mtrl_024 = 2131231067;
        public static final int picker_app_checkedtextview_check_to_on_mtrl_025 = 2131231068;
        public static final int picker_app_checkedtextview_check_to_on_mtrl_026 = 2131231069;
        public static final int picker_app_expander_button_selector = 2131231070;
        public static final int picker_app_expander_close_mtrl_alpha = 2131231071;
        public static final int picker_app_expander_open_mtrl_alpha = 2131231072;
        public static final int picker_app_grid_background = 2131231073;
        public static final int picker_app_grid_selected_background = 2131231074;
        public static final int picker_app_ic_app_list_add_bg_mtrl = 2131231075;
        public static final int picker_app_ic_app_list_remove_mtrl = 2131231076;
        public static final int picker_app_ic_applist_setting_mtrl = 2131231077;
        public static final int picker_app_ic_gallery_btn_check_bg_mtrl = 2131231078;
        public static final int picker_app_ic_gallery_btn_uncheck_bg_mtrl = 2131231079;

        private drawable() {
        }
    }

    public static final class id {
        public static final int app_picker_state_view_container = 2131296371;
        public static final int auto = 2131296384;
        public static final int check_widget = 2131296465;
        public static final int dummy_view = 2131296562;
        public static final int extra_label = 2131296615;
        public static final int frame = 2131296648;
        public static final int group_title_view = 2131296661;
        public static final int header_only_under_bg = 2131296665;
        public static final int icon = 2131296676;
        public static final int icon_frame = 2131296678;
        public static final int icon_layout = 2131296680;
        public static final int image_button = 2131296686;
        public static final int item = 2131296706;
        public static final int label = 2131296732;
        public static final int land = 2131296735;
        public static final int left_frame = 2131296740;
        public static final int main_view_title = 2131296764;
        public static final int no_results_found = 2131296865;
        public static final int no_results_found_textview = 2131296866;
        public static final int off = 2131296878;
        public static final int on = 2131296879;
        public static final int port = 2131296925;
        public static final int radio_widget = 2131296969;
        public static final int remove_icon = 2131296992;
        public static final int root_app_picker_container = 2131297013;
        public static final int selected_app_picker_header = 2131297056;
        public static final int selected_app_picker_view = 2131297057;
        public static final int selected_view_bg = 2131297058;
        public static final int selected_view_title = 2131297059;
        public static final int separator = 2131297063;
        public static final int shimmerFrameLayout = 2131297091;
        public static final int solid = 2131297113;
        public static final int sub_icon = 2131297153;
        public static final int summary = 2131297170;
        public static final int switch_divider_widget = 2131297177;
        public static final int switch_widget = 2131297184;
        public static final int title = 2131297231;
        public static final int title_frame = 2131297235;
        public static final int transparent = 2131297260;
        public static final int widget_frame = 2131297502;

        private id() {
        }
    }

    public static final class layout {
        public static final int picker_app_composable_frame_actionbutton = 2131493010;
        public static final int picker_app_composable_frame_checkbox = 2131493011;
        public static final int picker_app_composable_frame_expander = 2131493012;
        public static final int picker_app_composable_frame_icon = 2131493013;
        public static final int picker_app_composable_frame_radiobutton = 2131493014;
        public static final int picker_app_composable_frame_switch = 2131493015;
        public static final int picker_app_composable_frame_title_single = 2131493016;
        public static final int picker_app_composable_frame_title_sublabel = 2131493017;
        public static final int picker_app_composable_row_item_view = 2131493018;
        public static final int picker_app_frame = 2131493019;
        public static final int picker_app_frame_title = 2131493020;
        public static final int picker_app_grid_item_view = 2131493021;
        public static final int picker_app_grid_item_view_remove = 2131493022;
        public static final int picker_app_item_skeleton_app_icon = 2131493023;
        public static final int picker_app_list_checkbox_container = 2131493024;
        public static final int picker_app_list_footer = 2131493025;
        public static final int picker_app_list_header = 2131493026;
        public static final int picker_app_list_select_layout_header_container = 2131493027;
        public static final int picker_app_list_select_layout_header_portrait = 2131493028;
        public static final int picker_app_list_select_layout_header_portrait_with_selected = 2131493029;
        public static final int picker_app_list_selectlayout_template_land = 2131493030;
        public static final int picker_app_list_selectlayout_template_land_header_only = 2131493031;
        public static final int picker_app_list_selectlayout_template_land_with_selected = 2131493032;
        public static final int picker_app_list_selectlayout_template_portrait = 2131493033;
        public static final int picker_app_list_selectlayout_template_portrait_with_selected = 2131493034;
        public static final int picker_app_list_separator = 2131493035;
        public static final int picker_app_text = 2131493036;

        private layout() {
        }
    }

    public static final class string {
        public static final int accs_remove = 2131886109;
        public static final int search_no_results_found = 2131886506;
        public static final int select_layout_unchecked_selected_app = 2131886513;
        public static final int strategy_all_select_strategy = 2131886592;
        public static final int strategy_app_item_strategy = 2131886593;
        public static final int strategy_limited_select_strategy = 2131886594;
        public static final int strategy_single_select_strategy = 2131886595;
        public static final int title_all_apps = 2131886600;
        public static final int title_apps = 2131886601;
        public static final int title_categories = 2131886602;
        public static final int title_selected_apps = 2131886603;

        private string() {
        }
    }

    public static final class style {
        public static final int SeslLinearLayoutListSeparator = 2131952142;
        public static final int TextAppearance_SeslListSeparator = 2131952368;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] SeslAppPickerListView = {2130968962};
        public static final int SeslAppPickerListView_customStrategyClass = 0;
        public static final int[] SeslAppPickerSelectLayout = {2130969258};
        public static final int SeslAppPickerSelectLayout_layoutType = 0;
        public static final int[] SeslAppPickerView = {2130968642, 2130969552, 2130969680, 2130969811};
        public static final int SeslAppPickerView_appPickerContextClass = 0;
        public static final int SeslAppPickerView_pickerApp_subHeaderType = 1;
        public static final int SeslAppPickerView_seslRoundedCorner = 2;
        public static final int SeslAppPickerView_strategy = 3;

        private styleable() {
        }
    }
}
