package com.zennodex.funmaster;

public final class R {

    public static final class attr {
    }

    public static final class color {
        public static final int add_troop_member_bg = 2130968622;
        public static final int black = 2130968607;
        public static final int button_reply_normal = 2130968655;
        public static final int button_reply_pressed = 2130968656;
        public static final int button_unselected = 2130968589;
        public static final int chat_background = 2130968591;
        public static final int chat_history_time_text = 2130968598;
        public static final int chat_text = 2130968596;
        public static final int chat_time = 2130968597;
        public static final int chat_title_name = 2130968592;
        public static final int color_bai = 2130968584;
        public static final int color_bai_8 = 2130968585;
        public static final int color_cihei = 2130968579;
        public static final int color_divider = 2130968609;
        public static final int color_divider_for_contactlist_lower = 2130968610;
        public static final int color_divider_for_recentlist_upper = 2130968612;
        public static final int color_divider_for_trooplist = 2130968611;
        public static final int color_hei = 2130968577;
        public static final int color_hei_8 = 2130968578;
        public static final int color_lan = 2130968586;
        public static final int color_qianhui = 2130968582;
        public static final int color_shenhui = 2130968580;
        public static final int color_zhonghui = 2130968581;
        public static final int color_zuiqianhui = 2130968583;
        public static final int comment_nick_name = 2130968667;
        public static final int contact_category_text = 2130968625;
        public static final int contact_category_text_focused = 2130968626;
        public static final int doodle_bg = 2130968604;
        public static final int emo_item_sel = 2130968646;
        public static final int feed_image_background_color = 2130968672;
        public static final int feed_item_assist_text_color = 2130968669;
        public static final int feed_item_comm_text = 2130968682;
        public static final int feed_item_commbutton_text = 2130968681;
        public static final int feed_item_comment_background = 2130968673;
        public static final int feed_item_comment_press_background = 2130968647;
        public static final int feed_item_content_text_color = 2130968670;
        public static final int feed_item_content_text_color_normal = 2130968671;
        public static final int feed_item_pressed = 2130968666;
        public static final int feed_item_time_text = 2130968680;
        public static final int feed_operation_text_color = 2130968668;
        public static final int feedcontenttextColor = 2130968679;
        public static final int fifteen_trans_black = 2130968621;
        public static final int gray = 2130968651;
        public static final int holo_blue = 2130968689;
        public static final int lightgray = 2130968654;
        public static final int list_contact_prompt_line = 2130968618;
        public static final int list_item_focus_for_friendlist = 2130968617;
        public static final int list_item_focus_for_troop = 2130968616;
        public static final int list_item_line = 2130968624;
        public static final int list_item_press = 2130968623;
        public static final int myfeed_comment_color = 2130968677;
        public static final int myfeed_item_comment_text_color = 2130968675;
        public static final int myfeed_item_content_text_color = 2130968674;
        public static final int myfeed_item_more_comment_color = 2130968676;
        public static final int myfeed_item_praise_text = 2130968678;
        public static final int no_auto_reply_normal = 2130968644;
        public static final int no_auto_reply_press = 2130968645;
        public static final int qq_normal = 2130968605;
        public static final int qzone_black = 2130968648;
        public static final int qzone_feed_comm_text_un = 2130968683;
        public static final int qzone_feed_content = 2130968659;
        public static final int qzone_myfeed_rztitle = 2130968657;
        public static final int qzone_myfeed_title = 2130968658;
        public static final int qzone_picviewer_description = 2130968688;
        public static final int qzone_picviewer_loading_bg = 2130968686;
        public static final int qzone_picviewer_loading_loaded = 2130968687;
        public static final int qzone_picviewer_loading_text = 2130968684;
        public static final int qzone_picviewer_loading_toload = 2130968685;
        public static final int qzone_shuoshuo_textcount_exceed_color = 2130968665;
        public static final int qzone_shuoshuo_textcount_normal_color = 2130968664;
        public static final int qzone_transparent = 2130968650;
        public static final int qzone_white = 2130968649;
        public static final int recent_msg = 2130968601;
        public static final int red = 2130968652;
        public static final int sc_black = 2130968630;
        public static final int sc_chat_contact = 2130968629;
        public static final int sc_gray = 2130968633;
        public static final int sc_info_btn_press = 2130968636;
        public static final int sc_name = 2130968634;
        public static final int sc_red = 2130968628;
        public static final int sc_transparent = 2130968632;
        public static final int sc_transparent_background = 2130968635;
        public static final int sc_transparent_black = 2130968627;
        public static final int sc_white = 2130968631;
        public static final int screenshot_normal = 2130968599;
        public static final int screenshot_pressed = 2130968600;
        public static final int search_cancel_text = 2130968603;
        public static final int search_text = 2130968602;
        public static final int semi_transparent = 2130968613;
        public static final int semi_transparent_w = 2130968614;
        public static final int setting_bg = 2130968643;
        public static final int setting_text1 = 2130968641;
        public static final int setting_text2 = 2130968642;
        public static final int shorttextColor = 2130968663;
        public static final int sqqname = 2130968615;
        public static final int tag_textview1 = 2130968638;
        public static final int tag_textview2 = 2130968639;
        public static final int tag_textview3 = 2130968640;
        public static final int text_comment = 2130968662;
        public static final int text_drag_refresh_big = 2130968637;
        public static final int text_nick_name = 2130968661;
        public static final int text_shadow_color = 2130968576;
        public static final int thirty_transparent_black = 2130968619;
        public static final int title_bg = 2130968588;
        public static final int traffic_bg = 2130968593;
        public static final int traffic_data = 2130968595;
        public static final int traffic_txt = 2130968594;
        public static final int translucent_background = 2130968660;
        public static final int transparent = 2130968590;
        public static final int transparentpercent = 2130968653;
        public static final int twenty_transparent_black = 2130968620;
        public static final int video_bg_color = 2130968608;
        public static final int white = 2130968606;
        public static final int window_bg = 2130968587;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034112;
        public static final int activity_vertical_margin = 2131034113;
    }

    public static final class drawable {
        public static final int arrow_right_gray_white = 2130837504;
        public static final int bg_tips = 2130837505;
        public static final int common_icon_arrow_right = 2130837506;
        public static final int common_icon_arrow_right_white = 2130837507;
        public static final int common_strip_setting_bg = 2130837508;
        public static final int common_strip_setting_bottom = 2130837509;
        public static final int common_strip_setting_middle = 2130837510;
        public static final int common_strip_setting_top = 2130837511;
        public static final int composer_camera = 2130837512;
        public static final int composer_with = 2130837513;
        public static final int empty_photo = 2130837514;
        public static final int ic_launcher = 2130837515;
        public static final int icon_avatar = 2130837516;
        public static final int news_item_bg = 2130837517;
        public static final int news_item_bg_normal = 2130837518;
        public static final int news_item_bg_pressed = 2130837519;
        public static final int setting_strip_bg_pressed = 2130837520;
        public static final int setting_strip_bg_unpressed = 2130837521;
        public static final int setting_strip_bottom_pressed = 2130837522;
        public static final int setting_strip_bottom_unpressed = 2130837523;
        public static final int setting_strip_middle_pressed = 2130837524;
        public static final int setting_strip_middle_unpressed = 2130837525;
        public static final int setting_strip_top_pressed = 2130837526;
        public static final int setting_strip_top_unpressed = 2130837527;
        public static final int test_list_item_bg = 2130837528;
        public static final int test_list_item_normal = 2130837529;
        public static final int test_list_item_pressed = 2130837530;
        public static final int trans = 2130837548;
        public static final int umeng_common_gradient_green = 2130837531;
        public static final int umeng_common_gradient_orange = 2130837532;
        public static final int umeng_common_gradient_red = 2130837533;
        public static final int umeng_update_button_cancel_bg_focused = 2130837534;
        public static final int umeng_update_button_cancel_bg_normal = 2130837535;
        public static final int umeng_update_button_cancel_bg_selector = 2130837536;
        public static final int umeng_update_button_cancel_bg_tap = 2130837537;
        public static final int umeng_update_button_close_bg_selector = 2130837538;
        public static final int umeng_update_button_ok_bg_focused = 2130837539;
        public static final int umeng_update_button_ok_bg_normal = 2130837540;
        public static final int umeng_update_button_ok_bg_selector = 2130837541;
        public static final int umeng_update_button_ok_bg_tap = 2130837542;
        public static final int umeng_update_close_bg_normal = 2130837543;
        public static final int umeng_update_close_bg_tap = 2130837544;
        public static final int umeng_update_dialog_bg = 2130837545;
        public static final int umeng_update_title_bg = 2130837546;
        public static final int umeng_update_wifi_disable = 2130837547;
    }

    public static final class id {
        public static final int accountSetting = 2131230734;
        public static final int adcontainer = 2131230722;
        public static final int ads = 2131230720;
        public static final int close = 2131230721;
        public static final int face = 2131230735;
        public static final int first_column = 2131230730;
        public static final int gifview = 2131230724;
        public static final int imageView = 2131230739;
        public static final int iv_photo = 2131230723;
        public static final int layout_loading = 2131230732;
        public static final int layouttips = 2131230726;
        public static final int my_scroll_view = 2131230729;
        public static final int news_list = 2131230744;
        public static final int news_pic = 2131230745;
        public static final int nickname = 2131230736;
        public static final int progressBar1 = 2131230727;
        public static final int score = 2131230737;
        public static final int second_column = 2131230731;
        public static final int set_about = 2131230740;
        public static final int set_clear_ads = 2131230741;
        public static final int set_clear_files = 2131230742;
        public static final int set_help = 2131230738;
        public static final int settingLayout = 2131230733;
        public static final int switch_image = 2131230743;
        public static final int textview = 2131230746;
        public static final int tipstextview = 2131230728;
        public static final int title = 2131230725;
        public static final int umeng_common_notification = 2131230751;
        public static final int umeng_common_notification_controller = 2131230748;
        public static final int umeng_common_progress_bar = 2131230753;
        public static final int umeng_common_progress_text = 2131230747;
        public static final int umeng_common_rich_notification_cancel = 2131230750;
        public static final int umeng_common_rich_notification_continue = 2131230749;
        public static final int umeng_common_title = 2131230752;
        public static final int umeng_update_content = 2131230756;
        public static final int umeng_update_id_cancel = 2131230758;
        public static final int umeng_update_id_close = 2131230755;
        public static final int umeng_update_id_ignore = 2131230759;
        public static final int umeng_update_id_ok = 2131230757;
        public static final int umeng_update_wifi_indicator = 2131230754;
    }

    public static final class layout {
        public static final int activity_detail = 2130903040;
        public static final int activity_main = 2130903041;
        public static final int item = 2130903042;
        public static final int loading = 2130903043;
        public static final int umeng_common_download_notification = 2130903044;
        public static final int umeng_update_dialog = 2130903045;
    }

    public static final class string {
        public static final int UMAppUpdate = 2131099673;
        public static final int UMBreak_Network = 2131099665;
        public static final int UMDialog_InstallAPK = 2131099677;
        public static final int UMGprsCondition = 2131099671;
        public static final int UMIgnore = 2131099675;
        public static final int UMNewVersion = 2131099667;
        public static final int UMNotNow = 2131099674;
        public static final int UMTargetSize = 2131099670;
        public static final int UMToast_IsUpdating = 2131099676;
        public static final int UMUpdateContent = 2131099668;
        public static final int UMUpdateNow = 2131099672;
        public static final int UMUpdateSize = 2131099669;
        public static final int UMUpdateTitle = 2131099666;
        public static final int action_settings = 2131099649;
        public static final int app_name = 2131099648;
        public static final int border_bottom = 2131099651;
        public static final int border_top = 2131099650;
        public static final int image_url = 2131099652;
        public static final int umeng_common_action_cancel = 2131099657;
        public static final int umeng_common_action_continue = 2131099656;
        public static final int umeng_common_action_info_exist = 2131099653;
        public static final int umeng_common_action_pause = 2131099655;
        public static final int umeng_common_download_failed = 2131099662;
        public static final int umeng_common_download_finish = 2131099663;
        public static final int umeng_common_download_notification_prefix = 2131099658;
        public static final int umeng_common_info_interrupt = 2131099654;
        public static final int umeng_common_network_break_alert = 2131099661;
        public static final int umeng_common_patch_finish = 2131099664;
        public static final int umeng_common_start_download_notification = 2131099659;
        public static final int umeng_common_start_patch_notification = 2131099660;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
        public static final int B4_Font = 2131165186;
        public static final int B4_Font_white = 2131165187;
        public static final int C8_Font_white = 2131165188;
    }
}
