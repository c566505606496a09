/*
 * Holds int constants from 2131296257 to 2131296298, rising as the names sort;
 * status_bar_notification_info_maxnum takes the top value, 29 above the last cpv_ one. As static
 * final literals they are compiled into callers, so changing one means recompiling them.
 */
package com.payu.upisdk;

public final class IntegerResources {
   public static final int abc_config_activityDefaultDur = 2131296257;

   public static final int abc_config_activityShortDur = 2131296258;

   public static final int cancel_button_image_alpha = 2131296261;

   public static final int config_tooltipAnimTime = 2131296262;

   public static final int cpv_default_anim_duration = 2131296263;

   public static final int cpv_default_anim_steps = 2131296264;

   public static final int cpv_default_anim_swoop_duration = 2131296265;

   public static final int cpv_default_anim_sync_duration = 2131296266;

   public static final int cpv_default_max_progress = 2131296267;

   public static final int cpv_default_progress = 2131296268;

   public static final int cpv_default_start_angle = 2131296269;

   public static final int status_bar_notification_info_maxnum = 2131296298;
}
