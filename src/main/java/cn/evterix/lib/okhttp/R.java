package cn.evterix.lib.okhttp;

public final class R {
    public static final class attr {
        public static final int font=0x7f0101d0;
        public static final int fontProviderAuthority=0x7f0101c9;
        public static final int fontProviderCerts=0x7f0101cc;
        public static final int fontProviderFetchStrategy=0x7f0101cd;
        public static final int fontProviderFetchTimeout=0x7f0101ce;
        public static final int fontProviderPackage=0x7f0101ca;
        public static final int fontProviderQuery=0x7f0101cb;
        public static final int fontStyle=0x7f0101cf;
        public static final int fontWeight=0x7f0101d1;
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs=0x7f0c0000;
    }
    public static final class color {
        public static final int notification_action_color_filter=0x7f0f0000;
        public static final int notification_icon_bg_color=0x7f0f00bf;
        public static final int ripple_material_light=0x7f0f00d3;
        public static final int secondary_text_default_material_light=0x7f0f00d5;
    }
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material=0x7f0a0065;
        public static final int compat_button_inset_vertical_material=0x7f0a0066;
        public static final int compat_button_padding_horizontal_material=0x7f0a0067;
        public static final int compat_button_padding_vertical_material=0x7f0a0068;
        public static final int compat_control_corner_material=0x7f0a0069;
        public static final int notification_action_icon_size=0x7f0a00e5;
        public static final int notification_action_text_size=0x7f0a00e6;
        public static final int notification_big_circle_margin=0x7f0a00e7;
        public static final int notification_content_margin_start=0x7f0a001c;
        public static final int notification_large_icon_height=0x7f0a00e8;
        public static final int notification_large_icon_width=0x7f0a00e9;
        public static final int notification_main_column_padding_top=0x7f0a001d;
        public static final int notification_media_narrow_margin=0x7f0a001e;
        public static final int notification_right_icon_size=0x7f0a00ea;
        public static final int notification_right_side_padding_top=0x7f0a001a;
        public static final int notification_small_icon_background_padding=0x7f0a00eb;
        public static final int notification_small_icon_size_as_large=0x7f0a00ec;
        public static final int notification_subtext_size=0x7f0a00ed;
        public static final int notification_top_pad=0x7f0a00ee;
        public static final int notification_top_pad_large_text=0x7f0a00ef;
    }
    public static final class drawable {
        public static final int notification_action_background=0x7f0201a0;
        public static final int notification_bg=0x7f0201a1;
        public static final int notification_bg_low=0x7f0201a2;
        public static final int notification_bg_low_normal=0x7f0201a3;
        public static final int notification_bg_low_pressed=0x7f0201a4;
        public static final int notification_bg_normal=0x7f0201a5;
        public static final int notification_bg_normal_pressed=0x7f0201a6;
        public static final int notification_icon_background=0x7f0201a7;
        public static final int notification_template_icon_bg=0x7f020224;
        public static final int notification_template_icon_low_bg=0x7f020225;
        public static final int notification_tile_bg=0x7f0201a8;
        public static final int notify_panel_notification_icon_bg=0x7f0201a9;
    }
    public static final class id {
        public static final int action_container=0x7f1102d8;
        public static final int action_divider=0x7f1102df;
        public static final int action_image=0x7f1102d9;
        public static final int action_text=0x7f1102da;
        public static final int actions=0x7f1102e8;
        public static final int async=0x7f110087;
        public static final int blocking=0x7f110088;
        public static final int chronometer=0x7f1102e4;
        public static final int forever=0x7f110089;
        public static final int icon=0x7f1100bd;
        public static final int icon_group=0x7f1102e9;
        public static final int info=0x7f1102e5;
        public static final int italic=0x7f11008a;
        public static final int line1=0x7f11000e;
        public static final int line3=0x7f11000f;
        public static final int normal=0x7f110052;
        public static final int notification_background=0x7f1102e6;
        public static final int notification_main_column=0x7f1102e1;
        public static final int notification_main_column_container=0x7f1102e0;
        public static final int right_icon=0x7f1102e7;
        public static final int right_side=0x7f1102e2;
        public static final int text=0x7f110020;
        public static final int text2=0x7f110021;
        public static final int time=0x7f1102e3;
        public static final int title=0x7f110024;
    }
    public static final class integer {
        public static final int status_bar_notification_info_maxnum=0x7f0e000f;
    }
    public static final class layout {
        public static final int notification_action=0x7f0400cd;
        public static final int notification_action_tombstone=0x7f0400ce;
        public static final int notification_template_custom_big=0x7f0400d4;
        public static final int notification_template_icon_group=0x7f0400d5;
        public static final int notification_template_part_chronometer=0x7f0400da;
        public static final int notification_template_part_time=0x7f0400db;
    }
    public static final class string {
        public static final int app_name=0x7f090073;
        public static final int status_bar_notification_info_overflow=0x7f090012;
    }
    public static final class style {
        public static final int TextAppearance_Compat_Notification=0x7f0b007d;
        public static final int TextAppearance_Compat_Notification_Info=0x7f0b007e;
        public static final int TextAppearance_Compat_Notification_Line2=0x7f0b012d;
        public static final int TextAppearance_Compat_Notification_Time=0x7f0b0080;
        public static final int TextAppearance_Compat_Notification_Title=0x7f0b0082;
        public static final int Widget_Compat_NotificationActionContainer=0x7f0b0084;
        public static final int Widget_Compat_NotificationActionText=0x7f0b0085;
    }
    public static final class styleable {
        public static final int[] FontFamily={
            0x7f0101c9, 0x7f0101ca, 0x7f0101cb, 0x7f0101cc,
            0x7f0101cd, 0x7f0101ce
        };
        public static final int[] FontFamilyFont={
            0x01010532, 0x01010533, 0x0101053f, 0x7f0101cf,
            0x7f0101d0, 0x7f0101d1
        };
        public static final int FontFamilyFont_android_font=0;
        public static final int FontFamilyFont_android_fontStyle=2;
        public static final int FontFamilyFont_android_fontWeight=1;
        public static final int FontFamilyFont_font=4;
        public static final int FontFamilyFont_fontStyle=3;
        public static final int FontFamilyFont_fontWeight=5;
        public static final int FontFamily_fontProviderAuthority=0;
        public static final int FontFamily_fontProviderCerts=3;
        public static final int FontFamily_fontProviderFetchStrategy=4;
        public static final int FontFamily_fontProviderFetchTimeout=5;
        public static final int FontFamily_fontProviderPackage=1;
        public static final int FontFamily_fontProviderQuery=2;
    }
}
