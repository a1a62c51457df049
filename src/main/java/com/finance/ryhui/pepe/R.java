package com.finance.ryhui.pepe;

public final class R {
	public static final class string {
		public static final int serverurl=0x7f070114;
		public static final int action_settings=0x7f070095;
		public static final int app_name=0x7f070096;
		
		public static final int lockscreen_access_pattern_cell_added=0x7f0700bb;
	    public static final int lockscreen_access_pattern_cleared=0x7f0700bc;
	    public static final int lockscreen_access_pattern_detected=0x7f0700bd;
	    public static final int lockscreen_access_pattern_start=0x7f0700be;
		public static final int lockpattern_confirm_button_text=0x7f0700b0;
	    public static final int lockpattern_continue_button_text=0x7f0700b1;
	    public static final int lockpattern_need_to_confirm=0x7f0700b2;
	    public static final int lockpattern_pattern_confirmed_header=0x7f0700b4;
	    public static final int lockpattern_pattern_entered_header=0x7f0700b5;
	    public static final int lockpattern_recording_incorrect_too_short=0x7f0700b6;
	    public static final int lockpattern_recording_inprogress=0x7f0700b7;
	    public static final int lockpattern_recording_intro_header=0x7f0700b8;
	    public static final int lockpattern_retry_button_text=0x7f0700b9;
	    public static final int lockpattern_settings_help_how_to_record=0x7f0700ba;
	    
	    public static final int gesture_password_guide_text=0x7f0700a8;
	    public static final int gesture_password_guide_creat_btn=0x7f0700a7;
	    public static final int lockpattern_need_to_unlock_wrong=0x7f0700b3;
	    
		public static final int UMAppUpdate=0x7f070074;
	    public static final int UMBreak_Network=0x7f070075;
	    public static final int UMDialog_InstallAPK=0x7f070076;
	    public static final int UMGprsCondition=0x7f070077;
	    public static final int UMIgnore=0x7f070078;
	    public static final int UMNewVersion=0x7f070079;
	    public static final int UMNotNow=0x7f07007a;
	    public static final int UMTargetSize=0x7f07007b;
	    public static final int UMToast_IsUpdating=0x7f07007c;
	    public static final int UMUpdateCheck=0x7f07007d;
	    public static final int UMUpdateContent=0x7f07007e;
	    public static final int UMUpdateNow=0x7f07007f;
	    public static final int UMUpdateSize=0x7f070080;
	    public static final int UMUpdateTitle=0x7f070081;
	    
		public static final int loading=0x7f0700af;
	    public static final int load_succeed=0x7f0700ae;
	    public static final int load_fail=0x7f0700ad;
	    public static final int refreshing=0x7f070108;
	    public static final int refresh_succeed=0x7f070107;
	    public static final int refresh_fail=0x7f070106;
	    public static final int pull_to_refresh=0x7f0700fa;
	    public static final int release_to_refresh=0x7f070113;
	    public static final int pullup_to_load=0x7f070101;
	    public static final int release_to_load=0x7f070112;
	    public static final int pull_to_refresh_pull_label=0x7f0700fe;
		public static final int pull_to_refresh_release_label=0x7f070100;
		public static final int pull_to_refresh_refreshing_label=0x7f0700ff;
		public static final int pull_to_refresh_from_bottom_pull_label=0x7f0700fb;
		public static final int pull_to_refresh_from_bottom_release_label=0x7f0700fd;
		public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f0700fc;
	    
		
		public static final int login_hint_username=0x7f0700c7;
	    public static final int login_hint_password=0x7f0700c3;
	    public static final int login_hint_passwordConfirm=0x7f0700c4;
	    public static final int login_hint_invitation=0x7f0700c2;
	    public static final int login_hint_phone=0x7f0700c5;
	    public static final int login_hint_phoneCode=0x7f0700c6;
	    public static final int login_hint_code=0x7f0700c1;
	    public static final int login_get_code=0x7f0700c0;
	    public static final int login_null_username=0x7f0700cd;
	    public static final int login_null_password=0x7f0700c9;
	    public static final int login_null_passwordConfirm=0x7f0700ca;
	    public static final int login_null_phone=0x7f0700cb;
	    public static final int login_null_phoneCode=0x7f0700cc;
	    public static final int login_null_code=0x7f0700c8;
	    public static final int login_equal_password=0x7f0700bf;
	    public static final int register_code_timer=0x7f07010a;
	    public static final int register_success=0x7f07010b;
		
	    public static final int register_capital=0x7f070109;
		public static final int register_website=0x7f070111;
		public static final int register_success_text1=0x7f07010c;
		public static final int register_success_text2=0x7f07010d;
		public static final int register_success_text3=0x7f07010e;
		public static final int register_success_text4=0x7f07010f;
		public static final int register_success_text5=0x7f070110;
		public static final int account_duein_money=0x7f070085;
		public static final int account_duein_realized=0x7f070088;
		public static final int account_duein_principal=0x7f070086;
		public static final int account_duein_rate=0x7f070087;
		public static final int account_duein_rebate=0x7f070089;
		public static final int account_rate=0x7f070091;
		public static final int account_average_rate=0x7f070084;
		public static final int account_text_hint=0x7f070093;
		public static final int account_assets=0x7f070082;
		public static final int account_available=0x7f070083;
		public static final int account_freeze=0x7f07008a;
		public static final int account_incash=0x7f07008b;
		public static final int account_recharge=0x7f070092;
		public static final int account_info_password=0x7f07008e;
		public static final int account_update_password=0x7f070094;
		public static final int account_info_phone=0x7f07008f;
		public static final int account_info_email=0x7f07008c;
		public static final int account_info_ps=0x7f070090;
		public static final int account_info_exit=0x7f07008d;
		public static final int cast_veri_tip1=0x7f07009b;
		public static final int cast_veri_tip2=0x7f07009c;
		public static final int chongzhi_tishi=0x7f0700a2;
		public static final int chongzhi_kuaijie_tishi=0x7f0700a0;
		public static final int chongzhi_lianhang_tishi=0x7f0700a1;
		public static final int chongzhi_zhuanzhang_tishi=0x7f0700a3;
		
		public static final int authorize_shouquan=0x7f070097;
		public static final int cash_tip_qp=0x7f07009a;
		public static final int btn_qp_bindcard=0x7f070098;
		public static final int qp_bindcard_tip1=0x7f070102;
		public static final int qp_bindcard_tip2=0x7f070103;
		public static final int qp_bindcard_tip3=0x7f070104;
		public static final int qp_bindcard_tip4=0x7f070105;
		
		public static final int check_new_version=0x7f07009d;
		public static final int check_no_version=0x7f07009e;
		public static final int check_yes_exchange=0x7f07009f;
		
		public static final int invest_text1=0x7f0700aa;
		public static final int invest_text2=0x7f0700ab;
		public static final int invest_text3=0x7f0700ac;
		
		public static final int product_detail_pic=0x7f0700e4;
		public static final int product_detail_data=0x7f0700e1;
		public static final int product_detail_introduce=0x7f0700e3;
		public static final int product_detail_borrow=0x7f0700e0;
		public static final int product_detail_idea=0x7f0700e2;
		public static final int product_detail_text1=0x7f0700e5;
		public static final int product_detail_text2=0x7f0700e8;
		public static final int product_detail_text3=0x7f0700e9;
		public static final int product_detail_text4=0x7f0700ea;
		public static final int product_detail_text5=0x7f0700eb;
		public static final int product_detail_text6=0x7f0700ec;
		public static final int product_detail_text7=0x7f0700ed;
		public static final int product_detail_text8=0x7f0700ee;
		public static final int product_detail_text9=0x7f0700ef;
		public static final int product_detail_text10=0x7f0700e6;
		public static final int product_detail_text11=0x7f0700e7;
		public static final int product_text_amount=0x7f0700f1;
		public static final int product_text_money=0x7f0700f4;
		public static final int product_text_time=0x7f0700f9;
		public static final int product_text_repayment=0x7f0700f7;
		public static final int product_text_invest=0x7f0700f2;
		public static final int product_text_invest_money=0x7f0700f3;
		public static final int product_text_people=0x7f0700f5;
		public static final int product_text_style=0x7f0700f8;
		public static final int product_style=0x7f0700f0;
		public static final int product_text_percent=0x7f0700f6;
		
		public static final int head=0x7f0700a9;
		
		public static final int more_QrCode=0x7f0700ce;
		public static final int more_share=0x7f0700dd;
		public static final int more_about=0x7f0700cf;
		public static final int more_feedback=0x7f0700da;
		public static final int more_fankui_info=0x7f0700d8;
		public static final int more_fankui_phone=0x7f0700d9;
		public static final int more_call=0x7f0700d7;
		public static final int more_tel=0x7f0700de;
		public static final int more_tel_service=0x7f0700df;
		public static final int more_service=0x7f0700dc;
		public static final int more_about_check=0x7f0700d0;
		public static final int more_intro=0x7f0700db;
		public static final int more_about_website=0x7f0700d3;
		public static final int more_about_weibo=0x7f0700d5;
		public static final int more_about_webchat=0x7f0700d1;
		public static final int more_about_weibo_value=0x7f0700d6;
		public static final int more_about_website_value=0x7f0700d4;
		public static final int more_about_webchat_value=0x7f0700d2;
		
		public static final int confirm_ok=0x7f0700a5;
		public static final int confirm_cancel=0x7f0700a4;
		public static final int confirm_title=0x7f0700a6;
		public static final int cancel=0x7f070099;
		
		public static final int sobot__is_null=0x7f070000;
		public static final int sobot_appkey_is_null=0x7f070005;
		public static final int sobot_btn_cancle=0x7f070008;
		public static final int sobot_btn_submit_text=0x7f07000a;
		public static final int sobot_already_transfer_to_customer_service=0x7f070003;
		public static final int sobot_close_session=0x7f070011;
		public static final int sobot_color_custom_name=0x7f070012;
		public static final int sobot_button_end_now=0x7f07000b;
		public static final int sobot_choice_form_picture=0x7f07000e;
		public static final int sobot_choice_test=0x7f07000f;
		public static final int sobot_attach_take_pic=0x7f070006;
		public static final int sobot_clear_history_message=0x7f070010;
		public static final int sobot_after_consultation_to_evaluate_custome_service=0x7f070001;
		public static final int sobot_cancel=0x7f07000d;
		public static final int sobot_btn_submit=0x7f070009;
		public static final int sobot_button_send=0x7f07000c;
		public static final int sobot_already_save_to_picture=0x7f070002;
		public static final int sobot_app_name=0x7f070004;
		public static final int sobot_back=0x7f070007;
	}
	
	public static final class style{
		public static final int AppTheme=0x7f090000;
		public static final int BaseTheme=0x7f090001;
		public static final int AnimBottom=0x7f090003;
		public static final int ButtonGreen=0x7f090004;
		public static final int ButtonRed=0x7f090005;
		public static final int CommonButton=0x7f090006;
		public static final int CommonButton_short=0x7f090007;
		public static final int CommonTextView_Style=0x7f09000a;
		public static final int CommonTextView_Content=0x7f090009;
		public static final int CommonTextView_Time=0x7f09000b;
		public static final int CommonTextView_White=0x7f09000c;
		public static final int product_filter=0x7f09002e;
		public static final int spinner_style=0x7f090046;
		public static final int padding_item=0x7f09002b;
		public static final int public_padding=0x7f090033;
		public static final int menu_item=0x7f090027;
		public static final int menu_item_vf=0x7f090028;
		public static final int title_padding=0x7f09004c;
		public static final int user_padding=0x7f090051;
		public static final int cb_check=0x7f090014;
		public static final int dialog=0x7f09001b;
	    public static final int dialog_tran=0x7f09001c;
	    public static final int dialog_untran=0x7f09001d;
	    public static final int user_relative=0x7f090052;
	    public static final int account_relative=0x7f090013;
	    public static final int user_center_relative=0x7f090050;
	    public static final int more_relative=0x7f09002a;
	    public static final int more_about_relative=0x7f090029;
	    public static final int edt_style_match=0x7f09001e;
	    public static final int edt_style_wrap=0x7f09001f;
	    public static final int product_header_layout=0x7f09002f;
	    public static final int product_item_layout=0x7f090031;
	    public static final int product_detail_layout=0x7f09002d;
	    public static final int product_header_weight_layout=0x7f090030;
	    public static final int product_item_weight_layout=0x7f090032;
	    public static final int pl_order_info=0x7f09002c;
	    public static final int text_bind=0x7f090047;
	    public static final int text_def=0x7f090048;
	    public static final int text_login=0x7f090049;
	    public static final int text_user=0x7f09004a;
	    
	    public static final int CommonLineView=0x7f090008;
	    public static final int NumberProgressBar_Default=0x7f090011;
	    
	    public static final int UITableView=0x7f090012;
	    public static final int list_item_top=0x7f090025;
	    public static final int list_item_middle=0x7f090023;
	    public static final int list_item_bottom=0x7f090021;
	    public static final int list_item_single=0x7f090024;
	    public static final int list_item_chevron=0x7f090022;
	    public static final int list_container=0x7f090020;
	    public static final int txt_camera_pop_menu=0x7f09004f;
	    
	    public static final int content_page_large_text=0x7f09001a;
	    public static final int content_page_large_count_text=0x7f090019;

    	public static final int common_imageview=0x7f090015;
    	public static final int common_right_imageview=0x7f090016;
        public static final int loading_animation = 0x7f090026;
        public static final int sobot_AppBaseTheme = 0x7f090002;
        public static final int sobot_cb_style = 0x7f090036;
        public static final int sobot_dialog_skill = 0x7f090041;
        public static final int sobot_dialog_dcrc = 0x7f090040;
        public static final int sobot_dialog_Progress= 0x7f09003f;
        public static final int sobot_Dialog= 0x7f090035;
        public static final int toolbar= 0x7f09004d;
        public static final int sobot_AppTheme= 0x7f090034;
        public static final int translucent= 0x7f09004e;
        public static final int sobot_pickerview_dialogAnim= 0x7f090042;
        public static final int sobot_progress_circle= 0x7f090043;
        public static final int sobot_chatting_keyboard_btn= 0x7f09003a;
        
        public static final int sobot_rb_style= 0x7f090044;
        public static final int sobot_chatting_nickname= 0x7f09003b;
        public static final int sobot_center_remind_note= 0x7f090037;
        public static final int sobot_chatting_imghead= 0x7f090039;
        public static final int sobot_custom_dialog= 0x7f09003e;
        public static final int common_text_normal= 0x7f090017;
        public static final int common_text_normal_invest= 0x7f090018;
        public static final int sobot_center_remind_time= 0x7f090038;
        public static final int yugaoDialog= 0x7f090053;
        public static final int sobot_chatting_panel_upload= 0x7f09003c;
        public static final int CustomProgressDialog = 0x7f09000e;
        public static final int CustomDialog= 0x7f09000d;
        public static final int Dialog= 0x7f09000f;
        public static final int sobot_roomRatingBar= 0x7f090045;
        public static final int DialogStyle= 0x7f090010;
        public static final int time_dialog = 0x7f09004b;
		public static final int sobot_clearHistoryDialogStyle = 0x7f09003d;


	}
	
	public static final class xml{
		public static final int provider_paths=0x7f060000;
	}
	
	// 自定义控件属性
	public static final class styleable{
		public static final int[] NumberProgressBar = { 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b };
		public static final int NumberProgressBar_progress = 0;
		public static final int NumberProgressBar_max = 1;
		public static final int NumberProgressBar_progress_unreached_color = 2;
		public static final int NumberProgressBar_progress_reached_color = 3;
		public static final int NumberProgressBar_progress_reached_bar_height = 4;
		public static final int NumberProgressBar_progress_unreached_bar_height = 5;
		public static final int NumberProgressBar_progress_text_size = 6;
		public static final int NumberProgressBar_progress_text_color = 7;
		public static final int NumberProgressBar_progress_text_offset = 8;
		public static final int NumberProgressBar_progress_text_visibility = 9;
		
		public static final int[] Themes = { 0x7f010041 };
		public static final int Themes_numberProgressBarStyle = 0;
		
		public static final int[] LockPatternView = { 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011 };
		public static final int LockPatternView_aspect = 0;
		public static final int LockPatternView_line = 1;
		public static final int LockPatternView_btnNormal = 2;
		public static final int LockPatternView_btnTouched = 3;
		public static final int LockPatternView_circleNormal = 4;
		public static final int LockPatternView_circleGreen = 5;
		public static final int LockPatternView_circleRed = 6;
		public static final int LockPatternView_arrowGreenUp = 7;
		public static final int LockPatternView_arrowRedUp = 8;
		
		public static final int[] RecyclerView = { 0x010100c4, 0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040 };
		public static final int RecyclerView_android_orientation = 0;
		public static final int RecyclerView_layoutManager = 1;
		public static final int RecyclerView_spanCount = 2;
		public static final int RecyclerView_reverseLayout = 3;
		public static final int RecyclerView_stackFromEnd = 4;
		
		public static final int[] ZrcAbsListView = { 0x010100fb, 0x010100fc, 0x010100fd, 0x010100fe, 0x01010100, 0x01010101, 0x0101012b, 0x01010231};
		public static final int ZrcAbsListView_android_cacheColorHint = 5;
		public static final int ZrcAbsListView_android_transcriptMode = 4;
		public static final int ZrcAbsListView_android_stackFromBottom = 2;
		public static final int ZrcAbsListView_android_scrollingCache = 3;
		public static final int ZrcAbsListView_android_listSelector = 0;
		public static final int ZrcAbsListView_android_drawSelectorOnTop = 1;
		public static final int ZrcAbsListView_android_choiceMode = 6;
		public static final int ZrcAbsListView_android_smoothScrollbar = 7;
		
		public static final int[] ListView = { 0x010100b2, 0x01010129, 0x0101012a, 0x0101022e, 0x0101022f, 0x010102c2, 0x010102c3 };
		public static final int ListView_android_entries = 0;
		public static final int ListView_android_divider = 1;
		public static final int ListView_android_dividerHeight = 2;
		public static final int ListView_android_headerDividersEnabled = 3;
		public static final int ListView_android_footerDividersEnabled = 4;
		public static final int ListView_android_overScrollHeader = 5;
		public static final int ListView_android_overScrollFooter = 6;

    	public static final int[] CirclePageIndicator = { 0x010100c4, 0x010100d4, 0x7f010000, 0x7f010002, 0x7f010004, 0x7f010005, 0x7f010006 , 0x7f010007, 0x7f010008};
		public static final int CirclePageIndicator_centered = 2;
		public static final int CirclePageIndicator_strokeWidth = 3;
		public static final int CirclePageIndicator_fillColor = 4;
		public static final int CirclePageIndicator_pageColor = 5;
		public static final int CirclePageIndicator_radius_circle = 6;
		public static final int CirclePageIndicator_snap = 7;
		public static final int CirclePageIndicator_strokeColor = 8;
		public static final int CirclePageIndicator_android_orientation=0;
		public static final int CirclePageIndicator_android_background=1;

		public static final int[] ProgressWheel = { 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029 };
		public static final int ProgressWheel_text         = 0;
		public static final int ProgressWheel_textColor    = 1;
		public static final int ProgressWheel_textSize     = 2;
		public static final int ProgressWheel_barColor     = 3;
		public static final int ProgressWheel_rimColor     = 4;
		public static final int ProgressWheel_rimWidth     = 5;
		public static final int ProgressWheel_spinSpeed    = 6;
		public static final int ProgressWheel_delayMillis  = 7;
		public static final int ProgressWheel_circleColor  = 8;
		public static final int ProgressWheel_radius       = 9;
		public static final int ProgressWheel_barWidth     = 10;
		public static final int ProgressWheel_barLength    = 11;
		public static final int ProgressWheel_contourColor = 12;
		public static final int ProgressWheel_contourSize  = 13;
		
		public static final int[] PullToRefresh = { 0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c };
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		
		public static final int[] ViewPagerIndicator = { 0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047 };
		public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
		public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
		public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
		public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
		public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
		public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
		
		public static final int[] xlistAttr = { 0x7f010048 };
		public static final int xlistAttr_x_type = 0;
	}
}
