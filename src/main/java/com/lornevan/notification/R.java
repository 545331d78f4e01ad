package com.lornevan.notification;

public final class R {

    public static final class style {
        public static final int NotifyMessageBlackText = 0x7f0d0002;
        public static final int NotifyMessageHippo = 0x7f0d0003;
        public static final int NotifyMessageWhiteText = 0x7f0d0004;
        public static final int TextAppearance_Compat_Notification = 0x7f0d0005;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0d0006;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0d0008;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0d000b;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0d000d;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0d0013;
        public static final int Widget_Compat_NotificationActionText = 0x7f0d0014;
    }

    public static final class styleable {
        public static final int[] FontFamily = { 0x7f020011, 0x7f020012, 0x7f020013, 0x7f020014, 0x7f020015,
                0x7f020016 };
        /**
         * The authority of the Font Provider to be used for the request.
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        /**
         * The list of sets of support certificates, that are represented by another array
         * of base64 encoded string of certificates.
         */
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        /**
         * The package of the Font Provider to be used for the request. This is used
         * to verify the identity of the provider.
         */
        public static final int FontFamily_fontProviderPackage = 4;
        /**
         * The query to be passed to the Font Provider.
         */
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = { 0x01010532, 0x01010533, 0x0101053f, 0x7f02000c, 0x7f020017,
                0x7f020018 };
        /**
         * The font to use for a particular text style. The resource file format looks like this:
         *
         * <code>
         * &lt;font
         *      style="normal | italic"
         *      weight="100 | 200 | 300 | 400 | 500 | 600 | 700 | 800 | 900"
         *      src="@font/whatever_font_file/&gt;
         * </code>
         *
         * Two different font families might have same family name. In this case, this attribute can
         * be used to specify the font family. However, if the family parameter is specified both the
         * family parameter in the font família and this attribute should be specified.
         * For example, if you have a font file, myfont.ttf and this is in the family "myfont". This
         * can be referred as "myfont" but if there is another family named "myfont", there is no
         * way to specify this family. As an example, these two files have the family name, "myfont".
         * <code>
         * myfont_light.ttf a;
         * myfont_black.ttf
         * </code>
         * This additional family name can be specified by this parameter. It is allowed to specify
         * only this parameter and donot specify family parameter. An example is as follows.
         * <code>
         * &lt;font-family name="sans_serif_black" android:font="myfont_black.ttf"/&gt;
         * </code>
         * However, in this case, this field is parsed as font name.
         */
        public static final int FontFamilyFont_android_font = 0;
        /**
         * The weight of the font. The OpenType specification defines the values from 1 to 1000.
         * A normal font is 400 and bold is 700. The bigger value becomes the heavier weight and the
         * smaller value has the lighter weight.
         */
        public static final int FontFamilyFont_android_fontWeight = 1;
        /**
         * The style of the font, normal or italic.
         */
        public static final int FontFamilyFont_android_fontStyle = 2;
        /**
         * The identifer for the font family to be included in current font family. This identifer
         * is either Android resource ID of the font or URL of the font in fonts.google.com.
         * For elements, font name should be specified but for the element of ttc collection, this
         * should be specified along with the ttcIndex value.
         */
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
    }

    public static final class string {
        public static final int app_name = 0x7f0c0000;
        public static final int status_bar_notification_info_overflow = 0x7f0c0026;
    }

    public static final class layout {
        public static final int notification_action = 0x7f0a0002;
        public static final int notification_action_tombstone = 0x7f0a0003;
        public static final int notification_template_custom_big = 0x7f0a000a;
        public static final int notification_template_icon_group = 0x7f0a000b;
        public static final int notification_template_part_chronometer = 0x7f0a000f;
        public static final int notification_template_part_time = 0x7f0a0010;
        public static final int psv_notification_black_style = 0x7f0a0012;
        public static final int psv_notification_hippo_style = 0x7f0a0013;
        public static final int psv_notification_white_style = 0x7f0a0014;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 0x7f090002;
    }

    public static final class id {
        public static final int action_container = 0x7f080001;
        public static final int action_divider = 0x7f080002;
        public static final int action_image = 0x7f080003;
        public static final int action_text = 0x7f080004;
        public static final int actions = 0x7f080005;
        public static final int async = 0x7f08000b;
        public static final int blocking = 0x7f08000e;
        public static final int chronometer = 0x7f080019;
        public static final int forever = 0x7f080022;
        public static final int icon = 0x7f080023;
        public static final int icon_group = 0x7f080024;
        public static final int info = 0x7f080026;
        public static final int italic = 0x7f080028;
        public static final int line1 = 0x7f08002c;
        public static final int line3 = 0x7f08002d;
        public static final int normal = 0x7f080030;
        public static final int notification_background = 0x7f080031;
        public static final int notification_main_column = 0x7f080032;
        public static final int notification_main_column_container = 0x7f080033;
        public static final int psv_notify_big_background = 0x7f080034;
        public static final int psv_notify_big_image_app = 0x7f080035;
        public static final int psv_notify_big_text = 0x7f080036;
        public static final int right_icon = 0x7f080038;
        public static final int right_side = 0x7f080039;
        public static final int tag_transition_group = 0x7f08003d;
        public static final int text = 0x7f08003e;
        public static final int text2 = 0x7f08003f;
        public static final int time = 0x7f080040;
        public static final int title = 0x7f080041;
    }

    public static final class font {
        public static final int comic_sans_ms = 0x7f070000;
    }

    public static final class drawable {
        public static final int ic_hippo_style = 0x7f060016;
        public static final int ic_notify_small_gamepad = 0x7f060017;
        public static final int notification_action_background = 0x7f060019;
        public static final int notification_bg = 0x7f06001a;
        public static final int notification_bg_low = 0x7f06001b;
        public static final int notification_bg_low_normal = 0x7f06001c;
        public static final int notification_bg_low_pressed = 0x7f06001d;
        public static final int notification_bg_normal = 0x7f06001e;
        public static final int notification_bg_normal_pressed = 0x7f06001f;
        public static final int notification_icon_background = 0x7f060020;
        public static final int notification_template_icon_bg = 0x7f060021;
        public static final int notification_template_icon_low_bg = 0x7f060022;
        public static final int notification_tile_bg = 0x7f060023;
        public static final int notify_panel_notification_icon_bg = 0x7f060024;
        public static final int notify_psv_3 = 0x7f060025;
        public static final int notify_style_hippo = 0x7f060026;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f050002;
        public static final int compat_button_inset_vertical_material = 0x7f050003;
        public static final int compat_button_padding_horizontal_material = 0x7f050004;
        public static final int compat_button_padding_vertical_material = 0x7f050005;
        public static final int compat_control_corner_material = 0x7f050006;
        public static final int notification_action_icon_size = 0x7f05000d;
        public static final int notification_action_text_size = 0x7f05000e;
        public static final int notification_big_circle_margin = 0x7f05000f;
        public static final int notification_content_margin_start = 0x7f050010;
        public static final int notification_large_icon_height = 0x7f050011;
        public static final int notification_large_icon_width = 0x7f050012;
        public static final int notification_main_column_padding_top = 0x7f050013;
        public static final int notification_media_narrow_margin = 0x7f050014;
        public static final int notification_right_icon_size = 0x7f050015;
        public static final int notification_right_side_padding_top = 0x7f050016;
        public static final int notification_small_icon_background_padding = 0x7f050017;
        public static final int notification_small_icon_size_as_large = 0x7f050018;
        public static final int notification_subtext_size = 0x7f050019;
        public static final int notification_top_pad = 0x7f05001a;
        public static final int notification_top_pad_large_text = 0x7f05001b;
    }

    public static final class color {
        public static final int notification_action_color_filter = 0x7f04000f;
        public static final int notification_icon_bg_color = 0x7f040010;
        public static final int ripple_material_light = 0x7f040013;
        public static final int secondary_text_default_material_light = 0x7f040015;
    }

    public static final class attr {
        public static final int font = 0x7f02000c;
        public static final int fontProviderAuthority = 0x7f020011;
        public static final int fontProviderCerts = 0x7f020012;
        public static final int fontProviderFetchStrategy = 0x7f020013;
        public static final int fontProviderFetchTimeout = 0x7f020014;
        public static final int fontProviderPackage = 0x7f020015;
        public static final int fontProviderQuery = 0x7f020016;
        public static final int fontStyle = 0x7f020017;
        public static final int fontWeight = 0x7f020018;
    }
}
