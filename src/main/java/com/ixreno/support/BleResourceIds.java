/*
 * Re-exposes string resource ids from the generated R.string class as int constants under one
 * nested class, so other code can refer to them through BleResourceIds.StringIds instead of R
 * directly. The values are the ids themselves, not the text; resolving one still needs a Context
 * or Resources lookup.
 */
package com.ixreno.support;

/**
 * Serves only as a namespace and declares no members of its own besides the nested holder.
 */
public final class BleResourceIds {
    /**
     * Each field copies the id of the string resource with the same name, so renaming or removing
     * that resource breaks compilation here.
     */
    public static final class StringIds {
        /**
         * These first entries are the ids of search_menu_title, bleInit, bleOpen, deviceNoBle and
         * ok_yue, as the resource names read.
         */
        public static final int search_menu_title = R.string.search_menu_title;
        public static final int bleInit = R.string.bleInit;
        public static final int bleOpen = R.string.bleOpen;
        public static final int deviceNoBle = R.string.deviceNoBle;
        public static final int ok_yue = R.string.ok_yue;
        public static final int abc_action_bar_home_description = R.string.abc_action_bar_home_description;
        /**
         * The block from abc_action_bar_home_description through abc_toolbar_collapse_description
         * mirrors string resources that carry the abc_ prefix; they are listed alongside the app's
         * own ids and follow the same rule, each constant equal to its R.string field.
         */
        public static final int abc_action_bar_up_description = R.string.abc_action_bar_up_description;
        public static final int abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;
        public static final int abc_action_mode_done = R.string.abc_action_mode_done;
        public static final int abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;
        public static final int abc_capital_off = R.string.abc_capital_off;
        public static final int abc_capital_on = R.string.abc_capital_on;
        public static final int abc_font_family_body_1_material = R.string.abc_font_family_body_1_material;
        public static final int abc_font_family_body_2_material = R.string.abc_font_family_body_2_material;
        public static final int abc_font_family_button_material = R.string.abc_font_family_button_material;
        public static final int abc_font_family_caption_material = R.string.abc_font_family_caption_material;
        public static final int abc_font_family_display_1_material = R.string.abc_font_family_display_1_material;
        public static final int abc_font_family_display_2_material = R.string.abc_font_family_display_2_material;
        public static final int abc_font_family_display_3_material = R.string.abc_font_family_display_3_material;
        public static final int abc_font_family_display_4_material = R.string.abc_font_family_display_4_material;
        public static final int abc_font_family_headline_material = R.string.abc_font_family_headline_material;
        public static final int abc_font_family_menu_material = R.string.abc_font_family_menu_material;
        public static final int abc_font_family_subhead_material = R.string.abc_font_family_subhead_material;
        public static final int abc_font_family_title_material = R.string.abc_font_family_title_material;
        public static final int abc_menu_alt_shortcut_label = R.string.abc_menu_alt_shortcut_label;
        public static final int abc_menu_ctrl_shortcut_label = R.string.abc_menu_ctrl_shortcut_label;
        public static final int abc_menu_delete_shortcut_label = R.string.abc_menu_delete_shortcut_label;
        public static final int abc_menu_enter_shortcut_label = R.string.abc_menu_enter_shortcut_label;
        public static final int abc_menu_function_shortcut_label = R.string.abc_menu_function_shortcut_label;
        public static final int abc_menu_meta_shortcut_label = R.string.abc_menu_meta_shortcut_label;
        public static final int abc_menu_shift_shortcut_label = R.string.abc_menu_shift_shortcut_label;
        public static final int abc_menu_space_shortcut_label = R.string.abc_menu_space_shortcut_label;
        public static final int abc_menu_sym_shortcut_label = R.string.abc_menu_sym_shortcut_label;
        public static final int abc_prepend_shortcut_label = R.string.abc_prepend_shortcut_label;
        public static final int abc_search_hint = R.string.abc_search_hint;
        public static final int abc_searchview_description_clear = R.string.abc_searchview_description_clear;
        public static final int abc_searchview_description_query = R.string.abc_searchview_description_query;
        public static final int abc_searchview_description_search = R.string.abc_searchview_description_search;
        public static final int abc_searchview_description_submit = R.string.abc_searchview_description_submit;
        public static final int abc_searchview_description_voice = R.string.abc_searchview_description_voice;
        public static final int abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;
        public static final int abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;
        /**
         * connectFailBle, connectSuccessBle and disConnectBle are the ids of the strings named for
         * connection failure, success and disconnection.
         */
        public static final int connectFailBle = R.string.connectFailBle;
        public static final int connectSuccessBle = R.string.connectSuccessBle;
        public static final int disConnectBle = R.string.disConnectBle;
        /**
         * status_bar_notification_info_overflow sits between the connection and scan entries;
         * order in this class carries no meaning, as each field is read by name.
         */
        public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
        /**
         * onStartConnectDevice and onStartScan are the ids of the strings named for the start of a
         * device connection and of a scan.
         */
        public static final int onStartConnectDevice = R.string.onStartConnectDevice;
        public static final int onStartScan = R.string.onStartScan;
        /**
         * The last two abc_ entries are grouped after the rest but behave the same: plain int
         * copies of their R.string ids.
         */
        public static final int abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;
        public static final int abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;
    }
}
