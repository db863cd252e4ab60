package androidx.viewpager;

public final class R {
    private R() {
    }

    public final static class attr {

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

        private attr() {
        }
    }

    public final static class color {

        public static int notification_action_color_filter = 2131100726;
        public static int notification_icon_bg_color = 2131100727;
        public static int ripple_material_light = 2131100757;
        public static int secondary_text_default_material_light = 2131100766;

        private color() {
        }
    }

    public final static class dimen {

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

        private dimen() {
        }
    }

    public final static class drawable {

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

        private drawable() {
        }
    }

    public final static class id {

        public static int action_container = 2131361865;
        public static int action_divider = 2131361867;
        public static int action_image = 2131361868;
        public static int action_text = 2131361874;
        public static int actions = 2131361875;
        public static int async = 2131361901;
        public static int blocking = 2131361920;
        public static int chronometer = 2131361994;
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
        public static int tag_transition_group = 2131362560;
        public static int tag_unhandled_key_event_manager = 2131362561;
        public static int tag_unhandled_key_listeners = 2131362562;
        public static int text = 2131362564;
        public static int text2 = 2131362565;
        public static int time = 2131362688;
        public static int title = 2131362689;

        private id() {
        }
    }

    public final static class integer {

        public static int status_bar_notification_info_maxnum = 2131427406;

        private integer() {
        }
    }

    public final static class layout {

        public static int notification_action = 2131558640;
        public static int notification_action_tombstone = 2131558641;
        public static int notification_template_custom_big = 2131558648;
        public static int notification_template_icon_group = 2131558649;
        public static int notification_template_part_chronometer = 2131558653;
        public static int notification_template_part_time = 2131558654;

        private layout() {
        }
    }

    public final static class string {

        public static int status_bar_notification_info_overflow = 2131886649;

        private string() {
        }
    }

    public final static class style {

        public static int TextAppearance_Compat_Notification = 2131952232;
        public static int TextAppearance_Compat_Notification_Info = 2131952233;
        public static int TextAppearance_Compat_Notification_Line2 = 2131952235;
        public static int TextAppearance_Compat_Notification_Time = 2131952238;
        public static int TextAppearance_Compat_Notification_Title = 2131952240;
        public static int Widget_Compat_NotificationActionContainer = 2131952658;
        public static int Widget_Compat_NotificationActionText = 2131952659;

        private style() {
        }
    }

    public final static class styleable {

        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#alpha}
         * attribute's value can be found in the {@link #ColorStateListItem} array.
         */
        public static int ColorStateListItem_alpha = 3;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#color}
         * attribute's value can be found in the {@link #ColorStateListItem} array.
         */
        public static int ColorStateListItem_android_color = 0;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#alpha}
         * attribute's value can be found in the {@link #ColorStateListItem} array.
         */
        public static int ColorStateListItem_android_alpha = 1;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#lStar}
         * attribute's value can be found in the {@link #ColorStateListItem} array.
         */
        public static int ColorStateListItem_android_lStar = 2;
        /**
         * <p>This symbol is the offset where the lStar
         * attribute's value can be found in the {@link #ColorStateListItem} array.
         */
        public static int ColorStateListItem_lStar = 4;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#fontProviderAuthority}
         * attribute's value can be found in the {@link #FontFamily} array.
         */
        public static int FontFamily_fontProviderAuthority = 0;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#fontProviderCerts}
         * attribute's value can be found in the {@link #FontFamily} array.
         */
        public static int FontFamily_fontProviderCerts = 1;
        /**
         * <p>This symbol is the offset where the fontProviderFallbackQuery
         * attribute's value can be found in the {@link #FontFamily} array.
         */
        public static int FontFamily_fontProviderFallbackQuery = 2;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#fontProviderFetchStrategy}
         * attribute's value can be found in the {@link #FontFamily} array.
         */
        public static int FontFamily_fontProviderFetchStrategy = 3;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#fontProviderFetchTimeout}
         * attribute's value can be found in the {@link #FontFamily} array.
         */
        public static int FontFamily_fontProviderFetchTimeout = 4;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#fontProviderPackage}
         * attribute's value can be found in the {@link #FontFamily} array.
         */
        public static int FontFamily_fontProviderPackage = 5;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#fontProviderQuery}
         * attribute's value can be found in the {@link #FontFamily} array.
         */
        public static int FontFamily_fontProviderQuery = 6;
        /**
         * <p>This symbol is the offset where the fontProviderSystemFontFamily
         * attribute's value can be found in the {@link #FontFamily} array.
         */
        public static int FontFamily_fontProviderSystemFontFamily = 7;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#fontStyle}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         */
        public static int FontFamilyFont_android_fontStyle = 2;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#fontVariationSettings}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         */
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#fontWeight}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         */
        public static int FontFamilyFont_android_fontWeight = 1;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#font}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         */
        public static int FontFamilyFont_android_font = 0;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#ttcIndex}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         */
        public static int FontFamilyFont_android_ttcIndex = 3;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#font}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         */
        public static int FontFamilyFont_font = 5;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#fontStyle}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         */
        public static int FontFamilyFont_fontStyle = 6;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#fontVariationSettings}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         */
        public static int FontFamilyFont_fontVariationSettings = 7;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#fontWeight}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         */
        public static int FontFamilyFont_fontWeight = 8;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#ttcIndex}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         */
        public static int FontFamilyFont_ttcIndex = 9;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#centerColor}
         * attribute's value can be found in the {@link #GradientColor} array.
         */
        public static int GradientColor_android_centerColor = 7;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#centerX}
         * attribute's value can be found in the {@link #GradientColor} array.
         */
        public static int GradientColor_android_centerX = 3;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#centerY}
         * attribute's value can be found in the {@link #GradientColor} array.
         */
        public static int GradientColor_android_centerY = 4;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#startColor}
         * attribute's value can be found in the {@link #GradientColor} array.
         */
        public static int GradientColor_android_startColor = 0;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#endColor}
         * attribute's value can be found in the {@link #GradientColor} array.
         */
        public static int GradientColor_android_endColor = 1;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#endX}
         * attribute's value can be found in the {@link #GradientColor} array.
         */
        public static int GradientColor_android_endX = 10;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#endY}
         * attribute's value can be found in the {@link #GradientColor} array.
         */
        public static int GradientColor_android_endY = 11;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#gradientRadius}
         * attribute's value can be found in the {@link #GradientColor} array.
         */
        public static int GradientColor_android_gradientRadius = 5;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#startX}
         * attribute's value can be found in the {@link #GradientColor} array.
         */
        public static int GradientColor_android_startX = 8;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#startY}
         * attribute's value can be found in the {@link #GradientColor} array.
         */
        public static int GradientColor_android_startY = 9;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#tileMode}
         * attribute's value can be found in the {@link #GradientColor} array.
         */
        public static int GradientColor_android_tileMode = 6;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#type}
         * attribute's value can be found in the {@link #GradientColor} array.
         */
        public static int GradientColor_android_type = 2;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#color}
         * attribute's value can be found in the {@link #GradientColorItem} array.
         */
        public static int GradientColorItem_android_color = 0;
        /**
         * <p>This symbol is the offset where the {@link androidx.viewpager.R.attr#offset}
         * attribute's value can be found in the {@link #GradientColorItem} array.
         */
        public static int GradientColorItem_android_offset = 1;
        /**
         * Attributes that can be used with a ColorStateListItem.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #ColorStateListItem_alpha androidx.viewpager:alpha}</code></td><td></td></tr>
         * <tr><td><code>{@link #ColorStateListItem_android_alpha android:alpha}</code></td><td></td></tr>
         * <tr><td><code>{@link #ColorStateListItem_android_color android:color}</code></td><td></td></tr>
         * <tr><td><code>{@link #ColorStateListItem_android_lStar android:lStar}</code></td><td></td></tr>
         * <tr><td><code>{@link #ColorStateListItem_lStar androidx.viewpager:lStar}</code></td><td></td></tr>
         * </table>
         *
         * @see #ColorStateListItem_alpha
         * @see #ColorStateListItem_android_alpha
         * @see #ColorStateListItem_android_color
         * @see #ColorStateListItem_android_lStar
         * @see #ColorStateListItem_lStar
         */
        public static int[] ColorStateListItem = {
                16843173, 16843551, 16844359,
                2130968638, 2130969334
        };
        /**
         * 字体系列
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #FontFamily_fontProviderAuthority androidx.viewpager:fontProviderAuthority}</code></td><td></td></tr>
         * <tr><td><code>{@link #FontFamily_fontProviderCerts androidx.viewpager:fontProviderCerts}</code></td><td></td></tr>
         * <tr><td><code>{@link #FontFamily_fontProviderFallbackQuery androidx.viewpager:fontProviderFallbackQuery}</code></td><td></td></tr>
         * <tr><td><code>{@link #FontFamily_fontProviderFetchStrategy androidx.viewpager:fontProviderFetchStrategy}</code></td><td></td></tr>
         * <tr><td><code>{@link #FontFamily_fontProviderFetchTimeout androidx.viewpager:fontProviderFetchTimeout}</code></td><td></td></tr>
         * <tr><td><code>{@link #FontFamily_fontProviderPackage androidx.viewpager:fontProviderPackage}</code></td><td></td></tr>
         * <tr><td><code>{@link #FontFamily_fontProviderQuery androidx.viewpager:fontProviderQuery}</code></td><td></td></tr>
         * <tr><td><code>{@link #FontFamily_fontProviderSystemFontFamily androidx.viewpager:fontProviderSystemFontFamily}</code></td><td></td></tr>
         * </table>
         *
         * @see #FontFamily_fontProviderAuthority
         * @see #FontFamily_fontProviderCerts
         * @see #FontFamily_fontProviderFallbackQuery
         * @see #FontFamily_fontProviderFetchStrategy
         * @see #FontFamily_fontProviderFetchTimeout
         * @see #FontFamily_fontProviderPackage
         * @see #FontFamily_fontProviderQuery
         * @see #FontFamily_fontProviderSystemFontFamily
         */
        public static int[] FontFamily = {
                2130969193, 2130969194, 2130969195, 2130969196, 2130969197,
                2130969198, 2130969199, 2130969200
        };
        /**
         * Attributes that can be used with a FontFamilyFont.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #FontFamilyFont_android_font android:font}</code></td><td></td></tr>
         * <tr><td><code>{@link #FontFamilyFont_android_fontStyle android:fontStyle}</code></td><td></td></tr>
         * <tr><td><code>{@link #FontFamilyFont_android_fontVariationSettings android:fontVariationSettings}</code></td><td></td></tr>
         * <tr><td><code>{@link #FontFamilyFont_android_fontWeight android:fontWeight}</code></td><td></td></tr>
         * <tr><td><code>{@link #FontFamilyFont_android_ttcIndex android:ttcIndex}</code></td><td></td></tr>
         * <tr><td><code>{@link #FontFamilyFont_font androidx.viewpager:font}</code></td><td></td></tr>
         * <tr><td><code>{@link #FontFamilyFont_fontStyle androidx.viewpager:fontStyle}</code></td><td></td></tr>
         * <tr><td><code>{@link #FontFamilyFont_fontVariationSettings androidx.viewpager:fontVariationSettings}</code></td><td></td></tr>
         * <tr><td><code>{@link #FontFamilyFont_fontWeight androidx.viewpager:fontWeight}</code></td><td></td></tr>
         * <tr><td><code>{@link #FontFamilyFont_ttcIndex androidx.viewpager:ttcIndex}</code></td><td></td></tr>
         * </table>
         *
         * @see #FontFamilyFont_android_font
         * @see #FontFamilyFont_android_fontStyle
         * @see #FontFamilyFont_android_fontVariationSettings
         * @see #FontFamilyFont_android_fontWeight
         * @see #FontFamilyFont_android_ttcIndex
         * @see #FontFamilyFont_font
         * @see #FontFamilyFont_fontStyle
         * @see #FontFamilyFont_fontVariationSettings
         * @see #FontFamilyFont_fontWeight
         * @see #FontFamilyFont_ttcIndex
         */
        public static int[] FontFamilyFont = {
                16844082, 16844083, 16844095,
                16844143, 16844144, 2130969191, 2130969201,
                2130969202, 2130969203, 2130970101
        };
        /**
         * Attributes that can be used with a GradientColor.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #GradientColor_android_centerColor android:centerColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #GradientColor_android_centerX android:centerX}</code></td><td></td></tr>
         * <tr><td><code>{@link #GradientColor_android_centerY android:centerY}</code></td><td></td></tr>
         * <tr><td><code>{@link #GradientColor_android_endColor android:endColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #GradientColor_android_endX android:endX}</code></td><td></td></tr>
         * <tr><td><code>{@link #GradientColor_android_endY android:endY}</code></td><td></td></tr>
         * <tr><td><code>{@link #GradientColor_android_gradientRadius android:gradientRadius}</code></td><td></td></tr>
         * <tr><td><code>{@link #GradientColor_android_startColor android:startColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #GradientColor_android_startX android:startX}</code></td><td></td></tr>
         * <tr><td><code>{@link #GradientColor_android_startY android:startY}</code></td><td></td></tr>
         * <tr><td><code>{@link #GradientColor_android_tileMode android:tileMode}</code></td><td></td></tr>
         * <tr><td><code>{@link #GradientColor_android_type android:type}</code></td><td></td></tr>
         * </table>
         *
         * @see #GradientColor_android_centerColor
         * @see #GradientColor_android_centerX
         * @see #GradientColor_android_centerY
         * @see #GradientColor_android_endColor
         * @see #GradientColor_android_endX
         * @see #GradientColor_android_endY
         * @see #GradientColor_android_gradientRadius
         * @see #GradientColor_android_startColor
         * @see #GradientColor_android_startX
         * @see #GradientColor_android_startY
         * @see #GradientColor_android_tileMode
         * @see #GradientColor_android_type
         */
        public static int[] GradientColor = {
                16843165, 16843166, 16843169,
                16843170, 16843171, 16843172, 16843265,
                16843275, 16844048, 16844049, 16844050,
                16844051
        };
        /**
         * Attributes that can be used with a GradientColorItem.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #GradientColorItem_android_color android:color}</code></td><td></td></tr>
         * <tr><td><code>{@link #GradientColorItem_android_offset android:offset}</code></td><td></td></tr>
         * </table>
         *
         * @see #GradientColorItem_android_color
         * @see #GradientColorItem_android_offset
         */
        public static int[] GradientColorItem = {
                16843173, 16844052
        };

        private styleable() {
        }
    }
}
