/*
 * Holds five int constants, 2130968576 through 2130968580 in steps of one, ordered as their names
 * sort; as static final literals, their values are compiled into callers.
 */
package com.payu.upisdk;

public final class BooleanResources {
   public static final int abc_action_bar_embed_tabs = 2130968576;

   public static final int abc_allow_stacked_button_bar = 2130968577;

   public static final int abc_config_actionMenuItemAllCaps = 2130968578;

   public static final int cpv_default_anim_autostart = 2130968579;

   public static final int cpv_default_is_indeterminate = 2130968580;
}
