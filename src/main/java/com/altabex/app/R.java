package com.altabex.app;

public final class R {
    public static final class array {
        public static final int date=0x7f040000;
    }
    public static final class attr {
        public static final int border_color=0x7f010001;
        public static final int border_overlay=0x7f010002;
        public static final int border_width=0x7f010000;
        public static final int normalTextColor=0x7f010003;
        public static final int normalTextSize=0x7f010004;
        public static final int selecredTextColor=0x7f010005;
        public static final int selecredTextSize=0x7f010006;
        public static final int unitHight=0x7f010007;
        public static final int itemNumber=0x7f010008;
        public static final int lineColor=0x7f010009;
        public static final int maskHight=0x7f01000a;
        public static final int noEmpty=0x7f01000b;
        public static final int isEnable=0x7f01000c;
        public static final int riv_corner_radius=0x7f01000d;
        public static final int riv_corner_radius_top_left=0x7f01000e;
        public static final int riv_corner_radius_top_right=0x7f01000f;
        public static final int riv_corner_radius_bottom_left=0x7f010010;
        public static final int riv_corner_radius_bottom_right=0x7f010011;
        public static final int riv_border_width=0x7f010012;
        public static final int riv_border_color=0x7f010013;
        public static final int riv_mutate_background=0x7f010014;
        public static final int riv_oval=0x7f010015;
        public static final int riv_tile_mode=0x7f010016;
        public static final int riv_tile_mode_x=0x7f010017;
        public static final int riv_tile_mode_y=0x7f010018;
    }
    public static final class color {
        public static final int blue=0x7f05000e;
        public static final int blues=0x7f05000a;
        public static final int commen_bg=0x7f050000;
        public static final int consul_board=0x7f050003;
        public static final int consul_title_bg=0x7f050002;
        public static final int dark=0x7f050013;
        public static final int finace_xian=0x7f050005;
        public static final int gray=0x7f050009;
        public static final int green=0x7f05000f;
        public static final int indext_bottom=0x7f050008;
        public static final int lgray=0x7f050014;
        public static final int lightgrey=0x7f050006;
        public static final int more_listview=0x7f050007;
        public static final int orange=0x7f050010;
        public static final int province_line_border=0x7f050015;
        public static final int red=0x7f05000b;
        public static final int team_image_bg=0x7f050004;
        public static final int top_bg=0x7f050001;
        public static final int translucence=0x7f05000c;
        public static final int violet=0x7f050011;
        public static final int white=0x7f050012;
        public static final int yellow=0x7f05000d;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060019;
        public static final int activity_vertical_margin=0x7f06001a;
        public static final int commen_imgae_text=0x7f060015;
        public static final int consul_guide=0x7f060016;
        public static final int consul_image_height=0x7f060018;
        public static final int consul_title=0x7f060017;
        public static final int home_index_gridview_height=0x7f06000e;
        public static final int home_index_listview_itemheight=0x7f060011;
        public static final int home_menu_image_height=0x7f060012;
        public static final int home_menu_image_width=0x7f060013;
        public static final int image_commen_deien=0x7f060014;
        public static final int index_gridview_image_height=0x7f06000f;
        public static final int index_gridview_image_text=0x7f060010;
        public static final int login_edit_height=0x7f060005;
        public static final int login_entry_forget=0x7f060008;
        public static final int login_entry_qq=0x7f060009;
        public static final int login_image_width=0x7f06000a;
        public static final int login_input_vertical_space=0x7f060007;
        public static final int login_marginleft_and_right=0x7f060006;
        public static final int login_qq_space_buttom=0x7f06000b;
        public static final int login_qq_weixin=0x7f06000c;
        public static final int login_title=0x7f060004;
        public static final int top_title=0x7f06000d;
        public static final int welcome_login_buttonheight=0x7f060000;
        public static final int welcome_login_marginbottom=0x7f060003;
        public static final int welcome_login_marginleft_and_right=0x7f060001;
        public static final int welcome_login_twobutton_space=0x7f060002;
    }
    public static final class drawable {
        public static final int add=0x7f020000;
        public static final int add_transt=0x7f020001;
        public static final int addsuspension=0x7f020002;
        public static final int adverce=0x7f020003;
        public static final int albums_bg=0x7f020004;
        public static final int albums_icon_bg=0x7f020005;
        public static final int alright_gray=0x7f020006;
        public static final int alright_red=0x7f020007;
        public static final int anim_circle_128=0x7f020008;
        public static final int anim_circle_128_0=0x7f020009;
        public static final int anim_circle_128_1=0x7f02000a;
        public static final int anim_circle_128_10=0x7f02000b;
        public static final int anim_circle_128_11=0x7f02000c;
        public static final int anim_circle_128_2=0x7f02000d;
        public static final int anim_circle_128_3=0x7f02000e;
        public static final int anim_circle_128_4=0x7f02000f;
        public static final int anim_circle_128_5=0x7f020010;
        public static final int anim_circle_128_6=0x7f020011;
        public static final int anim_circle_128_7=0x7f020012;
        public static final int anim_circle_128_8=0x7f020013;
        public static final int anim_circle_128_9=0x7f020014;
        public static final int baby_add=0x7f020015;
        public static final int baby_bace=0x7f020016;
        public static final int baby_bg=0x7f020017;
        public static final int baby_bg2=0x7f020018;
        public static final int baby_jury_bottom_gray=0x7f020019;
        public static final int baby_next=0x7f02001a;
        public static final int baby_pinxuan_green=0x7f02001b;
        public static final int baby_prev=0x7f02001c;
        public static final int blue_shirt=0x7f02001d;
        public static final int browse_light=0x7f02001e;
        public static final int browse_number=0x7f02001f;
        public static final int cba_add=0x7f020020;
        public static final int cba_advertise=0x7f020021;
        public static final int checkbox=0x7f020022;
        public static final int color_gray_bg=0x7f020023;
        public static final int comment_light=0x7f020024;
        public static final int comments_bg=0x7f020025;
        public static final int comments_number=0x7f020026;
        public static final int consul_addimage=0x7f020027;
        public static final int consul_bg_border=0x7f020028;
        public static final int consul_btnone=0x7f020029;
        public static final int consul_btntwo=0x7f02002a;
        public static final int consul_qq=0x7f02002b;
        public static final int consul_qq_friend=0x7f02002c;
        public static final int consul_share_bg=0x7f02002d;
        public static final int consul_weinxin=0x7f02002e;
        public static final int consul_weixin_friend=0x7f02002f;
        public static final int defaut_image=0x7f020030;
        public static final int emotionstore_progresscancelbtn=0x7f020031;
        public static final int friends_sends_pictures_no=0x7f020032;
        public static final int friends_sends_pictures_select_icon_selected=0x7f020033;
        public static final int friends_sends_pictures_select_icon_unselected=0x7f020034;
        public static final int green_shirt=0x7f020035;
        public static final int home_bluetooth=0x7f020036;
        public static final int home_consul_gray=0x7f020037;
        public static final int home_consul_red=0x7f020038;
        public static final int home_match_gray=0x7f020039;
        public static final int home_match_red=0x7f02003a;
        public static final int home_menu_bg=0x7f02003b;
        public static final int home_menu_bsxx=0x7f02003c;
        public static final int home_menu_wdqb=0x7f02003d;
        public static final int home_menu_wdqd=0x7f02003e;
        public static final int home_menu_ydfw=0x7f02003f;
        public static final int home_menu_ydls=0x7f020040;
        public static final int home_menu_ydqd=0x7f020041;
        public static final int home_menu_ydsc=0x7f020042;
        public static final int home_menu_ydzx=0x7f020043;
        public static final int home_message_board=0x7f020044;
        public static final int home_myteam_gray=0x7f020045;
        public static final int home_myteam_red=0x7f020046;
        public static final int home_post_message=0x7f020047;
        public static final int home_praise=0x7f020048;
        public static final int home_ydteam_gray=0x7f020049;
        public static final int home_ydteam_red=0x7f02004a;
        public static final int ic_launcher=0x7f02004b;
        public static final int ic_pulltorefresh_arrow=0x7f02004c;
        public static final int ic_pulltorefresh_arrow_up=0x7f02004d;
        public static final int ico=0x7f02004e;
        public static final int layout_bg=0x7f02004f;
        public static final int like_light=0x7f020050;
        public static final int like_lumber=0x7f020051;
        public static final int like_number2=0x7f020052;
        public static final int listview_arrow=0x7f020053;
        public static final int login_bg=0x7f020054;
        public static final int login_edit=0x7f020055;
        public static final int login_lock=0x7f020056;
        public static final int login_phone=0x7f020057;
        public static final int login_qq=0x7f020058;
        public static final int login_red=0x7f020059;
        public static final int login_weixin=0x7f02005a;
        public static final int mananger_financedetail_btn=0x7f02005b;
        public static final int match_btn_bg=0x7f02005c;
        public static final int more_bg=0x7f02005d;
        public static final int more_eye=0x7f02005e;
        public static final int more_home=0x7f02005f;
        public static final int more_info=0x7f020060;
        public static final int more_letter=0x7f020061;
        public static final int more_microphone=0x7f020062;
        public static final int more_rigthbtn=0x7f020063;
        public static final int more_schedule=0x7f020064;
        public static final int more_wrench=0x7f020065;
        public static final int myfoot_baby_love=0x7f020066;
        public static final int myfoot_manager_baby=0x7f020067;
        public static final int myfoot_manager_cefiro=0x7f020068;
        public static final int myfoot_manager_consult=0x7f020069;
        public static final int myfoot_manager_countersign=0x7f02006a;
        public static final int myfoot_manager_finance=0x7f02006b;
        public static final int myfoot_manager_finances=0x7f02006c;
        public static final int myfoot_manager_match=0x7f02006d;
        public static final int myfoot_manager_matchinfo=0x7f02006e;
        public static final int myfoot_manager_matchstatistics=0x7f02006f;
        public static final int myfoot_manager_member=0x7f020070;
        public static final int myfoot_manager_player=0x7f020071;
        public static final int myfoot_manager_postinfo=0x7f020072;
        public static final int myfoot_manager_record=0x7f020073;
        public static final int myfoot_manager_rewards_punishmen=0x7f020074;
        public static final int myfoot_manager_right=0x7f020075;
        public static final int myfoot_manager_teams=0x7f020076;
        public static final int myfoot_record_vs=0x7f020077;
        public static final int myfoot_translucence_bg=0x7f020078;
        public static final int myteam_baby_bg=0x7f020079;
        public static final int myteam_callphone=0x7f02007a;
        public static final int orgine_shirt=0x7f02007b;
        public static final int pic_sponsor=0x7f02007c;
        public static final int pictures_select_icon=0x7f02007d;
        public static final int point_01=0x7f02007e;
        public static final int point_02=0x7f02007f;
        public static final int point_look=0x7f020080;
        public static final int point_unlook=0x7f020081;
        public static final int preference_item=0x7f020082;
        public static final int radiobutton_selcet=0x7f020083;
        public static final int radiobutton_unselect=0x7f020084;
        public static final int record_modification=0x7f020085;
        public static final int red_shirt=0x7f020086;
        public static final int regirst_code=0x7f020087;
        public static final int schedule_what=0x7f020088;
        public static final int schedute_ico=0x7f020089;
        public static final int search_bar_edit_normal=0x7f02008a;
        public static final int search_bar_edit_pressed=0x7f02008b;
        public static final int search_bar_edit_selector=0x7f02008c;
        public static final int search_bar_icon_normal=0x7f02008d;
        public static final int select_radiobtn=0x7f02008e;
        public static final int sex_man=0x7f02008f;
        public static final int shape=0x7f020090;
        public static final int shape2=0x7f020091;
        public static final int shape3=0x7f020092;
        public static final int shape4=0x7f020093;
        public static final int shape5=0x7f020094;
        public static final int show_head_toast_bg=0x7f020095;
        public static final int sidebar_background=0x7f020096;
        public static final int switch_bg=0x7f020097;
        public static final int switch_select=0x7f020098;
        public static final int team_create_bg=0x7f020099;
        public static final int team_repirt_image=0x7f02009a;
        public static final int top_guide=0x7f02009b;
        public static final int top_seach=0x7f02009c;
        public static final int top_title_left=0x7f02009d;
        public static final int top_title_right_home=0x7f02009e;
        public static final int volid_shirt=0x7f02009f;
        public static final int welcome_1=0x7f0200a0;
        public static final int welcome_2=0x7f0200a1;
        public static final int welcome_3=0x7f0200a2;
        public static final int welcome_bottom1=0x7f0200a3;
        public static final int welcome_bottom2=0x7f0200a4;
        public static final int welcome_point=0x7f0200a5;
        public static final int welcomeqq=0x7f0200a6;
        public static final int wheel_bg=0x7f0200a7;
        public static final int wheel_val=0x7f0200a8;
        public static final int while_shirt=0x7f0200a9;
        public static final int wuman=0x7f0200aa;
        public static final int xlistview_arrow=0x7f0200ab;
        public static final int yellow_shirt=0x7f0200ac;
    }
    public static final class id {
        public static final int RelativeLayout=0x7f09018f;
        public static final int TextView01=0x7f090139;
        public static final int TextView02=0x7f09019e;
        public static final int TextView03=0x7f09019f;
        public static final int TextView04=0x7f09019d;
        public static final int TextView05=0x7f09014d;
        public static final int ViewPager=0x7f0902e3;
        public static final int about_imageview_gohome=0x7f09016d;
        public static final int activyt_name=0x7f090012;
        public static final int add_sus=0x7f090116;
        public static final int addteam_fu=0x7f0902f6;
        public static final int addteam_image=0x7f0902f3;
        public static final int addteam_ping=0x7f0902f7;
        public static final int addteam_sheng=0x7f0902f5;
        public static final int addteam_teamname=0x7f0902f4;
        public static final int agreee_or_refuse=0x7f09029b;
        public static final int all_yellow_card=0x7f090194;
        public static final int anginnewpwd=0x7f0901f7;
        public static final int annsave_name=0x7f09000c;
        public static final int annsave_spopic=0x7f09000d;
        public static final int apply=0x7f0902b7;
        public static final int apply_img=0x7f090207;
        public static final int apply_listview=0x7f090119;
        public static final int apply_name=0x7f090208;
        public static final int apply_team=0x7f09011d;
        public static final int apply_time=0x7f09017e;
        public static final int applytime=0x7f09015c;
        public static final int arrage_num_group_edt=0x7f0901d2;
        public static final int arrange_confirm=0x7f0901d3;
        public static final int arrange_fenzu_moden_txt=0x7f0901cd;
        public static final int arrange_fenzu_txt=0x7f0901d1;
        public static final int arrange_listview=0x7f0901d4;
        public static final int arrange_math=0x7f0901cf;
        public static final int arrange_radiogroup=0x7f0901ce;
        public static final int arrange_shoudong=0x7f0901d0;
        public static final int assists=0x7f090148;
        public static final int attend=0x7f0901a2;
        public static final int baby_add=0x7f090011;
        public static final int baby_adverse_image=0x7f090016;
        public static final int baby_bg=0x7f09005a;
        public static final int baby_bg_mosha=0x7f09003d;
        public static final int baby_comfirm=0x7f09002f;
        public static final int baby_comment=0x7f090048;
        public static final int baby_confirm=0x7f090214;
        public static final int baby_details_image=0x7f090050;
        public static final int baby_explain=0x7f090038;
        public static final int baby_grid=0x7f09002e;
        public static final int baby_guide_image=0x7f090014;
        public static final int baby_image=0x7f090039;
        public static final int baby_image_show=0x7f090047;
        public static final int baby_img=0x7f09020a;
        public static final int baby_imgae=0x7f090032;
        public static final int baby_list=0x7f090013;
        public static final int baby_love_img=0x7f09004a;
        public static final int baby_love_num=0x7f09004b;
        public static final int baby_mosha_two=0x7f09003e;
        public static final int baby_name=0x7f090034;
        public static final int baby_num=0x7f090049;
        public static final int baby_relation=0x7f090022;
        public static final int baby_relation_check=0x7f090028;
        public static final int baby_relation_uncheck=0x7f09002b;
        public static final int baby_scroll=0x7f090030;
        public static final int baby_team=0x7f090036;
        public static final int baby_team_name=0x7f090040;
        public static final int baby_top=0x7f090010;
        public static final int bottom_view=0x7f09026f;
        public static final int browse_schedule=0x7f09012f;
        public static final int button_agree=0x7f0901c4;
        public static final int button_cpmplete=0x7f090115;
        public static final int button_publish=0x7f090188;
        public static final int button_reject=0x7f0901c5;
        public static final int button_result=0x7f090196;
        public static final int callphone=0x7f0900f4;
        public static final int cancel=0x7f0901cb;
        public static final int cancle=0x7f0902c3;
        public static final int catalog=0x7f09000e;
        public static final int cba_advertise=0x7f090073;
        public static final int cba_current=0x7f09006f;
        public static final int cba_current_expandable=0x7f090063;
        public static final int cba_details=0x7f0900b0;
        public static final int cba_history=0x7f090070;
        public static final int cba_info_comfirm=0x7f09009c;
        public static final int cba_info_id=0x7f09009a;
        public static final int cba_info_image=0x7f090098;
        public static final int cba_info_name=0x7f090099;
        public static final int cba_info_num=0x7f09009b;
        public static final int cba_info_rightbtn=0x7f090097;
        public static final int cba_integral=0x7f0900b2;
        public static final int cba_new_bottom_image=0x7f09008b;
        public static final int cba_news=0x7f09006e;
        public static final int cba_schedute=0x7f0900b3;
        public static final int cba_shooter=0x7f0900b1;
        public static final int cba_stopmatch=0x7f0900b4;
        public static final int cba_title=0x7f090096;
        public static final int cba_viewpager=0x7f090071;
        public static final int cefiro_areatext=0x7f090233;
        public static final int cefiro_founder=0x7f090234;
        public static final int cefiro_foundertext=0x7f090235;
        public static final int cefiro_introducetext=0x7f090240;
        public static final int cefiro_name=0x7f090231;
        public static final int cefiro_phone=0x7f09023c;
        public static final int cefiro_phonetext=0x7f09023d;
        public static final int cefiro_weixintext=0x7f09023a;
        public static final int change_schedule=0x7f0901aa;
        public static final int child_checkbox=0x7f0900e9;
        public static final int child_image=0x7f0900e8;
        public static final int city=0x7f0900c1;
        public static final int clamp=0x7f090000;
        public static final int close_time_edit=0x7f09001e;
        public static final int close_time_txt=0x7f09001d;
        public static final int closingdate=0x7f09015f;
        public static final int comment_content=0x7f0900cf;
        public static final int confirm=0x7f0900a7;
        public static final int confirm_check=0x7f090074;
        public static final int consulFrameLayout=0x7f0900ef;
        public static final int consul_comment=0x7f0900d8;
        public static final int consul_confirm=0x7f0900d6;
        public static final int consul_content=0x7f0900d2;
        public static final int consul_edit=0x7f0900d7;
        public static final int consul_image=0x7f0900d5;
        public static final int consul_image_linear=0x7f0900d4;
        public static final int consul_listview_collect=0x7f0902ae;
        public static final int consul_text=0x7f0900fa;
        public static final int consul_title=0x7f0900d0;
        public static final int consul_xian=0x7f0900f5;
        public static final int consultation_details_content=0x7f09008c;
        public static final int consultation_details_date=0x7f090088;
        public static final int consultation_details_datetext=0x7f090087;
        public static final int consultation_details_image=0x7f09008a;
        public static final int consultation_details_messageList=0x7f0900dc;
        public static final int consultation_details_message_board=0x7f0900da;
        public static final int consultation_details_post_message=0x7f0900db;
        public static final int consultation_details_praise=0x7f0900d9;
        public static final int consultation_details_title=0x7f090089;
        public static final int content_content=0x7f09003b;
        public static final int content_count=0x7f0900d3;
        public static final int content_name=0x7f09003a;
        public static final int count_goal=0x7f09027b;
        public static final int count_state=0x7f09027a;
        public static final int count_zhugong=0x7f09027c;
        public static final int country_lvcountry=0x7f090004;
        public static final int couny=0x7f0900c2;
        public static final int create_area=0x7f0902fc;
        public static final int create_areatext=0x7f0902fd;
        public static final int create_colortext=0x7f0902fe;
        public static final int create_confirm=0x7f0902f8;
        public static final int create_img=0x7f0902fa;
        public static final int create_introduce=0x7f090301;
        public static final int create_phone=0x7f090300;
        public static final int create_scroll=0x7f0902f9;
        public static final int create_weixin=0x7f0902ff;
        public static final int createteam_name=0x7f0902fb;
        public static final int cultrue=0x7f0901ac;
        public static final int culture_num=0x7f09005e;
        public static final int culture_red=0x7f090061;
        public static final int culture_spirit=0x7f090060;
        public static final int culture_teamname=0x7f09005f;
        public static final int culture_yellow=0x7f090062;
        public static final int curtaintime=0x7f090162;
        public static final int day=0x7f0900c6;
        public static final int deadline=0x7f09017f;
        public static final int dialog=0x7f090005;
        public static final int dialog_no=0x7f0901a7;
        public static final int dialog_ok=0x7f0901a9;
        public static final int draw=0x7f0901a4;
        public static final int edit_explain=0x7f090183;
        public static final int edit_host=0x7f090185;
        public static final int edit_name=0x7f090112;
        public static final int edit_site=0x7f09017d;
        public static final int edit_sus=0x7f090192;
        public static final int explain=0x7f090182;
        public static final int explain_edit=0x7f090020;
        public static final int explain_text=0x7f090037;
        public static final int explain_txt=0x7f09001f;
        public static final int filter_edit=0x7f090003;
        public static final int finace_bottom=0x7f09021a;
        public static final int finace_linear=0x7f090262;
        public static final int finance_expenditure=0x7f090229;
        public static final int finance_linear=0x7f09021d;
        public static final int finance_revenue=0x7f090228;
        public static final int finance_totalmoney=0x7f090227;
        public static final int finish=0x7f090123;
        public static final int finish_validate=0x7f0901af;
        public static final int frameLayout1=0x7f0900f8;
        public static final int framelayout=0x7f0900e7;
        public static final int game_addmatch_item=0x7f0901ae;
        public static final int game_notice=0x7f09011c;
        public static final int game_theme=0x7f09017a;
        public static final int game_time=0x7f09017c;
        public static final int game_validate=0x7f0901ad;
        public static final int general_record=0x7f0902aa;
        public static final int get_goals=0x7f090138;
        public static final int get_lose=0x7f0901a6;
        public static final int goal_rank=0x7f090131;
        public static final int goalrank_image=0x7f090135;
        public static final int goalrank_listview=0x7f090134;
        public static final int goals=0x7f090149;
        public static final int good_team=0x7f090133;
        public static final int goodteam_listview=0x7f09013a;
        public static final int gridview=0x7f09016a;
        public static final int gridview_menu_img=0x7f090107;
        public static final int gridview_menu_text=0x7f090108;
        public static final int group_count=0x7f0900eb;
        public static final int group_date=0x7f0901d8;
        public static final int group_frame=0x7f0901dc;
        public static final int group_image=0x7f0900ea;
        public static final int group_place=0x7f0901db;
        public static final int group_select_btn=0x7f0901d6;
        public static final int group_team_name=0x7f0901ca;
        public static final int group_title=0x7f0900ec;
        public static final int guide_bottom_layout=0x7f0902e8;
        public static final int home=0x7f090105;
        public static final int home_gridview_menu=0x7f0900f0;
        public static final int home_paddingleft_collect=0x7f090111;
        public static final int home_titile=0x7f0900f7;
        public static final int host=0x7f090184;
        public static final int hour=0x7f0900c7;
        public static final int id_area=0x7f0900c3;
        public static final int id_card=0x7f090151;
        public static final int id_city=0x7f09000a;
        public static final int id_district=0x7f09000b;
        public static final int id_gallery=0x7f090186;
        public static final int id_province=0x7f090009;
        public static final int image=0x7f0902c4;
        public static final int imageView1=0x7f090117;
        public static final int imageView3=0x7f090163;
        public static final int image_browse=0x7f090043;
        public static final int image_button=0x7f090059;
        public static final int image_comment=0x7f090045;
        public static final int image_grid_view=0x7f0901e4;
        public static final int image_grid_view_container=0x7f0901e3;
        public static final int image_love=0x7f090041;
        public static final int image_sponsor=0x7f090187;
        public static final int imageview1=0x7f090142;
        public static final int imageview4=0x7f09015d;
        public static final int imageview5=0x7f090160;
        public static final int imageview6=0x7f090180;
        public static final int imageview_news_pic=0x7f09018b;
        public static final int index_listview_collect=0x7f0900f1;
        public static final int index_xian=0x7f0900f2;
        public static final int index_xian_last=0x7f0900f6;
        public static final int info_action=0x7f090244;
        public static final int info_close_date=0x7f09024a;
        public static final int info_color=0x7f090237;
        public static final int info_date=0x7f09024b;
        public static final int info_group_matchmoden=0x7f090257;
        public static final int info_group_paymode=0x7f09024f;
        public static final int info_image=0x7f0900fd;
        public static final int info_linear=0x7f090247;
        public static final int info_match=0x7f090248;
        public static final int info_match_place=0x7f09024c;
        public static final int info_matchcount=0x7f09025b;
        public static final int info_money=0x7f09024e;
        public static final int info_name=0x7f090246;
        public static final int info_phone=0x7f09024d;
        public static final int info_publish=0x7f090245;
        public static final int info_scroll=0x7f090230;
        public static final int info_text=0x7f0900fe;
        public static final int info_this_paymode=0x7f090252;
        public static final int info_title=0x7f09022b;
        public static final int infoico_btn=0x7f090243;
        public static final int infoico_img=0x7f090242;
        public static final int information_image=0x7f0901f0;
        public static final int information_text=0x7f0901ef;
        public static final int integral_btn=0x7f090065;
        public static final int integral_flat=0x7f09006a;
        public static final int integral_intergral=0x7f09006d;
        public static final int integral_lose=0x7f09006b;
        public static final int integral_match=0x7f090068;
        public static final int integral_num=0x7f090066;
        public static final int integral_teamname=0x7f090067;
        public static final int integral_win=0x7f090069;
        public static final int integral_win_or_lose=0x7f09006c;
        public static final int introdece_confirm=0x7f09025e;
        public static final int introduce_count=0x7f09025d;
        public static final int introduce_text=0x7f09025c;
        public static final int it_btn=0x7f09026a;
        public static final int it_jiaofei=0x7f090267;
        public static final int it_koufei=0x7f090268;
        public static final int it_yuer=0x7f090269;
        public static final int item_checked=0x7f090260;
        public static final int item_color=0x7f09025f;
        public static final int item_confirm=0x7f0901c9;
        public static final int item_image=0x7f090007;
        public static final int item_name=0x7f0901c8;
        public static final int item_radioimg=0x7f0902ba;
        public static final int item_radiotext=0x7f0902bb;
        public static final int item_text=0x7f090008;
        public static final int its_btn=0x7f09026c;
        public static final int job=0x7f0902a7;
        public static final int join_team=0x7f09012e;
        public static final int join_teamname=0x7f090141;
        public static final int judge_manage=0x7f090125;
        public static final int jury_baby_image=0x7f09004c;
        public static final int jury_broad_img=0x7f090055;
        public static final int jury_broad_text=0x7f090056;
        public static final int jury_date=0x7f09004e;
        public static final int jury_look_img=0x7f090053;
        public static final int jury_look_text=0x7f090054;
        public static final int jury_love_img=0x7f090051;
        public static final int jury_love_text=0x7f090052;
        public static final int jury_more_guide=0x7f090057;
        public static final int jury_more_load=0x7f090058;
        public static final int jury_theme=0x7f09004f;
        public static final int jury_title=0x7f09004d;
        public static final int label=0x7f0901a1;
        public static final int lable=0x7f09013b;
        public static final int late=0x7f0902b6;
        public static final int layout_consultation=0x7f0900f9;
        public static final int layout_info=0x7f0900fb;
        public static final int layout_myteam=0x7f0900ff;
        public static final int layout_ydfoot=0x7f090102;
        public static final int left_team=0x7f090129;
        public static final int leftbotton=0x7f0902df;
        public static final int lefttext=0x7f09003f;
        public static final int lian_right_check=0x7f09002a;
        public static final int lian_right_guide=0x7f090024;
        public static final int lian_right_uncheck=0x7f09002d;
        public static final int lian_txt=0x7f090023;
        public static final int lian_txt_check=0x7f090029;
        public static final int linar_bg=0x7f0901f1;
        public static final int linear=0x7f0902e4;
        public static final int linearLayout=0x7f090191;
        public static final int linearlayout=0x7f09019c;
        public static final int listView=0x7f0901a0;
        public static final int listView1=0x7f090146;
        public static final int listView_Suspension=0x7f0901b6;
        public static final int list_content=0x7f0900f3;
        public static final int list_icon=0x7f0900bc;
        public static final int list_title=0x7f0900bd;
        public static final int listview=0x7f0900a8;
        public static final int listview_a=0x7f09014b;
        public static final int listview_b=0x7f09014e;
        public static final int listvview=0x7f0901d7;
        public static final int load_data=0x7f09016c;
        public static final int login_forget=0x7f090174;
        public static final int login_name=0x7f09016e;
        public static final int login_on=0x7f090173;
        public static final int login_password=0x7f090172;
        public static final int login_phoneImg=0x7f09016f;
        public static final int login_pwdImg=0x7f090171;
        public static final int login_qqico=0x7f090176;
        public static final int login_thirdText=0x7f090175;
        public static final int login_weixinico=0x7f090177;
        public static final int lose=0x7f0901a5;
        public static final int mainImage=0x7f090031;
        public static final int main_bg_buttonone=0x7f0900ed;
        public static final int main_bg_buttontwo=0x7f0900ee;
        public static final int manager_name=0x7f09026b;
        public static final int manager_record=0x7f090279;
        public static final int match_apply_date=0x7f09007c;
        public static final int match_applyt_date_text=0x7f09007d;
        public static final int match_btn=0x7f0901e9;
        public static final int match_button=0x7f0900be;
        public static final int match_callphone=0x7f090217;
        public static final int match_callphone_cancel=0x7f090216;
        public static final int match_callphone_num=0x7f090215;
        public static final int match_check=0x7f0900bf;
        public static final int match_close_date=0x7f09007e;
        public static final int match_close_date_text=0x7f09007f;
        public static final int match_color=0x7f090282;
        public static final int match_confirm=0x7f090086;
        public static final int match_date=0x7f090272;
        public static final int match_details_btn=0x7f0901de;
        public static final int match_details_listview=0x7f0901e5;
        public static final int match_details_listview_textLeft=0x7f0901e6;
        public static final int match_details_listview_textRight=0x7f0901e7;
        public static final int match_explain=0x7f090080;
        public static final int match_explain_linear=0x7f090081;
        public static final int match_explain_text=0x7f090082;
        public static final int match_guide_title=0x7f0901dd;
        public static final int match_image=0x7f0901e0;
        public static final int match_img=0x7f0901e1;
        public static final int match_info_close_date=0x7f090296;
        public static final int match_info_color=0x7f090298;
        public static final int match_info_date=0x7f090295;
        public static final int match_info_linear=0x7f090293;
        public static final int match_info_match=0x7f090294;
        public static final int match_info_matchcount=0x7f09029a;
        public static final int match_info_name=0x7f090292;
        public static final int match_info_phone=0x7f090299;
        public static final int match_info_place=0x7f090297;
        public static final int match_listview_collect=0x7f090106;
        public static final int match_moden=0x7f090288;
        public static final int match_money=0x7f090286;
        public static final int match_money_moden=0x7f090287;
        public static final int match_myteam=0x7f090274;
        public static final int match_name=0x7f090283;
        public static final int match_num=0x7f0900fc;
        public static final int match_person_image=0x7f0901ea;
        public static final int match_personcount=0x7f090289;
        public static final int match_phone=0x7f090285;
        public static final int match_place=0x7f09007a;
        public static final int match_place_text=0x7f09007b;
        public static final int match_refuse=0x7f09028b;
        public static final int match_relation_checkbox=0x7f090027;
        public static final int match_relation_liner=0x7f090021;
        public static final int match_sex=0x7f0901e8;
        public static final int match_sponsor=0x7f090084;
        public static final int match_sponsor_text=0x7f090083;
        public static final int match_start_time=0x7f090078;
        public static final int match_start_time_text=0x7f090079;
        public static final int match_state_apply=0x7f090290;
        public static final int match_state_late=0x7f09028e;
        public static final int match_state_nocome=0x7f09028f;
        public static final int match_state_ontime=0x7f09028d;
        public static final int match_stories=0x7f090085;
        public static final int match_tall=0x7f0901df;
        public static final int match_theme_linear=0x7f090075;
        public static final int match_theme_name=0x7f090076;
        public static final int match_theme_text=0x7f090077;
        public static final int match_title=0x7f0901e2;
        public static final int match_vs=0x7f090284;
        public static final int match_vsteam=0x7f090276;
        public static final int match_welcome=0x7f09028c;
        public static final int matchcount_top=0x7f090270;
        public static final int matchcoutn_linear=0x7f090271;
        public static final int message_confirm=0x7f0900ca;
        public static final int message_err=0x7f0900c9;
        public static final int message_toast=0x7f0900cb;
        public static final int mirror=0x7f090001;
        public static final int month=0x7f0900c5;
        public static final int more_btn=0x7f09010f;
        public static final int more_getvitify_code=0x7f0901f5;
        public static final int more_image=0x7f09010b;
        public static final int more_img=0x7f0901f2;
        public static final int more_listview=0x7f090110;
        public static final int more_myinfo_img=0x7f09010c;
        public static final int more_myinfo_name=0x7f09010d;
        public static final int more_myinfo_phone=0x7f09010e;
        public static final int more_text=0x7f0901f3;
        public static final int more_title=0x7f090109;
        public static final int munite=0x7f0900c8;
        public static final int mybaby_img=0x7f090213;
        public static final int mybaby_name=0x7f090211;
        public static final int myfootListView=0x7f09026d;
        public static final int myfoot_baby=0x7f090210;
        public static final int myfoot_baby_date=0x7f09020d;
        public static final int myfoot_baby_img=0x7f09020b;
        public static final int myfoot_baby_name=0x7f09020c;
        public static final int myfoot_baby_praise=0x7f09020e;
        public static final int myfoot_cefiro_img=0x7f090218;
        public static final int myfoot_cefiro_title=0x7f090219;
        public static final int myfoot_record_date=0x7f0902ad;
        public static final int myfoot_record_hisname=0x7f0902ac;
        public static final int myfoot_record_money=0x7f090278;
        public static final int myfoot_record_round=0x7f090277;
        public static final int myfoot_record_teamname=0x7f0902ab;
        public static final int myfoot_rosters_img=0x7f0902bc;
        public static final int myfoot_rosters_job=0x7f0902be;
        public static final int myfoot_rosters_name=0x7f0902bd;
        public static final int myinfo_areatext=0x7f0901fc;
        public static final int myinfo_birthdaytext=0x7f0901fb;
        public static final int myinfo_confirm=0x7f0901f8;
        public static final int myinfo_id=0x7f0901fe;
        public static final int myinfo_jiguan=0x7f0901ff;
        public static final int myinfo_name=0x7f0901f9;
        public static final int myinfo_school=0x7f0901fd;
        public static final int myinfo_sextext=0x7f0901fa;
        public static final int myinfo_weinxin=0x7f090200;
        public static final int myteam1=0x7f090197;
        public static final int myteam2=0x7f090198;
        public static final int myteam_copy=0x7f090261;
        public static final int myteam_image=0x7f090100;
        public static final int myteam_img=0x7f09026e;
        public static final int myteam_roles=0x7f0902b9;
        public static final int myteam_text=0x7f090101;
        public static final int name=0x7f0902c5;
        public static final int name_count=0x7f090212;
        public static final int name_text=0x7f090033;
        public static final int newpwd=0x7f0901f6;
        public static final int news_cpmplete=0x7f09018c;
        public static final int news_edit_content=0x7f09018a;
        public static final int news_edit_theme=0x7f090189;
        public static final int news_publish=0x7f090130;
        public static final int next=0x7f09005d;
        public static final int no_lian_txt=0x7f090026;
        public static final int no_lian_txt_check=0x7f09002c;
        public static final int note=0x7f090190;
        public static final int notice_apply_time=0x7f09015b;
        public static final int notice_button=0x7f090152;
        public static final int notice_button_publish=0x7f090155;
        public static final int notice_deadline=0x7f09015e;
        public static final int notice_edit_explain=0x7f090166;
        public static final int notice_edit_host=0x7f090168;
        public static final int notice_edit_site=0x7f09015a;
        public static final int notice_edit_theme=0x7f090158;
        public static final int notice_image=0x7f090153;
        public static final int notice_start_time=0x7f090161;
        public static final int notice_theme=0x7f090154;
        public static final int oldpwd=0x7f0901f4;
        public static final int opening=0x7f0901b3;
        public static final int page0=0x7f0902e5;
        public static final int page1=0x7f0902e6;
        public static final int page2=0x7f0902e7;
        public static final int palyer_image=0x7f09014f;
        public static final int palyer_info=0x7f090150;
        public static final int parent_name=0x7f090064;
        public static final int pay_11=0x7f090259;
        public static final int pay_5=0x7f090258;
        public static final int pay_8=0x7f09025a;
        public static final int pay_aa=0x7f090250;
        public static final int pay_it=0x7f090256;
        public static final int pay_nomoney=0x7f090255;
        public static final int pay_zanzhu=0x7f090251;
        public static final int person_currentmoney=0x7f09021c;
        public static final int person_date=0x7f090222;
        public static final int person_genre=0x7f09021f;
        public static final int person_id=0x7f09009f;
        public static final int person_job=0x7f0902a5;
        public static final int person_linear=0x7f09028a;
        public static final int person_lstview=0x7f09021e;
        public static final int person_money=0x7f090220;
        public static final int person_name=0x7f09009e;
        public static final int person_num=0x7f0900a0;
        public static final int person_num_image=0x7f0902a9;
        public static final int person_record=0x7f090221;
        public static final int person_role=0x7f0902a2;
        public static final int person_title=0x7f09029c;
        public static final int person_top=0x7f09009d;
        public static final int person_view=0x7f0900a2;
        public static final int person_viewpager=0x7f09005c;
        public static final int person_yuan=0x7f09021b;
        public static final int phoneText=0x7f090170;
        public static final int phone_confirm=0x7f0901ee;
        public static final int phone_getvitify_code=0x7f0901ed;
        public static final int phone_text=0x7f0901eb;
        public static final int phone_vertify=0x7f0901ec;
        public static final int phonetext=0x7f0902d3;
        public static final int place_seach=0x7f0902c2;
        public static final int player_attack=0x7f0902b1;
        public static final int player_entrylistview=0x7f090206;
        public static final int player_imggridview=0x7f090241;
        public static final int player_info=0x7f090136;
        public static final int player_info_areatext=0x7f09029e;
        public static final int player_info_image=0x7f0901b5;
        public static final int player_info_jiguan=0x7f0902a0;
        public static final int player_info_jobtext=0x7f0902a6;
        public static final int player_info_name=0x7f0901b4;
        public static final int player_info_numtext=0x7f0902a8;
        public static final int player_info_roletext=0x7f0902a3;
        public static final int player_info_school=0x7f09029f;
        public static final int player_info_sex=0x7f09029d;
        public static final int player_info_weinxin=0x7f0902a1;
        public static final int player_name=0x7f090147;
        public static final int player_number=0x7f090193;
        public static final int player_score=0x7f0902b0;
        public static final int player_state=0x7f0902af;
        public static final int prev=0x7f09005b;
        public static final int progressbar=0x7f0902c7;
        public static final int province=0x7f0900c0;
        public static final int publish=0x7f09011a;
        public static final int publish_edit_theme=0x7f09017b;
        public static final int publish_image=0x7f090249;
        public static final int pull_refresh_view=0x7f09003c;
        public static final int pull_to_load_image=0x7f0902ca;
        public static final int pull_to_load_progress=0x7f0902c9;
        public static final int pull_to_load_text=0x7f0902cb;
        public static final int pull_to_refresh_header=0x7f0902c8;
        public static final int pull_to_refresh_image=0x7f0902cd;
        public static final int pull_to_refresh_progress=0x7f0902cc;
        public static final int pull_to_refresh_text=0x7f0902ce;
        public static final int pull_to_refresh_updated_at=0x7f0902cf;
        public static final int qq_friend_image=0x7f0900e3;
        public static final int qq_image=0x7f0900e1;
        public static final int recharge_cancel=0x7f090225;
        public static final int recharge_confirm=0x7f090226;
        public static final int recharge_date=0x7f090223;
        public static final int recharge_money=0x7f090224;
        public static final int record_score1=0x7f090273;
        public static final int record_score2=0x7f090275;
        public static final int record_scoreone=0x7f09027d;
        public static final int record_scoretwo=0x7f09027e;
        public static final int record_state=0x7f090280;
        public static final int record_teamone=0x7f09027f;
        public static final int record_teamtwo=0x7f090281;
        public static final int red_card=0x7f09013e;
        public static final int refuse=0x7f0900a1;
        public static final int register_code=0x7f0902d6;
        public static final int register_codeImg=0x7f0902d4;
        public static final int register_linear=0x7f0902d5;
        public static final int register_name=0x7f0902d0;
        public static final int register_on=0x7f0902db;
        public static final int register_password=0x7f0902d8;
        public static final int register_password_again=0x7f0902da;
        public static final int register_phoneImg=0x7f0902d2;
        public static final int register_pointico=0x7f0902d1;
        public static final int register_pwdImg=0x7f0902d7;
        public static final int register_pwdagain=0x7f0902d9;
        public static final int register_qqico=0x7f0902dc;
        public static final int register_weixinico=0x7f0902dd;
        public static final int relation_name=0x7f090025;
        public static final int relativeLayout1=0x7f090143;
        public static final int relativeLayout2=0x7f090144;
        public static final int relative_close_time=0x7f09001c;
        public static final int relative_start_time=0x7f090019;
        public static final int relativie_id=0x7f0901d5;
        public static final int repeat=0x7f090002;
        public static final int result_statistics=0x7f0901ab;
        public static final int reword_apply=0x7f0902b5;
        public static final int reword_btn=0x7f0902b8;
        public static final int reword_late=0x7f0902b3;
        public static final int reword_not=0x7f0902b4;
        public static final int reword_timing=0x7f0902b2;
        public static final int right_guide=0x7f090015;
        public static final int right_team=0x7f09012a;
        public static final int rightbutton=0x7f0902e2;
        public static final int righttext=0x7f0902e1;
        public static final int ritht=0x7f090209;
        public static final int role=0x7f0902a4;
        public static final int schedule_cancel=0x7f0902de;
        public static final int schedule_color_two=0x7f090093;
        public static final int schedule_confirm=0x7f090095;
        public static final int schedute_Order=0x7f0900a5;
        public static final int schedute_area=0x7f090094;
        public static final int schedute_date=0x7f09008d;
        public static final int schedute_image=0x7f090091;
        public static final int schedute_matchcount=0x7f0900a9;
        public static final int schedute_next=0x7f0900a6;
        public static final int schedute_prev=0x7f0900a4;
        public static final int schedute_teamname_one=0x7f09008f;
        public static final int schedute_teamname_two=0x7f090092;
        public static final int score=0x7f090127;
        public static final int score1=0x7f090128;
        public static final int score2=0x7f09012b;
        public static final int score_rank=0x7f090132;
        public static final int scrollView=0x7f090072;
        public static final int seach_cancel=0x7f0900cc;
        public static final int seach_confirm=0x7f0900ce;
        public static final int seach_content=0x7f0900cd;
        public static final int seach_place=0x7f09030a;
        public static final int select_color=0x7f0902bf;
        public static final int select_item=0x7f0901cc;
        public static final int sex_cancel=0x7f090203;
        public static final int sex_man=0x7f090201;
        public static final int sex_women=0x7f090202;
        public static final int share_cancel=0x7f0900e5;
        public static final int share_qq=0x7f0900e2;
        public static final int share_qq_friend=0x7f0900e4;
        public static final int share_weixin=0x7f0900de;
        public static final int share_weixin_friend=0x7f0900e0;
        public static final int shedule_color_linear=0x7f09008e;
        public static final int shedule_color_one=0x7f090090;
        public static final int shooter_image=0x7f0900ac;
        public static final int shooter_name=0x7f0900ad;
        public static final int shooter_num=0x7f0900af;
        public static final int shooter_stop_date=0x7f0900ab;
        public static final int shooter_stop_num=0x7f0900aa;
        public static final int shooter_team=0x7f0900ae;
        public static final int sidrbar=0x7f090006;
        public static final int sporting_spirit=0x7f09013d;
        public static final int spread_map=0x7f090178;
        public static final int spread_pic=0x7f090156;
        public static final int spreadmap=0x7f090179;
        public static final int start_time=0x7f090181;
        public static final int start_time_edit=0x7f09001b;
        public static final int start_time_txt=0x7f09001a;
        public static final int started=0x7f090121;
        public static final int starting=0x7f09011f;
        public static final int starting_button=0x7f0901b0;
        public static final int starting_image=0x7f0901b1;
        public static final int starting_theme=0x7f0901b2;
        public static final int state_cancel=0x7f090291;
        public static final int stop_date=0x7f0900ba;
        public static final int stop_explain=0x7f0900bb;
        public static final int stop_image=0x7f0900b5;
        public static final int stop_name=0x7f0900b6;
        public static final int stop_teamone=0x7f0900b7;
        public static final int stop_teamtwo=0x7f0900b9;
        public static final int stop_vs=0x7f0900b8;
        public static final int suspending=0x7f090195;
        public static final int team=0x7f0901c6;
        public static final int team_a=0x7f090145;
        public static final int team_area=0x7f0901b9;
        public static final int team_areatext=0x7f090304;
        public static final int team_b=0x7f09019b;
        public static final int team_btn=0x7f09022c;
        public static final int team_color=0x7f0901bd;
        public static final int team_color_image=0x7f090238;
        public static final int team_color_linear=0x7f090236;
        public static final int team_colortext=0x7f090307;
        public static final int team_confirm=0x7f090302;
        public static final int team_createperson=0x7f090305;
        public static final int team_founder=0x7f0901bb;
        public static final int team_image=0x7f090140;
        public static final int team_img=0x7f090303;
        public static final int team_info=0x7f090137;
        public static final int team_intro=0x7f0901c3;
        public static final int team_introduce=0x7f090309;
        public static final int team_introduce_image=0x7f09023f;
        public static final int team_introduce_linear=0x7f09023e;
        public static final int team_left=0x7f09018d;
        public static final int team_name=0x7f09013c;
        public static final int team_name_image=0x7f090232;
        public static final int team_one_spinner=0x7f0901d9;
        public static final int team_persontext=0x7f090306;
        public static final int team_pic=0x7f0901b7;
        public static final int team_right=0x7f09018e;
        public static final int team_site=0x7f09012d;
        public static final int team_tel=0x7f0901c1;
        public static final int team_text=0x7f090035;
        public static final int team_time=0x7f09012c;
        public static final int team_two_spinner=0x7f0901da;
        public static final int team_wechat=0x7f0901bf;
        public static final int team_weinxin_linear=0x7f090239;
        public static final int team_weixin=0x7f090308;
        public static final int team_weixin_image=0x7f09023b;
        public static final int team_yaoqing_confirm=0x7f09022f;
        public static final int team_yaoqing_rufuse=0x7f09022d;
        public static final int teamintro=0x7f0901c2;
        public static final int teamlist_btn1=0x7f0902c0;
        public static final int teamlist_btn2=0x7f0902c1;
        public static final int textView1=0x7f09011b;
        public static final int textView2=0x7f090118;
        public static final int textView3=0x7f09011e;
        public static final int textView4=0x7f090120;
        public static final int textView5=0x7f090122;
        public static final int textView6=0x7f090124;
        public static final int textView7=0x7f090165;
        public static final int textView8=0x7f090126;
        public static final int textView9=0x7f090169;
        public static final int textViewa=0x7f09014a;
        public static final int textViewb=0x7f09014c;
        public static final int text_team_color=0x7f0901bc;
        public static final int text_team_founder=0x7f0901ba;
        public static final int text_team_tel=0x7f0901c0;
        public static final int text_team_wechat=0x7f0901be;
        public static final int textname=0x7f09010a;
        public static final int theme_edit=0x7f090018;
        public static final int theme_txt=0x7f090017;
        public static final int this_pay_aa=0x7f090253;
        public static final int this_pay_zanzhu=0x7f090254;
        public static final int timePicker1=0x7f0900e6;
        public static final int title=0x7f09000f;
        public static final int title1=0x7f090157;
        public static final int title2=0x7f0901b8;
        public static final int title4=0x7f090159;
        public static final int title7=0x7f090164;
        public static final int title8=0x7f090167;
        public static final int title9=0x7f090113;
        public static final int title_count=0x7f0900d1;
        public static final int title_leftteam=0x7f090199;
        public static final int title_rightteam=0x7f09019a;
        public static final int top_title=0x7f09020f;
        public static final int top_title_seach=0x7f0902e0;
        public static final int total_detail=0x7f09022a;
        public static final int tv_progress=0x7f0902c6;
        public static final int txt_browse=0x7f090044;
        public static final int txt_comment=0x7f090046;
        public static final int txt_love=0x7f090042;
        public static final int uploading_sponsor=0x7f090114;
        public static final int verify=0x7f0901c7;
        public static final int view2=0x7f0901a8;
        public static final int weixin_confirm=0x7f090205;
        public static final int weixin_friend_image=0x7f0900df;
        public static final int weixin_image=0x7f0900dd;
        public static final int weixin_text=0x7f090204;
        public static final int wel_login=0x7f0902e9;
        public static final int wel_register=0x7f0902ea;
        public static final int welcome=0x7f0900a3;
        public static final int win=0x7f0901a3;
        public static final int xlistview_footer_content=0x7f09016b;
        public static final int xlistview_footer_hint_textview=0x7f0902ec;
        public static final int xlistview_footer_progressbar=0x7f0902eb;
        public static final int xlistview_header_arrow=0x7f0902f1;
        public static final int xlistview_header_content=0x7f0902ed;
        public static final int xlistview_header_hint_textview=0x7f0902ef;
        public static final int xlistview_header_progressbar=0x7f0902f2;
        public static final int xlistview_header_text=0x7f0902ee;
        public static final int xlistview_header_time=0x7f0902f0;
        public static final int yaoqing_view=0x7f09022e;
        public static final int ydfoot_image=0x7f090103;
        public static final int ydfoot_photo_cancel=0x7f09030e;
        public static final int ydfoot_text=0x7f090104;
        public static final int ydteam_camera_camera=0x7f09030d;
        public static final int ydteam_listview=0x7f09030b;
        public static final int ydteam_photo=0x7f09030c;
        public static final int year=0x7f0900c4;
        public static final int yellow_card=0x7f09013f;
        public static final int zanzhu_btn=0x7f090266;
        public static final int zanzhu_jiaofei=0x7f090263;
        public static final int zanzhu_koufei=0x7f090264;
        public static final int zanzhu_yuer=0x7f090265;
    }
    public static final class layout {
        public static final int activity_area=0x7f030000;
        public static final int activity_index_gallery_item=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int annsave_item=0x7f030003;
        public static final int area_item=0x7f030004;
        public static final int baby_add_activity=0x7f030005;
        public static final int baby_add_activity_deteail=0x7f030006;
        public static final int baby_add_person=0x7f030007;
        public static final int baby_circle=0x7f030008;
        public static final int baby_content_item=0x7f030009;
        public static final int baby_detail_gridview_item=0x7f03000a;
        public static final int baby_deteal=0x7f03000b;
        public static final int baby_grid=0x7f03000c;
        public static final int baby_items=0x7f03000d;
        public static final int baby_jury=0x7f03000e;
        public static final int baby_show=0x7f03000f;
        public static final int cba_baby_detail_item=0x7f030010;
        public static final int cba_culture=0x7f030011;
        public static final int cba_culture_item=0x7f030012;
        public static final int cba_current=0x7f030013;
        public static final int cba_current_parent_linear=0x7f030014;
        public static final int cba_integral=0x7f030015;
        public static final int cba_integral_items=0x7f030016;
        public static final int cba_main=0x7f030017;
        public static final int cba_match_details=0x7f030018;
        public static final int cba_match_news=0x7f030019;
        public static final int cba_match_schedute=0x7f03001a;
        public static final int cba_person_info=0x7f03001b;
        public static final int cba_person_invite=0x7f03001c;
        public static final int cba_schedute=0x7f03001d;
        public static final int cba_schedute_items=0x7f03001e;
        public static final int cba_shooter=0x7f03001f;
        public static final int cba_shooter_items=0x7f030020;
        public static final int cba_start_main=0x7f030021;
        public static final int cba_stop_items=0x7f030022;
        public static final int cba_team_item=0x7f030023;
        public static final int city_picker=0x7f030024;
        public static final int citys=0x7f030025;
        public static final int commen_datapick=0x7f030026;
        public static final int comment_massage_err=0x7f030027;
        public static final int comment_message=0x7f030028;
        public static final int comment_seachview=0x7f030029;
        public static final int consul_comment_item_listview=0x7f03002a;
        public static final int consul_publish=0x7f03002b;
        public static final int consultation_comment=0x7f03002c;
        public static final int consultation_details=0x7f03002d;
        public static final int consultation_share=0x7f03002e;
        public static final int date_birthday=0x7f03002f;
        public static final int grid_child_item=0x7f030030;
        public static final int grid_group_item=0x7f030031;
        public static final int home_consul_bgborder=0x7f030032;
        public static final int home_consultation=0x7f030033;
        public static final int home_index=0x7f030034;
        public static final int home_items_listview=0x7f030035;
        public static final int home_main=0x7f030036;
        public static final int home_match=0x7f030037;
        public static final int home_menu_gridview=0x7f030038;
        public static final int home_more=0x7f030039;
        public static final int home_padingleft_listview=0x7f03003a;
        public static final int ladd_sponsor=0x7f03003b;
        public static final int laddsuspension_listview=0x7f03003c;
        public static final int lapply_team=0x7f03003d;
        public static final int lcba_firstpage=0x7f03003e;
        public static final int lchange_schedule_listview=0x7f03003f;
        public static final int lfinish_content=0x7f030040;
        public static final int lgoal_rank=0x7f030041;
        public static final int lgoal_rank_listview=0x7f030042;
        public static final int lgood_team=0x7f030043;
        public static final int lgood_team_listview=0x7f030044;
        public static final int ljoin_team_listview=0x7f030045;
        public static final int lmatch_result=0x7f030046;
        public static final int lmatch_result_listview=0x7f030047;
        public static final int lmatch_team=0x7f030048;
        public static final int lmatch_team_listview=0x7f030049;
        public static final int lnotice_game_listview=0x7f03004a;
        public static final int lnotice_game_save=0x7f03004b;
        public static final int load_data=0x7f03004c;
        public static final int login=0x7f03004d;
        public static final int lpublish_game=0x7f03004e;
        public static final int lpublish_news=0x7f03004f;
        public static final int lresult_content_listview=0x7f030050;
        public static final int lresult_note_listview=0x7f030051;
        public static final int lresult_statisics_listview=0x7f030052;
        public static final int lresult_statistics=0x7f030053;
        public static final int lschedule_arrange=0x7f030054;
        public static final int lschedule_arrange_listview=0x7f030055;
        public static final int lscore_rank=0x7f030056;
        public static final int lscore_rank_listview=0x7f030057;
        public static final int lspan=0x7f030058;
        public static final int lstarted_content=0x7f030059;
        public static final int lstarting=0x7f03005a;
        public static final int lsuspension_players=0x7f03005b;
        public static final int lteam_imformation=0x7f03005c;
        public static final int lverify_team_listview=0x7f03005d;
        public static final int main=0x7f03005e;
        public static final int manager_add_match_item=0x7f03005f;
        public static final int manager_group_team=0x7f030060;
        public static final int manager_schedule_arrange=0x7f030061;
        public static final int manager_schedule_group=0x7f030062;
        public static final int manager_schedule_group_item=0x7f030063;
        public static final int manager_schedute_gourp=0x7f030064;
        public static final int match_details=0x7f030065;
        public static final int match_details_items_listview=0x7f030066;
        public static final int match_details_team_image=0x7f030067;
        public static final int more_about_we=0x7f030068;
        public static final int more_bind_phone=0x7f030069;
        public static final int more_infomation_items_listview=0x7f03006a;
        public static final int more_listview_item=0x7f03006b;
        public static final int more_modification_pwd=0x7f03006c;
        public static final int more_myinfo=0x7f03006d;
        public static final int more_myinfo_sex=0x7f03006e;
        public static final int more_myteam_weinxin=0x7f03006f;
        public static final int more_schedule=0x7f030070;
        public static final int myteam_apply_entryteam=0x7f030071;
        public static final int myteam_apply_entryteam_items_listview=0x7f030072;
        public static final int myteam_baby_defaultimage=0x7f030073;
        public static final int myteam_baby_gridview=0x7f030074;
        public static final int myteam_baby_items_gridview=0x7f030075;
        public static final int myteam_baby_publish=0x7f030076;
        public static final int myteam_calltelephone=0x7f030077;
        public static final int myteam_cefiro_items_gridview=0x7f030078;
        public static final int myteam_finance_person=0x7f030079;
        public static final int myteam_finance_person_item_listview=0x7f03007a;
        public static final int myteam_finance_recharge=0x7f03007b;
        public static final int myteam_finance_total=0x7f03007c;
        public static final int myteam_info=0x7f03007d;
        public static final int myteam_info_icon=0x7f03007e;
        public static final int myteam_info_publish=0x7f03007f;
        public static final int myteam_introduction=0x7f030080;
        public static final int myteam_items_color=0x7f030081;
        public static final int myteam_main_layout=0x7f030082;
        public static final int myteam_manager_finance_detail=0x7f030083;
        public static final int myteam_manager_finance_detailitem=0x7f030084;
        public static final int myteam_manager_genel_listview=0x7f030085;
        public static final int myteam_manager_items=0x7f030086;
        public static final int myteam_manager_matchcount=0x7f030087;
        public static final int myteam_manager_matchcount_items_listview=0x7f030088;
        public static final int myteam_match_items_listview=0x7f030089;
        public static final int myteam_match_paymoney=0x7f03008a;
        public static final int myteam_match_refuse=0x7f03008b;
        public static final int myteam_match_state=0x7f03008c;
        public static final int myteam_matchdetail=0x7f03008d;
        public static final int myteam_person_infomation=0x7f03008e;
        public static final int myteam_personmoney_detail=0x7f03008f;
        public static final int myteam_record_detail=0x7f030090;
        public static final int myteam_record_items_listview=0x7f030091;
        public static final int myteam_record_listview=0x7f030092;
        public static final int myteam_record_litems_listview=0x7f030093;
        public static final int myteam_reword=0x7f030094;
        public static final int myteam_role=0x7f030095;
        public static final int myteam_role_item=0x7f030096;
        public static final int myteam_rosters_items_listview=0x7f030097;
        public static final int myteam_select_color=0x7f030098;
        public static final int myteam_teams_or_persons=0x7f030099;
        public static final int notify_update_layout=0x7f03009a;
        public static final int refresh_footer=0x7f03009b;
        public static final int refresh_header=0x7f03009c;
        public static final int register=0x7f03009d;
        public static final int schedule_add_iteam_confirm=0x7f03009e;
        public static final int top_title=0x7f03009f;
        public static final int top_title_two=0x7f0300a0;
        public static final int welcome=0x7f0300a1;
        public static final int welcome_guide_1=0x7f0300a2;
        public static final int welcome_guide_2=0x7f0300a3;
        public static final int welcome_guide_3=0x7f0300a4;
        public static final int welcome_login=0x7f0300a5;
        public static final int wheel_bg=0x7f0300a6;
        public static final int wheel_val=0x7f0300a7;
        public static final int xlistview_footer=0x7f0300a8;
        public static final int xlistview_header=0x7f0300a9;
        public static final int ydteam_addteam_listview=0x7f0300aa;
        public static final int ydteam_createteam=0x7f0300ab;
        public static final int ydteam_info=0x7f0300ac;
        public static final int ydteam_main=0x7f0300ad;
        public static final int ydteam_photo=0x7f0300ae;
    }
    public static final class string {
        public static final int activity_deadline=0x7f070078;
        public static final int activity_explain=0x7f070079;
        public static final int activity_map=0x7f070074;
        public static final int activity_start_time=0x7f070077;
        public static final int activity_theme=0x7f070075;
        public static final int add=0x7f070051;
        public static final int add_activity=0x7f070072;
        public static final int add_gamebaby=0x7f07007e;
        public static final int add_other_pic=0x7f070086;
        public static final int add_sponsor=0x7f07004b;
        public static final int add_suspension=0x7f070088;
        public static final int add_vote=0x7f070073;
        public static final int app_name=0x7f070000;
        public static final int apply_game=0x7f070058;
        public static final int apply_game_team=0x7f070039;
        public static final int apply_team=0x7f07003a;
        public static final int apply_time=0x7f070045;
        public static final int back=0x7f070014;
        public static final int brief=0x7f070084;
        public static final int button_agree=0x7f07005c;
        public static final int button_back=0x7f07004d;
        public static final int button_complete=0x7f07004e;
        public static final int button_publish=0x7f07004c;
        public static final int button_reject=0x7f07005d;
        public static final int button_save=0x7f070055;
        public static final int change_schedule=0x7f070065;
        public static final int connect=0x7f07007c;
        public static final int consultation=0x7f070015;
        public static final int content=0x7f070057;
        public static final int deadline=0x7f070046;
        public static final int detailConfirm=0x7f07001d;
        public static final int edit_activity_explain=0x7f07007a;
        public static final int edit_activity_theme=0x7f070076;
        public static final int edit_brief=0x7f070085;
        public static final int edit_footballgirl=0x7f070081;
        public static final int edit_footballgirl_team=0x7f070083;
        public static final int finish=0x7f07003d;
        public static final int finish_validate=0x7f07006b;
        public static final int first_round=0x7f070060;
        public static final int firstpage=0x7f070036;
        public static final int footballgirl_name=0x7f070080;
        public static final int footballgirl_team=0x7f070082;
        public static final int game_baby=0x7f07003e;
        public static final int game_match_item=0x7f07006c;
        public static final int game_notice=0x7f070038;
        public static final int game_site=0x7f070044;
        public static final int game_theme=0x7f070040;
        public static final int game_validate=0x7f07006a;
        public static final int goal_rank=0x7f070068;
        public static final int good_team=0x7f070071;
        public static final int head_portrait=0x7f07007f;
        public static final int host=0x7f070049;
        public static final int httpError=0x7f07001e;
        public static final int ifconnect=0x7f07007b;
        public static final int importgame_site=0x7f070043;
        public static final int importgame_theme=0x7f070041;
        public static final int importhost_name=0x7f07004a;
        public static final int importjoin_explain=0x7f070048;
        public static final int introduction=0x7f070035;
        public static final int join_explain=0x7f070047;
        public static final int join_team=0x7f07006e;
        public static final int last_round=0x7f07005f;
        public static final int login=0x7f070004;
        public static final int login_forget_pwd=0x7f070005;
        public static final int login_password=0x7f070003;
        public static final int login_third=0x7f070006;
        public static final int loginview=0x7f070001;
        public static final int loign_phone=0x7f070002;
        public static final int look_schedule=0x7f07006f;
        public static final int matchInfo=0x7f070016;
        public static final int match_apply_time=0x7f07002f;
        public static final int match_close_time=0x7f070030;
        public static final int match_explain=0x7f070031;
        public static final int match_place=0x7f07002e;
        public static final int match_result=0x7f07008b;
        public static final int match_site=0x7f070062;
        public static final int match_sponsor=0x7f070032;
        public static final int match_start_time=0x7f07002d;
        public static final int match_stories=0x7f070033;
        public static final int match_team=0x7f070064;
        public static final int match_theme=0x7f07002c;
        public static final int match_time=0x7f070063;
        public static final int mathch_schedule=0x7f07006d;
        public static final int myInfo=0x7f07000d;
        public static final int myInfo_birthday=0x7f070010;
        public static final int myInfo_name=0x7f07000e;
        public static final int myInfo_place=0x7f070011;
        public static final int myInfo_sex=0x7f07000f;
        public static final int myInfo_signature=0x7f070012;
        public static final int myteam=0x7f070017;
        public static final int myteam_role=0x7f070034;
        public static final int news_publish=0x7f070067;
        public static final int news_publish2=0x7f070070;
        public static final int next_round=0x7f070061;
        public static final int noconnect=0x7f07007d;
        public static final int note=0x7f070092;
        public static final int notice_game=0x7f070052;
        public static final int publish_news=0x7f070054;
        public static final int pulish_game=0x7f070037;
        public static final int pull_to_refresh_footer_pull_label=0x7f070029;
        public static final int pull_to_refresh_footer_refreshing_label=0x7f07002a;
        public static final int pull_to_refresh_footer_release_label=0x7f070028;
        public static final int pull_to_refresh_pull_label=0x7f070025;
        public static final int pull_to_refresh_refreshing_label=0x7f070027;
        public static final int pull_to_refresh_release_label=0x7f070026;
        public static final int regist_code=0x7f070009;
        public static final int regist_phone=0x7f070008;
        public static final int register=0x7f07000c;
        public static final int register_angin_pwd=0x7f07000b;
        public static final int register_pwd=0x7f07000a;
        public static final int registerview=0x7f070007;
        public static final int result_statistics=0x7f070066;
        public static final int schedule_arrange=0x7f07005e;
        public static final int score_rank=0x7f070069;
        public static final int select_schedule=0x7f070089;
        public static final int set_schedule=0x7f070053;
        public static final int shouye=0x7f070013;
        public static final int spinner=0x7f07002b;
        public static final int sponsor=0x7f070050;
        public static final int sponsor_name=0x7f07004f;
        public static final int spread_map=0x7f07003f;
        public static final int start_time=0x7f070042;
        public static final int started=0x7f07003c;
        public static final int starting=0x7f07003b;
        public static final int suspension_player=0x7f070087;
        public static final int team_Introduction=0x7f070091;
        public static final int team_WeChat=0x7f07008f;
        public static final int team_area=0x7f07008c;
        public static final int team_color=0x7f07008e;
        public static final int team_founder=0x7f07008d;
        public static final int team_imformation=0x7f07005a;
        public static final int team_name=0x7f07005b;
        public static final int team_tel=0x7f070090;
        public static final int theme=0x7f070056;
        public static final int today_schedule=0x7f07008a;
        public static final int verify_apply_team=0x7f070059;
        public static final int xlistview_footer_hint_normal=0x7f070023;
        public static final int xlistview_footer_hint_ready=0x7f070024;
        public static final int xlistview_header_hint_loading=0x7f070021;
        public static final int xlistview_header_hint_normal=0x7f07001f;
        public static final int xlistview_header_hint_ready=0x7f070020;
        public static final int xlistview_header_last_time=0x7f070022;
        public static final int ydCBA=0x7f070019;
        public static final int ydservice=0x7f07001b;
        public static final int ydshopping=0x7f07001a;
        public static final int ydteam=0x7f070018;
        public static final int ydwallet=0x7f07001c;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int baby_item_name=0x7f080027;
        public static final int baby_jury_explain=0x7f080028;
        public static final int baby_jury_love=0x7f080025;
        public static final int baby_jury_more=0x7f080026;
        public static final int baby_jury_num=0x7f080029;
        public static final int commem_person_edt=0x7f08001b;
        public static final int commem_person_txt=0x7f08001c;
        public static final int commen_baby=0x7f08000d;
        public static final int commen_confirm=0x7f08000c;
        public static final int commen_consul=0x7f08001a;
        public static final int consul_date=0x7f08000a;
        public static final int consul_prise=0x7f08000b;
        public static final int consul_title=0x7f080009;
        public static final int finance_head_style=0x7f080010;
        public static final int finance_item_style=0x7f08000f;
        public static final int finance_manager_yuan=0x7f08000e;
        public static final int finance_total=0x7f080013;
        public static final int finance_total_machmoney=0x7f080014;
        public static final int finance_total_machmoney_yuan=0x7f080015;
        public static final int finance_total_maoney_style=0x7f080011;
        public static final int finance_total_yuan=0x7f080012;
        public static final int index_consul_date=0x7f080008;
        public static final int index_grid_text=0x7f080006;
        public static final int index_menu_text=0x7f080007;
        public static final int login_btn1=0x7f080004;
        public static final int longin_btn2=0x7f080005;
        public static final int manager_item=0x7f08001d;
        public static final int message_err=0x7f080024;
        public static final int phone_num=0x7f080023;
        public static final int phone_window=0x7f080022;
        public static final int photo_window=0x7f080021;
        public static final int record_team_name=0x7f080016;
        public static final int record_team_place=0x7f080018;
        public static final int record_team_place_red=0x7f080019;
        public static final int record_team_score=0x7f080017;
        public static final int reword_litte=0x7f08001f;
        public static final int stop_explain=0x7f080020;
        public static final int team_image=0x7f08001e;
        public static final int top_title_left=0x7f080003;
        public static final int top_title_middle=0x7f080002;
    }
    public static final class styleable {
        /**
         * Attributes that can be used with a CircleImageView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #CircleImageView_border_color com.altabex.app:border_color}</code></td><td></td></tr>
         * <tr><td><code>{@link #CircleImageView_border_overlay com.altabex.app:border_overlay}</code></td><td></td></tr>
         * <tr><td><code>{@link #CircleImageView_border_width com.altabex.app:border_width}</code></td><td></td></tr>
         * </table>
         * @see #CircleImageView_border_color
         * @see #CircleImageView_border_overlay
         * @see #CircleImageView_border_width
         */
        public static final int[] CircleImageView = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
         * <p>This symbol is the offset where the {@link com.altabex.app.R.attr#border_width}
         * attribute's value can be found in the {@link #CircleImageView} array.
         * @attr name com.altabex.app:border_width
         */
        public static final int CircleImageView_border_width = 0;
        /**
         * <p>This symbol is the offset where the {@link com.altabex.app.R.attr#border_color}
         * attribute's value can be found in the {@link #CircleImageView} array.
         * @attr name com.altabex.app:border_color
         */
        public static final int CircleImageView_border_color = 1;
        /**
         * <p>This symbol is the offset where the {@link com.altabex.app.R.attr#border_overlay}
         * attribute's value can be found in the {@link #CircleImageView} array.
         * @attr name com.altabex.app:border_overlay
         */
        public static final int CircleImageView_border_overlay = 2;
        /**
         * Attributes that can be used with a NumberPicker.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #NumberPicker_isEnable com.altabex.app:isEnable}</code></td><td></td></tr>
         * <tr><td><code>{@link #NumberPicker_itemNumber com.altabex.app:itemNumber}</code></td><td></td></tr>
         * <tr><td><code>{@link #NumberPicker_lineColor com.altabex.app:lineColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #NumberPicker_maskHight com.altabex.app:maskHight}</code></td><td></td></tr>
         * <tr><td><code>{@link #NumberPicker_noEmpty com.altabex.app:noEmpty}</code></td><td></td></tr>
         * <tr><td><code>{@link #NumberPicker_normalTextColor com.altabex.app:normalTextColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #NumberPicker_normalTextSize com.altabex.app:normalTextSize}</code></td><td></td></tr>
         * <tr><td><code>{@link #NumberPicker_selecredTextColor com.altabex.app:selecredTextColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #NumberPicker_selecredTextSize com.altabex.app:selecredTextSize}</code></td><td></td></tr>
         * <tr><td><code>{@link #NumberPicker_unitHight com.altabex.app:unitHight}</code></td><td></td></tr>
         * </table>
         * @see #NumberPicker_isEnable
         * @see #NumberPicker_itemNumber
         * @see #NumberPicker_lineColor
         * @see #NumberPicker_maskHight
         * @see #NumberPicker_noEmpty
         * @see #NumberPicker_normalTextColor
         * @see #NumberPicker_normalTextSize
         * @see #NumberPicker_selecredTextColor
         * @see #NumberPicker_selecredTextSize
         * @see #NumberPicker_unitHight
         */
        public static final int[] NumberPicker = {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
            0x7f01000b, 0x7f01000c
        };
        /**
         * <p>This symbol is the offset where the {@link com.altabex.app.R.attr#isEnable}
         * attribute's value can be found in the {@link #NumberPicker} array.
         * @attr name com.altabex.app:isEnable
         */
        public static final int NumberPicker_isEnable = 9;
        /**
         * <p>This symbol is the offset where the {@link com.altabex.app.R.attr#itemNumber}
         * attribute's value can be found in the {@link #NumberPicker} array.
         * @attr name com.altabex.app:itemNumber
         */
        public static final int NumberPicker_itemNumber = 5;
        /**
         * <p>This symbol is the offset where the {@link com.altabex.app.R.attr#lineColor}
         * attribute's value can be found in the {@link #NumberPicker} array.
         * @attr name com.altabex.app:lineColor
         */
        public static final int NumberPicker_lineColor = 6;
        /**
         * <p>This symbol is the offset where the {@link com.altabex.app.R.attr#maskHight}
         * attribute's value can be found in the {@link #NumberPicker} array.
         * @attr name com.altabex.app:maskHight
         */
        public static final int NumberPicker_maskHight = 7;
        /**
         * <p>This symbol is the offset where the {@link com.altabex.app.R.attr#noEmpty}
         * attribute's value can be found in the {@link #NumberPicker} array.
         * @attr name com.altabex.app:noEmpty
         */
        public static final int NumberPicker_noEmpty = 8;
        /**
         * <p>This symbol is the offset where the {@link com.altabex.app.R.attr#normalTextColor}
         * attribute's value can be found in the {@link #NumberPicker} array.
         * @attr name com.altabex.app:normalTextColor
         */
        public static final int NumberPicker_normalTextColor = 0;
        /**
         * <p>This symbol is the offset where the {@link com.altabex.app.R.attr#normalTextSize}
         * attribute's value can be found in the {@link #NumberPicker} array.
         * @attr name com.altabex.app:normalTextSize
         */
        public static final int NumberPicker_normalTextSize = 1;
        /**
         * <p>This symbol is the offset where the {@link com.altabex.app.R.attr#selecredTextColor}
         * attribute's value can be found in the {@link #NumberPicker} array.
         * @attr name com.altabex.app:selecredTextColor
         */
        public static final int NumberPicker_selecredTextColor = 2;
        /**
         * <p>This symbol is the offset where the {@link com.altabex.app.R.attr#selecredTextSize}
         * attribute's value can be found in the {@link #NumberPicker} array.
         * @attr name com.altabex.app:selecredTextSize
         */
        public static final int NumberPicker_selecredTextSize = 3;
        /**
         * <p>This symbol is the offset where the {@link com.altabex.app.R.attr#unitHight}
         * attribute's value can be found in the {@link #NumberPicker} array.
         * @attr name com.altabex.app:unitHight
         */
        public static final int NumberPicker_unitHight = 4;
        /**
         * Attributes that can be used with a RoundedImageView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #RoundedImageView_android_scaleType android:scaleType}</code></td><td></td></tr>
         * <tr><td><code>{@link #RoundedImageView_riv_border_color com.altabex.app:riv_border_color}</code></td><td></td></tr>
         * <tr><td><code>{@link #RoundedImageView_riv_border_width com.altabex.app:riv_border_width}</code></td><td></td></tr>
         * <tr><td><code>{@link #RoundedImageView_riv_corner_radius com.altabex.app:riv_corner_radius}</code></td><td></td></tr>
         * <tr><td><code>{@link #RoundedImageView_riv_corner_radius_bottom_left com.altabex.app:riv_corner_radius_bottom_left}</code></td><td></td></tr>
         * <tr><td><code>{@link #RoundedImageView_riv_corner_radius_bottom_right com.altabex.app:riv_corner_radius_bottom_right}</code></td><td></td></tr>
         * <tr><td><code>{@link #RoundedImageView_riv_corner_radius_top_left com.altabex.app:riv_corner_radius_top_left}</code></td><td></td></tr>
         * <tr><td><code>{@link #RoundedImageView_riv_corner_radius_top_right com.altabex.app:riv_corner_radius_top_right}</code></td><td></td></tr>
         * <tr><td><code>{@link #RoundedImageView_riv_mutate_background com.altabex.app:riv_mutate_background}</code></td><td></td></tr>
         * <tr><td><code>{@link #RoundedImageView_riv_oval com.altabex.app:riv_oval}</code></td><td></td></tr>
         * <tr><td><code>{@link #RoundedImageView_riv_tile_mode com.altabex.app:riv_tile_mode}</code></td><td></td></tr>
         * <tr><td><code>{@link #RoundedImageView_riv_tile_mode_x com.altabex.app:riv_tile_mode_x}</code></td><td></td></tr>
         * <tr><td><code>{@link #RoundedImageView_riv_tile_mode_y com.altabex.app:riv_tile_mode_y}</code></td><td></td></tr>
         * </table>
         * @see #RoundedImageView_android_scaleType
         * @see #RoundedImageView_riv_border_color
         * @see #RoundedImageView_riv_border_width
         * @see #RoundedImageView_riv_corner_radius
         * @see #RoundedImageView_riv_corner_radius_bottom_left
         * @see #RoundedImageView_riv_corner_radius_bottom_right
         * @see #RoundedImageView_riv_corner_radius_top_left
         * @see #RoundedImageView_riv_corner_radius_top_right
         * @see #RoundedImageView_riv_mutate_background
         * @see #RoundedImageView_riv_oval
         * @see #RoundedImageView_riv_tile_mode
         * @see #RoundedImageView_riv_tile_mode_x
         * @see #RoundedImageView_riv_tile_mode_y
         */
        public static final int[] RoundedImageView = {
            0x0101011d, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
            0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
            0x7f010018
        };
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#scaleType}
         * attribute's value can be found in the {@link #RoundedImageView} array.
         * @attr name android:scaleType
         */
        public static final int RoundedImageView_android_scaleType = 0;
        /**
         * <p>This symbol is the offset where the {@link com.altabex.app.R.attr#riv_border_color}
         * attribute's value can be found in the {@link #RoundedImageView} array.
         * @attr name com.altabex.app:riv_border_color
         */
        public static final int RoundedImageView_riv_border_color = 7;
        /**
         * <p>This symbol is the offset where the {@link com.altabex.app.R.attr#riv_border_width}
         * attribute's value can be found in the {@link #RoundedImageView} array.
         * @attr name com.altabex.app:riv_border_width
         */
        public static final int RoundedImageView_riv_border_width = 6;
        /**
         * <p>This symbol is the offset where the {@link com.altabex.app.R.attr#riv_corner_radius}
         * attribute's value can be found in the {@link #RoundedImageView} array.
         * @attr name com.altabex.app:riv_corner_radius
         */
        public static final int RoundedImageView_riv_corner_radius = 1;
        /**
         * <p>This symbol is the offset where the {@link com.altabex.app.R.attr#riv_corner_radius_bottom_left}
         * attribute's value can be found in the {@link #RoundedImageView} array.
         * @attr name com.altabex.app:riv_corner_radius_bottom_left
         */
        public static final int RoundedImageView_riv_corner_radius_bottom_left = 4;
        /**
         * <p>This symbol is the offset where the {@link com.altabex.app.R.attr#riv_corner_radius_bottom_right}
         * attribute's value can be found in the {@link #RoundedImageView} array.
         * @attr name com.altabex.app:riv_corner_radius_bottom_right
         */
        public static final int RoundedImageView_riv_corner_radius_bottom_right = 5;
        /**
         * <p>This symbol is the offset where the {@link com.altabex.app.R.attr#riv_corner_radius_top_left}
         * attribute's value can be found in the {@link #RoundedImageView} array.
         * @attr name com.altabex.app:riv_corner_radius_top_left
         */
        public static final int RoundedImageView_riv_corner_radius_top_left = 2;
        /**
         * <p>This symbol is the offset where the {@link com.altabex.app.R.attr#riv_corner_radius_top_right}
         * attribute's value can be found in the {@link #RoundedImageView} array.
         * @attr name com.altabex.app:riv_corner_radius_top_right
         */
        public static final int RoundedImageView_riv_corner_radius_top_right = 3;
        /**
         * <p>This symbol is the offset where the {@link com.altabex.app.R.attr#riv_mutate_background}
         * attribute's value can be found in the {@link #RoundedImageView} array.
         * @attr name com.altabex.app:riv_mutate_background
         */
        public static final int RoundedImageView_riv_mutate_background = 8;
        /**
         * <p>This symbol is the offset where the {@link com.altabex.app.R.attr#riv_oval}
         * attribute's value can be found in the {@link #RoundedImageView} array.
         * @attr name com.altabex.app:riv_oval
         */
        public static final int RoundedImageView_riv_oval = 9;
        /**
         * <p>This symbol is the offset where the {@link com.altabex.app.R.attr#riv_tile_mode}
         * attribute's value can be found in the {@link #RoundedImageView} array.
         * @attr name com.altabex.app:riv_tile_mode
         */
        public static final int RoundedImageView_riv_tile_mode = 10;
        /**
         * <p>This symbol is the offset where the {@link com.altabex.app.R.attr#riv_tile_mode_x}
         * attribute's value can be found in the {@link #RoundedImageView} array.
         * @attr name com.altabex.app:riv_tile_mode_x
         */
        public static final int RoundedImageView_riv_tile_mode_x = 11;
        /**
         * <p>This symbol is the offset where the {@link com.altabex.app.R.attr#riv_tile_mode_y}
         * attribute's value can be found in the {@link #RoundedImageView} array.
         * @attr name com.altabex.app:riv_tile_mode_y
         */
        public static final int RoundedImageView_riv_tile_mode_y = 12;
    };
}
