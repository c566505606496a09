/*
 * Holds int constants from 2131230773 to 2131231803 whose values rise strictly as the names sort
 * by character code: digits and capitals come before the underscore, which comes before lowercase
 * letters. They are static final literals, so readers get the numbers compiled in, and no two
 * share a value, so any of them can appear together as switch case labels. The range falls between
 * those of DimensionResources and IntegerResources.
 */
package com.payu.upisdk;

public final class ViewIdResources {
   /**
    * The action_ run climbs by one through actions at 2131230790; the next value, 2131230793,
    * jumps by three.
    */
   public static final int action_bar = 2131230773;

   public static final int action_bar_activity_content = 2131230774;

   public static final int action_bar_container = 2131230775;

   public static final int action_bar_root = 2131230776;

   public static final int action_bar_spinner = 2131230777;

   public static final int action_bar_subtitle = 2131230778;

   public static final int action_bar_title = 2131230779;

   public static final int action_container = 2131230780;

   public static final int action_context_bar = 2131230781;

   public static final int action_divider = 2131230782;

   public static final int action_image = 2131230783;

   public static final int action_menu_divider = 2131230784;

   public static final int action_menu_presenter = 2131230785;

   public static final int action_mode_bar = 2131230786;

   public static final int action_mode_bar_stub = 2131230787;

   public static final int action_mode_close_button = 2131230788;

   public static final int action_text = 2131230789;

   public static final int actions = 2131230790;

   public static final int activity_chooser_view_content = 2131230793;

   public static final int add = 2131230794;

   public static final int alertTitle = 2131230807;

   /**
    * From here on, neighbours often differ by more than one, as with async at 2131230823 and
    * blocking at 2131230839, so values cannot be derived by counting.
    */
   public static final int async = 2131230823;

   public static final int blocking = 2131230839;

   public static final int bottom = 2131230840;

   public static final int buttonPanel = 2131230860;

   public static final int checkbox = 2131230889;

   public static final int chronometer = 2131230898;

   public static final int contentPanel = 2131230924;

   public static final int custom = 2131230932;

   public static final int customPanel = 2131230933;

   public static final int decor_content_parent = 2131230944;

   public static final int default_activity_button = 2131230945;

   public static final int dialog_desc = 2131230955;

   public static final int dialog_title = 2131230957;

   public static final int edit_query = 2131230989;

   /**
    * edit_query at 2131230989 precedes edit_vpa at 2131230991 because q sorts before v.
    */
   public static final int edit_vpa = 2131230991;

   public static final int end = 2131231005;

   public static final int expand_activities_button = 2131231022;

   /**
    * expand_activities_button comes before expanded_menu because the underscore sorts before the
    * letter e.
    */
   public static final int expanded_menu = 2131231029;

   public static final int forever = 2131231052;

   public static final int home = 2131231215;

   public static final int icon = 2131231220;

   public static final int icon_group = 2131231221;

   public static final int image = 2131231226;

   /**
    * image at 2131231226 precedes imageView at 2131231227, since a name sorts ahead of any longer
    * name it begins.
    */
   public static final int imageView = 2131231227;

   public static final int info = 2131231241;

   public static final int italic = 2131231245;

   public static final int item_touch_helper_previous_elevation = 2131231246;

   public static final int ivVpaSuccess = 2131231250;

   public static final int left = 2131231277;

   public static final int line1 = 2131231280;

   public static final int line3 = 2131231281;

   /**
    * listMode at 2131231286 sorts before list_item at 2131231288 because capital M precedes the
    * underscore; llPayment and ll_app_selector below follow the same rule.
    */
   public static final int listMode = 2131231286;

   public static final int list_item = 2131231288;

   public static final int llPayment = 2131231291;

   public static final int ll_app_selector = 2131231293;

   public static final int ll_separator = 2131231299;

   public static final int ll_vpa = 2131231301;

   /**
    * lltop follows ll_vpa, 2131231302 after 2131231301, since the underscore sorts before
    * lowercase t.
    */
   public static final int lltop = 2131231302;

   public static final int message = 2131231343;

   public static final int multiply = 2131231376;

   public static final int none = 2131231385;

   public static final int normal = 2131231386;

   public static final int notification_background = 2131231388;

   public static final int notification_main_column = 2131231389;

   public static final int notification_main_column_container = 2131231390;

   public static final int parentPanel = 2131231422;

   public static final int progress_circular = 2131231479;

   public static final int progress_horizontal = 2131231480;

   public static final int radio = 2131231488;

   public static final int right = 2131231508;

   public static final int right_icon = 2131231510;

   public static final int right_side = 2131231511;

   /**
    * rlInputVpa and rvApps follow the right_ names because ri sorts before rl, and rl before rv.
    */
   public static final int rlInputVpa = 2131231513;

   public static final int rvApps = 2131231522;

   public static final int screen = 2131231534;

   public static final int scrollIndicatorDown = 2131231536;

   public static final int scrollIndicatorUp = 2131231537;

   public static final int scrollView = 2131231538;

   /**
    * The search_ names run from 2131231541 to 2131231553 in name order, with gaps:
    * search_close_btn at 2131231544 is followed by search_edit_frame at 2131231547.
    */
   public static final int search_badge = 2131231541;

   public static final int search_bar = 2131231542;

   public static final int search_button = 2131231543;

   public static final int search_close_btn = 2131231544;

   public static final int search_edit_frame = 2131231547;

   public static final int search_go_btn = 2131231549;

   public static final int search_mag_icon = 2131231550;

   public static final int search_plate = 2131231551;

   public static final int search_src_text = 2131231552;

   public static final int search_voice_btn = 2131231553;

   public static final int select_dialog_listview = 2131231555;

   public static final int shortcut = 2131231561;

   public static final int spacer = 2131231582;

   public static final int split_action_bar = 2131231585;

   public static final int src_atop = 2131231589;

   public static final int src_in = 2131231590;

   public static final int src_over = 2131231591;

   public static final int start = 2131231593;

   public static final int submenuarrow = 2131231607;

   public static final int submit_area = 2131231608;

   public static final int tabMode = 2131231623;

   public static final int tag_transition_group = 2131231630;

   public static final int text = 2131231637;

   /**
    * text2 at 2131231638 comes before textSpacerNoButtons at 2131231640 because the digit 2 sorts
    * before capital S.
    */
   public static final int text2 = 2131231638;

   public static final int textSpacerNoButtons = 2131231640;

   public static final int textSpacerNoTitle = 2131231641;

   public static final int time = 2131231670;

   public static final int title = 2131231672;

   /**
    * titleDividerNoCustom sits between title and title_template, 2131231673 between 2131231672 and
    * 2131231675, as capital D precedes the underscore.
    */
   public static final int titleDividerNoCustom = 2131231673;

   public static final int title_template = 2131231675;

   public static final int top = 2131231679;

   public static final int topPanel = 2131231681;

   public static final int tvHeading = 2131231700;

   public static final int tvVerifyVpa = 2131231708;

   public static final int tvVpaName = 2131231709;

   /**
    * tv_vpa_submit at 2131231758 follows tvVpaName at 2131231709, capital V sorting ahead of the
    * underscore.
    */
   public static final int tv_vpa_submit = 2131231758;

   public static final int uniform = 2131231763;

   public static final int up = 2131231766;

   public static final int upi_progressBar = 2131231771;

   public static final int wrap_content = 2131231802;

   /**
    * 2131231803, the highest value here, is still below the lowest IntegerResources value,
    * 2131296257, keeping the two classes' ranges apart.
    */
   public static final int wvCollect = 2131231803;
}
