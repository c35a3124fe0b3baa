/*
 * Maps each of 201 names to a fixed int, so other code can refer to an entry by a compile-time
 * constant rather than by a string. The class has no methods or instance state: all data is in
 * public static final int fields. The Java compiler copies such constants into every class that
 * reads them, so a changed value only reaches callers after they are recompiled. Values start at
 * 2131099649 and rise by exactly one per field in the order shown, ending at 2131099849. Names run
 * in ascending alphabetical order, so a field's position in the list equals its value minus
 * 2131099649.
 */
package com.galnovel.drawables;

/**
 * Declared final, so it cannot be subclassed. Since every member is static, callers read fields
 * through the class name; for example, DrawableIds.tt_mute yields 2131099795.
 */
public final class DrawableIds {
  /**
   * First and lowest value. A field's offset in the list is its value minus this number, so this
   * one sits at offset 0.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131099649;

  /**
   * Every value in the class is distinct, so all the fields can serve together as case labels in
   * one switch. Giving two fields the same number would make such a switch a compile error.
   */
  public static final int abc_action_bar_item_background_material = 2131099650;

  public static final int abc_btn_borderless_material = 2131099651;

  public static final int abc_btn_check_material = 2131099652;

  /**
   * The suffixes 000 and 015 are only part of the names. This field and the next differ in value
   * by one (2131099653 versus 2131099654), not by fifteen.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131099653;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131099654;

  public static final int abc_btn_colored_material = 2131099655;

  public static final int abc_btn_default_mtrl_shape = 2131099656;

  public static final int abc_btn_radio_material = 2131099657;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131099658;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131099659;

  /**
   * The suffixes 00001 and 00012 likewise carry no numeric meaning in code. Their values,
   * 2131099660 and 2131099661, are adjacent and keep the step of one.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131099660;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131099661;

  public static final int abc_cab_background_internal_bg = 2131099662;

  public static final int abc_cab_background_top_material = 2131099663;

  public static final int abc_cab_background_top_mtrl_alpha = 2131099664;

  public static final int abc_control_background_material = 2131099665;

  public static final int abc_dialog_material_background = 2131099666;

  public static final int abc_edit_text_material = 2131099667;

  public static final int abc_ic_ab_back_material = 2131099668;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131099669;

  public static final int abc_ic_clear_material = 2131099670;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131099671;

  public static final int abc_ic_go_search_api_material = 2131099672;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131099673;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131099674;

  /**
   * Offset worked from the base: 2131099675 minus 2131099649 gives 26, so this is the 27th field.
   */
  public static final int abc_ic_menu_overflow_material = 2131099675;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131099676;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131099677;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131099678;

  public static final int abc_ic_search_api_material = 2131099679;

  public static final int abc_ic_star_black_16dp = 2131099680;

  public static final int abc_ic_star_black_36dp = 2131099681;

  public static final int abc_ic_star_black_48dp = 2131099682;

  public static final int abc_ic_star_half_black_16dp = 2131099683;

  public static final int abc_ic_star_half_black_36dp = 2131099684;

  public static final int abc_ic_star_half_black_48dp = 2131099685;

  public static final int abc_ic_voice_search_api_material = 2131099686;

  public static final int abc_item_background_holo_dark = 2131099687;

  public static final int abc_item_background_holo_light = 2131099688;

  public static final int abc_list_divider_mtrl_alpha = 2131099689;

  public static final int abc_list_focused_holo = 2131099690;

  public static final int abc_list_longpressed_holo = 2131099691;

  public static final int abc_list_pressed_holo_dark = 2131099692;

  public static final int abc_list_pressed_holo_light = 2131099693;

  public static final int abc_list_selector_background_transition_holo_dark = 2131099694;

  public static final int abc_list_selector_background_transition_holo_light = 2131099695;

  public static final int abc_list_selector_disabled_holo_dark = 2131099696;

  public static final int abc_list_selector_disabled_holo_light = 2131099697;

  public static final int abc_list_selector_holo_dark = 2131099698;

  public static final int abc_list_selector_holo_light = 2131099699;

  /**
   * Offset 51 (2131099700 minus 2131099649). Each field is independent, so no other field is
   * derived from this one.
   */
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131099700;

  public static final int abc_popup_background_mtrl_mult = 2131099701;

  public static final int abc_ratingbar_indicator_material = 2131099702;

  public static final int abc_ratingbar_material = 2131099703;

  public static final int abc_ratingbar_small_material = 2131099704;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131099705;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131099706;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131099707;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131099708;

  public static final int abc_scrubber_track_mtrl_alpha = 2131099709;

  public static final int abc_seekbar_thumb_material = 2131099710;

  public static final int abc_seekbar_tick_mark_material = 2131099711;

  public static final int abc_seekbar_track_material = 2131099712;

  public static final int abc_spinner_mtrl_am_alpha = 2131099713;

  public static final int abc_spinner_textfield_background_material = 2131099714;

  public static final int abc_switch_thumb_material = 2131099715;

  public static final int abc_switch_track_mtrl_alpha = 2131099716;

  public static final int abc_tab_indicator_material = 2131099717;

  public static final int abc_tab_indicator_mtrl_alpha = 2131099718;

  public static final int abc_text_cursor_material = 2131099719;

  public static final int abc_text_select_handle_left_mtrl_dark = 2131099720;

  public static final int abc_text_select_handle_left_mtrl_light = 2131099721;

  public static final int abc_text_select_handle_middle_mtrl_dark = 2131099722;

  public static final int abc_text_select_handle_middle_mtrl_light = 2131099723;

  public static final int abc_text_select_handle_right_mtrl_dark = 2131099724;

  public static final int abc_text_select_handle_right_mtrl_light = 2131099725;

  public static final int abc_textfield_activated_mtrl_alpha = 2131099726;

  public static final int abc_textfield_default_mtrl_alpha = 2131099727;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131099728;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131099729;

  public static final int abc_textfield_search_material = 2131099730;

  /**
   * At offset 82 (2131099731 minus 2131099649), this is the last abc_ name. The next group
   * continues at 2131099732 with no gap, so all groups share one unbroken sequence.
   */
  public static final int abc_vector_test = 2131099731;

  /**
   * The appdownloader_ names begin here at 2131099732. They follow the abc_ names because the
   * second letters compare as 'b' before 'p'.
   */
  public static final int appdownloader_action_bg = 2131099732;

  public static final int appdownloader_ad_detail_download_progress = 2131099733;

  public static final int appdownloader_detail_download_progress_bar_horizontal = 2131099734;

  public static final int appdownloader_detail_download_success_bg = 2131099735;

  public static final int appdownloader_download_progress_bar_horizontal = 2131099736;

  public static final int appdownloader_download_progress_bar_horizontal_night = 2131099737;

  /**
   * Inserting a new name in its sorted place, for example between these two entries, would shift
   * every later value up by one to keep the step. Callers compiled against the old numbers would
   * then match the wrong entry until they are rebuilt.
   */
  public static final int ic_launcher_background = 2131099738;

  public static final int ic_launcher_foreground = 2131099739;

  /**
   * The notification_ names come before notify_ (at 209). Both start with "notif", and the next
   * letters compare as 'i' before 'y'.
   */
  public static final int notification_action_background = 2131099740;

  public static final int notification_bg = 2131099741;

  public static final int notification_bg_low = 2131099742;

  public static final int notification_bg_low_normal = 2131099743;

  public static final int notification_bg_low_pressed = 2131099744;

  public static final int notification_bg_normal = 2131099745;

  public static final int notification_bg_normal_pressed = 2131099746;

  public static final int notification_icon_background = 2131099747;

  public static final int notification_template_icon_bg = 2131099748;

  public static final int notification_template_icon_low_bg = 2131099749;

  public static final int notification_tile_bg = 2131099750;

  public static final int notify_panel_notification_icon_bg = 2131099751;

  /**
   * The two tooltip_ fields differ only by a dark or light suffix and by one in value. Nothing
   * here links the pair, so code must choose between them by name.
   */
  public static final int tooltip_frame_dark = 2131099752;

  public static final int tooltip_frame_light = 2131099753;

  /**
   * The tt_ names start at 2131099754 (offset 105) and run to the end of the class. That makes
   * them the largest group, with 96 fields (2131099849 minus 2131099754, plus 1).
   */
  public static final int tt_ad_backup_bk = 2131099754;

  public static final int tt_ad_backup_bk2 = 2131099755;

  public static final int tt_ad_cover_btn_begin_bg = 2131099756;

  public static final int tt_ad_cover_btn_draw_begin_bg = 2131099757;

  public static final int tt_ad_download_progress_bar_horizontal = 2131099758;

  public static final int tt_ad_logo = 2131099759;

  public static final int tt_ad_logo_background = 2131099760;

  public static final int tt_ad_logo_reward_full = 2131099761;

  public static final int tt_ad_logo_small = 2131099762;

  public static final int tt_ad_skip_btn_bg = 2131099763;

  public static final int tt_back_video = 2131099764;

  public static final int tt_backup_btn_1 = 2131099765;

  public static final int tt_backup_btn_2 = 2131099766;

  public static final int tt_browser_download_selector = 2131099767;

  public static final int tt_browser_progress_style = 2131099768;

  public static final int tt_circle_solid_mian = 2131099769;

  public static final int tt_close_move_detail = 2131099770;

  public static final int tt_close_move_details_normal = 2131099771;

  public static final int tt_close_move_details_pressed = 2131099772;

  public static final int tt_custom_dialog_bg = 2131099773;

  public static final int tt_detail_video_btn_bg = 2131099774;

  public static final int tt_dislike_bottom_seletor = 2131099775;

  /**
   * The ordering follows the identifiers character by character exactly as written. Renaming a
   * field would therefore move its sorted position and break the one-step order unless the values
   * are renumbered.
   */
  public static final int tt_dislike_cancle_bg_selector = 2131099776;

  public static final int tt_dislike_icon = 2131099777;

  public static final int tt_dislike_icon2 = 2131099778;

  public static final int tt_dislike_middle_seletor = 2131099779;

  public static final int tt_dislike_top_bg = 2131099780;

  public static final int tt_dislike_top_seletor = 2131099781;

  public static final int tt_download_corner_bg = 2131099782;

  public static final int tt_draw_back_bg = 2131099783;

  public static final int tt_enlarge_video = 2131099784;

  public static final int tt_forward_video = 2131099785;

  public static final int tt_install_bk = 2131099786;

  public static final int tt_install_btn_bk = 2131099787;

  public static final int tt_leftbackbutton_titlebar_photo_preview = 2131099788;

  public static final int tt_leftbackicon_selector = 2131099789;

  public static final int tt_leftbackicon_selector_for_dark = 2131099790;

  public static final int tt_lefterbackicon_titlebar = 2131099791;

  public static final int tt_lefterbackicon_titlebar_for_dark = 2131099792;

  public static final int tt_lefterbackicon_titlebar_press = 2131099793;

  public static final int tt_lefterbackicon_titlebar_press_for_dark = 2131099794;

  /**
   * tt_mute (2131099795) and tt_unmute at 391 (2131099842) are 47 apart because sorting is by full
   * name, not by meaning. Related names need not have nearby values.
   */
  public static final int tt_mute = 2131099795;

  public static final int tt_mute_btn_bg = 2131099796;

  public static final int tt_new_pause_video = 2131099797;

  public static final int tt_new_pause_video_press = 2131099798;

  public static final int tt_new_play_video = 2131099799;

  public static final int tt_normalscreen_loading = 2131099800;

  public static final int tt_play_movebar_textpage = 2131099801;

  public static final int tt_playable_btn_bk = 2131099802;

  public static final int tt_playable_l_logo = 2131099803;

  public static final int tt_playable_progress_style = 2131099804;

  public static final int tt_refreshing_video_textpage = 2131099805;

  public static final int tt_refreshing_video_textpage_normal = 2131099806;

  public static final int tt_refreshing_video_textpage_pressed = 2131099807;

  /**
   * Offset 159 (2131099808 minus 2131099649). The reward_ names at 323 to 333 are contiguous only
   * because they share a prefix.
   */
  public static final int tt_reward_countdown_bg = 2131099808;

  public static final int tt_reward_dislike_icon = 2131099809;

  public static final int tt_reward_full_new_bar_bg = 2131099810;

  public static final int tt_reward_full_new_bar_btn_bg = 2131099811;

  public static final int tt_reward_full_video_backup_btn_bg = 2131099812;

  public static final int tt_reward_video_download_btn_bg = 2131099813;

  public static final int tt_seek_progress = 2131099814;

  public static final int tt_seek_thumb = 2131099815;

  public static final int tt_seek_thumb_fullscreen = 2131099816;

  public static final int tt_seek_thumb_fullscreen_press = 2131099817;

  /**
   * The selector and its press and normal variants at 341, 345 and 347 are separate constants.
   * Their values, 2131099817 to 2131099820, carry no structure beyond sort order, since "press"
   * sorts after "normal".
   */
  public static final int tt_seek_thumb_fullscreen_selector = 2131099818;

  public static final int tt_seek_thumb_normal = 2131099819;

  public static final int tt_seek_thumb_press = 2131099820;

  public static final int tt_shadow_btn_back = 2131099821;

  public static final int tt_shadow_btn_back_withoutnight = 2131099822;

  public static final int tt_shadow_fullscreen_top = 2131099823;

  public static final int tt_shadow_lefterback_titlebar = 2131099824;

  public static final int tt_shadow_lefterback_titlebar_press = 2131099825;

  public static final int tt_shadow_lefterback_titlebar_press_withoutnight = 2131099826;

  public static final int tt_shadow_lefterback_titlebar_withoutnight = 2131099827;

  public static final int tt_shrink_fullscreen = 2131099828;

  public static final int tt_shrink_video = 2131099829;

  public static final int tt_skip_text_bg = 2131099830;

  public static final int tt_splash_mute = 2131099831;

  public static final int tt_splash_unmute = 2131099832;

  public static final int tt_star_empty_bg = 2131099833;

  public static final int tt_star_full_bg = 2131099834;

  public static final int tt_stop_movebar_textpage = 2131099835;

  public static final int tt_titlebar_close_drawable = 2131099836;

  public static final int tt_titlebar_close_for_dark = 2131099837;

  public static final int tt_titlebar_close_press = 2131099838;

  public static final int tt_titlebar_close_press_for_dark = 2131099839;

  public static final int tt_titlebar_close_seletor = 2131099840;

  public static final int tt_titlebar_close_seletor_for_dark = 2131099841;

  public static final int tt_unmute = 2131099842;

  /**
   * Offset 194. Together with 395 to 401, these are the last video_ names; they sort after
   * tt_unmute because 'v' follows 'u'.
   */
  public static final int tt_video_black_desc_gradient = 2131099843;

  public static final int tt_video_close_drawable = 2131099844;

  public static final int tt_video_loading_progress_bar = 2131099845;

  public static final int tt_video_progress_drawable = 2131099846;

  public static final int tt_video_traffic_continue_play_bg = 2131099847;

  public static final int tt_white_lefterbackicon_titlebar = 2131099848;

  /**
   * Last and highest value, at offset 200, which gives 201 constants. Every value is below
   * Integer.MAX_VALUE (2147483647), so appending more entries has room of over sixteen million
   * before int overflow.
   */
  public static final int tt_white_lefterbackicon_titlebar_press = 2131099849;
}
