/*
 * Maps each name to a fixed int identifier through public static final fields and has no methods,
 * so its only behaviour is class initialization. Most fields are set in their declaration with a
 * literal, which makes them compile-time constants that the compiler copies into any class reading
 * them. Nineteen fields are declared without a value and assigned in the static initializer at the
 * end. Reads of those go through the field at run time and trigger initialization of this class.
 * Values grow down the list with gaps, and the deferred fields keep that order.
 */
package app.ui.res;

public final class StringResources {
    /**
     * The abc_ entries run from 2131886081 to 2131886107 in steps of one, one value per
     * declaration. Because each initializer is a literal, code elsewhere that reads, say,
     * abc_search_hint holds the number 2131886099 in its own compiled form. Changing a value here
     * has no effect on such code until that code is compiled again.
     */
    public static final int abc_action_bar_home_description = 2131886081;
    public static final int abc_action_bar_up_description = 2131886082;
    public static final int abc_action_menu_overflow_description = 2131886083;
    public static final int abc_action_mode_done = 2131886084;
    public static final int abc_activity_chooser_view_see_all = 2131886085;
    public static final int abc_activitychooserview_choose_application = 2131886086;
    public static final int abc_capital_off = 2131886087;
    public static final int abc_capital_on = 2131886088;
    public static final int abc_menu_alt_shortcut_label = 2131886089;
    public static final int abc_menu_ctrl_shortcut_label = 2131886090;
    public static final int abc_menu_delete_shortcut_label = 2131886091;
    public static final int abc_menu_enter_shortcut_label = 2131886092;
    public static final int abc_menu_function_shortcut_label = 2131886093;
    public static final int abc_menu_meta_shortcut_label = 2131886094;
    public static final int abc_menu_shift_shortcut_label = 2131886095;
    public static final int abc_menu_space_shortcut_label = 2131886096;
    public static final int abc_menu_sym_shortcut_label = 2131886097;
    public static final int abc_prepend_shortcut_label = 2131886098;
    public static final int abc_search_hint = 2131886099;
    public static final int abc_searchview_description_clear = 2131886100;
    public static final int abc_searchview_description_query = 2131886101;
    public static final int abc_searchview_description_search = 2131886102;
    public static final int abc_searchview_description_submit = 2131886103;
    public static final int abc_searchview_description_voice = 2131886104;
    public static final int abc_shareactionprovider_share_with = 2131886105;
    public static final int abc_shareactionprovider_share_with_application = 2131886106;
    public static final int abc_toolbar_collapse_description = 2131886107;
    /**
     * Declared with no initializer, this field is a blank final that gets 2131886112 in the static
     * block. That value fits between abc_toolbar_collapse_description at 2131886107 and
     * appbar_scrolling_view_behavior at 2131886115. Unlike its neighbours it is not a constant
     * expression, so it cannot serve as a switch case label, and each read fetches the field
     * instead of an inlined number.
     */
    public static final int amazon_sdk_notice;
    /**
     * Values need not be adjacent: this one is 2131886115 and the next jumps to 2131886124. Adding
     * one to an identifier therefore does not in general give the next name's value; 2131886116,
     * for instance, belongs to no field here.
     */
    public static final int appbar_scrolling_view_behavior = 2131886115;
    public static final int bottom_sheet_behavior = 2131886124;
    public static final int bottomsheet_action_expand_halfway = 2131886125;
    /**
     * The three character_counter_ values are 2131886158, 2131886159 and 2131886160. chip_text
     * continues the run at 2131886161, and clear_text_end_icon_content_description then skips to
     * 2131886165.
     */
    public static final int character_counter_content_description = 2131886158;
    public static final int character_counter_overflowed_content_description = 2131886159;
    public static final int character_counter_pattern = 2131886160;
    public static final int chip_text = 2131886161;
    public static final int clear_text_end_icon_content_description = 2131886165;
    /**
     * The fifteen common_google_play_services_ entries run without gaps from 2131886191 to
     * 2131886205, and the three common_ names after them extend the same run to 2131886208.
     */
    public static final int common_google_play_services_enable_button = 2131886191;
    public static final int common_google_play_services_enable_text = 2131886192;
    public static final int common_google_play_services_enable_title = 2131886193;
    public static final int common_google_play_services_install_button = 2131886194;
    public static final int common_google_play_services_install_text = 2131886195;
    public static final int common_google_play_services_install_title = 2131886196;
    public static final int common_google_play_services_notification_channel_name = 2131886197;
    public static final int common_google_play_services_notification_ticker = 2131886198;
    public static final int common_google_play_services_unknown_issue = 2131886199;
    public static final int common_google_play_services_unsupported_text = 2131886200;
    public static final int common_google_play_services_update_button = 2131886201;
    public static final int common_google_play_services_update_text = 2131886202;
    public static final int common_google_play_services_update_title = 2131886203;
    public static final int common_google_play_services_updating_text = 2131886204;
    public static final int common_google_play_services_wear_update_text = 2131886205;
    public static final int common_open_on_phone = 2131886206;
    public static final int common_signin_button_text = 2131886207;
    public static final int common_signin_button_text_long = 2131886208;
    /**
     * Here 2131886213 is skipped: control_bar_timer_delimiter and copy take 2131886211 and
     * 2131886212, and core_update_fs_error takes 2131886214.
     */
    public static final int control_bar_timer_delimiter = 2131886211;
    public static final int copy = 2131886212;
    public static final int core_update_fs_error = 2131886214;
    /**
     * Another blank final, assigned 2131886240 in the static block. It sits between
     * core_update_fs_error at 2131886214 and error_icon_content_description at 2131886244, so the
     * ascending order holds for deferred fields as well as initialized ones.
     */
    public static final int eos_console_message;
    public static final int error_icon_content_description = 2131886244;
    /**
     * The exo_ entries form one gapless run from 2131886250 to 2131886300. The controls labels go
     * up to 2131886276, the download texts take 2131886277 to 2131886282, exo_item_list takes
     * 2131886283, and the track labels start at 2131886284.
     */
    public static final int exo_controls_cc_disabled_description = 2131886250;
    public static final int exo_controls_cc_enabled_description = 2131886251;
    public static final int exo_controls_custom_playback_speed = 2131886252;
    public static final int exo_controls_fastforward_description = 2131886253;
    public static final int exo_controls_fullscreen_enter_description = 2131886254;
    public static final int exo_controls_fullscreen_exit_description = 2131886255;
    public static final int exo_controls_hide = 2131886256;
    public static final int exo_controls_next_description = 2131886257;
    public static final int exo_controls_overflow_hide_description = 2131886258;
    public static final int exo_controls_overflow_show_description = 2131886259;
    public static final int exo_controls_pause_description = 2131886260;
    public static final int exo_controls_play_description = 2131886261;
    public static final int exo_controls_playback_speed = 2131886262;
    public static final int exo_controls_playback_speed_normal = 2131886263;
    public static final int exo_controls_previous_description = 2131886264;
    public static final int exo_controls_repeat_all_description = 2131886265;
    public static final int exo_controls_repeat_off_description = 2131886266;
    public static final int exo_controls_repeat_one_description = 2131886267;
    public static final int exo_controls_rewind_description = 2131886268;
    public static final int exo_controls_seek_bar_description = 2131886269;
    public static final int exo_controls_settings_description = 2131886270;
    public static final int exo_controls_show = 2131886271;
    public static final int exo_controls_shuffle_off_description = 2131886272;
    public static final int exo_controls_shuffle_on_description = 2131886273;
    public static final int exo_controls_stop_description = 2131886274;
    public static final int exo_controls_time_placeholder = 2131886275;
    public static final int exo_controls_vr_description = 2131886276;
    public static final int exo_download_completed = 2131886277;
    public static final int exo_download_description = 2131886278;
    public static final int exo_download_downloading = 2131886279;
    public static final int exo_download_failed = 2131886280;
    public static final int exo_download_notification_channel_name = 2131886281;
    public static final int exo_download_removing = 2131886282;
    public static final int exo_item_list = 2131886283;
    public static final int exo_track_bitrate = 2131886284;
    public static final int exo_track_mono = 2131886285;
    public static final int exo_track_resolution = 2131886286;
    public static final int exo_track_role_alternate = 2131886287;
    public static final int exo_track_role_closed_captions = 2131886288;
    public static final int exo_track_role_commentary = 2131886289;
    public static final int exo_track_role_supplementary = 2131886290;
    public static final int exo_track_selection_auto = 2131886291;
    public static final int exo_track_selection_none = 2131886292;
    public static final int exo_track_selection_title_audio = 2131886293;
    public static final int exo_track_selection_title_text = 2131886294;
    public static final int exo_track_selection_title_video = 2131886295;
    public static final int exo_track_stereo = 2131886296;
    public static final int exo_track_surround = 2131886297;
    public static final int exo_track_surround_5_point_1 = 2131886298;
    public static final int exo_track_surround_7_point_1 = 2131886299;
    public static final int exo_track_unknown = 2131886300;
    /**
     * These four continue directly after the exo_ run, taking 2131886301 to 2131886304 in order.
     */
    public static final int expand_button_title = 2131886301;
    public static final int exposed_dropdown_menu_content_description = 2131886302;
    public static final int fab_transformation_scrim_behavior = 2131886303;
    public static final int fab_transformation_sheet_behavior = 2131886304;
    /**
     * After a gap from 2131886304, the two file_download_ entries take 2131886311 and 2131886312.
     */
    public static final int file_download_error = 2131886311;
    public static final int file_download_invalid_http_response = 2131886312;
    /**
     * Blank final set to 2131886315 in the static block. The next value, 2131886332, shows the
     * wider gap before hide_bottom_view_on_scroll_behavior.
     */
    public static final int first_run_file_copy_error;
    public static final int hide_bottom_view_on_scroll_behavior = 2131886332;
    public static final int icon_content_description = 2131886340;
    public static final int invalid_key_edition = 2131886343;
    public static final int item_view_role_description = 2131886348;
    /**
     * Blank final given 2131886349 in the static block, one above item_view_role_description and
     * one below jw_cast_cancel_text. From here the jw_ entries fill 2131886349 to 2131886371
     * without a gap, even though several of them are not set in their declarations.
     */
    public static final int jw_bullet_value;
    public static final int jw_cast_cancel_text = 2131886350;
    public static final int jw_cast_connect_to_a_device_text = 2131886351;
    /**
     * Among the jw_cast_ entries, connecting_to, default_device_name, playing_on and
     * unable_to_connect are blank finals, while cancel, connect_to_a_device and disconnect are
     * initialized in place. Together they still fill 2131886350 to 2131886356 without a gap.
     */
    public static final int jw_cast_connecting_to_text;
    public static final int jw_cast_default_device_name_text;
    public static final int jw_cast_disconnect_text = 2131886354;
    public static final int jw_cast_playing_on_text;
    public static final int jw_cast_unable_to_connect_text;
    public static final int jw_close_menu_label = 2131886357;
    public static final int jw_close_text = 2131886358;
    public static final int jw_description_label = 2131886359;
    public static final int jw_enter_fullscreen_label = 2131886360;
    public static final int jw_enter_picture_in_picture_label = 2131886361;
    public static final int jw_error_bad_connection_text = 2131886362;
    public static final int jw_error_cant_load_player_text = 2131886363;
    public static final int jw_error_cant_play_video_text = 2131886364;
    /**
     * Blank final set to 2131886365 in the static block. It is the only jw_error_ entry not
     * initialized in place, and its neighbours hold 2131886364 and 2131886366.
     */
    public static final int jw_error_code_text;
    public static final int jw_error_live_stream_down_text = 2131886366;
    public static final int jw_error_message_label = 2131886367;
    public static final int jw_error_protected_content_text = 2131886368;
    public static final int jw_error_technical_error_text = 2131886369;
    public static final int jw_exit_fullscreen_label = 2131886370;
    public static final int jw_forward_10_seconds_label = 2131886371;
    /**
     * The value 2131886372 is skipped between jw_forward_10_seconds_label and this entry. It is
     * the only hole in the jw_ range from 2131886349 to 2131886403.
     */
    public static final int jw_live_text = 2131886373;
    public static final int jw_menu_audio_subtitle_text = 2131886374;
    public static final int jw_menu_audio_text = 2131886375;
    public static final int jw_menu_back_text = 2131886376;
    public static final int jw_menu_done_text = 2131886377;
    public static final int jw_menu_label = 2131886378;
    /**
     * Both menu fields here are blank finals, set to 2131886379 and 2131886380 in the static
     * block. They sit between jw_menu_label at 2131886378 and jw_menu_subtitles_text at
     * 2131886381.
     */
    public static final int jw_menu_playback_speed_text;
    public static final int jw_menu_quality_text;
    public static final int jw_menu_subtitles_text = 2131886381;
    public static final int jw_more_videos_text = 2131886382;
    public static final int jw_next_playlist_item_label = 2131886383;
    /**
     * Blank finals set to 2131886384 and 2131886385 in the static block, just ahead of
     * jw_pause_label at 2131886386.
     */
    public static final int jw_next_up_countdown_text;
    public static final int jw_next_up_text;
    public static final int jw_pause_label = 2131886386;
    public static final int jw_play_label = 2131886387;
    /**
     * Blank final set to 2131886388 in the static block, between jw_play_label at 2131886387 and
     * jw_playlist_close_label at 2131886389.
     */
    public static final int jw_playback_rate_normal_value;
    public static final int jw_playlist_close_label = 2131886389;
    public static final int jw_playlist_recommendation_text = 2131886390;
    public static final int jw_playlist_text = 2131886391;
    public static final int jw_previous_playlist_item_label = 2131886392;
    public static final int jw_repeat_label = 2131886393;
    public static final int jw_rewind_10_seconds_label = 2131886394;
    public static final int jw_seekbar_label = 2131886395;
    public static final int jw_stop_label = 2131886396;
    public static final int jw_thumbnail_preview_label = 2131886397;
    public static final int jw_title_label = 2131886398;
    /**
     * All five jw_vast_ fields are blank finals, set in the static block to 2131886399 through
     * 2131886403 in the order declared here. As with the other deferred fields, none of them can
     * appear as a switch case label.
     */
    public static final int jw_vast_ad_pod_text;
    public static final int jw_vast_loading_text;
    public static final int jw_vast_playback_countdown_text;
    public static final int jw_vast_skip_countdown_text;
    public static final int jw_vast_skip_text;
    /**
     * The license_ entries resume after 2131886403 at 2131886406 and run four in a row to
     * 2131886409.
     */
    public static final int license_contains_expiration = 2131886406;
    public static final int license_edition_not_valid_for_player = 2131886407;
    public static final int license_error = 2131886408;
    public static final int license_has_expired = 2131886409;
    /**
     * The fifteen material_ entries take consecutive values from 2131886416 to 2131886430, with
     * clock, slider and timepicker names mixed in one run.
     */
    public static final int material_clock_display_divider = 2131886416;
    public static final int material_clock_toggle_content_description = 2131886417;
    public static final int material_hour_selection = 2131886418;
    public static final int material_hour_suffix = 2131886419;
    public static final int material_minute_selection = 2131886420;
    public static final int material_minute_suffix = 2131886421;
    public static final int material_slider_range_end = 2131886422;
    public static final int material_slider_range_start = 2131886423;
    public static final int material_timepicker_am = 2131886424;
    public static final int material_timepicker_clock_mode_description = 2131886425;
    public static final int material_timepicker_hour = 2131886426;
    public static final int material_timepicker_minute = 2131886427;
    public static final int material_timepicker_pm = 2131886428;
    public static final int material_timepicker_select_time = 2131886429;
    public static final int material_timepicker_text_input_mode_description = 2131886430;
    /**
     * The mtrl_ group runs without gaps from 2131886436 to 2131886470. It has thirty-five entries,
     * thirty-one of them picker texts.
     */
    public static final int mtrl_badge_numberless_content_description = 2131886436;
    public static final int mtrl_chip_close_icon_content_description = 2131886437;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131886438;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131886439;
    public static final int mtrl_picker_a11y_next_month = 2131886440;
    public static final int mtrl_picker_a11y_prev_month = 2131886441;
    public static final int mtrl_picker_announce_current_selection = 2131886442;
    public static final int mtrl_picker_cancel = 2131886443;
    public static final int mtrl_picker_confirm = 2131886444;
    public static final int mtrl_picker_date_header_selected = 2131886445;
    public static final int mtrl_picker_date_header_title = 2131886446;
    public static final int mtrl_picker_date_header_unselected = 2131886447;
    public static final int mtrl_picker_day_of_week_column_header = 2131886448;
    public static final int mtrl_picker_invalid_format = 2131886449;
    public static final int mtrl_picker_invalid_format_example = 2131886450;
    public static final int mtrl_picker_invalid_format_use = 2131886451;
    public static final int mtrl_picker_invalid_range = 2131886452;
    public static final int mtrl_picker_navigate_to_year_description = 2131886453;
    public static final int mtrl_picker_out_of_range = 2131886454;
    public static final int mtrl_picker_range_header_only_end_selected = 2131886455;
    public static final int mtrl_picker_range_header_only_start_selected = 2131886456;
    public static final int mtrl_picker_range_header_selected = 2131886457;
    public static final int mtrl_picker_range_header_title = 2131886458;
    public static final int mtrl_picker_range_header_unselected = 2131886459;
    public static final int mtrl_picker_save = 2131886460;
    public static final int mtrl_picker_text_input_date_hint = 2131886461;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131886462;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131886463;
    public static final int mtrl_picker_text_input_day_abbr = 2131886464;
    public static final int mtrl_picker_text_input_month_abbr = 2131886465;
    public static final int mtrl_picker_text_input_year_abbr = 2131886466;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131886467;
    public static final int mtrl_picker_toggle_to_day_selection = 2131886468;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131886469;
    public static final int mtrl_picker_toggle_to_year_selection = 2131886470;
    /**
     * From here to the end the values are sparse. not_set holds 2131886492, the password and path
     * entries take 2131886503 to 2131886507, and isolated values follow up to 2131886587.
     */
    public static final int not_set = 2131886492;
    public static final int password_toggle_content_description = 2131886503;
    public static final int path_password_eye = 2131886504;
    public static final int path_password_eye_mask_strike_through = 2131886505;
    public static final int path_password_eye_mask_visible = 2131886506;
    public static final int path_password_strike_through = 2131886507;
    public static final int playad_dai_notice = 2131886511;
    public static final int preference_copied = 2131886520;
    public static final int search_menu_title = 2131886568;
    public static final int status_bar_notification_info_overflow = 2131886581;
    public static final int summary_collapsed_preference_list = 2131886587;
    /**
     * The two v7_preference_ entries hold 2131886624 and 2131886625, the largest values in the
     * class.
     */
    public static final int v7_preference_off = 2131886624;
    public static final int v7_preference_on = 2131886625;

    static {
        // Java requires each blank final static field to be assigned exactly once, here, before
        // initialization completes; leaving one out or assigning it twice is a compile error.
        // These nineteen assignments run once, when the class is first initialized, for example on
        // the first read of amazon_sdk_notice. They follow the declaration order, so each value
        // again matches its place in the ascending list.
        amazon_sdk_notice = 2131886112;
        eos_console_message = 2131886240;
        first_run_file_copy_error = 2131886315;
        jw_bullet_value = 2131886349;
        jw_cast_connecting_to_text = 2131886352;
        jw_cast_default_device_name_text = 2131886353;
        jw_cast_playing_on_text = 2131886355;
        jw_cast_unable_to_connect_text = 2131886356;
        jw_error_code_text = 2131886365;
        jw_menu_playback_speed_text = 2131886379;
        jw_menu_quality_text = 2131886380;
        jw_next_up_countdown_text = 2131886384;
        jw_next_up_text = 2131886385;
        jw_playback_rate_normal_value = 2131886388;
        jw_vast_ad_pod_text = 2131886399;
        jw_vast_loading_text = 2131886400;
        jw_vast_playback_countdown_text = 2131886401;
        jw_vast_skip_countdown_text = 2131886402;
        jw_vast_skip_text = 2131886403;
    }
}
