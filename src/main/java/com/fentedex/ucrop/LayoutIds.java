/*
 * Declares a holder of public static final int fields, one fixed value per name, with no methods
 * or instance state. Most values are compile-time constants written at the declaration, and four
 * are blank finals assigned in the static initializer. Reading one of those four from another
 * class first runs class initialization, so callers never see them unset.
 */
package com.fentedex.ucrop;

public final class LayoutIds {
    /**
     * Values in this first run rise by exactly one per field, from 2130903040 to 2130903066, and
     * no value in the class is shared by two names.
     */
    public static final int abc_action_bar_title_item = 2130903040;
    public static final int abc_action_bar_up_container = 2130903041;
    public static final int abc_action_bar_view_list_nav_layout = 2130903042;
    public static final int abc_action_menu_item_layout = 2130903043;
    public static final int abc_action_menu_layout = 2130903044;
    public static final int abc_action_mode_bar = 2130903045;
    public static final int abc_action_mode_close_item_material = 2130903046;
    public static final int abc_activity_chooser_view = 2130903047;
    public static final int abc_activity_chooser_view_list_item = 2130903048;
    public static final int abc_alert_dialog_button_bar_material = 2130903049;
    public static final int abc_alert_dialog_material = 2130903050;
    public static final int abc_alert_dialog_title_material = 2130903051;
    public static final int abc_dialog_title_material = 2130903052;
    public static final int abc_expanded_menu_layout = 2130903053;
    public static final int abc_list_menu_item_checkbox = 2130903054;
    public static final int abc_list_menu_item_icon = 2130903055;
    public static final int abc_list_menu_item_layout = 2130903056;
    public static final int abc_list_menu_item_radio = 2130903057;
    public static final int abc_popup_menu_header_item_layout = 2130903058;
    public static final int abc_popup_menu_item_layout = 2130903059;
    public static final int abc_screen_content_include = 2130903060;
    public static final int abc_screen_simple = 2130903061;
    public static final int abc_screen_simple_overlay_action_mode = 2130903062;
    public static final int abc_screen_toolbar = 2130903063;
    public static final int abc_search_dropdown_item_icons_2line = 2130903064;
    public static final int abc_search_view = 2130903065;
    public static final int abc_select_dialog_material = 2130903066;
    /**
     * Numbering jumps here from 2130903066 to 2130903187 and later skips single values such as
     * 2130903189, so the fields do not form one unbroken sequence.
     */
    public static final int notification_action = 2130903187;
    public static final int notification_action_tombstone = 2130903188;
    public static final int notification_media_action = 2130903190;
    public static final int notification_media_cancel_action = 2130903191;
    public static final int notification_template_big_media = 2130903192;
    public static final int notification_template_big_media_custom = 2130903193;
    public static final int notification_template_big_media_narrow = 2130903194;
    public static final int notification_template_big_media_narrow_custom = 2130903195;
    public static final int notification_template_custom_big = 2130903196;
    public static final int notification_template_icon_group = 2130903197;
    public static final int notification_template_lines_media = 2130903198;
    public static final int notification_template_media = 2130903199;
    public static final int notification_template_media_custom = 2130903200;
    public static final int notification_template_part_chronometer = 2130903201;
    public static final int notification_template_part_time = 2130903202;
    public static final int select_dialog_item_material = 2130903207;
    public static final int select_dialog_multichoice_material = 2130903208;
    public static final int select_dialog_singlechoice_material = 2130903209;
    public static final int support_simple_spinner_dropdown_item = 2130903214;
    /**
     * Having no initializer makes this a blank final, not a compile-time constant. Java will not
     * copy its value into other classes or accept it as a switch case label, and it must be
     * assigned exactly once in the static block.
     */
    public static final int ucrop_activity_photobox;
    public static final int ucrop_aspect_ratio;
    /**
     * This one is a constant expression, and its value 2130903221 falls between ucrop_aspect_ratio
     * (2130903220) and ucrop_controls (2130903222).
     */
    public static final int ucrop_aspect_ratio2 = 2130903221;
    public static final int ucrop_controls;
    public static final int ucrop_layout_rotate_wheel = 2130903223;
    public static final int ucrop_layout_scale_wheel = 2130903224;
    public static final int ucrop_view;

    static {
        // Together with the declared constants, these assignments fill 2130903219 through
        // 2130903225 without gaps.
        ucrop_activity_photobox = 2130903219;
        ucrop_aspect_ratio = 2130903220;
        ucrop_controls = 2130903222;
        ucrop_view = 2130903225;
    }
}
