package com.selratra.android_isalon;

/* AUTO-GENERATED FILE.  DO NOT MODIFY. */

public final class R {
    public static final class array {
        public static final int DescribeInfo=0x7f070000;
        public static final int showPacakgeNames=0x7f070001;
        public static final int package_0_unlock_all=0x7f070002;
        /** 背景分类
         */
        public static final int category_0_bg=0x7f070003;
        /** 手链分类
         */
        public static final int category_1_bracelet=0x7f070004;
        /** 宝石分类
         */
        public static final int category_2_jewel=0x7f070005;
        /** 指甲形状分类
         */
        public static final int category_3_nailshape=0x7f070006;
        /** 指甲油分类
         */
        public static final int category_4_nailpolish=0x7f070007;
        /** 花纹分类
         */
        public static final int category_5_pattern=0x7f070008;
        /** 戒指分类
         */
        public static final int category_6_ring=0x7f070009;
        /** 礼服分类
         */
        public static final int category_7_suit=0x7f07000a;
        /** 手型分类
         */
        public static final int category_8_hand=0x7f07000b;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int transparent_background=0x7f060000;
    }
    public static final class drawable {
        public static final int bg_btn=0x7f020000;
        public static final int bg_btn_land=0x7f020001;
        public static final int bhm_logo=0x7f020002;
        public static final int bhm_top_bg=0x7f020003;
        public static final int dialog_bg=0x7f020004;
        public static final int dialog_btn=0x7f020005;
        public static final int dialog_nail_btn=0x7f020006;
        public static final int droplet=0x7f020007;
        public static final int favorite_signal_blank=0x7f020008;
        public static final int hand=0x7f020009;
        public static final int ic_action_search=0x7f02000a;
        public static final int ic_launcher=0x7f02000b;
        public static final int icon=0x7f02000c;
        public static final int jjl_logo=0x7f02000d;
        public static final int jjl_top_bg=0x7f02000e;
        public static final int loading_test=0x7f02000f;
        public static final int maker_top_bg=0x7f020010;
        public static final int makerlogo=0x7f020011;
        public static final int more_games_logo=0x7f020012;
        public static final int more_games_top_bg=0x7f020013;
        public static final int nail_popup=0x7f020014;
        public static final int nailclipper0=0x7f020015;
        public static final int nailclipper1=0x7f020016;
        public static final int nailclipper2=0x7f020017;
        public static final int nailclipper3=0x7f020018;
        public static final int nailpolish=0x7f020019;
        public static final int streak=0x7f02001a;
        public static final int towel=0x7f02001b;
        public static final int transparent=0x7f02001c;
        public static final int type_item_bg=0x7f02001d;
        public static final int ui02_add=0x7f02001e;
        public static final int ui02_add_1=0x7f02001f;
        public static final int ui02_apply_to_all=0x7f020020;
        public static final int ui02_apply_to_all_1=0x7f020021;
        public static final int ui02_back=0x7f020022;
        public static final int ui02_back_1=0x7f020023;
        public static final int ui02_bg=0x7f020024;
        public static final int ui02_bg_1=0x7f020025;
        public static final int ui02_bracelet=0x7f020026;
        public static final int ui02_bracelet_1=0x7f020027;
        public static final int ui02_cleaner=0x7f020028;
        public static final int ui02_cleaner_1=0x7f020029;
        public static final int ui02_close=0x7f02002a;
        public static final int ui02_delete=0x7f02002b;
        public static final int ui02_delete_1=0x7f02002c;
        public static final int ui02_diamond=0x7f02002d;
        public static final int ui02_diamond_1=0x7f02002e;
        public static final int ui02_dustbin=0x7f02002f;
        public static final int ui02_dustbin_1=0x7f020030;
        public static final int ui02_em=0x7f020031;
        public static final int ui02_hand=0x7f020032;
        public static final int ui02_hand_1=0x7f020033;
        public static final int ui02_kongjian=0x7f020034;
        public static final int ui02_kongjian_1=0x7f020035;
        public static final int ui02_kuang=0x7f020036;
        public static final int ui02_lock=0x7f020037;
        public static final int ui02_lock_0=0x7f020038;
        public static final int ui02_lock_1=0x7f020039;
        public static final int ui02_menu=0x7f02003a;
        public static final int ui02_more_games=0x7f02003b;
        public static final int ui02_more_games_1=0x7f02003c;
        public static final int ui02_music_off_1=0x7f02003d;
        public static final int ui02_music_on=0x7f02003e;
        public static final int ui02_nail=0x7f02003f;
        public static final int ui02_nail_1=0x7f020040;
        public static final int ui02_nail_sleeve=0x7f020041;
        public static final int ui02_nail_sleeve_1=0x7f020042;
        public static final int ui02_nailpolish=0x7f020043;
        public static final int ui02_nailpolish_1=0x7f020044;
        public static final int ui02_nailpolish_2=0x7f020045;
        public static final int ui02_option=0x7f020046;
        public static final int ui02_pattern=0x7f020047;
        public static final int ui02_pattern_1=0x7f020048;
        public static final int ui02_play=0x7f020049;
        public static final int ui02_play_1=0x7f02004a;
        public static final int ui02_pop_bg=0x7f02004b;
        public static final int ui02_pressedpowder=0x7f02004c;
        public static final int ui02_pressedpowder_1=0x7f02004d;
        public static final int ui02_reduce=0x7f02004e;
        public static final int ui02_reduce_1=0x7f02004f;
        public static final int ui02_reset1=0x7f020050;
        public static final int ui02_reset2=0x7f020051;
        public static final int ui02_reset2_1=0x7f020052;
        public static final int ui02_reset_1=0x7f020053;
        public static final int ui02_restore_pucrhases=0x7f020054;
        public static final int ui02_restore_pucrhases_1=0x7f020055;
        public static final int ui02_ringbox=0x7f020056;
        public static final int ui02_ringbox_1=0x7f020057;
        public static final int ui02_save=0x7f020058;
        public static final int ui02_save_1=0x7f020059;
        public static final int ui02_save_2=0x7f02005a;
        public static final int ui02_select=0x7f02005b;
        public static final int ui02_sponge_l=0x7f02005c;
        public static final int ui02_sponge_s=0x7f02005d;
        public static final int ui02_tap=0x7f02005e;
        public static final int ui02_xing=0x7f02005f;
        public static final int ui02_ze=0x7f020060;
        public static final int washing_bg=0x7f020061;
        public static final int water_1=0x7f020062;
    }
    public static final class id {
        public static final int MoreGame_LinearLayout_top_bar=0x7f080000;
        public static final int MoreGame_imageView_top_bg=0x7f080001;
        public static final int MoreGame_imageView_logo=0x7f080002;
        public static final int title_progress=0x7f080003;
        public static final int more_game_view=0x7f080004;
        public static final int load=0x7f080005;
        public static final int load_text=0x7f080006;
    }
    public static final class layout {
        public static final int activity_more_game=0x7f030000;
        public static final int progressbar=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int hello_world=0x7f040005;
        public static final int menu_settings=0x7f040006;
        public static final int title_activity_main=0x7f040007;
        public static final int str_buy=0x7f040008;
        public static final int str_purchased=0x7f040009;
        public static final int str_finished=0x7f04000a;
        public static final int str_checkSupport=0x7f04000b;
        public static final int str_restoreError=0x7f04000c;
        public static final int str_purchaseFailed=0x7f04000d;
        public static final int str_purchaseCancel=0x7f04000e;
        public static final int str_purchasUnavailable=0x7f04000f;
        public static final int str_error=0x7f040010;
        public static final int str_billing_not_supported=0x7f040011;
        public static final int str_networkclose=0x7f040012;
        public static final int str_waiting=0x7f040013;
        public static final int billing_not_supported_title=0x7f040014;
        public static final int billing_not_supported_message=0x7f040015;
        public static final int purchase_failed=0x7f040016;
        public static final int purchase_ok=0x7f040017;
        public static final int alert_dialog_ok=0x7f040018;
        public static final int alert_dialog_cancel=0x7f040019;
        public static final int alert_dialog_no=0x7f04001b;
        public static final int alert_dialog_yes=0x7f04001a;
        public static final int progress_dialog_waiting=0x7f04001c;
        public static final int exit_title=0x7f04001d;
        public static final int exit_message=0x7f04001e;
        public static final int menu_item_delete=0x7f04001f;
        public static final int menu_item_share=0x7f040020;
        public static final int menu_item_album=0x7f040021;
        public static final int font_text=0x7f040022;
        public static final int font_type=0x7f040023;
        public static final int font_color=0x7f040024;
        public static final int choose_client=0x7f040025;
        public static final int str_soundOn=0x7f040027;
        public static final int str_soundOff=0x7f040026;
        public static final int already_purchased_info=0x7f040028;
        public static final int share_not_supported_message=0x7f040029;
        public static final int restore=0x7f04002a;
        public static final int restore_success=0x7f04002b;
        public static final int restore_no_data=0x7f04002c;
        public static final int restore_faild=0x7f04002d;
        public static final int iap_id_error=0x7f04002e;
        public static final int security_pub_key=0x7f04002f;
        public static final int flurry_id=0x7f040030;
        /** Google Cloud Message 发送ID
         */
        public static final int gcm_sendID=0x7f040031;
        public static final int restart_title=0x7f040032;
        public static final int restart_message=0x7f040033;
        public static final int reset_title=0x7f040034;
        public static final int reset_message=0x7f040035;
        public static final int email_subject=0x7f040036;
        public static final int email_content=0x7f040037;
        public static final int apply_nail_stickers=0x7f040038;
        public static final int apply_nail_art=0x7f040039;
        public static final int reset_single=0x7f04003a;
        public static final int change_nail_style=0x7f04003b;
        public static final int apply_all=0x7f04003c;
        public static final int apply_all_title=0x7f04003d;
        public static final int rate_me_title=0x7f04003e;
        public static final int rate_me_content=0x7f04003f;
        public static final int yes_rate=0x7f040040;
        public static final int no_rate=0x7f040041;
        public static final int save_to_album=0x7f040042;
        public static final int save_failed=0x7f040043;
        public static final int str_rate_content=0x7f040001;
        public static final int str_rate_title=0x7f040004;
        public static final int str_later=0x7f040002;
        public static final int str_rate=0x7f040003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        public static final int AppTheme=0x7f050001;
        public static final int Dialog_Fullscreen=0x7f050002;
        public static final int Dialog_Include_GridView=0x7f050003;
        public static final int Font_Dialog=0x7f050004;
        public static final int CustomDialogStyle=0x7f050005;
        public static final int OnScreenHintTextAppearance=0x7f050006;
    }
}
