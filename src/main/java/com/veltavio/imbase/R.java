package com.veltavio.imbase;

public final class R {

    public static final class attr {
        public static final int font = 2130772432;
        public static final int fontProviderAuthority = 2130772425;
        public static final int fontProviderCerts = 2130772428;
        public static final int fontProviderFetchStrategy = 2130772429;
        public static final int fontProviderFetchTimeout = 2130772430;
        public static final int fontProviderPackage = 2130772426;
        public static final int fontProviderQuery = 2130772427;
        public static final int fontStyle = 2130772431;
        public static final int fontWeight = 2130772433;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131689472;
        public static final int notification_icon_bg_color = 2131689663;
        public static final int ripple_material_light = 2131689683;
        public static final int secondary_text_default_material_light = 2131689685;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131361893;
        public static final int compat_button_inset_vertical_material = 2131361894;
        public static final int compat_button_padding_horizontal_material = 2131361895;
        public static final int compat_button_padding_vertical_material = 2131361896;
        public static final int compat_control_corner_material = 2131361897;
        public static final int notification_action_icon_size = 2131362021;
        public static final int notification_action_text_size = 2131362022;
        public static final int notification_big_circle_margin = 2131362023;
        public static final int notification_content_margin_start = 2131361820;
        public static final int notification_large_icon_height = 2131362024;
        public static final int notification_large_icon_width = 2131362025;
        public static final int notification_main_column_padding_top = 2131361821;
        public static final int notification_media_narrow_margin = 2131361822;
        public static final int notification_right_icon_size = 2131362026;
        public static final int notification_right_side_padding_top = 2131361818;
        public static final int notification_small_icon_background_padding = 2131362027;
        public static final int notification_small_icon_size_as_large = 2131362028;
        public static final int notification_subtext_size = 2131362029;
        public static final int notification_top_pad = 2131362030;
        public static final int notification_top_pad_large_text = 2131362031;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131623951;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131492864;
    }

    public static final class string {
        public static final int app_name = 2131296371;
        public static final int status_bar_notification_info_overflow = 2131296274;
    }

    public static final class styleable {
        public static final int[] FontFamily = {
            2130772425, 2130772426, 2130772427, 2130772428,
            2130772429, 2130772430
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int[] FontFamilyFont = {
            16844082, 16844083, 16844095, 2130772431,
            2130772432, 2130772433
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 4;
        public static final int FontFamilyFont_fontStyle = 3;
        public static final int FontFamilyFont_fontWeight = 5;
    }

    public static final class layout {
        public static final int activity_main = 2130968606;
        public static final int notification_action = 2130968781;
        public static final int notification_action_tombstone = 2130968782;
        public static final int notification_template_custom_big = 2130968789;
        public static final int notification_template_icon_group = 2130968790;
        public static final int notification_template_part_chronometer = 2130968794;
        public static final int notification_template_part_time = 2130968795;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131427453;
        public static final int TextAppearance_Compat_Notification_Info = 2131427454;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131427629;
        public static final int TextAppearance_Compat_Notification_Time = 2131427457;
        public static final int TextAppearance_Compat_Notification_Title = 2131427459;
        public static final int Widget_Compat_NotificationActionContainer = 2131427461;
        public static final int Widget_Compat_NotificationActionText = 2131427462;
    }

    public static final class drawable {
        public static final int notification_action_background = 2130837920;
        public static final int notification_bg = 2130837921;
        public static final int notification_bg_low = 2130837922;
        public static final int notification_bg_low_normal = 2130837923;
        public static final int notification_bg_low_pressed = 2130837924;
        public static final int notification_bg_normal = 2130837925;
        public static final int notification_bg_normal_pressed = 2130837926;
        public static final int notification_icon_background = 2130837927;
        public static final int notification_template_icon_bg = 2130838052;
        public static final int notification_template_icon_low_bg = 2130838053;
        public static final int notification_tile_bg = 2130837928;
        public static final int notify_panel_notification_icon_bg = 2130837929;
    }

    public static final class id {
        public static final int action_container = 2131821272;
        public static final int action_divider = 2131821279;
        public static final int action_image = 2131821273;
        public static final int action_text = 2131821274;
        public static final int actions = 2131821288;
        public static final int async = 2131820679;
        public static final int blocking = 2131820680;
        public static final int chronometer = 2131821284;
        public static final int forever = 2131820681;
        public static final int icon = 2131820733;
        public static final int icon_group = 2131821289;
        public static final int info = 2131821285;
        public static final int italic = 2131820682;
        public static final int line1 = 2131820558;
        public static final int line3 = 2131820559;
        public static final int normal = 2131820626;
        public static final int notification_background = 2131821286;
        public static final int notification_main_column = 2131821281;
        public static final int notification_main_column_container = 2131821280;
        public static final int right_icon = 2131821287;
        public static final int right_side = 2131821282;
        public static final int text = 2131820576;
        public static final int text2 = 2131820577;
        public static final int time = 2131821283;
        public static final int title = 2131820580;
    }
}
