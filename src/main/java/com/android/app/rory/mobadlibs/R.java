package com.android.app.rory.mobadlibs;

public final class R {
    public static final class attr {
        public static final int layoutManager = 2130772173;
        public static final int reverseLayout = 2130772175;
        public static final int spanCount = 2130772174;
        public static final int stackFromEnd = 2130772176;
    }
    public static final class color {
        public static final int mobvista_bg_main = 2131624043;
        public static final int mobvista_black = 2131624044;
        public static final int mobvista_black_grid = 2131624045;
        public static final int mobvista_black_light = 2131624046;
        public static final int mobvista_gray = 2131624047;
        public static final int mobvista_green = 2131624048;
        public static final int mobvista_indicator_underline = 2131624049;
        public static final int mobvista_layer_text = 2131624050;
        public static final int mobvista_selected = 2131624051;
        public static final int mobvista_white = 2131624052;
    }
    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131361923;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131361924;
        public static final int item_touch_helper_swipe_escape_velocity = 2131361925;
    }
    public static final class drawable {
        public static final int app_featured_apps = 2130837647;
        public static final int customer_bg = 2130837775;
        public static final int entry = 2130837825;
        public static final int ic_launcher = 2130837892;
        public static final int mobvista_cm_backward = 2130838038;
        public static final int mobvista_cm_backward_disabled = 2130838039;
        public static final int mobvista_cm_backward_nor = 2130838040;
        public static final int mobvista_cm_backward_selected = 2130838041;
        public static final int mobvista_cm_end_animation = 2130838042;
        public static final int mobvista_cm_exits = 2130838043;
        public static final int mobvista_cm_exits_nor = 2130838044;
        public static final int mobvista_cm_exits_selected = 2130838045;
        public static final int mobvista_cm_forward = 2130838046;
        public static final int mobvista_cm_forward_disabled = 2130838047;
        public static final int mobvista_cm_forward_nor = 2130838048;
        public static final int mobvista_cm_forward_selected = 2130838049;
        public static final int mobvista_cm_head = 2130838050;
        public static final int mobvista_cm_highlight = 2130838051;
        public static final int mobvista_cm_progress = 2130838052;
        public static final int mobvista_cm_refresh = 2130838053;
        public static final int mobvista_cm_refresh_nor = 2130838054;
        public static final int mobvista_cm_refresh_selected = 2130838055;
        public static final int mobvista_cm_tail = 2130838056;
        public static final int mobvista_rolling_install_btn = 2130838057;
        public static final int mobvista_shape_btn = 2130838058;
        public static final int mobvista_wall_back_bg = 2130838059;
        public static final int mobvista_wall_bg_pager_title = 2130838060;
        public static final int mobvista_wall_bg_pager_title_sel = 2130838061;
        public static final int mobvista_wall_bg_ratingbar = 2130838062;
        public static final int mobvista_wall_bg_title = 2130838063;
        public static final int mobvista_wall_feed_bg = 2130838064;
        public static final int mobvista_wall_img_back = 2130838065;
        public static final int mobvista_wall_img_line_title = 2130838066;
        public static final int mobvista_wall_img_logo = 2130838067;
        public static final int mobvista_wall_install_download = 2130838068;
        public static final int mobvista_wall_new_tip = 2130838069;
        public static final int mobvista_wall_shape_bg = 2130838070;
        public static final int mobvista_wall_shape_btn = 2130838071;
        public static final int mobvista_wall_star_nor = 2130838072;
        public static final int mobvista_wall_star_sel = 2130838073;
        public static final int mobvista_wall_white_shadow = 2130838074;
        public static final int new_tip = 2130838076;
    }
    public static final class id {
        public static final int big_img = 2131755611;
        public static final int big_top_rl = 2131755606;
        public static final int big_top_rl_des = 2131755609;
        public static final int big_top_rl_icon = 2131755607;
        public static final int big_top_rl_inst = 2131755610;
        public static final int big_top_rl_title = 2131755608;
        public static final int button1 = 2131755535;
        public static final int button2 = 2131755539;
        public static final int button3 = 2131755542;
        public static final int imageView1 = 2131755534;
        public static final int imageView2 = 2131755538;
        public static final int imageView3 = 2131755541;
        public static final int imageview = 2131755265;
        public static final int imageview_mob = 2131755754;
        public static final int item_touch_helper_previous_elevation = 2131755028;
        public static final int mobista_wall_ratingbar = 2131755531;
        public static final int mobvista_btn_wall_retry = 2131755533;
        public static final int mobvista_handle_imageview = 2131755528;
        public static final int mobvista_handle_layout = 2131755527;
        public static final int mobvista_handle_newtip_area = 2131755529;
        public static final int mobvista_handle_newtip_iv = 2131755530;
        public static final int mobvista_indicator = 2131755524;
        public static final int mobvista_retry_desc = 2131755532;
        public static final int mobvista_rlayout_title = 2131755523;
        public static final int mobvista_underline_indicator = 2131755525;
        public static final int mobvista_wall_pager = 2131755526;
        public static final int nat_mob = 2131755753;
        public static final int newtip_area = 2131755266;
        public static final int newtip_area_mob = 2131755755;
        public static final int newtip_iv = 2131755267;
        public static final int newtip_iv_mob = 2131755756;
        public static final int rl1 = 2131755536;
        public static final int rl2 = 2131755537;
        public static final int rl3 = 2131755540;
        public static final int rlayout = 2131755264;
        public static final int sixads_icon = 2131755614;
        public static final int sixads_install = 2131755616;
        public static final int sixads_title = 2131755615;
        public static final int sixads_top1_ll = 2131755613;
        public static final int sixads_top2_ll = 2131755612;
        public static final int threeads_des = 2131755620;
        public static final int threeads_icon = 2131755618;
        public static final int threeads_install = 2131755621;
        public static final int threeads_ll = 2131755617;
        public static final int threeads_title = 2131755619;
    }
    public static final class layout {
        public static final int customer_entry = 2130968626;
        public static final int mobvista_wall = 2130968689;
        public static final int mobvista_wall_click_loading = 2130968690;
        public static final int mobvista_wall_click_loading1 = 2130968691;
        public static final int mobvista_wall_fragment_tablist = 2130968692;
        public static final int mobvista_wall_layout_handler_entry = 2130968693;
        public static final int mobvista_wall_loading = 2130968694;
        public static final int mobvista_wall_ratingbar_wall = 2130968695;
        public static final int mobvista_wall_retry = 2130968696;
        public static final int mul_template_ad_content = 2130968697;
        public static final int mul_template_ad_mul_content = 2130968698;
        public static final int rolling_bigpic = 2130968725;
        public static final int rolling_sixads = 2130968726;
        public static final int rolling_sixads_item = 2130968727;
        public static final int rolling_threeads = 2130968728;
        public static final int rolling_threeads_item = 2130968729;
        public static final int xos_mob_activity_handler = 2130968775;
        public static final int xos_mob_customer_entry = 2130968776;
    }
    public static final class string {
        public static final int app_name = 2131230882;
        public static final int featured_apps = 2131231409;
    }
    public static final class style {
        public static final int mobvista_style_ratingbar = 2131427687;
    }
    public static final class styleable {
        public static final int[] RecyclerView = new int[]{16842948, 2130772173, 2130772174, 2130772175, 2130772176};
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
    }
}
