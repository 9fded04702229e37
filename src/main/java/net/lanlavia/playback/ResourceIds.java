/*
 * Gathers fixed int identifiers into four nested holder classes, StringIds, RawIds, DrawableIds
 * and DimenIds, and declares no methods and no state that changes. Other code reads a value by its
 * qualified name, such as ResourceIds.StringIds.app_name, and passes the number on. Each field is
 * static final and set from an int literal, so each is a compile-time constant that the Java
 * compiler copies into the classes that read it. A value edited here reaches those classes only
 * after they are recompiled. Within each group the values rise in the same order as the names
 * sort, and no value appears twice in the file.
 */
package net.lanlavia.playback;

/**
 * Marked final so it cannot be extended; all of its fields sit in the nested classes, which are
 * static and need no ResourceIds instance to be read.
 */
public final class ResourceIds {
    /**
     * Values here run from 2131886119 to 2131886618, above every value in the other three groups,
     * so a number taken from StringIds never matches one from RawIds, DrawableIds or DimenIds.
     * They are not consecutive: app_name, second in the list, is 2131886123, four above
     * action_settings at 2131886119, so one identifier cannot be reached by adding a list position
     * to another.
     */
    public static final class StringIds {
        public static final int action_settings = 2131886119;
        public static final int app_name = 2131886123;
        public static final int back_button_content_description = 2131886129;
        public static final int cancel_button = 2131886137;
        /**
         * The fifteen common_google_play_services_ constants take the consecutive values
         * 2131886152 to 2131886166, then common_open_on_phone and the two common_signin_ names
         * continue the run to 2131886169.
         */
        public static final int common_google_play_services_enable_button = 2131886152;
        public static final int common_google_play_services_enable_text = 2131886153;
        public static final int common_google_play_services_enable_title = 2131886154;
        public static final int common_google_play_services_install_button = 2131886155;
        public static final int common_google_play_services_install_text = 2131886156;
        public static final int common_google_play_services_install_title = 2131886157;
        public static final int common_google_play_services_notification_channel_name = 2131886158;
        public static final int common_google_play_services_notification_ticker = 2131886159;
        public static final int common_google_play_services_unknown_issue = 2131886160;
        public static final int common_google_play_services_unsupported_text = 2131886161;
        public static final int common_google_play_services_update_button = 2131886162;
        public static final int common_google_play_services_update_text = 2131886163;
        public static final int common_google_play_services_update_title = 2131886164;
        public static final int common_google_play_services_updating_text = 2131886165;
        public static final int common_google_play_services_wear_update_text = 2131886166;
        public static final int common_open_on_phone = 2131886167;
        public static final int common_signin_button_text = 2131886168;
        public static final int common_signin_button_text_long = 2131886169;
        /**
         * default_web_client_id at 2131886261 sits 92 above common_signin_button_text_long at
         * 2131886169, the widest step between neighbours in this group.
         */
        public static final int default_web_client_id = 2131886261;
        public static final int dialog_button_got_it = 2131886291;
        public static final int dialog_button_open_help_center = 2131886292;
        public static final int dialog_message_incompatible_phone = 2131886293;
        public static final int dialog_message_no_cardboard = 2131886294;
        /**
         * dialog_title sorts after dialog_message_no_cardboard and before
         * dialog_title_incompatible_phone because a name that is a prefix of another comes first,
         * and the values follow that order: 2131886294, 2131886295, 2131886296.
         */
        public static final int dialog_title = 2131886295;
        public static final int dialog_title_incompatible_phone = 2131886296;
        public static final int dialog_title_vr_core_not_enabled = 2131886297;
        public static final int dialog_title_vr_core_not_installed = 2131886298;
        public static final int dialog_title_warning = 2131886299;
        public static final int dialog_vr_core_not_enabled = 2131886300;
        public static final int dialog_vr_core_not_installed = 2131886301;
        public static final int disable_talk_back = 2131886302;
        public static final int firebase_database_url = 2131886368;
        /**
         * This is the only name in the file with a capital letter; Java names are case sensitive,
         * so callers must write gcm_defaultSenderId exactly as declared.
         */
        public static final int gcm_defaultSenderId = 2131886371;
        public static final int go_to_playstore_button = 2131886380;
        public static final int go_to_vr_listeners_settings_button = 2131886381;
        public static final int google_api_key = 2131886382;
        public static final int google_app_id = 2131886383;
        public static final int google_crash_reporting_api_key = 2131886384;
        public static final int google_storage_bucket = 2131886385;
        public static final int gvr_vr_mode_component = 2131886386;
        public static final int hello_world = 2131886388;
        public static final int inverted_colors = 2131886392;
        public static final int no_browser_text = 2131886464;
        public static final int place_your_phone_into_cardboard = 2131886488;
        public static final int place_your_viewer_into_viewer_format = 2131886489;
        public static final int preference_key_log_to_file = 2131886493;
        public static final int settings_button_content_description = 2131886536;
        public static final int setup_button = 2131886538;
        public static final int status_bar_notification_info_overflow = 2131886571;
        public static final int stream_not_available = 2131886572;
        public static final int switch_viewer_action = 2131886579;
        public static final int switch_viewer_prompt = 2131886580;
        public static final int talk_back = 2131886581;
        public static final int volume_down = 2131886611;
        public static final int volume_up = 2131886612;
        /**
         * word_separators, zoom_in and zoom_out close the group at 2131886616, 2131886617 and
         * 2131886618; a constant added after them in name order would need a value above
         * 2131886618 to keep the rising order.
         */
        public static final int word_separators = 2131886616;
        public static final int zoom_in = 2131886617;
        public static final int zoom_out = 2131886618;

    }

    /**
     * Unlike the other groups, these values form one unbroken run: 68 constants fill every number
     * from 2131820544 to 2131820611, so each equals 2131820544 plus its position counted from
     * zero. For example, cubemap_frag, sixth in the list, is 2131820544 + 5 = 2131820549. Adding a
     * constant in name order while keeping the run unbroken means raising every value after it by
     * one.
     */
    public static final class RawIds {
        public static final int addlight = 2131820544;
        public static final int color_blend_frag = 2131820545;
        public static final int color_blend_vert = 2131820546;
        public static final int color_shader_frag = 2131820547;
        public static final int color_shader_vert = 2131820548;
        public static final int cubemap_frag = 2131820549;
        public static final int cubemap_reflection_frag = 2131820550;
        public static final int cubemap_reflection_vert = 2131820551;
        public static final int cubemap_vert = 2131820552;
        public static final int depth_shader = 2131820553;
        public static final int directlight = 2131820554;
        public static final int directshadowlight = 2131820555;
        public static final int ext_tex_frag = 2131820556;
        public static final int fragment_template = 2131820557;
        public static final int fragment_template_multitex = 2131820558;
        public static final int gear_vr_controller = 2131820559;
        public static final int horz_flip_tex = 2131820560;
        public static final int hud_console = 2131820561;
        public static final int inverted_colors_fragment = 2131820562;
        public static final int inverted_colors_vertex = 2131820563;
        public static final int loop_rotate = 2131820564;
        public static final int normalmap = 2131820565;
        public static final int oes_convolution_frag = 2131820566;
        public static final int oes_convolution_vert = 2131820567;
        public static final int oes_horizontal_stereo_frag = 2131820568;
        public static final int oes_vertical_frag = 2131820569;
        public static final int pbr_addlight = 2131820570;
        public static final int pbr_surface = 2131820571;
        public static final int phong_surface = 2131820572;
        public static final int phong_surface_layertex = 2131820573;
        public static final int phong_surface_multitex = 2131820574;
        public static final int photo_mode_fragment = 2131820575;
        public static final int photo_mode_vertex = 2131820576;
        public static final int pointlight = 2131820577;
        public static final int pos_norm_multitex = 2131820578;
        public static final int pos_norm_tex = 2131820579;
        public static final int pos_only = 2131820580;
        public static final int pos_tex_ubo = 2131820581;
        public static final int pos_ubo = 2131820582;
        public static final int posteffect_quad = 2131820583;
        /**
         * Digits and underscores in names like sfx_text_appear_4_1 belong to the identifier
         * itself. The order still follows plain character sorting, which puts
         * sfx_ui_menu_select_1_1 before sfx_ui_menu_select_wrong_1_1 because the digit 1 sorts
         * before the letter w.
         */
        public static final int sfx_text_appear_4_1 = 2131820584;
        public static final int sfx_text_disappear_4_1 = 2131820585;
        public static final int sfx_ui_image_close_4_1 = 2131820586;
        public static final int sfx_ui_image_open_4_1 = 2131820587;
        public static final int sfx_ui_loading_1 = 2131820588;
        public static final int sfx_ui_menu_hover_2_2 = 2131820589;
        public static final int sfx_ui_menu_select_1_1 = 2131820590;
        public static final int sfx_ui_menu_select_wrong_1_1 = 2131820591;
        public static final int sfx_ui_rotate_1_1 = 2131820592;
        public static final int spotlight = 2131820593;
        public static final int spotshadowlight = 2131820594;
        public static final int texture_surface = 2131820595;
        public static final int unlit_flip_tex = 2131820596;
        public static final int unlit_horizontal_frag = 2131820597;
        public static final int unlit_tex_frag = 2131820598;
        public static final int unlit_vertical_frag = 2131820599;
        public static final int vcolor_fragment = 2131820600;
        public static final int vcolor_vertex = 2131820601;
        public static final int vert_flip_tex = 2131820602;
        public static final int vertex_shadow = 2131820603;
        public static final int vertex_template = 2131820604;
        public static final int vertex_template_depth = 2131820605;
        public static final int vertex_template_multitex = 2131820606;
        public static final int vertexmorph = 2131820607;
        public static final int vertexskinning = 2131820608;
        public static final int video_mode_fragment = 2131820609;
        public static final int video_mode_vertex = 2131820610;
        /**
         * yuv_nv21_to_rgb ends the run at 2131820611, which is 2131820544 + 67 and matches its
         * place as the 68th entry.
         */
        public static final int yuv_nv21_to_rgb = 2131820611;
    }

    /**
     * Values run from 2131230727 to 2131231056 with gaps of varying size; the first step alone is
     * 88, from __default_splash_screen__ to background at 2131230815. The whole range lies between
     * DimenIds below and RawIds above, so it shares no value with either.
     */
    public static final class DrawableIds {
        /**
         * The leading and trailing double underscores are part of this name. Because the
         * underscore character sorts before lowercase letters, the constant heads the list and
         * holds the group's lowest value.
         */
        public static final int __default_splash_screen__ = 2131230727;
        public static final int background = 2131230815;
        public static final int bottom = 2131230833;
        public static final int brdflookup = 2131230834;
        public static final int common_full_open_on_phone = 2131230842;
        public static final int common_google_signin_btn_icon_dark = 2131230843;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230844;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230845;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230846;
        public static final int common_google_signin_btn_icon_disabled = 2131230847;
        public static final int common_google_signin_btn_icon_light = 2131230848;
        public static final int common_google_signin_btn_icon_light_focused = 2131230849;
        public static final int common_google_signin_btn_icon_light_normal = 2131230850;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131230851;
        public static final int common_google_signin_btn_text_dark = 2131230852;
        public static final int common_google_signin_btn_text_dark_focused = 2131230853;
        public static final int common_google_signin_btn_text_dark_normal = 2131230854;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131230855;
        public static final int common_google_signin_btn_text_disabled = 2131230856;
        public static final int common_google_signin_btn_text_light = 2131230857;
        public static final int common_google_signin_btn_text_light_focused = 2131230858;
        public static final int common_google_signin_btn_text_light_normal = 2131230859;
        public static final int common_google_signin_btn_text_light_normal_background = 2131230860;
        public static final int cursor = 2131230866;
        public static final int empty = 2131230880;
        public static final int empty_clickable = 2131230881;
        /**
         * event1 to event6 hold six consecutive values, 2131230882 to 2131230887, so within this
         * run the number rises by one with the digit. The step by one does not carry past it,
         * since googleg_disabled_color_18 after event6 is 2131230894, seven higher.
         */
        public static final int event1 = 2131230882;
        public static final int event2 = 2131230883;
        public static final int event3 = 2131230884;
        public static final int event4 = 2131230885;
        public static final int event5 = 2131230886;
        public static final int event6 = 2131230887;
        public static final int googleg_disabled_color_18 = 2131230894;
        public static final int googleg_standard_color_18 = 2131230895;
        public static final int head_tracker = 2131230899;
        public static final int highlightcursor = 2131230900;
        public static final int ic_launcher = 2131230932;
        public static final int lanlavia_nadir = 2131230991;
        public static final int logo_header = 2131230994;
        /**
         * The twelve notification and notify entries run without a gap from 2131231014 to
         * 2131231025, and quantum_ic_cardboard_white_24 then resumes at 2131231032.
         */
        public static final int notification_action_background = 2131231014;
        public static final int notification_bg = 2131231015;
        public static final int notification_bg_low = 2131231016;
        public static final int notification_bg_low_normal = 2131231017;
        public static final int notification_bg_low_pressed = 2131231018;
        public static final int notification_bg_normal = 2131231019;
        public static final int notification_bg_normal_pressed = 2131231020;
        public static final int notification_icon_background = 2131231021;
        public static final int notification_template_icon_bg = 2131231022;
        public static final int notification_template_icon_low_bg = 2131231023;
        public static final int notification_tile_bg = 2131231024;
        public static final int notify_panel_notification_icon_bg = 2131231025;
        public static final int quantum_ic_cardboard_white_24 = 2131231032;
        public static final int quantum_ic_close_white_24 = 2131231033;
        public static final int quantum_ic_fullscreen_white_24 = 2131231034;
        public static final int quantum_ic_info_white_24 = 2131231035;
        public static final int quantum_ic_settings_white_24 = 2131231036;
        public static final int rippleable = 2131231038;
        public static final int scrollbar = 2131231040;
        public static final int splash = 2131231043;
        public static final int text_bg = 2131231048;
        public static final int transition = 2131231051;
        public static final int white_texture = 2131231055;
        /**
         * zero_px_transparent, last by name, holds 2131231056, the group's highest value and one
         * above white_texture.
         */
        public static final int zero_px_transparent = 2131231056;
    }

    /**
     * Holds the lowest range in the file, 2131165259 to 2131165425. The values rise by name but
     * leave gaps, so no identifier here can be derived from a neighbour's.
     */
    public static final class DimenIds {
        public static final int activity_horizontal_margin = 2131165259;
        public static final int activity_vertical_margin = 2131165260;
        public static final int alignment_marker_height = 2131165261;
        public static final int alignment_marker_thickness = 2131165262;
        public static final int button_padding = 2131165263;
        /**
         * click_threshold at 2131165267 follows button_padding at 2131165263, four higher, while
         * the five compat_ constants after it run on without a gap to 2131165272.
         */
        public static final int click_threshold = 2131165267;
        public static final int compat_button_inset_horizontal_material = 2131165268;
        public static final int compat_button_inset_vertical_material = 2131165269;
        public static final int compat_button_padding_horizontal_material = 2131165270;
        public static final int compat_button_padding_vertical_material = 2131165271;
        public static final int compat_control_corner_material = 2131165272;
        /**
         * notification_action_icon_size at 2131165390 is 118 above compat_control_corner_material
         * at 2131165272, the widest step in this group; the fifteen notification_ constants then
         * run on by one up to 2131165404.
         */
        public static final int notification_action_icon_size = 2131165390;
        public static final int notification_action_text_size = 2131165391;
        public static final int notification_big_circle_margin = 2131165392;
        public static final int notification_content_margin_start = 2131165393;
        public static final int notification_large_icon_height = 2131165394;
        public static final int notification_large_icon_width = 2131165395;
        public static final int notification_main_column_padding_top = 2131165396;
        public static final int notification_media_narrow_margin = 2131165397;
        public static final int notification_right_icon_size = 2131165398;
        public static final int notification_right_side_padding_top = 2131165399;
        public static final int notification_small_icon_background_padding = 2131165400;
        public static final int notification_small_icon_size_as_large = 2131165401;
        public static final int notification_subtext_size = 2131165402;
        public static final int notification_top_pad = 2131165403;
        public static final int notification_top_pad_large_text = 2131165404;
        /**
         * transition_bottom_bar_height closes the group at 2131165425, 21 above
         * notification_top_pad_large_text.
         */
        public static final int transition_bottom_bar_height = 2131165425;
    }
}
