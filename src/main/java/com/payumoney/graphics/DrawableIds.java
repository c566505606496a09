/*
 * Holds fixed integer drawable resource ids. AssetDownloadManager passes two of them to
 * getResources().getDrawable to obtain placeholder bitmaps.
 */
package com.payumoney.graphics;

public final class DrawableIds {
    /**
     * Drawable sent through onFailure for a bank icon url that has failed before.
     */
    public static final int default_bank = 2131165366;
    /**
     * Drawable delivered through onSuccess when a card icon is requested with the url DEFAULT.
     */
    public static final int default_card = 2131165367;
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
}
