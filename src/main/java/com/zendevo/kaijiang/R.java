package com.zendevo.kaijiang;

public final class R {
    public static final class anim {
        public static final int interpolator_cycle = 0x7f040000;
        public static final int push_left_in = 0x7f040001;
        public static final int push_left_out = 0x7f040002;
        public static final int push_right_in = 0x7f040003;
        public static final int push_right_out = 0x7f040004;
        public static final int shake = 0x7f040005;
        public static final int shake_x = 0x7f040006;
        public static final int shake_y = 0x7f040007;
    }

    public static final class color {
        public static final int app_blue = 0x7f060005;
        public static final int app_gray = 0x7f060006;
        public static final int black = 0x7f060001;
        public static final int crop_img_background = 0x7f060003;
        public static final int gesture_background = 0x7f060000;
        public static final int guide_color = 0x7f060004;
        public static final int white = 0x7f060002;
    }

    public static final class drawable {
        public static final int arrow = 0x7f020000;
        public static final int arrowbg = 0x7f020001;
        public static final int arrowdown = 0x7f020002;
        public static final int bus = 0x7f020003;
        public static final int busicon = 0x7f020004;
        public static final int busset = 0x7f020005;
        public static final int car = 0x7f020006;
        public static final int carset = 0x7f020007;
        public static final int d3_icon = 0x7f020008;
        public static final int d3_screen = 0x7f020009;
        public static final int daohangbg = 0x7f02000a;
        public static final int daohangbg_2 = 0x7f02000b;
        public static final int daohangbtn = 0x7f02000c;
        public static final int dlt_icon = 0x7f02000d;
        public static final int dlt_screen = 0x7f02000e;
        public static final int end = 0x7f02000f;
        public static final int gl_btn_gray = 0x7f020010;
        public static final int gl_btn_gray_click = 0x7f020011;
        public static final int gl_btn_gray_normal = 0x7f020012;
        public static final int gl_btn_green = 0x7f020013;
        public static final int gl_btn_green_click = 0x7f020014;
        public static final int gl_btn_green_normal = 0x7f020015;
        public static final int gl_indicator_autocrop = 0x7f020016;
        public static final int gl_indicator_autocrop2 = 0x7f020017;
        public static final int lineicon_1 = 0x7f020018;
        public static final int lineicon_2 = 0x7f020019;
        public static final int multiphotopicker_add = 0x7f02001a;
        public static final int multiphotopicker_bg_img = 0x7f02001b;
        public static final int multiphotopicker_cancel_focused = 0x7f02001c;
        public static final int multiphotopicker_cancel_unfocused = 0x7f02001d;
        public static final int multiphotopicker_confirm = 0x7f02001e;
        public static final int multiphotopicker_confirm_focused = 0x7f02001f;
        public static final int multiphotopicker_confirm_unfocused = 0x7f020020;
        public static final int multiphotopicker_del = 0x7f020021;
        public static final int multiphotopicker_del_focused = 0x7f020022;
        public static final int multiphotopicker_del_unfocused = 0x7f020023;
        public static final int multiphotopicker_filter_checkbox_checked = 0x7f020024;
        public static final int multiphotopicker_navigationbar_arrow_down = 0x7f020025;
        public static final int multiphotopicker_navigationbar_arrow_up = 0x7f020026;
        public static final int multiphotopicker_pic_delete = 0x7f020027;
        public static final int multiphotopicker_preview_default = 0x7f020028;
        public static final int multiphotopicker_preview_right = 0x7f020029;
        public static final int multiphotopicker_text_selector = 0x7f02002a;
        public static final int my_progressbar = 0x7f02002b;
        public static final int zendevo_return = 0x7f02002c;
        public static final int p3_icon = 0x7f02002d;
        public static final int p3_screen = 0x7f02002e;
        public static final int p5_icon = 0x7f02002f;
        public static final int p5_screen = 0x7f020030;
        public static final int p7_icon = 0x7f020031;
        public static final int p7_screen = 0x7f020032;
        public static final int point = 0x7f020033;
        public static final int pop_info_window_1 = 0x7f020034;
        public static final int pop_info_window_2 = 0x7f020035;
        public static final int ssq_icon = 0x7f020036;
        public static final int ssq_screen = 0x7f020037;
        public static final int startingpoint = 0x7f020038;
        public static final int walk = 0x7f020039;
        public static final int walkicon = 0x7f02003a;
        public static final int walkset = 0x7f02003b;
        public static final int waybg = 0x7f02003c;
        public static final int webview_back = 0x7f02003d;
    }

    public static final class id {
        public static final int action = 0x7f090030;
        public static final int arrow = 0x7f090014;
        public static final int arrowdown = 0x7f090015;
        public static final int back = 0x7f090017;
        public static final int btnCancel = 0x7f090002;
        public static final int btnFinish = 0x7f090028;
        public static final int btnSave = 0x7f090001;
        public static final int btnTitle = 0x7f090027;
        public static final int btn_daohang = 0x7f090020;
        public static final int content = 0x7f090012;
        public static final int count = 0x7f090035;
        public static final int cover = 0x7f090032;
        public static final int coverLayout = 0x7f090031;
        public static final int covertag = 0x7f090033;
        public static final int drive = 0x7f090005;
        public static final int edtContent = 0x7f09002a;
        public static final int gl_modify_avatar_image = 0x7f090000;
        public static final int gridview = 0x7f090029;
        public static final int guidePages = 0x7f090010;
        public static final int handle = 0x7f090013;
        public static final int img_back = 0x7f090004;
        public static final int img_bus = 0x7f090009;
        public static final int img_car = 0x7f090006;
        public static final int img_desc = 0x7f090021;
        public static final int img_distance = 0x7f090023;
        public static final int img_splash = 0x7f09003b;
        public static final int img_walk = 0x7f09000c;
        public static final int info_layout = 0x7f090034;
        public static final int linearLayout01 = 0x7f09000f;
        public static final int listview = 0x7f090016;
        public static final int ll_popup = 0x7f090036;
        public static final int map = 0x7f09000e;
        public static final int nonVideoLayout = 0x7f090019;
        public static final int notificationImage = 0x7f090037;
        public static final int notificationPercent = 0x7f090039;
        public static final int notificationProgress = 0x7f09003a;
        public static final int notificationTitle = 0x7f090038;
        public static final int photo_bt_del = 0x7f09002f;
        public static final int photo_bt_exit = 0x7f09002e;
        public static final int photo_relativeLayout = 0x7f09002d;
        public static final int progress = 0x7f09001d;
        public static final int slidingdrawer = 0x7f090011;
        public static final int time = 0x7f090025;
        public static final int title = 0x7f090018;
        public static final int titleLayout = 0x7f090003;
        public static final int title_bar = 0x7f090026;
        public static final int transit = 0x7f090008;
        public static final int txtSize = 0x7f09002b;
        public static final int txt_address = 0x7f09001f;
        public static final int txt_bus = 0x7f09000a;
        public static final int txt_car = 0x7f090007;
        public static final int txt_desc = 0x7f090022;
        public static final int txt_distance = 0x7f090024;
        public static final int txt_name = 0x7f09001e;
        public static final int txt_walk = 0x7f09000d;
        public static final int videoLayout = 0x7f09001b;
        public static final int videoLoading = 0x7f09001c;
        public static final int viewpager = 0x7f09002c;
        public static final int walk = 0x7f09000b;
        public static final int webView = 0x7f09001a;
    }

    public static final class layout {
        public static final int activity_crop_image = 0x7f030000;
        public static final int activity_routeplan = 0x7f030001;
        public static final int activity_webview = 0x7f030002;
        public static final int common_progress_dialog = 0x7f030003;
        public static final int daohang_item = 0x7f030004;
        public static final int map_list_item = 0x7f030005;
        public static final int mapway_item = 0x7f030006;
        public static final int multiphotopicker_act_image_choose = 0x7f030007;
        public static final int multiphotopicker_act_publish = 0x7f030008;
        public static final int multiphotopicker_act_zoom = 0x7f030009;
        public static final int multiphotopicker_header_titlebar = 0x7f03000a;
        public static final int multiphotopicker_item_bucket_list = 0x7f03000b;
        public static final int multiphotopicker_item_popupwindow = 0x7f03000c;
        public static final int notification_item = 0x7f03000d;
        public static final int splash_main = 0x7f03000e;
    }

    public static final class string {
        public static final int d3_app_name = 0x7f070003;
        public static final int dlt_app_name = 0x7f070001;
        public static final int p3_app_name = 0x7f070002;
        public static final int p5_app_name = 0x7f070004;
        public static final int p7_app_name = 0x7f070005;
        public static final int ssq_app_name = 0x7f070000;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f080000;
        public static final int AppTheme = 0x7f080001;
        public static final int Theme_Start = 0x7f080003;
        public static final int Theme_StartGuide = 0x7f080005;
        public static final int Theme_StartWebView = 0x7f080004;
        public static final int Theme_Transparent = 0x7f080002;
        public static final int Theme_myDialog = 0x7f080006;
        public static final int my_pb_style = 0x7f080007;
    }

    public static final class xml {
        public static final int config = 0x7f050000;
    }
}
