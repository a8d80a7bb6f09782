/*
 * Int constants, one per name, with all values distinct. Most are compile-time constants assigned
 * inline. Ten are blank finals set in the static initializer: the six jw_error_ ones,
 * invalid_key_edition and three of the license ones. The class has no methods and only exposes
 * these fields.
 */
package app.resources;

public final class ErrorStringIds {

	/**
	 * Blank finals: Java requires each to be assigned exactly once in the static block below, so a
	 * new one declared here without an assignment there fails to compile. They are not constant
	 * expressions, so other classes read them at run time and cannot use them as switch case
	 * labels.
	 */
	public static final int license_edition_not_valid_for_player;
	public static final int license_has_expired;
	public static final int license_contains_expiration;
	public static final int invalid_key_edition;
	public static final int jw_error_cant_load_player_text;
	public static final int jw_error_bad_connection_text;
	public static final int jw_error_cant_play_video_text;
	public static final int jw_error_live_stream_down_text;
	public static final int jw_error_protected_content_text;
	public static final int jw_error_technical_error_text;
    /**
     * Constant initializers make these compile-time constants, which the compiler copies into
     * every class that uses them. Changing a value therefore means recompiling those users too.
     */
    public static final int path_password_eye_mask_strike_through = 2131886505;
    public static final int path_password_eye_mask_visible = 2131886506;
    public static final int path_password_strike_through = 2131886507;
    public static final int search_menu_title = 2131886568;
    public static final int status_bar_notification_info_overflow = 2131886581;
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
    public static final int appbar_scrolling_view_behavior = 2131886115;
    public static final int bottom_sheet_behavior = 2131886124;
    public static final int character_counter_content_description = 2131886158;
    public static final int character_counter_pattern = 2131886160;
    public static final int fab_transformation_scrim_behavior = 2131886303;
    public static final int fab_transformation_sheet_behavior = 2131886304;
    public static final int hide_bottom_view_on_scroll_behavior = 2131886332;
    public static final int license_error = 2131886408;
    public static final int mtrl_chip_close_icon_content_description = 2131886437;
    public static final int password_toggle_content_description = 2131886503;
    public static final int path_password_eye = 2131886504;

	static {
		// Runs once when the class is initialized, before any access to these fields. None of
		// these assignments reads another field, so their order here does not matter.
		invalid_key_edition = 2131886343;
		jw_error_bad_connection_text = 2131886362;
		jw_error_cant_load_player_text = 2131886363;
		jw_error_cant_play_video_text = 2131886364;
		jw_error_live_stream_down_text = 2131886366;
		jw_error_protected_content_text = 2131886368;
		jw_error_technical_error_text = 2131886369;
		license_contains_expiration = 2131886406;
		license_edition_not_valid_for_player = 2131886407;
		license_has_expired = 2131886409;
	}

}
