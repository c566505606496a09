/*
 * Binds names to int values through public static final fields, so other code can use each value
 * by name rather than by its number. Every field but feedback_loading gets a literal, which makes
 * it a constant variable; Java compilers copy such values into each class that reads them.
 * feedback_loading alone is assigned in the static block at the end, so its value is read from
 * this class at run time. Fields are declared in ascending name order, and their values rise
 * strictly in that same order, so no two names share a value.
 */
package com.service.feedbacksdk;

/**
 * There are no methods or instance fields, and every field is static, so an instance would carry
 * no state. The class is a lookup table of named numbers, and final prevents subclassing.
 */
public final class ResourceIds {
    /**
     * The abc_ group runs from 2131755013 to 2131755039 in steps of exactly one: 27 fields for 27
     * values. No number in this range is unused, so any new value placed inside it would collide
     * with an existing field.
     */
    public final static int abc_action_bar_home_description = 2131755013;
    public final static int abc_action_bar_up_description = 2131755014;
    public final static int abc_action_menu_overflow_description = 2131755015;
    public final static int abc_action_mode_done = 2131755016;
    public final static int abc_activity_chooser_view_see_all = 2131755017;
    public final static int abc_activitychooserview_choose_application = 2131755018;
    public final static int abc_capital_off = 2131755019;
    public final static int abc_capital_on = 2131755020;
    /**
     * The nine ..._shortcut_label fields, alt through sym, hold 2131755021 to 2131755029. They are
     * ordered by the key word in each name, and that order matches the rising values.
     */
    public final static int abc_menu_alt_shortcut_label = 2131755021;
    public final static int abc_menu_ctrl_shortcut_label = 2131755022;
    public final static int abc_menu_delete_shortcut_label = 2131755023;
    public final static int abc_menu_enter_shortcut_label = 2131755024;
    public final static int abc_menu_function_shortcut_label = 2131755025;
    public final static int abc_menu_meta_shortcut_label = 2131755026;
    public final static int abc_menu_shift_shortcut_label = 2131755027;
    public final static int abc_menu_space_shortcut_label = 2131755028;
    public final static int abc_menu_sym_shortcut_label = 2131755029;
    public final static int abc_prepend_shortcut_label = 2131755030;
    public final static int abc_search_hint = 2131755031;
    public final static int abc_searchview_description_clear = 2131755032;
    public final static int abc_searchview_description_query = 2131755033;
    public final static int abc_searchview_description_search = 2131755034;
    public final static int abc_searchview_description_submit = 2131755035;
    public final static int abc_searchview_description_voice = 2131755036;
    public final static int abc_shareactionprovider_share_with = 2131755037;
    public final static int abc_shareactionprovider_share_with_application = 2131755038;
    public final static int abc_toolbar_collapse_description = 2131755039;
    /**
     * The numbering jumps here, since 2131755064 follows 2131755039, a gap of 25. Values rise
     * across groups but are not contiguous, so code cannot assume that neighbouring names differ
     * by one.
     */
    public final static int appbar_scrolling_view_behavior = 2131755064;
    public final static int bottom_sheet_behavior = 2131755077;
    /**
     * character_counter_content_description is 2131755199 and character_counter_pattern is
     * 2131755201. No field in this class holds the skipped 2131755200.
     */
    public final static int character_counter_content_description = 2131755199;
    public final static int character_counter_pattern = 2131755201;
    /**
     * 2131755351 and 2131755352 sit just below the 2131755356 that the static block gives
     * feedback_loading, and the next field starts at 2131755359. The ascending name-to-value order
     * therefore holds even though that one field is assigned last.
     */
    public final static int fab_transformation_scrim_behavior = 2131755351;
    public final static int fab_transformation_sheet_behavior = 2131755352;
    // Set in the static initializer, so it is not a compile-time constant
    public final static int feedback_loading;
    /**
     * From here to the last field with this prefix, the values run from 2131755359 to 2131755506
     * with no gaps: 148 fields for 148 values. This block is dense like the abc_ group, so
     * inserting a value within it would also collide.
     */
    public final static int freshchat_activity_title_article_detail = 2131755359;
    public final static int freshchat_activity_title_article_list = 2131755360;
    public final static int freshchat_activity_title_category_list = 2131755361;
    public final static int freshchat_activity_title_channel_list = 2131755362;
    public final static int freshchat_all_members_away_message = 2131755363;
    /**
     * The calendar fields take 2131755364 through 2131755394, which is 31 consecutive values for
     * 31 names.
     */
    public final static int freshchat_calendar_cancel_booking_prompt_cancel = 2131755364;
    public final static int freshchat_calendar_cancel_booking_prompt_continue = 2131755365;
    public final static int freshchat_calendar_cancel_booking_prompt_message = 2131755366;
    public final static int freshchat_calendar_cancel_invite = 2131755367;
    public final static int freshchat_calendar_cancel_invite_message = 2131755368;
    public final static int freshchat_calendar_change_slot = 2131755369;
    public final static int freshchat_calendar_confirm = 2131755370;
    public final static int freshchat_calendar_duration = 2131755371;
    public final static int freshchat_calendar_duration_place_holder = 2131755372;
    public final static int freshchat_calendar_email_hint = 2131755373;
    public final static int freshchat_calendar_email_request_desc = 2131755374;
    public final static int freshchat_calendar_error_encountered = 2131755375;
    public final static int freshchat_calendar_find_slot = 2131755376;
    public final static int freshchat_calendar_invite_awaiting_confirmation = 2131755377;
    public final static int freshchat_calendar_meeting_banner_view_btn = 2131755378;
    public final static int freshchat_calendar_meeting_state_failed = 2131755379;
    public final static int freshchat_calendar_meeting_state_pending = 2131755380;
    public final static int freshchat_calendar_meeting_state_scheduled = 2131755381;
    public final static int freshchat_calendar_meeting_with_our_team = 2131755382;
    public final static int freshchat_calendar_next = 2131755383;
    public final static int freshchat_calendar_no_timeslots_found = 2131755384;
    public final static int freshchat_calendar_not_interested = 2131755385;
    public final static int freshchat_calendar_part_of_day_afternoon = 2131755386;
    public final static int freshchat_calendar_part_of_day_evening = 2131755387;
    public final static int freshchat_calendar_part_of_day_morning = 2131755388;
    public final static int freshchat_calendar_part_of_day_night = 2131755389;
    public final static int freshchat_calendar_show_more_time_slots = 2131755390;
    public final static int freshchat_calendar_timeslots_retry = 2131755391;
    public final static int freshchat_calendar_title = 2131755392;
    public final static int freshchat_calendar_today = 2131755393;
    public final static int freshchat_calendar_tomorrow = 2131755394;
    public final static int freshchat_campaign_notification_channel_name = 2131755395;
    public final static int freshchat_carousel_card_default_callback_btn_text = 2131755396;
    public final static int freshchat_carousel_card_default_view_btn_text = 2131755397;
    public final static int freshchat_carousel_card_selected_text = 2131755398;
    public final static int freshchat_carousel_default_preview_text = 2131755399;
    public final static int freshchat_channel_disabled = 2131755400;
    public final static int freshchat_channel_list_empty = 2131755401;
    public final static int freshchat_chat_calendar_date_format = 2131755402;
    public final static int freshchat_chat_calendar_timeslot_format = 2131755403;
    public final static int freshchat_chat_camera_permissions_granted = 2131755404;
    public final static int freshchat_chat_camera_permissions_not_granted = 2131755405;
    public final static int freshchat_chat_camera_permissions_rationale = 2131755406;
    public final static int freshchat_chat_capture_from_camera = 2131755407;
    public final static int freshchat_chat_deeplink = 2131755408;
    public final static int freshchat_chat_deeplink_faq = 2131755409;
    public final static int freshchat_chat_message_composer_hint = 2131755410;
    public final static int freshchat_chat_message_time_other_year = 2131755411;
    public final static int freshchat_chat_message_time_this_year_long = 2131755412;
    public final static int freshchat_chat_message_time_this_year_short = 2131755413;
    public final static int freshchat_chat_message_time_today = 2131755414;
    public final static int freshchat_chat_rating_submit = 2131755415;
    public final static int freshchat_chat_resolution_confirmation_prompt = 2131755416;
    public final static int freshchat_chat_resolution_confirmation_prompt_negative = 2131755417;
    public final static int freshchat_chat_resolution_confirmation_prompt_positive = 2131755418;
    public final static int freshchat_chat_resolution_suggestions_prompt = 2131755419;
    public final static int freshchat_chat_resolution_survey_question = 2131755420;
    public final static int freshchat_chat_resolution_user_comments_hint = 2131755421;
    public final static int freshchat_chat_select_from_gallery = 2131755422;
    public final static int freshchat_chat_unknown_content_type = 2131755423;
    public final static int freshchat_chat_voice_messaging_audio_recording_permission_rationale = 2131755424;
    public final static int freshchat_chat_voice_messaging_permissions_granted = 2131755425;
    public final static int freshchat_chat_voice_messaging_permissions_not_granted = 2131755426;
    public final static int freshchat_chat_voice_messaging_permissions_rationale = 2131755427;
    public final static int freshchat_chat_voice_messaging_write_storage_permission_rationale = 2131755428;
    public final static int freshchat_check_internet_connection = 2131755429;
    public final static int freshchat_contact_us = 2131755430;
    public final static int freshchat_content_description_attach_picture = 2131755431;
    public final static int freshchat_content_description_hide_original_content = 2131755432;
    public final static int freshchat_content_description_send_message = 2131755433;
    public final static int freshchat_content_description_send_voice_message = 2131755434;
    public final static int freshchat_content_description_show_original_content = 2131755435;
    public final static int freshchat_content_description_upload_status = 2131755436;
    public final static int freshchat_conversation_notification_channel_name = 2131755437;
    /**
     * The five currently_replying_in_ fields, 2131755438 to 2131755442, use the same suffixes in
     * the same order as the five typically_replies_within_ fields further down, 2131755492 to
     * 2131755496. Each pair differs by 54; for example 2131755492 minus 2131755438 is 54 for the
     * 2_hours pair.
     */
    public final static int freshchat_currently_replying_in_2_hours = 2131755438;
    public final static int freshchat_currently_replying_in_a_minute = 2131755439;
    public final static int freshchat_currently_replying_in_an_hour = 2131755440;
    public final static int freshchat_currently_replying_in_few_hours = 2131755441;
    public final static int freshchat_currently_replying_in_x_minutes = 2131755442;
    public final static int freshchat_default_agent_name = 2131755443;
    public final static int freshchat_drop_down_hint_text = 2131755444;
    public final static int freshchat_error_message_account_not_active = 2131755445;
    public final static int freshchat_error_message_failed_to_launch_support_section = 2131755446;
    public final static int freshchat_error_message_faq_section_not_enabled = 2131755447;
    public final static int freshchat_error_message_inbox_section_not_enabled = 2131755448;
    public final static int freshchat_error_message_init_not_completed = 2131755449;
    public final static int freshchat_error_message_init_not_completed_method_name_placeholder = 2131755450;
    public final static int freshchat_error_message_not_connected_to_internet = 2131755451;
    public final static int freshchat_error_message_token_failed = 2131755452;
    public final static int freshchat_error_no_matching_faq_categories_found = 2131755453;
    public final static int freshchat_error_no_matching_faqs_found = 2131755454;
    public final static int freshchat_error_send_message_when_no_internet = 2131755455;
    public final static int freshchat_error_was_encountered = 2131755456;
    public final static int freshchat_faq_downvote = 2131755457;
    public final static int freshchat_faq_failed_to_load = 2131755458;
    public final static int freshchat_faq_list_empty = 2131755459;
    public final static int freshchat_faq_name_placeholder = 2131755460;
    public final static int freshchat_faq_not_helpful_contact_us = 2131755461;
    public final static int freshchat_faq_rich_media_content_cannot_be_displayed = 2131755462;
    public final static int freshchat_faq_search_query_hint = 2131755463;
    public final static int freshchat_faq_upvote = 2131755464;
    public final static int freshchat_faq_video_loading = 2131755465;
    public final static int freshchat_faq_vote_successful = 2131755466;
    public final static int freshchat_faq_voting_prompt = 2131755467;
    public final static int freshchat_faqs_reload_and_redirect = 2131755468;
    public final static int freshchat_file_provider_authority = 2131755469;
    /**
     * This block's _loading field, 2131755470, is 114 above feedback_loading's 2131755356. The two
     * loading names resolve to different numbers and cannot stand in for each other.
     */
    public final static int freshchat_loading = 2131755470;
    public final static int freshchat_menu_item_contact_us = 2131755471;
    public final static int freshchat_menu_item_search_faqs = 2131755472;
    public final static int freshchat_menu_item_toggle_speaker = 2131755473;
    public final static int freshchat_message_content_copied_to_clipboard = 2131755474;
    public final static int freshchat_message_sending_failed = 2131755475;
    public final static int freshchat_minimum_search_criteria = 2131755476;
    public final static int freshchat_no = 2131755477;
    public final static int freshchat_no_articles_found = 2131755478;
    public final static int freshchat_no_connection = 2131755479;
    public final static int freshchat_no_faq_categories = 2131755480;
    public final static int freshchat_no_faqs = 2131755481;
    public final static int freshchat_original_message_title = 2131755482;
    public final static int freshchat_pagination_error_with_retry = 2131755483;
    public final static int freshchat_pagination_no_internet_with_retry = 2131755484;
    public final static int freshchat_placeholder_app_name = 2131755485;
    public final static int freshchat_placeholder_minutes = 2131755486;
    public final static int freshchat_promotional_message_notification_title = 2131755487;
    public final static int freshchat_retry = 2131755488;
    public final static int freshchat_speaker_phone_off = 2131755489;
    public final static int freshchat_speaker_phone_on = 2131755490;
    public final static int freshchat_support_message_notification_title = 2131755491;
    public final static int freshchat_typically_replies_within_2_hours = 2131755492;
    public final static int freshchat_typically_replies_within_a_minute = 2131755493;
    public final static int freshchat_typically_replies_within_an_hour = 2131755494;
    public final static int freshchat_typically_replies_within_few_hours = 2131755495;
    public final static int freshchat_typically_replies_within_x_minutes = 2131755496;
    public final static int freshchat_unknown_message_fragment = 2131755497;
    public final static int freshchat_view_text = 2131755498;
    public final static int freshchat_voice_message_preview = 2131755499;
    public final static int freshchat_voice_message_preview_duration_tag = 2131755500;
    public final static int freshchat_voice_message_too_long = 2131755501;
    public final static int freshchat_voice_message_too_short = 2131755502;
    public final static int freshchat_xiaomi_auto_start_prompt_message = 2131755503;
    public final static int freshchat_xiaomi_auto_start_prompt_negative = 2131755504;
    public final static int freshchat_xiaomi_auto_start_prompt_positive = 2131755505;
    public final static int freshchat_yes = 2131755506;
    /**
     * After the dense block the gaps become irregular again. 2131755506 to 2131755519 is a gap of
     * 13, the next gap up to 2131755639 is 120, and the one after that to 2131755745 is 106.
     */
    public final static int hide_bottom_view_on_scroll_behavior = 2131755519;
    public final static int mtrl_chip_close_icon_content_description = 2131755639;
    /**
     * password_toggle_content_description at 2131755745 and the four path_password_ fields at
     * 2131755746 to 2131755749 form one more consecutive run of five values.
     */
    public final static int password_toggle_content_description = 2131755745;
    public final static int path_password_eye = 2131755746;
    public final static int path_password_eye_mask_strike_through = 2131755747;
    public final static int path_password_eye_mask_visible = 2131755748;
    public final static int path_password_strike_through = 2131755749;
    /**
     * search_menu_title is 137 above 2131755749. status_bar_notification_info_overflow sits 10
     * higher, and tools_label_duration is 38 above that, which makes it the largest value in the
     * class.
     */
    public final static int search_menu_title = 2131755886;
    public final static int status_bar_notification_info_overflow = 2131755896;
    public final static int tools_label_duration = 2131755934;

    static {
        // Runs once, when the class is initialised, for example on the first read of
        // feedback_loading. Reads of the literal-valued fields from other classes do not trigger
        // initialisation, because their values are already inlined there. Since this field is not
        // a constant expression, it cannot be used as a switch case label. A changed value here
        // also reaches existing callers without recompiling them, whereas a changed literal in any
        // other field needs the readers rebuilt.
        feedback_loading = 2131755356;
    }
}
