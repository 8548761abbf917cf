package com.netease.cc.record;

public final class R {
	public static final class string {
		public static final int app_name = 0x7f050000;
		public static final int unisdk_protocol_title = 0x7f050001;
		public static final int unisdk_protocol_confirm = 0x7f050002;
		public static final int unisdk_protocol_accept = 0x7f050003;
		public static final int unisdk_protocol_reject = 0x7f050004;
	}

	public static final class layout {
		public static final int unisdk_protocol_view = 0x7f03000a;
		public static final int unisdk_webview_progressdialog = 0x7f03000b;
	}
	public static final class bool {
		public static final int unisdk_common_isTablet = 0x7f060000;
	}
	public static final class id {
		public static final int unisdk_protocol_top_layout = 0x7f0a0018;
		public static final int unisdk_protocol_botttom_layout = 0x7f0a001c;
		public static final int unisdk_protocol_confirm_ll = 0x7f0a001d;
		public static final int unisdk_protocol_confirm_btn = 0x7f0a001e;
		public static final int unisdk_protocol_reject_ll = 0x7f0a001f;
		public static final int unisdk_protocol_reject_btn = 0x7f0a0020;
		public static final int unisdk_protocol_accept_ll = 0x7f0a0021;
		public static final int unisdk_protocol_accept_btn = 0x7f0a0022;
		public static final int protocol_center_layout = 0x7f0a0024;
		public static final int unisdk_protocol_left_btn = 0x7f0a0025;
		public static final int unisdk_protocol_right_btn = 0x7f0a0026;
		public static final int unisdk_protocol_tv = 0x7f0a0027;
		public static final int progressBar1 = 0x7f0a0028;
		public static final int unisdk_protocol_page_tv = 0x7f0a001b;
	}

	public static final class style {
		public static final int unisdk_protocol_dialog = 2131230720;
		public static final int unisdk_webview_dialog = 2131230721;
	}
	
	public static final class color {
        public static final int unisdk_protocol_color_dark_green = 0x7f040004;
        public static final int unisdk_protocol_color_dark_red = 0x7f040006;
        public static final int unisdk_protocol_color_light_green = 0x7f040003;
        public static final int unisdk_protocol_color_light_red = 0x7f040005;
        public static final int unisdk_protocol_color_white = 0x7f040002;
    }
	
	public static final class drawable {
        public static final int unisdk_protocol_green_btn_selector = 0x7f02000e;
        public static final int unisdk_protocol_left = 0x7f02000f;
        public static final int unisdk_protocol_left_white = 0x7f020010;
        public static final int unisdk_protocol_line = 0x7f020011;
        public static final int unisdk_protocol_logo = 0x7f020012;
        public static final int unisdk_protocol_red_btn_selector = 0x7f020013;
        public static final int unisdk_protocol_right = 0x7f020014;
        public static final int unisdk_protocol_right_white = 0x7f020015;
    }

	public static final class dimen {
        public static final int unisdk_protocol_view_bottom_height = 0x7f070001;
        public static final int unisdk_protocol_view_btn_width = 0x7f070002;
        public static final int unisdk_protocol_view_top_height = 0x7f070000;
    }
}
