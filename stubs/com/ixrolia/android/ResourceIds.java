// Stand-in for the payment SDK (com.ixrolia.android), kept from the first commit.
package com.ixrolia.android;

/**
 * Holds view ids as plain ints. A field with an initializer is a compile-time constant, so Java
 * copies its value into every class that reads it. A changed value reaches those classes only
 * after they are recompiled.
 */
public final class ResourceIds {
    /**
     * Entries are sorted by name as strings, and values rise in that order. So
     * accessibility_custom_action_10 (2131230739) comes before accessibility_custom_action_2
     * (2131230749).
     */
    public static final int accessibility_action_clickable_span = 2131230736;
    public static final int accessibility_custom_action_0 = 2131230737;
    public static final int accessibility_custom_action_1 = 2131230738;
    public static final int accessibility_custom_action_10 = 2131230739;
    public static final int accessibility_custom_action_11 = 2131230740;
    public static final int accessibility_custom_action_12 = 2131230741;
    public static final int accessibility_custom_action_13 = 2131230742;
    public static final int accessibility_custom_action_14 = 2131230743;
    public static final int accessibility_custom_action_15 = 2131230744;
    public static final int accessibility_custom_action_16 = 2131230745;
    public static final int accessibility_custom_action_17 = 2131230746;
    public static final int accessibility_custom_action_18 = 2131230747;
    public static final int accessibility_custom_action_19 = 2131230748;
    public static final int accessibility_custom_action_2 = 2131230749;
    public static final int accessibility_custom_action_20 = 2131230750;
    public static final int accessibility_custom_action_21 = 2131230751;
    public static final int accessibility_custom_action_22 = 2131230752;
    public static final int accessibility_custom_action_23 = 2131230753;
    public static final int accessibility_custom_action_24 = 2131230754;
    public static final int accessibility_custom_action_25 = 2131230755;
    public static final int accessibility_custom_action_26 = 2131230756;
    public static final int accessibility_custom_action_27 = 2131230757;
    public static final int accessibility_custom_action_28 = 2131230758;
    public static final int accessibility_custom_action_29 = 2131230759;
    public static final int accessibility_custom_action_3 = 2131230760;
    public static final int accessibility_custom_action_30 = 2131230761;
    public static final int accessibility_custom_action_31 = 2131230762;
    public static final int accessibility_custom_action_4 = 2131230763;
    public static final int accessibility_custom_action_5 = 2131230764;
    public static final int accessibility_custom_action_6 = 2131230765;
    public static final int accessibility_custom_action_7 = 2131230766;
    public static final int accessibility_custom_action_8 = 2131230767;
    public static final int accessibility_custom_action_9 = 2131230768;
    public static final int action_container = 2131230781;
    public static final int action_divider = 2131230783;
    public static final int action_image = 2131230784;
    public static final int action_text = 2131230790;
    public static final int actions = 2131230791;
    public static final int adjust_height = 2131230811;
    public static final int adjust_width = 2131230812;
    public static final int async = 2131230824;
    public static final int auto = 2131230825;
    public static final int blocking = 2131230839;
    public static final int bottom = 2131230841;
    public static final int btn_help_next_card = 2131230861;
    public static final int chronometer = 2131230893;
    public static final int dark = 2131230935;
    public static final int dialog_button = 2131230951;
    /**
     * Declared blank final, so each must be assigned exactly once in the static block below, or
     * the class does not compile. Readers get the value at run time, so a change here needs no
     * recompile of callers.
     */
    public static final int edit_card_number;
    public static final int edit_cvv;
    public static final int edit_mm;
    public static final int edit_yy;
    public static final int end = 2131231023;
    public static final int forever = 2131231048;
    public static final int hybrid = 2131231094;
    public static final int icon = 2131231103;
    public static final int icon_group = 2131231104;
    public static final int icon_only = 2131231105;
    public static final int info = 2131231112;
    public static final int italic = 2131231116;
    public static final int left = 2131231184;
    public static final int light = 2131231186;
    public static final int line1 = 2131231187;
    public static final int line3 = 2131231188;
    public static final int none = 2131231269;
    public static final int normal = 2131231270;
    public static final int notification_background = 2131231271;
    public static final int notification_main_column = 2131231272;
    public static final int notification_main_column_container = 2131231273;
    public static final int right = 2131231351;
    public static final int right_icon = 2131231353;
    public static final int right_side = 2131231354;
    public static final int satellite = 2131231367;
    public static final int slide = 2131231401;
    public static final int standard = 2131231418;
    public static final int start = 2131231419;
    public static final int tag_accessibility_actions = 2131231433;
    public static final int tag_accessibility_clickable_spans = 2131231434;
    public static final int tag_accessibility_heading = 2131231435;
    public static final int tag_accessibility_pane_title = 2131231436;
    public static final int tag_screen_reader_focusable = 2131231440;
    public static final int tag_transition_group = 2131231442;
    public static final int tag_unhandled_key_event_manager = 2131231443;
    public static final int tag_unhandled_key_listeners = 2131231444;
    public static final int terrain = 2131231448;
    public static final int text = 2131231453;
    public static final int text2 = 2131231454;
    public static final int time = 2131231470;
    public static final int title = 2131231471;
    public static final int top = 2131231477;
    public static final int wide = 2131231567;
    public static final int wrap_content = 2131231572;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        // edit_mm and edit_yy are 2131231019 and 2131231021, a step of 2. Neighbouring names here
        // need not have consecutive values.
        edit_card_number = 2131231017;
        edit_cvv = 2131231018;
        edit_mm = 2131231019;
        edit_yy = 2131231021;
    }
}
