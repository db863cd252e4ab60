package se.zenravel.mobileanalytics.framework;

public final class R {
    private R() {}

    public static final class attr {
        public static int alpha = 2130968638;
        public static int font = 2130969191;
        public static int fontProviderAuthority = 2130969193;
        public static int fontProviderCerts = 2130969194;
        public static int fontProviderFetchStrategy = 2130969196;
        public static int fontProviderFetchTimeout = 2130969197;
        public static int fontProviderPackage = 2130969198;
        public static int fontProviderQuery = 2130969199;
        public static int fontStyle = 2130969201;
        public static int fontVariationSettings = 2130969202;
        public static int fontWeight = 2130969203;
        public static int ttcIndex = 2130970101;

        private attr() {}
    }

    public static final class color {
        public static int browser_actions_bg_grey = 2131099700;
        public static int browser_actions_divider_color = 2131099701;
        public static int browser_actions_text_color = 2131099702;
        public static int browser_actions_title_color = 2131099703;
        public static int notification_action_color_filter = 2131100726;
        public static int notification_icon_bg_color = 2131100727;
        public static int ripple_material_light = 2131100757;
        public static int secondary_text_default_material_light = 2131100766;

        private color() {}
    }

    public static final class dimen {
        public static int browser_actions_context_menu_max_width = 2131165267;
        public static int browser_actions_context_menu_min_padding = 2131165268;
        public static int compat_button_inset_horizontal_material = 2131165273;
        public static int compat_button_inset_vertical_material = 2131165274;
        public static int compat_button_padding_horizontal_material = 2131165275;
        public static int compat_button_padding_vertical_material = 2131165276;
        public static int compat_control_corner_material = 2131165277;
        public static int compat_notification_large_icon_max_height = 2131165278;
        public static int compat_notification_large_icon_max_width = 2131165279;
        public static int notification_action_icon_size = 2131166291;
        public static int notification_action_text_size = 2131166292;
        public static int notification_big_circle_margin = 2131166293;
        public static int notification_content_margin_start = 2131166294;
        public static int notification_large_icon_height = 2131166295;
        public static int notification_large_icon_width = 2131166296;
        public static int notification_main_column_padding_top = 2131166297;
        public static int notification_media_narrow_margin = 2131166298;
        public static int notification_right_icon_size = 2131166299;
        public static int notification_right_side_padding_top = 2131166300;
        public static int notification_small_icon_background_padding = 2131166301;
        public static int notification_small_icon_size_as_large = 2131166302;
        public static int notification_subtext_size = 2131166303;
        public static int notification_top_pad = 2131166304;
        public static int notification_top_pad_large_text = 2131166305;

        private dimen() {}
    }

    public static final class drawable {
        public static int ic_site_settings = 2131231077;
        public static int notification_action_background = 2131231240;
        public static int notification_bg = 2131231241;
        public static int notification_bg_low = 2131231242;
        public static int notification_bg_low_normal = 2131231243;
        public static int notification_bg_low_pressed = 2131231244;
        public static int notification_bg_normal = 2131231245;
        public static int notification_bg_normal_pressed = 2131231246;
        public static int notification_icon_background = 2131231247;
        public static int notification_template_icon_bg = 2131231249;
        public static int notification_template_icon_low_bg = 2131231250;
        public static int notification_tile_bg = 2131231251;
        public static int notify_panel_notification_icon_bg = 2131231252;

        private drawable() {}
    }

    public static final class id {
        public static int accessibility_action_clickable_span = 2131361809;
        public static int accessibility_custom_action_0 = 2131361813;
        public static int accessibility_custom_action_1 = 2131361814;
        public static int accessibility_custom_action_10 = 2131361815;
        public static int accessibility_custom_action_11 = 2131361816;
        public static int accessibility_custom_action_12 = 2131361817;
        public static int accessibility_custom_action_13 = 2131361818;
        public static int accessibility_custom_action_14 = 2131361819;
        public static int accessibility_custom_action_15 = 2131361820;
        public static int accessibility_custom_action_16 = 2131361821;
        public static int accessibility_custom_action_17 = 2131361822;
        public static int accessibility_custom_action_18 = 2131361823;
        public static int accessibility_custom_action_19 = 2131361824;
        public static int accessibility_custom_action_2 = 2131361825;
        public static int accessibility_custom_action_20 = 2131361826;
        public static int accessibility_custom_action_21 = 2131361827;
        public static int accessibility_custom_action_22 = 2131361828;
        public static int accessibility_custom_action_23 = 2131361829;
        public static int accessibility_custom_action_24 = 2131361830;
        public static int accessibility_custom_action_25 = 2131361831;
        public static int accessibility_custom_action_26 = 2131361832;
        public static int accessibility_custom_action_27 = 2131361833;
        public static int accessibility_custom_action_28 = 2131361834;
        public static int accessibility_custom_action_29 = 2131361835;
        public static int accessibility_custom_action_3 = 2131361836;
        public static int accessibility_custom_action_30 = 2131361837;
        public static int accessibility_custom_action_31 = 2131361838;
        public static int accessibility_custom_action_4 = 2131361839;
        public static int accessibility_custom_action_5 = 2131361840;
        public static int accessibility_custom_action_6 = 2131361841;
        public static int accessibility_custom_action_7 = 2131361842;
        public static int accessibility_custom_action_8 = 2131361843;
        public static int accessibility_custom_action_9 = 2131361844;
        public static int action_container = 2131361865;
        public static int action_divider = 2131361867;
        public static int action_image = 2131361868;
        public static int action_text = 2131361874;
        public static int actions = 2131361875;
        public static int async = 2131361901;
        public static int blocking = 2131361920;
        public static int browser_actions_header_text = 2131361926;
        public static int browser_actions_menu_item_icon = 2131361927;
        public static int browser_actions_menu_item_text = 2131361928;
        public static int browser_actions_menu_items = 2131361929;
        public static int browser_actions_menu_view = 2131361930;
        public static int chronometer = 2131361994;
        public static int dialog_button = 2131362037;
        public static int forever = 2131362168;
        public static int icon = 2131362198;
        public static int icon_group = 2131362200;
        public static int info = 2131362228;
        public static int italic = 2131362233;
        public static int line1 = 2131362259;
        public static int line3 = 2131362260;
        public static int normal = 2131362356;
        public static int notification_background = 2131362358;
        public static int notification_main_column = 2131362359;
        public static int notification_main_column_container = 2131362360;
        public static int right_icon = 2131362424;
        public static int right_side = 2131362425;
        public static int tag_accessibility_actions = 2131362549;
        public static int tag_accessibility_clickable_spans = 2131362550;
        public static int tag_accessibility_heading = 2131362551;
        public static int tag_accessibility_pane_title = 2131362552;
        public static int tag_screen_reader_focusable = 2131362557;
        public static int tag_transition_group = 2131362560;
        public static int tag_unhandled_key_event_manager = 2131362561;
        public static int tag_unhandled_key_listeners = 2131362562;
        public static int text = 2131362564;
        public static int text2 = 2131362565;
        public static int time = 2131362688;
        public static int title = 2131362689;
        public static int view_tree_lifecycle_owner = 2131362797;
        public static int view_tree_saved_state_registry_owner = 2131362799;
        public static int view_tree_view_model_store_owner = 2131362800;

        private id() {}
    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum = 2131427406;

        private integer() {}
    }

    public static final class layout {
        public static int browser_actions_context_menu_page = 2131558431;
        public static int browser_actions_context_menu_row = 2131558432;
        public static int custom_dialog = 2131558433;
        public static int notification_action = 2131558640;
        public static int notification_action_tombstone = 2131558641;
        public static int notification_template_custom_big = 2131558648;
        public static int notification_template_icon_group = 2131558649;
        public static int notification_template_part_chronometer = 2131558653;
        public static int notification_template_part_time = 2131558654;

        private layout() {}
    }

    public static final class string {
        public static int app_name = 2131886114;
        public static int copy_toast_msg = 2131886184;
        public static int fallback_menu_item_copy_link = 2131886465;
        public static int fallback_menu_item_open_in_browser = 2131886466;
        public static int fallback_menu_item_share_link = 2131886467;
        public static int manage_space_no_data_toast = 2131886499;
        public static int manage_space_not_supported_toast = 2131886500;
        public static int no_provider_toast = 2131886603;
        public static int status_bar_notification_info_overflow = 2131886649;
        public static int update_chrome_toast = 2131886657;

        private string() {}
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 2131952232;
        public static int TextAppearance_Compat_Notification_Info = 2131952233;
        public static int TextAppearance_Compat_Notification_Line2 = 2131952235;
        public static int TextAppearance_Compat_Notification_Time = 2131952238;
        public static int TextAppearance_Compat_Notification_Title = 2131952240;
        public static int Widget_Compat_NotificationActionContainer = 2131952658;
        public static int Widget_Compat_NotificationActionText = 2131952659;

        private style() {}
    }

    public static final class styleable {
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_lStar = 4;
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFallbackQuery = 2;
        public static int FontFamily_fontProviderFetchStrategy = 3;
        public static int FontFamily_fontProviderFetchTimeout = 4;
        public static int FontFamily_fontProviderPackage = 5;
        public static int FontFamily_fontProviderQuery = 6;
        public static int FontFamily_fontProviderSystemFontFamily = 7;
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;
        public static int[] ColorStateListItem =
                {
                        16843173, 16843551, 16844359, 2130968638,
                        2130969334
                };
        public static int[] FontFamily = {
                2130969193, 2130969194, 2130969195, 2130969196,
                2130969197, 2130969198, 2130969199, 2130969200
        };
        public static int[] FontFamilyFont =
                {
                        16844082, 16844083, 16844095, 16844143,
                        16844144, 2130969191, 2130969201, 2130969202,
                        2130969203, 2130970101
                };
        public static int[] GradientColor =
                {
                        16843165, 16843166, 16843169, 16843170,
                        16843171, 16843172, 16843265, 16843275,
                        16844048, 16844049, 16844050, 16844051
                };
        public static int[] GradientColorItem =
                {
                        16843173, 16844052
                };

        private styleable() {}
    }

    public static final class xml {
        public static int image_share_filepaths = 2132082691;

        private xml() {}
    }
}
