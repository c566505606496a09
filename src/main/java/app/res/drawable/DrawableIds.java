/*
 * Holds integer identifiers for drawable resources as public static final int fields in a class
 * with no methods, so other code can name an image or shape and pass the number on. Values rise
 * strictly in declaration order and no two fields share one, but the sequence skips some integers.
 * Most fields are constant variables, which the Java compiler copies into each class that reads
 * them. Four are blank finals set in the trailing static block, so their values are read from this
 * class at run time, after it is initialized.
 */
package app.res.drawable;

/**
 * Declared final so no subclass can extend the set. No constructor is written, so the class has
 * only the default one, and an instance would carry no data because every field is static.
 */
public final class DrawableIds {
  /**
   * Each literal initializer makes its field a constant variable. A class that reads
   * abc_ab_share_pack_mtrl_alpha gets 2131165190 written into its own bytecode, so changing the
   * number here without recompiling that reader leaves it holding the old value.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;

  public static final int abc_action_bar_item_background_material = 2131165191;

  public static final int abc_btn_borderless_material = 2131165192;

  public static final int abc_btn_check_material = 2131165193;

  public static final int abc_btn_check_material_anim = 2131165194;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;

  public static final int abc_btn_colored_material = 2131165197;

  public static final int abc_btn_default_mtrl_shape = 2131165198;

  public static final int abc_btn_radio_material = 2131165199;

  public static final int abc_btn_radio_material_anim = 2131165200;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;

  public static final int abc_cab_background_internal_bg = 2131165205;

  public static final int abc_cab_background_top_material = 2131165206;

  public static final int abc_cab_background_top_mtrl_alpha = 2131165207;

  public static final int abc_control_background_material = 2131165208;

  public static final int abc_dialog_material_background = 2131165209;

  public static final int abc_edit_text_material = 2131165210;

  public static final int abc_ic_ab_back_material = 2131165211;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;

  public static final int abc_ic_clear_material = 2131165213;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;

  public static final int abc_ic_go_search_api_material = 2131165215;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;

  public static final int abc_ic_menu_overflow_material = 2131165218;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;

  public static final int abc_ic_search_api_material = 2131165222;

  public static final int abc_ic_star_black_16dp = 2131165223;

  public static final int abc_ic_star_black_36dp = 2131165224;

  public static final int abc_ic_star_black_48dp = 2131165225;

  public static final int abc_ic_star_half_black_16dp = 2131165226;

  public static final int abc_ic_star_half_black_36dp = 2131165227;

  public static final int abc_ic_star_half_black_48dp = 2131165228;

  public static final int abc_ic_voice_search_api_material = 2131165229;

  public static final int abc_item_background_holo_dark = 2131165230;

  public static final int abc_item_background_holo_light = 2131165231;

  public static final int abc_list_divider_material = 2131165232;

  public static final int abc_list_divider_mtrl_alpha = 2131165233;

  public static final int abc_list_focused_holo = 2131165234;

  public static final int abc_list_longpressed_holo = 2131165235;

  public static final int abc_list_pressed_holo_dark = 2131165236;

  public static final int abc_list_pressed_holo_light = 2131165237;

  public static final int abc_list_selector_background_transition_holo_dark = 2131165238;

  public static final int abc_list_selector_background_transition_holo_light = 2131165239;

  public static final int abc_list_selector_disabled_holo_dark = 2131165240;

  public static final int abc_list_selector_disabled_holo_light = 2131165241;

  public static final int abc_list_selector_holo_dark = 2131165242;

  public static final int abc_list_selector_holo_light = 2131165243;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;

  public static final int abc_popup_background_mtrl_mult = 2131165245;

  public static final int abc_ratingbar_indicator_material = 2131165246;

  public static final int abc_ratingbar_material = 2131165247;

  public static final int abc_ratingbar_small_material = 2131165248;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;

  public static final int abc_scrubber_track_mtrl_alpha = 2131165253;

  public static final int abc_seekbar_thumb_material = 2131165254;

  public static final int abc_seekbar_tick_mark_material = 2131165255;

  public static final int abc_seekbar_track_material = 2131165256;

  public static final int abc_spinner_mtrl_am_alpha = 2131165257;

  public static final int abc_spinner_textfield_background_material = 2131165258;

  public static final int abc_switch_thumb_material = 2131165259;

  public static final int abc_switch_track_mtrl_alpha = 2131165260;

  public static final int abc_tab_indicator_material = 2131165261;

  public static final int abc_tab_indicator_mtrl_alpha = 2131165262;

  public static final int abc_text_cursor_material = 2131165263;

  public static final int abc_text_select_handle_left_mtrl_dark = 2131165264;

  public static final int abc_text_select_handle_left_mtrl_light = 2131165265;

  public static final int abc_text_select_handle_middle_mtrl_dark = 2131165266;

  public static final int abc_text_select_handle_middle_mtrl_light = 2131165267;

  public static final int abc_text_select_handle_right_mtrl_dark = 2131165268;

  public static final int abc_text_select_handle_right_mtrl_light = 2131165269;

  public static final int abc_textfield_activated_mtrl_alpha = 2131165270;

  public static final int abc_textfield_default_mtrl_alpha = 2131165271;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131165272;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131165273;

  public static final int abc_textfield_search_material = 2131165274;

  /**
   * The fields from the top of the class down to this one form a run with no gaps: 86 fields
   * holding every integer from 2131165190 through 2131165275.
   */
  public static final int abc_vector_test = 2131165275;

  public static final int action_button_bg = 2131165276;

  /**
   * This value is 2131165277 and the next field jumps to 2131165279. Code that walks the ids by
   * adding one would reach 2131165278, which no field holds.
   */
  public static final int action_gray_button = 2131165277;

  public static final int assist_background = 2131165279;

  public static final int baseline_remove_red_eye_black_18dp = 2131165285;

  public static final int bg_btn_saved_id = 2131165287;

  public static final int btn_checkbox_checked_mtrl = 2131165295;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165296;

  public static final int btn_checkbox_unchecked_mtrl = 2131165297;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165298;

  public static final int btn_radio_off_mtrl = 2131165299;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131165300;

  public static final int btn_radio_on_mtrl = 2131165301;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131165302;

  public static final int btn_submit_otp = 2131165304;

  public static final int button_brown = 2131165306;

  public static final int button_brown_disabled = 2131165307;

  public static final int button_grey = 2131165308;

  public static final int checked = 2131165319;

  public static final int checkmark_selected = 2131165320;

  /**
   * This field and the ones below it, up to the value 2131165360, cover 2131165342 through
   * 2131165360 with no gaps.
   */
  public static final int common_full_open_on_phone = 2131165342;

  public static final int common_google_signin_btn_icon_dark = 2131165343;

  public static final int common_google_signin_btn_icon_dark_focused = 2131165344;

  public static final int common_google_signin_btn_icon_dark_normal = 2131165345;

  public static final int common_google_signin_btn_icon_dark_normal_background = 2131165346;

  public static final int common_google_signin_btn_icon_disabled = 2131165347;

  public static final int common_google_signin_btn_icon_light = 2131165348;

  public static final int common_google_signin_btn_icon_light_focused = 2131165349;

  public static final int common_google_signin_btn_icon_light_normal = 2131165350;

  public static final int common_google_signin_btn_icon_light_normal_background = 2131165351;

  public static final int common_google_signin_btn_text_dark = 2131165352;

  public static final int common_google_signin_btn_text_dark_focused = 2131165353;

  public static final int common_google_signin_btn_text_dark_normal = 2131165354;

  public static final int common_google_signin_btn_text_dark_normal_background = 2131165355;

  public static final int common_google_signin_btn_text_disabled = 2131165356;

  public static final int common_google_signin_btn_text_light = 2131165357;

  public static final int common_google_signin_btn_text_light_focused = 2131165358;

  public static final int common_google_signin_btn_text_light_normal = 2131165359;

  public static final int common_google_signin_btn_text_light_normal_background = 2131165360;

  public static final int custom_checkbox = 2131165365;

  public static final int down_arrow_hide = 2131165375;

  public static final int drop_shadow = 2131165376;

  /**
   * Values jump here from 2131165376 to 2131165432. That leaves 55 integers with no field, the
   * widest gap in the class.
   */
  public static final int googleg_disabled_color_18 = 2131165432;

  public static final int googleg_standard_color_18 = 2131165433;

  public static final int ic_arrow_down_24px = 2131165438;

  public static final int ic_arrow_up_24px = 2131165439;

  public static final int ic_assist_banner = 2131165440;

  /**
   * Left without an initializer, this is a blank final that the static block at the end must
   * assign exactly once. Because it is not a constant variable, readers load its value at run
   * time, and it cannot be used as a case label in a switch.
   */
  public static final int ic_checkbox_selected;

  /**
   * Same blank-final form as the field above, assigned 2131165443 in the static block. That value
   * falls between 2131165440 two fields up and 2131165446 just below, so declaration order stays
   * ascending.
   */
  public static final int ic_checkbox_unselected;

  public static final int ic_close_otp = 2131165446;

  public static final int ic_collapse_copy_2 = 2131165447;

  public static final int ic_collapse_copy_3 = 2131165448;

  /**
   * Another blank final, set to 2131165451 in the static block. It falls between
   * ic_collapse_copy_3 at 2131165448 and ic_pause_black_24dp at 2131165459.
   */
  public static final int ic_hide_passcode;

  public static final int ic_pause_black_24dp = 2131165459;

  public static final int ic_paytm_assist_revamp = 2131165460;

  public static final int ic_paytm_logo = 2131165461;

  /**
   * Blank final assigned 2131165462 in the static block. This fills the slot between the field
   * above at 2131165461 and ic_slide_down_copy at 2131165463, so 2131165459 through 2131165464 has
   * no gap.
   */
  public static final int ic_show_passcode;

  public static final int ic_slide_down_copy = 2131165463;

  public static final int ic_slide_up_copy = 2131165464;

  public static final int layout_progress_bg = 2131165478;

  public static final int layout_shadow = 2131165479;

  /**
   * The notification fields span 2131165517 to 2131165529. Only 2131165518 goes unused, since the
   * next field starts at 2131165519.
   */
  public static final int notification_action_background = 2131165517;

  public static final int notification_bg = 2131165519;

  public static final int notification_bg_low = 2131165520;

  public static final int notification_bg_low_normal = 2131165521;

  public static final int notification_bg_low_pressed = 2131165522;

  public static final int notification_bg_normal = 2131165523;

  public static final int notification_bg_normal_pressed = 2131165524;

  public static final int notification_icon_background = 2131165525;

  public static final int notification_template_icon_bg = 2131165526;

  public static final int notification_template_icon_low_bg = 2131165527;

  public static final int notification_tile_bg = 2131165528;

  public static final int notify_panel_notification_icon_bg = 2131165529;

  /**
   * 2131165533 is followed by 2131165569, skipping 35 integers that no field holds.
   */
  public static final int passcode_background = 2131165533;

  public static final int paytm_assist = 2131165569;

  public static final int paytm_assist_icon = 2131165570;

  public static final int paytm_assist_logo = 2131165571;

  public static final int progress_bar_states = 2131165577;

  public static final int tooltip_frame_dark = 2131165593;

  public static final int tooltip_frame_light = 2131165594;

  public static final int top_round_corner = 2131165595;

  public static final int unchecked = 2131165598;

  /**
   * Holds the largest id in the class, 2131165600; every other field here holds a smaller value.
   */
  public static final int up_arrow_show = 2131165600;

  static {
    // Runs once, when the class is initialized. Reading any of these four fields from another
    // class triggers that initialization first, so this block runs before such a read returns.
    // Removing or repeating an assignment here is a compile error, because each blank final must
    // be assigned exactly once.
    ic_checkbox_selected = 2131165442;
    ic_checkbox_unselected = 2131165443;
    ic_hide_passcode = 2131165451;
    // The assignments follow declaration order, but their order has no effect because none of them
    // reads another field.
    ic_show_passcode = 2131165462;
  }
}
