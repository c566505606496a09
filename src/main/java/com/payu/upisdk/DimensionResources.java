/*
 * Holds int constants whose values rise strictly as the names sort in character-code order, from
 * 2131099655 to 2131100292, with no value repeated. Each is a static final int set from a literal,
 * so the Java compiler copies the number into every class that reads it, and after a value changes
 * here those classes must be recompiled to see it. As compile-time constants they can serve as
 * switch case labels, and because no two share a value such a switch compiles. The range lies
 * wholly between those of BooleanResources and ViewIdResources.
 */
package com.payu.upisdk;

public final class DimensionResources {
   /**
    * The abc_ run climbs by one from 2131099655 here to 2131099681 at
    * abc_control_padding_material, and the next constant then skips a number.
    */
   public static final int abc_action_bar_content_inset_material = 2131099655;

   public static final int abc_action_bar_content_inset_with_nav = 2131099656;

   public static final int abc_action_bar_default_height_material = 2131099657;

   public static final int abc_action_bar_default_padding_end_material = 2131099658;

   public static final int abc_action_bar_default_padding_start_material = 2131099659;

   public static final int abc_action_bar_elevation_material = 2131099660;

   public static final int abc_action_bar_icon_vertical_padding_material = 2131099661;

   public static final int abc_action_bar_overflow_padding_end_material = 2131099662;

   public static final int abc_action_bar_overflow_padding_start_material = 2131099663;

   public static final int abc_action_bar_stacked_max_height = 2131099664;

   public static final int abc_action_bar_stacked_tab_max_width = 2131099665;

   public static final int abc_action_bar_subtitle_bottom_margin_material = 2131099666;

   public static final int abc_action_bar_subtitle_top_margin_material = 2131099667;

   public static final int abc_action_button_min_height_material = 2131099668;

   public static final int abc_action_button_min_width_material = 2131099669;

   public static final int abc_action_button_min_width_overflow_material = 2131099670;

   public static final int abc_alert_dialog_button_bar_height = 2131099671;

   public static final int abc_alert_dialog_button_dimen = 2131099672;

   public static final int abc_button_inset_horizontal_material = 2131099673;

   public static final int abc_button_inset_vertical_material = 2131099674;

   public static final int abc_button_padding_horizontal_material = 2131099675;

   public static final int abc_button_padding_vertical_material = 2131099676;

   public static final int abc_cascading_menus_min_smallest_width = 2131099677;

   public static final int abc_config_prefDialogWidth = 2131099678;

   public static final int abc_control_corner_material = 2131099679;

   public static final int abc_control_inset_material = 2131099680;

   public static final int abc_control_padding_material = 2131099681;

   /**
    * Here the step is two: 2131099681 above, 2131099683 here. Adding one to a neighbour's value is
    * therefore not a reliable way to find or assign a value in this class.
    */
   public static final int abc_dialog_fixed_height_major = 2131099683;

   public static final int abc_dialog_fixed_height_minor = 2131099684;

   public static final int abc_dialog_fixed_width_major = 2131099685;

   public static final int abc_dialog_fixed_width_minor = 2131099686;

   public static final int abc_dialog_list_padding_bottom_no_buttons = 2131099687;

   public static final int abc_dialog_list_padding_top_no_title = 2131099688;

   public static final int abc_dialog_min_width_major = 2131099689;

   public static final int abc_dialog_min_width_minor = 2131099690;

   public static final int abc_dialog_padding_material = 2131099691;

   public static final int abc_dialog_padding_top_material = 2131099692;

   public static final int abc_dialog_title_divider_material = 2131099693;

   /**
    * These abc_disabled_alpha names and the unprefixed disabled_alpha_material_dark and _light
    * further down are separate constants, 2131099694 here against 2131099910 there, so one cannot
    * stand in for the other.
    */
   public static final int abc_disabled_alpha_material_dark = 2131099694;

   public static final int abc_disabled_alpha_material_light = 2131099695;

   public static final int abc_dropdownitem_icon_width = 2131099696;

   public static final int abc_dropdownitem_text_padding_left = 2131099697;

   public static final int abc_dropdownitem_text_padding_right = 2131099698;

   public static final int abc_edit_text_inset_bottom_material = 2131099699;

   public static final int abc_edit_text_inset_horizontal_material = 2131099700;

   public static final int abc_edit_text_inset_top_material = 2131099701;

   public static final int abc_floating_window_z = 2131099702;

   /**
    * After abc_floating_window_z at 2131099702 the values jump by four to 2131099706, then rise by
    * one again through abc_text_size_title_material_toolbar at 2131099732.
    */
   public static final int abc_list_item_padding_horizontal_material = 2131099706;

   public static final int abc_panel_menu_list_width = 2131099707;

   public static final int abc_progress_bar_height_material = 2131099708;

   public static final int abc_search_view_preferred_height = 2131099709;

   public static final int abc_search_view_preferred_width = 2131099710;

   public static final int abc_seekbar_track_background_height_material = 2131099711;

   public static final int abc_seekbar_track_progress_height_material = 2131099712;

   public static final int abc_select_dialog_padding_start_material = 2131099713;

   public static final int abc_switch_padding = 2131099714;

   public static final int abc_text_size_body_1_material = 2131099715;

   public static final int abc_text_size_body_2_material = 2131099716;

   public static final int abc_text_size_button_material = 2131099717;

   public static final int abc_text_size_caption_material = 2131099718;

   public static final int abc_text_size_display_1_material = 2131099719;

   public static final int abc_text_size_display_2_material = 2131099720;

   public static final int abc_text_size_display_3_material = 2131099721;

   public static final int abc_text_size_display_4_material = 2131099722;

   public static final int abc_text_size_headline_material = 2131099723;

   public static final int abc_text_size_large_material = 2131099724;

   public static final int abc_text_size_medium_material = 2131099725;

   public static final int abc_text_size_menu_header_material = 2131099726;

   public static final int abc_text_size_menu_material = 2131099727;

   public static final int abc_text_size_small_material = 2131099728;

   public static final int abc_text_size_subhead_material = 2131099729;

   public static final int abc_text_size_subtitle_material_toolbar = 2131099730;

   /**
    * Character order puts abc_text_size_title_material before
    * abc_text_size_title_material_toolbar, 2131099731 then 2131099732, since a name sorts ahead of
    * any longer name it begins.
    */
   public static final int abc_text_size_title_material = 2131099731;

   public static final int abc_text_size_title_material_toolbar = 2131099732;

   /**
    * The cb_ values follow spelling: cb_eighteen at 2131099746 sits before cb_four at 2131099747
    * because e sorts before f.
    */
   public static final int cb_eight = 2131099745;

   public static final int cb_eighteen = 2131099746;

   public static final int cb_four = 2131099747;

   public static final int cb_fourteenScaled = 2131099748;

   /**
    * Between cb_fourteenScaled at 2131099748 and cb_sixteen at 2131099750 the value steps by two;
    * from here to cb_twentyfour it steps by one.
    */
   public static final int cb_sixteen = 2131099750;

   public static final int cb_sixteenScaled = 2131099751;

   public static final int cb_thirtysix = 2131099752;

   public static final int cb_twelve = 2131099753;

   public static final int cb_twelveScaled = 2131099754;

   public static final int cb_twentyfour = 2131099755;

   /**
    * The compat_ constants, 2131099774 to 2131099778, share suffixes with abc_ ones such as
    * abc_button_inset_horizontal_material at 2131099673, yet every value differs, so they are not
    * aliases of each other.
    */
   public static final int compat_button_inset_horizontal_material = 2131099774;

   public static final int compat_button_inset_vertical_material = 2131099775;

   public static final int compat_button_padding_horizontal_material = 2131099776;

   public static final int compat_button_padding_vertical_material = 2131099777;

   public static final int compat_control_corner_material = 2131099778;

   /**
    * cpv_default_thickness stands alone at 2131099781; the cpv_ entries in BooleanResources and
    * IntegerResources hold other values, so a shared prefix says nothing about the number.
    */
   public static final int cpv_default_thickness = 2131099781;

   public static final int disabled_alpha_material_dark = 2131099910;

   public static final int disabled_alpha_material_light = 2131099911;

   /**
    * The fastscroll_ values run 2131099939 to 2131099941 by one, coming after
    * disabled_alpha_material_light at 2131099911.
    */
   public static final int fastscroll_default_thickness = 2131099939;

   public static final int fastscroll_margin = 2131099940;

   public static final int fastscroll_minimum_range = 2131099941;

   /**
    * From highlight_alpha_material_colored at 2131100005 through
    * item_touch_helper_swipe_escape_velocity at 2131100014 the values rise by one across three
    * name prefixes.
    */
   public static final int highlight_alpha_material_colored = 2131100005;

   public static final int highlight_alpha_material_dark = 2131100006;

   public static final int highlight_alpha_material_light = 2131100007;

   public static final int hint_alpha_material_dark = 2131100008;

   public static final int hint_alpha_material_light = 2131100009;

   public static final int hint_pressed_alpha_material_dark = 2131100010;

   public static final int hint_pressed_alpha_material_light = 2131100011;

   public static final int item_touch_helper_max_drag_scroll_per_frame = 2131100012;

   public static final int item_touch_helper_swipe_escape_max_velocity = 2131100013;

   public static final int item_touch_helper_swipe_escape_velocity = 2131100014;

   /**
    * The notification_ constants form an unbroken run of fifteen, 2131100228 to 2131100242.
    */
   public static final int notification_action_icon_size = 2131100228;

   public static final int notification_action_text_size = 2131100229;

   public static final int notification_big_circle_margin = 2131100230;

   public static final int notification_content_margin_start = 2131100231;

   public static final int notification_large_icon_height = 2131100232;

   public static final int notification_large_icon_width = 2131100233;

   public static final int notification_main_column_padding_top = 2131100234;

   public static final int notification_media_narrow_margin = 2131100235;

   public static final int notification_right_icon_size = 2131100236;

   public static final int notification_right_side_padding_top = 2131100237;

   public static final int notification_small_icon_background_padding = 2131100238;

   public static final int notification_small_icon_size_as_large = 2131100239;

   public static final int notification_subtext_size = 2131100240;

   public static final int notification_top_pad = 2131100241;

   public static final int notification_top_pad_large_text = 2131100242;

   /**
    * The tooltip_ run of eight, 2131100285 to 2131100292, closes the class;
    * tooltip_precise_anchor_extra_offset precedes tooltip_precise_anchor_threshold because e sorts
    * before t.
    */
   public static final int tooltip_corner_radius = 2131100285;

   public static final int tooltip_horizontal_padding = 2131100286;

   public static final int tooltip_margin = 2131100287;

   public static final int tooltip_precise_anchor_extra_offset = 2131100288;

   public static final int tooltip_precise_anchor_threshold = 2131100289;

   public static final int tooltip_vertical_padding = 2131100290;

   public static final int tooltip_y_offset_non_touch = 2131100291;

   /**
    * 2131100292 is the largest value here and sits 16383355 below Integer.MAX_VALUE, 2147483647; a
    * literal above that limit would not compile as an int.
    */
   public static final int tooltip_y_offset_touch = 2131100292;
}
