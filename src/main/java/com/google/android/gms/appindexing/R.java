package com.google.android.gms.appindexing;

public final class R {
    public static final class attr {
        public static final int circleCrop = 0x7f010149;
        public static final int imageAspectRatio = 0x7f010148;
        public static final int imageAspectRatioAdjust = 0x7f010147;
        public static final int buttonSize = 0x7f010189;
        public static final int colorScheme = 0x7f01018a;
        public static final int scopeUris = 0x7f01018b;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 0x7f0b0028;
        public static final int common_google_signin_btn_text_dark = 0x7f0b0136;
        public static final int common_google_signin_btn_text_dark_default = 0x7f0b0029;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f0b002a;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0b002b;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f0b002c;
        public static final int common_google_signin_btn_text_light = 0x7f0b0137;
        public static final int common_google_signin_btn_text_light_default = 0x7f0b002d;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f0b002e;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0b002f;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0b0030;
        public static final int common_plus_signin_btn_text_dark = 0x7f0b0138;
        public static final int common_plus_signin_btn_text_dark_default = 0x7f0b0031;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0b0032;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f0b0033;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0b0034;
        public static final int common_plus_signin_btn_text_light = 0x7f0b0139;
        public static final int common_plus_signin_btn_text_light_default = 0x7f0b0035;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f0b0036;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f0b0037;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f0b0038;
    }


    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f020086;
        public static final int common_google_signin_btn_icon_dark = 0x7f020087;
        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f020088;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f020089;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f02008a;
        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f02008b;
        public static final int common_google_signin_btn_icon_light = 0x7f02008c;
        public static final int common_google_signin_btn_icon_light_disabled = 0x7f02008d;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f02008e;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f02008f;
        public static final int common_google_signin_btn_icon_light_pressed = 0x7f020090;
        public static final int common_google_signin_btn_text_dark = 0x7f020091;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f020092;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f020093;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f020094;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f020095;
        public static final int common_google_signin_btn_text_light = 0x7f020096;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f020097;
        public static final int common_google_signin_btn_text_light_focused = 0x7f020098;
        public static final int common_google_signin_btn_text_light_normal = 0x7f020099;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f02009a;
        public static final int common_ic_googleplayservices = 0x7f02009b;
        public static final int common_plus_signin_btn_icon_dark = 0x7f02009c;
        public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f02009d;
        public static final int common_plus_signin_btn_icon_dark_focused = 0x7f02009e;
        public static final int common_plus_signin_btn_icon_dark_normal = 0x7f02009f;
        public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f0200a0;
        public static final int common_plus_signin_btn_icon_light = 0x7f0200a1;
        public static final int common_plus_signin_btn_icon_light_disabled = 0x7f0200a2;
        public static final int common_plus_signin_btn_icon_light_focused = 0x7f0200a3;
        public static final int common_plus_signin_btn_icon_light_normal = 0x7f0200a4;
        public static final int common_plus_signin_btn_icon_light_pressed = 0x7f0200a5;
        public static final int common_plus_signin_btn_text_dark = 0x7f0200a6;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0200a7;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f0200a8;
        public static final int common_plus_signin_btn_text_dark_normal = 0x7f0200a9;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0200aa;
        public static final int common_plus_signin_btn_text_light = 0x7f0200ab;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f0200ac;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f0200ad;
        public static final int common_plus_signin_btn_text_light_normal = 0x7f0200ae;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f0200af;
    }

    public static final class dimen {
	}

    public static final class integer {
		public static final int google_play_services_version = 0x7f080008;
    }

	 public static final class layout {
		
    }

	public static final class raw {
		
	}

    public static final class id {
		public static final int adjust_height = 0x7f0d0040;
        public static final int adjust_width = 0x7f0d0041; 
        public static final int auto = 0x7f0d004c;
        public static final int dark = 0x7f0d004d;
        public static final int icon_only = 0x7f0d0049;
        public static final int light = 0x7f0d004e;
		public static final int none = 0x7f0d0017;
        public static final int normal = 0x7f0d0013;
		public static final int standard = 0x7f0d004a;
		public static final int wide = 0x7f0d004b;
        public static final int wrap_content = 0x7f0d0027;
	}

	 public static final class style {
		
    }

    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 0x7f06007f;
        public static final int auth_google_play_services_client_google_display_name = 0x7f060080;
        public static final int common_google_play_services_api_unavailable_text = 0x7f060013;
        public static final int common_google_play_services_enable_button = 0x7f060014;
        public static final int common_google_play_services_enable_text = 0x7f060015;
        public static final int common_google_play_services_enable_title = 0x7f060016;
        public static final int common_google_play_services_install_button = 0x7f060017;
        public static final int common_google_play_services_install_text_phone = 0x7f060018;
        public static final int common_google_play_services_install_text_tablet = 0x7f060019;
        public static final int common_google_play_services_install_title = 0x7f06001a;
        public static final int common_google_play_services_invalid_account_text = 0x7f06001b;
        public static final int common_google_play_services_invalid_account_title = 0x7f06001c;
        public static final int common_google_play_services_network_error_text = 0x7f06001d;
        public static final int common_google_play_services_network_error_title = 0x7f06001e;
        public static final int common_google_play_services_notification_ticker = 0x7f06001f;
        public static final int common_google_play_services_restricted_profile_text = 0x7f060020;
        public static final int common_google_play_services_restricted_profile_title = 0x7f060021;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f060022;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f060023;
        public static final int common_google_play_services_unknown_issue = 0x7f060024;
        public static final int common_google_play_services_unsupported_text = 0x7f060025;
        public static final int common_google_play_services_unsupported_title = 0x7f060026;
        public static final int common_google_play_services_update_button = 0x7f060027;
        public static final int common_google_play_services_update_text = 0x7f060028;
        public static final int common_google_play_services_update_title = 0x7f060029;
        public static final int common_google_play_services_updating_text = 0x7f06002a;
        public static final int common_google_play_services_updating_title = 0x7f06002b;
        public static final int common_google_play_services_wear_update_text = 0x7f06002c;
        public static final int common_open_on_phone = 0x7f06002d;
        public static final int common_signin_button_text = 0x7f06002e;
        public static final int common_signin_button_text_long = 0x7f06002f;
    }

    public static final class styleable {
 
		/**
         * Attributes that can be used with a LoadingImageView.
         * @see #LoadingImageView_circleCrop
         * @see #LoadingImageView_imageAspectRatio
         * @see #LoadingImageView_imageAspectRatioAdjust
        */
		public static final int[] LoadingImageView = { 0x7f010147, 0x7f010148, 0x7f010149 };
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
		public static final int LoadingImageView_circleCrop = 2;

         /**
         * Attributes that can be used with a SignInButton.
         * @see #SignInButton_buttonSize
		 * @see #SignInButton_colorScheme
		 * @see #SignInButton_scopeUris
        */
        public static final int[] SignInButton = { 0x7f010189, 0x7f01018a, 0x7f01018b };
		public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
