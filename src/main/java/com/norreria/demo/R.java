package com.norreria.demo;

public final class R {

    public static final class anim {
        public static final int animation_down_to_up = 2130771980;
        public static final int animation_up_to_down = 2130771981;
        public static final int bounce_animation = 2130771982;
        public static final int down_to_up = 2130771999;
        public static final int fadein_animation = 2130772000;
        public static final int shaking_animation = 2130772017;
        public static final int up_to_down = 2130772018;

        private anim() {
        }
    }

    public static final class array {
        public static final int light_type_list = 2130903040;
        public static final int speed_value_list = 2130903041;

        private array() {
        }
    }

    public static final class attr {
        public static final int font = 2130969101;
        public static final int reference_no_value = 2130969513;
        public static final int reference_time = 2130969514;
        public static final int relative_time_prefix = 2130969519;
        public static final int relative_time_suffix = 2130969520;

        private attr() {
        }
    }

    public static final class color {
        public static final int bluOne = 2131099682;
        public static final int colorAccent = 2131099697;
        public static final int colorPrimary = 2131099698;
        public static final int colorPrimaryDark = 2131099699;
        public static final int gray = 2131099746;
        public static final int gray_DarkColor = 2131099747;
        public static final int gray_light = 2131099748;
        public static final int gray_light_primary = 2131099749;
        public static final int gray_primaryColor = 2131099750;
        public static final int gray_primaryDarkColor = 2131099751;
        public static final int gray_primaryLightColor = 2131099752;
        public static final int gray_secondaryDarkColor = 2131099754;
        public static final int gray_text = 2131099755;
        public static final int graylight_text = 2131099756;
        public static final int ic_launcher_background = 2131099759;
        public static final int ic_launcher_bb_italia_background = 2131099760;
        public static final int ic_launcher_lands_background = 2131099761;
        public static final int ls_black = 2131099763;
        public static final int ls_blue = 2131099764;
        public static final int red = 2131100400;
        public static final int rgb_color1 = 2131100401;
        public static final int rgb_color2 = 2131100402;
        public static final int rgb_color3 = 2131100403;
        public static final int rgb_color4 = 2131100404;
        public static final int rgb_color5 = 2131100405;
        public static final int rgb_color6 = 2131100406;
        public static final int rgb_color7 = 2131100407;
        public static final int white = 2131100429;
        public static final int white_color1 = 2131100430;
        public static final int white_color2 = 2131100431;
        public static final int white_color3 = 2131100432;
        public static final int white_color4 = 2131100433;
        public static final int white_color5 = 2131100434;
        public static final int white_color6 = 2131100435;
        public static final int white_color7 = 2131100436;

        private color() {
        }
    }

    public static final class dimen {
        public static final int actionbar_height = 2131165265;
        public static final int adapter_dimmer_height = 2131165268;
        public static final int app_bar_height = 2131165269;
        public static final int bottom_menu_height = 2131165280;
        public static final int colorpicker_cube_height = 2131165304;
        public static final int colorpicker_cube_padding = 2131165305;
        public static final int corner_radius = 2131165313;
        public static final int dialog_min_width_effect = 2131165368;
        public static final int dimmer_height = 2131165369;
        public static final int div_dim = 2131165372;
        public static final int div_dim_normal = 2131165373;
        public static final int div_dim_small = 2131165374;
        public static final int div_dim_smallest = 2131165375;
        public static final int editext_name_min_width = 2131165376;
        public static final int edittext_min_height = 2131165377;
        public static final int effect_rgb_height = 2131165378;
        public static final int fab_margin = 2131165379;
        public static final int fab_margin_big = 2131165380;
        public static final int height_item_adapter = 2131165402;
        public static final int height_logo_debug = 2131165403;
        public static final int light_on_off_height = 2131165414;
        public static final int light_on_off_width = 2131165415;
        public static final int margin = 2131165802;
        public static final int margin_big = 2131165803;
        public static final int margin_medium = 2131165804;
        public static final int margin_small = 2131165805;
        public static final int margin_smallest = 2131165806;
        public static final int margin_very_smallest = 2131165807;
        public static final int min_width_dialog_info_app = 2131165846;
        public static final int nav_header_height = 2131166044;
        public static final int padding_negative_small = 2131166063;
        public static final int progress_dot_distance = 2131166064;
        public static final int progress_radius = 2131166065;
        public static final int psw_height = 2131166066;
        public static final int separator_height = 2131166070;
        public static final int settings_min_height = 2131166071;
        public static final int tab_indicator_height = 2131166096;
        public static final int textSize_big = 2131166097;
        public static final int textSize_medium = 2131166098;
        public static final int textSize_normal = 2131166099;
        public static final int textSize_small = 2131166100;
        public static final int textSize_smaller = 2131166101;
        public static final int textSize_smallest = 2131166102;
        public static final int text_margin = 2131166103;
        public static final int white_fragment_button_width = 2131166114;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int background_splash_nexta = 2131230841;
        public static final int background_white_sfumato = 2131230842;
        public static final int bb_italia = 2131230843;
        public static final int border_gray_light = 2131230844;
        public static final int border_small_gray_light = 2131230845;
        public static final int button_gray_sfumato = 2131230854;
        public static final int button_on_off_light = 2131230855;
        public static final int color_picker = 2131230858;
        public static final int contact_lands = 2131230860;
        public static final int contact_nexta = 2131230861;
        public static final int drawer_background = 2131230867;
        public static final int drawer_ic_info = 2131230868;
        public static final int drawer_image = 2131230869;
        public static final int effect_rgb1_new = 2131230870;
        public static final int effect_rgb2_new = 2131230871;
        public static final int effect_rgb3_new = 2131230872;
        public static final int effect_rgb4_new = 2131230873;
        public static final int effect_rgb5_new = 2131230874;
        public static final int effect_rgb6_new = 2131230875;
        public static final int gray_btn = 2131230876;
        public static final int ic_add_info = 2131230877;
        public static final int ic_app_info = 2131230878;
        public static final int ic_arrow_down = 2131230880;
        public static final int ic_arrow_left = 2131230881;
        public static final int ic_arrow_right = 2131230882;
        public static final int ic_at_sign = 2131230883;
        public static final int ic_background_contact = 2131230884;
        public static final int ic_bad_face = 2131230885;
        public static final int ic_bb_italia = 2131230886;
        public static final int ic_bluetooth_connected = 2131230887;
        public static final int ic_bluetooth_disabled = 2131230888;
        public static final int ic_brand_dialog = 2131230889;
        public static final int ic_button_on_off = 2131230890;
        public static final int ic_content_book = 2131230893;
        public static final int ic_delete = 2131230894;
        public static final int ic_effect_flow = 2131230895;
        public static final int ic_info = 2131230896;
        public static final int ic_key = 2131230897;
        public static final int ic_launcher_bbitalia_foreground = 2131230899;
        public static final int ic_launcher_foreground = 2131230900;
        public static final int ic_launcher_lands_foreground = 2131230901;
        public static final int ic_launcher_ls_foreground = 2131230902;
        public static final int ic_light_demo = 2131230903;
        public static final int ic_linear_scale = 2131230904;
        public static final int ic_location_on = 2131230905;
        public static final int ic_logo_drawer = 2131230906;
        public static final int ic_ls_svg = 2131230907;
        public static final int ic_main_drawer = 2131230911;
        public static final int ic_pencil = 2131230918;
        public static final int ic_places_home = 2131230919;
        public static final int ic_places_power = 2131230920;
        public static final int ic_places_settings = 2131230921;
        public static final int ic_play_circle = 2131230922;
        public static final int ic_ring_planet = 2131230923;
        public static final int ic_search = 2131230924;
        public static final int ic_security = 2131230926;
        public static final int ic_settings_white = 2131230927;
        public static final int ic_speed = 2131230928;
        public static final int ic_stop = 2131230929;
        public static final int ic_sun = 2131230930;
        public static final int ic_thumb = 2131230931;
        public static final int ic_tutorial = 2131230932;
        public static final int ic_tutorial_logo = 2131230933;
        public static final int ic_web = 2131230934;
        public static final int light_switch = 2131230935;
        public static final int logo_drawer_lands = 2131230937;
        public static final int logo_drawer_nexta = 2131230938;
        public static final int nexta_tech = 2131230999;
        public static final int on_off = 2131231012;
        public static final int rounded = 2131231013;
        public static final int splash_background = 2131231014;
        public static final int splash_screen_background = 2131231015;
        public static final int splash_screen_logo = 2131231016;
        public static final int switch_light_off = 2131231017;
        public static final int switch_light_on = 2131231018;
        public static final int tutorial_info_tipi_2 = 2131231022;
        public static final int tutorial_nexta = 2131231023;
        public static final int tutorial_scan_2 = 2131231024;
        public static final int tutorial_security_2 = 2131231025;
        public static final int white_picker = 2131231026;

        private drawable() {
        }
    }

    public static final class font {
        public static final int helvetica = 2131296256;
        public static final int helvetica_bold = 2131296257;
        public static final int helvetica_bold_oblique = 2131296258;
        public static final int helvetica_compressed = 2131296259;
        public static final int helvetica_font = 2131296260;
        public static final int helvetica_light = 2131296261;
        public static final int helvetica_oblique = 2131296262;
        public static final int helvetica_rounded_bold = 2131296263;

        private font() {
        }
    }

    public static final class id {
        public static final int ScenarioSettings1 = 2131361804;
        public static final int ScenarioSettings2 = 2131361805;
        public static final int ScenarioSettings3 = 2131361806;
        public static final int ScenarioSettings4 = 2131361807;
        public static final int addressText = 2131361868;
        public static final int app_bar = 2131361878;
        public static final int bottomNavigationBar = 2131361896;
        public static final int buttonScenario1 = 2131361906;
        public static final int buttonScenario2 = 2131361907;
        public static final int buttonScenario3 = 2131361908;
        public static final int buttonScenario4 = 2131361909;
        public static final int button_confirm_device = 2131361910;
        public static final int button_debug_exit = 2131361911;
        public static final int button_debug_get_ble_fw_version = 2131361912;
        public static final int button_debug_get_fw_version = 2131361913;
        public static final int button_debug_get_password = 2131361914;
        public static final int button_debug_read_type_of_device = 2131361915;
        public static final int button_delete_device = 2131361916;
        public static final int button_device_description = 2131361917;
        public static final int button_device_location = 2131361918;
        public static final int button_device_name = 2131361919;
        public static final int button_device_name_out1 = 2131361920;
        public static final int button_device_name_out2 = 2131361921;
        public static final int button_device_name_out3 = 2131361922;
        public static final int button_device_name_out4 = 2131361923;
        public static final int button_device_password = 2131361924;
        public static final int button_device_type = 2131361925;
        public static final int button_info_device = 2131361926;
        public static final int button_save_dimmer_scenario = 2131361927;
        public static final int checkboxEffect = 2131361942;
        public static final int colorPickerRGB = 2131361952;
        public static final int colorPickerWhite = 2131361953;
        public static final int color_rgb_effect_button = 2131361954;
        public static final int color_rgb_play_button = 2131361955;
        public static final int color_rgb_speed_button = 2131361956;
        public static final int containerEmpty = 2131361961;
        public static final int container_main_title = 2131361963;
        public static final int container_white_buttons = 2131361964;
        public static final int dialogTitleDevice = 2131361990;
        public static final int dialogTitleDimmerDevice = 2131361991;
        public static final int dimmer2TextValueScenario = 2131361994;
        public static final int dimmer3TextValueScenario = 2131361995;
        public static final int dimmer4TextValueScenario = 2131361996;
        public static final int dimmerRGBTextValueScenario = 2131361997;
        public static final int dimmerTextValue = 2131361998;
        public static final int dimmerTextValueDialog = 2131361999;
        public static final int dimmerTextValueScenario = 2131362000;
        public static final int dimmer_container2 = 2131362001;
        public static final int dimmer_container3 = 2131362002;
        public static final int dimmer_container4 = 2131362003;
        public static final int dimmer_name_textview = 2131362004;
        public static final int drawerSiteLink = 2131362019;
        public static final int drawer_layout = 2131362020;
        public static final int effectRecyclerView = 2131362028;
        public static final int effect_positive_button = 2131362029;
        public static final int fab = 2131362040;
        public static final int fab_send_email_activity = 2131362041;
        public static final int fab_site_activity = 2131362042;
        public static final int imageViewEffect = 2131362086;
        public static final int image_app_launcher = 2131362087;
        public static final int info_app_textview = 2131362093;
        public static final int light_name_textview = 2131362106;
        public static final int light_status_textview = 2131362107;
        public static final int mTitleMainTextView = 2131362114;
        public static final int mainTitle = 2131362115;
        public static final int name_scenario_White_editText = 2131362181;
        public static final int name_scenario_dimmer_editText = 2131362182;
        public static final int name_scenario_rgb_editText = 2131362183;
        public static final int nav_app_info = 2131362184;
        public static final int nav_dimmer = 2131362185;
        public static final int nav_info = 2131362186;
        public static final int nav_tutorial = 2131362187;
        public static final int nav_view = 2131362188;
        public static final int recycler_view_fragment = 2131362249;
        public static final int recycler_view_peripherals = 2131362250;
        public static final int recyclerview_dimmer_fragment = 2131362251;
        public static final int requestGPS = 2131362253;
        public static final int rgbPicker2ImageView = 2131362255;
        public static final int rgbPicker3ImageView = 2131362256;
        public static final int rgbPicker4ImageView = 2131362257;
        public static final int rgbPicker5ImageView = 2131362258;
        public static final int rgbPicker6ImageView = 2131362259;
        public static final int rgbPicker7ImageView = 2131362260;
        public static final int rgbPicker8ImageView = 2131362261;
        public static final int rgbPickerImageView = 2131362262;
        public static final int scanrio_rgbPickerImageView = 2131362273;
        public static final int scenario_colorPickerRGB = 2131362274;
        public static final int scenario_colorPickerWhite = 2131362275;
        public static final int seekBar2LightOtput = 2131362292;
        public static final int seekBar3LightOtput = 2131362293;
        public static final int seekBar4LightOtput = 2131362294;
        public static final int seekBarDimmer = 2131362295;
        public static final int seekBarDimmerOtput = 2131362296;
        public static final int seekBarLightOtput = 2131362297;
        public static final int seekBarRGBLightOtput = 2131362298;
        public static final int seekBarWhiteScenario = 2131362299;
        public static final int subTitle = 2131362344;
        public static final int switchChangeType = 2131362349;
        public static final int switchDebug = 2131362350;
        public static final int switchProssimity = 2131362351;
        public static final int textDeviceDescription = 2131362368;
        public static final int textDeviceLocation = 2131362369;
        public static final int textDeviceName = 2131362370;
        public static final int textDeviceName1 = 2131362371;
        public static final int textDeviceName2 = 2131362372;
        public static final int textDeviceName3 = 2131362373;
        public static final int textDeviceName4 = 2131362374;
        public static final int textDeviceNameType = 2131362375;
        public static final int textProssimity = 2131362377;
        public static final int textViewOutput = 2131362382;
        public static final int textViewScenario1 = 2131362383;
        public static final int textViewScenario2 = 2131362384;
        public static final int textViewScenario3 = 2131362385;
        public static final int textViewScenario4 = 2131362386;
        public static final int textView_progress_connection = 2131362387;
        public static final int textWhite1Out = 2131362388;
        public static final int textWhite2Out = 2131362389;
        public static final int textWhite3Out = 2131362390;
        public static final int textWhite4Out = 2131362391;
        public static final int textWhiteAllOut = 2131362392;
        public static final int title = 2131362403;
        public static final int toolbar = 2131362407;
        public static final int toolbar_settings = 2131362408;
        public static final int userInputDialog = 2131362425;
        public static final int viewPager = 2131362427;
        public static final int whitePicker2ImageView = 2131362439;
        public static final int whitePicker3ImageView = 2131362440;
        public static final int whitePicker4ImageView = 2131362441;
        public static final int whitePicker5ImageView = 2131362442;
        public static final int whitePicker6ImageView = 2131362443;
        public static final int whitePicker7ImageView = 2131362444;
        public static final int whitePicker8ImageView = 2131362445;
        public static final int whitePickerImageView = 2131362446;
        public static final int whiteTextValueScenario = 2131362447;
        public static final int white_White_button1 = 2131362448;
        public static final int white_White_button2 = 2131362449;
        public static final int white_White_button3 = 2131362450;
        public static final int white_White_button4 = 2131362451;
        public static final int white_White_buttonAll = 2131362452;
        public static final int white_rgb_button1 = 2131362453;
        public static final int white_rgb_button2 = 2131362454;
        public static final int white_rgb_button3 = 2131362455;
        public static final int white_rgb_button4 = 2131362456;
        public static final int white_rgb_buttonAll = 2131362457;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131558428;
        public static final int activity_main_pager = 2131558429;
        public static final int activity_scenario_dimmer = 2131558430;
        public static final int activity_scenario_rgb = 2131558431;
        public static final int activity_scenario_white = 2131558432;
        public static final int activity_settings = 2131558433;
        public static final int app_bar_main = 2131558435;
        public static final int content_info_scrolling = 2131558438;
        public static final int content_main = 2131558439;
        public static final int content_main_pager = 2131558440;
        public static final int dialog_app_info = 2131558457;
        public static final int dialog_debug = 2131558458;
        public static final int dialog_dimmer = 2131558459;
        public static final int dialog_effect_list = 2131558460;
        public static final int dialog_progress = 2131558461;
        public static final int dialog_user_dimmer_input = 2131558462;
        public static final int dialog_user_dimmer_input4 = 2131558463;
        public static final int dialog_user_input = 2131558464;
        public static final int fragment_dimmer = 2131558466;
        public static final int fragment_light_on_off = 2131558467;
        public static final int fragment_rgb = 2131558468;
        public static final int fragment_scenarios = 2131558469;
        public static final int fragment_white = 2131558471;
        public static final int info_activity_layout = 2131558472;
        public static final int item_dimmer = 2131558473;
        public static final int item_effect = 2131558474;
        public static final int item_light_on_off = 2131558475;
        public static final int nav_header_main = 2131558527;
        public static final int peripheral_cell = 2131558543;
        public static final int toolbar = 2131558549;

        private layout() {
        }
    }

    public static final class menu {
        public static final int activity_main_drawer = 2131689472;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131755008;
        public static final int ic_launcher_bb_italia = 2131755009;
        public static final int ic_launcher_bb_italia_foreground = 2131755010;
        public static final int ic_launcher_bb_italia_round = 2131755011;
        public static final int ic_launcher_foreground = 2131755012;
        public static final int ic_launcher_lands = 2131755013;
        public static final int ic_launcher_lands_round = 2131755014;
        public static final int ic_launcher_nexta = 2131755015;
        public static final int ic_launcher_nexta_round = 2131755016;
        public static final int ic_launcher_round = 2131755017;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int access_location_required = 2131951643;
        public static final int action_settings = 2131951644;
        public static final int address = 2131951645;
        public static final int address_bbitalia = 2131951646;
        public static final int all_light = 2131951647;
        public static final int app_name = 2131951649;
        public static final int app_name_bb = 2131951650;
        public static final int app_name_ls = 2131951651;
        public static final int app_name_nexta = 2131951652;
        public static final int back_device_settings = 2131951655;
        public static final int bbitalia_email = 2131951656;
        public static final int bbitalia_site = 2131951657;
        public static final int clear_button_title = 2131951667;
        public static final int company_description_bbitalia = 2131951670;
        public static final int company_description_nexta = 2131951671;
        public static final int company_description_sandl = 2131951672;
        public static final int configuration = 2131951673;
        public static final int confirm = 2131951674;
        public static final int connect_button_title = 2131951675;
        public static final int continue_and_learn = 2131951676;
        public static final int debug_exit_dialog = 2131951677;
        public static final int debug_get_ble_fw_version = 2131951678;
        public static final int debug_get_fw_version = 2131951679;
        public static final int debug_get_password = 2131951680;
        public static final int debug_message = 2131951681;
        public static final int debug_read_type_of_device = 2131951682;
        public static final int debug_text_change_type = 2131951683;
        public static final int debug_text_debug = 2131951684;
        public static final int debug_title_dialog = 2131951685;
        public static final int default_password = 2131951686;
        public static final int default_password_text = 2131951687;
        public static final int default_program_dimmer = 2131951688;
        public static final int delete_device = 2131951689;
        public static final int demo_intro_list = 2131951690;
        public static final int device = 2131951691;
        public static final int device_info = 2131951692;
        public static final int device_name = 2131951693;
        public static final int dialog_app_version = 2131951694;
        public static final int dialog_change_password_info = 2131951695;
        public static final int dimmer_dialog_title = 2131951696;
        public static final int disabled_device = 2131951697;
        public static final int drawer_help = 2131951698;
        public static final int drawer_info = 2131951699;
        public static final int drawer_privacy_policy = 2131951700;
        public static final int email = 2131951701;
        public static final int enabled_device = 2131951702;
        public static final int error = 2131951703;
        public static final int explanation_add_device_description = 2131951706;
        public static final int explanation_add_device_title = 2131951707;
        public static final int explanation_set_device_title = 2131951708;
        public static final int firm_complete_name_bbitalia = 2131951713;
        public static final int firm_complete_name_nexta = 2131951714;
        public static final int firm_complete_name_sandl = 2131951715;
        public static final int firm_description = 2131951716;
        public static final int firm_name = 2131951717;
        public static final int firm_name_bbitalia = 2131951718;
        public static final int firm_name_nexta = 2131951719;
        public static final int firm_name_sandl = 2131951720;
        public static final int got_to_battery_settings = 2131951722;
        public static final int hint_device_description = 2131951724;
        public static final int hint_device_location = 2131951725;
        public static final int hint_device_name = 2131951726;
        public static final int hint_device_out_name = 2131951727;
        public static final int hint_scenario_name = 2131951728;
        public static final int info = 2131951731;
        public static final int info_optimization_battery_msg = 2131951732;
        public static final int insert_description_device_settings = 2131951733;
        public static final int insert_device_name_out1_settings = 2131951734;
        public static final int insert_device_name_out2_settings = 2131951735;
        public static final int insert_device_name_out3_settings = 2131951736;
        public static final int insert_device_name_out4_settings = 2131951737;
        public static final int insert_device_name_settings = 2131951738;
        public static final int insert_location_device_settings = 2131951739;
        public static final int last_connection = 2131951741;
        public static final int last_password = 2131951742;
        public static final int led_type_dimmer = 2131951743;
        public static final int led_type_rgb = 2131951744;
        public static final int led_type_unknown = 2131951745;
        public static final int led_type_white = 2131951746;
        public static final int level_brigness = 2131951747;
        public static final int light = 2131951748;
        public static final int light_name = 2131951749;
        public static final int mac_address = 2131951766;
        public static final int main_title_placeholder = 2131951767;
        public static final int menu_device = 2131951790;
        public static final int menu_home = 2131951791;
        public static final int menu_main_title = 2131951792;
        public static final int menu_option_firm_info = 2131951793;
        public static final int menu_option_info = 2131951794;
        public static final int menu_option_password = 2131951795;
        public static final int menu_option_privacy_policy = 2131951796;
        public static final int menu_option_sample_commands = 2131951797;
        public static final int menu_option_share = 2131951798;
        public static final int menu_option_tutorial = 2131951799;
        public static final int menu_second_title = 2131951800;
        public static final int menu_settings = 2131951801;
        public static final int navigation_drawer_close = 2131951864;
        public static final int navigation_drawer_open = 2131951865;
        public static final int nexta_email = 2131951867;
        public static final int nexta_site = 2131951868;
        public static final int no_devices_found = 2131951869;
        public static final int off = 2131951870;
        public static final int offline_device = 2131951871;
        public static final int on = 2131951872;
        public static final int online_device = 2131951873;
        public static final int operation_delete = 2131951874;
        public static final int out_1 = 2131951875;
        public static final int out_2 = 2131951876;
        public static final int out_3 = 2131951877;
        public static final int out_4 = 2131951878;
        public static final int out_x = 2131951879;
        public static final int password_attuale = 2131951880;
        public static final int password_conferma_nuova = 2131951881;
        public static final int password_error = 2131951882;
        public static final int password_not_match = 2131951883;
        public static final int password_not_valid = 2131951884;
        public static final int password_nuova = 2131951885;
        public static final int password_saved = 2131951886;
        public static final int password_update = 2131951888;
        public static final int permission_request = 2131951893;
        public static final int pin_leght_required = 2131951894;
        public static final int prossimita = 2131951895;
        public static final int question_operation_delete = 2131951896;
        public static final int remote_control_info = 2131951899;
        public static final int rgb_color_cycle = 2131951900;
        public static final int rgb_color_cycle_effect = 2131951901;
        public static final int rgb_color_cycle_play_stop = 2131951902;
        public static final int rgb_color_cycle_select_cycle = 2131951903;
        public static final int rgb_color_cycle_select_effect = 2131951904;
        public static final int rgb_color_cycle_speed = 2131951905;
        public static final int sandl_email = 2131951906;
        public static final int sandl_site = 2131951907;
        public static final int scanning = 2131951908;
        public static final int scen1 = 2131951909;
        public static final int scen2 = 2131951910;
        public static final int scen3 = 2131951911;
        public static final int scen4 = 2131951912;
        public static final int scenario_name = 2131951913;
        public static final int select_effect_rgb = 2131951918;
        public static final int select_icon = 2131951919;
        public static final int set_password = 2131951920;
        public static final int set_pin_error = 2131951921;
        public static final int settings_light_type = 2131951922;
        public static final int settings_save_and_exit = 2131951923;
        public static final int setttings_default_icon = 2131951924;
        public static final int setttings_hint_device_description = 2131951925;
        public static final int setttings_hint_device_name = 2131951926;
        public static final int setttings_hint_sample_device_description = 2131951927;
        public static final int setttings_hint_sample_device_name = 2131951928;
        public static final int site = 2131951931;
        public static final int status_connect = 2131951933;
        public static final int status_connecting = 2131951934;
        public static final int status_connecting_to = 2131951935;
        public static final int status_disconnect = 2131951936;
        public static final int status_disconnecting = 2131951937;
        public static final int status_send_command = 2131951938;
        public static final int status_txt_max = 2131951939;
        public static final int sub_title_placeholder = 2131951940;
        public static final int tab_title_color_rgb = 2131951941;
        public static final int tab_title_color_white = 2131951942;
        public static final int title_activity_add_device = 2131951943;
        public static final int title_activity_dimmer = 2131951944;
        public static final int title_activity_list_device = 2131951945;
        public static final int title_activity_on_off = 2131951946;
        public static final int title_activity_rgb = 2131951947;
        public static final int title_activity_settings = 2131951948;
        public static final int title_conectionactivity = 2131951949;
        public static final int title_describe_password = 2131951950;
        public static final int title_device_settings = 2131951951;
        public static final int title_output_name1 = 2131951952;
        public static final int title_output_name2 = 2131951953;
        public static final int title_output_name3 = 2131951954;
        public static final int title_output_name4 = 2131951955;
        public static final int title_settings_main = 2131951957;
        public static final int title_settings_secondary = 2131951958;
        public static final int tutorial = 2131951959;
        public static final int tutorial_ask_description = 2131951960;
        public static final int tutorial_ask_title = 2131951961;
        public static final int tutorial_description_first = 2131951962;
        public static final int tutorial_description_info_device = 2131951963;
        public static final int tutorial_description_security = 2131951964;
        public static final int tutorial_description_wizard = 2131951965;
        public static final int tutorial_title_first = 2131951966;
        public static final int tutorial_title_info_device = 2131951967;
        public static final int tutorial_title_security = 2131951968;
        public static final int tutorial_title_wizard = 2131951969;
        public static final int warning_scan_new_btle = 2131951970;

        private string() {
        }
    }

    public static final class style {
        public static final int AppCompatAlertDialogStyle = 2132017163;
        public static final int AppTheme = 2132017164;
        public static final int AppTheme2 = 2132017169;
        public static final int AppTheme_ActionBar = 2132017165;
        public static final int AppTheme_ActionBar_TitleText = 2132017166;
        public static final int AppTheme_AppBarOverlay = 2132017167;
        public static final int AppTheme_PopupOverlay = 2132017168;
        public static final int MySeekBar = 2132017472;
        public static final int SCBSwitch = 2132017504;
        public static final int SplashTheme = 2132017567;
        public static final int TabTextAppearance = 2132017568;
        public static final int buttonLight = 2132018287;

        private style() {
        }
    }

    public static final class styleable {
        public static final int RelativeTimeTextView_font = 0;
        public static final int RelativeTimeTextView_reference_no_value = 1;
        public static final int RelativeTimeTextView_reference_time = 2;
        public static final int RelativeTimeTextView_relative_time_prefix = 3;
        public static final int RelativeTimeTextView_relative_time_suffix = 4;
        public static final int[] RelativeTimeTextView = {R.attr.font, R.attr.reference_no_value, R.attr.reference_time, R.attr.relative_time_prefix, R.attr.relative_time_suffix};

        private styleable() {
        }
    }

    private R() {
    }
}
