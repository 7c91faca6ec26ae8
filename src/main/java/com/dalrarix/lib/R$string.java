/*
 * Holds named int constants that serve as identifiers for string resources, so code can refer to
 * text by a symbolic name instead of a raw number. The class only supplies values and keeps no
 * state: callers read a static field and pass its int to whatever lookup resolves the text. The
 * values rise with declaration order but jump between some entries, so callers should go by name
 * rather than by offset.
 */
package com.dalrarix.lib;

/**
 * Final with a private constructor, so it cannot be subclassed or instantiated; every member is a
 * compile-time constant that Java inlines into callers when they compile, so editing a value here
 * does not reach already compiled callers until they are rebuilt too.
 */
public final class R$string {
    /**
     * The abc_ entries run from 2131492866 through 2131492904, each one more than the entry before
     * it, for thirty-nine values in all.
     */
    public static final int abc_action_bar_home_description = 2131492866;
    public static final int abc_action_bar_up_description = 2131492867;
    public static final int abc_action_menu_overflow_description = 2131492868;
    public static final int abc_action_mode_done = 2131492869;
    public static final int abc_activity_chooser_view_see_all = 2131492870;
    public static final int abc_activitychooserview_choose_application = 2131492871;
    public static final int abc_capital_off = 2131492872;
    public static final int abc_capital_on = 2131492873;
    public static final int abc_font_family_body_1_material = 2131492874;
    public static final int abc_font_family_body_2_material = 2131492875;
    public static final int abc_font_family_button_material = 2131492876;
    public static final int abc_font_family_caption_material = 2131492877;
    public static final int abc_font_family_display_1_material = 2131492878;
    public static final int abc_font_family_display_2_material = 2131492879;
    public static final int abc_font_family_display_3_material = 2131492880;
    public static final int abc_font_family_display_4_material = 2131492881;
    public static final int abc_font_family_headline_material = 2131492882;
    public static final int abc_font_family_menu_material = 2131492883;
    public static final int abc_font_family_subhead_material = 2131492884;
    public static final int abc_font_family_title_material = 2131492885;
    public static final int abc_menu_alt_shortcut_label = 2131492886;
    public static final int abc_menu_ctrl_shortcut_label = 2131492887;
    public static final int abc_menu_delete_shortcut_label = 2131492888;
    public static final int abc_menu_enter_shortcut_label = 2131492889;
    public static final int abc_menu_function_shortcut_label = 2131492890;
    public static final int abc_menu_meta_shortcut_label = 2131492891;
    public static final int abc_menu_shift_shortcut_label = 2131492892;
    public static final int abc_menu_space_shortcut_label = 2131492893;
    public static final int abc_menu_sym_shortcut_label = 2131492894;
    public static final int abc_prepend_shortcut_label = 2131492895;
    public static final int abc_search_hint = 2131492896;
    public static final int abc_searchview_description_clear = 2131492897;
    public static final int abc_searchview_description_query = 2131492898;
    public static final int abc_searchview_description_search = 2131492899;
    public static final int abc_searchview_description_submit = 2131492900;
    public static final int abc_searchview_description_voice = 2131492901;
    public static final int abc_shareactionprovider_share_with = 2131492902;
    public static final int abc_shareactionprovider_share_with_application = 2131492903;
    public static final int abc_toolbar_collapse_description = 2131492904;
    /**
     * The lib_ block starts at 2131492990, far above the last abc_ value of 2131492904, so no
     * arithmetic relation between the two blocks should be assumed.
     */
    public static final int lib_cancel = 2131492990;
    public static final int lib_five_stars_submit = 2131492991;
    /**
     * This value skips 2131492992: lib_five_stars_submit is 2131492991, so the sequence is not
     * gap-free even within the lib_ block.
     */
    public static final int lib_new_five_stars_choose = 2131492993;
    /**
     * The numbered choose_1 to choose_5 entries hold consecutive values 2131492994 to 2131492998,
     * yet any code that picks one from a rating number should still map to the named fields.
     */
    public static final int lib_new_five_stars_choose_1 = 2131492994;
    public static final int lib_new_five_stars_choose_2 = 2131492995;
    public static final int lib_new_five_stars_choose_3 = 2131492996;
    public static final int lib_new_five_stars_choose_4 = 2131492997;
    public static final int lib_new_five_stars_choose_5 = 2131492998;
    public static final int lib_new_five_stars_close = 2131492999;
    public static final int lib_new_five_stars_rate = 2131493000;
    public static final int lib_new_five_stars_rate_us = 2131493001;
    public static final int lib_rate = 2131493002;
    public static final int lib_rate_dislike = 2131493003;
    public static final int lib_rate_hate_it = 2131493004;
    public static final int lib_rate_it_is_ok = 2131493005;
    public static final int lib_rate_like_it = 2131493006;
    public static final int lib_rate_love_it = 2131493007;
    public static final int lib_rate_on_google = 2131493008;
    public static final int lib_roboto_medium = 2131493009;
    public static final int lib_roboto_regular = 2131493010;
    public static final int lib_the_best_we_can_get = 2131493011;
    /**
     * The last two constants sit outside both prefixed blocks, at 2131493074 and 2131493098.
     */
    public static final int search_menu_title = 2131493074;
    public static final int status_bar_notification_info_overflow = 2131493098;

    /**
     * Keeps callers from creating an instance, since the class only exposes static fields.
     */
    private R$string() {
    }
}
