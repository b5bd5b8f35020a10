/*
 * Holds string constants that name app resources, grouped into nested classes that follow the
 * Android R resource types: anim, attr, color, dimen, drawable, menu, string, style, layout and
 * id. Each value is a resource name, not a numeric id, so code that uses one must pair it with the
 * type its nested class stands for to reach the resource. Every value equals its field name except
 * four in style, which gain a CS prefix. All fields are compile-time constants, so Java copies
 * their values into each class that reads them, and an edited value takes effect there only after
 * that class is recompiled.
 */
package com.cs.csgamesdk.util;

/**
 * Definitions to resource names.
 */
public final class KR {

    /**
     * Animation resource names. Each value is a bare name with no folder or file extension, so it
     * must match an animation file's base name exactly, including case and underscores.
     */
    public static final class anim {
        /**
         * Enter and exit names are separate entries. Renaming one side of a pair leaves its
         * partner unchanged, so both must be kept in step with the resource files.
         */
        public static final String cs_activity_anim_enter = "cs_activity_anim_enter";
        public static final String cs_activity_anim_exit = "cs_activity_anim_exit";
        public static final String cs_anim_popup_enter = "cs_anim_popup_enter";
        /**
         * The translate pair here and the slide_left and slide_right pairs below follow the same
         * in/out naming. Each string is looked up on its own, so nothing ties an in name to its
         * out name.
         */
        public static final String cs_anim_translate_in = "cs_anim_translate_in";
        public static final String cs_anim_translate_out = "cs_anim_translate_out";
        public static final String cs_slide_left_in = "cs_slide_left_in";
        public static final String cs_slide_left_out = "cs_slide_left_out";
        public static final String cs_slide_right_in = "cs_slide_right_in";
        public static final String cs_slide_right_out = "cs_slide_right_out";


    }

    /**
     * Attribute names. Case is part of each name: bgText and bgTextColor use capitals where
     * bgmaxColor and bgprogressColor do not, and a lookup spelled with different casing matches
     * nothing.
     */
    public static final class attr {
        public static final String bgmaxColor = "bgmaxColor";
        public static final String bgprogressColor = "bgprogressColor";
        public static final String bgradius = "bgradius";
        public static final String bgText = "bgText";
        public static final String bgTextColor = "bgTextColor";

    }

    /**
     * Colour names. Because they sit under color, a lookup for these names uses the color type.
     * cs_findpwd_rbtn_textcolor_selector, which shares their prefix, is filed under drawable
     * instead.
     */
    public static final class color {
        public static final String cs_findpwd_rbtn_textcolor_checked = "cs_findpwd_rbtn_textcolor_checked";
        public static final String cs_findpwd_rbtn_textcolor_unchecked = "cs_findpwd_rbtn_textcolor_unchecked";
    }

    /**
     * Only these two dimension names are defined. A dimen the code needs by name but that is
     * missing here has to be added with the exact resource name first.
     */
    public static final class dimen {
        public static final String activity_horizontal_margin = "activity_horizontal_margin";
        public static final String activity_vertical_margin = "activity_vertical_margin";
    }

    /**
     * Drawable names. Selector entries and the state images beside them are independent strings.
     * For example, cs_login_dot_select and cs_login_dot_unselect exist apart from
     * cs_autologin_dot_selector, and each one resolves only its own resource.
     */
    public static final class drawable {
        public static final String cs_validatecode_btn_selector="cs_validatecode_btn_selector";
        /**
         * The spelling of each value, such as backgroud here, is the resource name itself.
         * Correcting it in this file alone would stop the lookup from matching the resource file.
         */
        public static final String cs_login_dialog_backgroud="cs_login_dialog_backgroud";
        public static final String cs_relayout_click_selector="cs_relayout_click_selector";
        public static final String cs_test_btn_selector = "cs_test_btn_selector";
        public static final String cs_red_btn_selector="cs_red_btn_selector";
        public static final String cs_check_selector="cs_check_selector";
        public static final String cs_textview_selector="cs_textview_selector";
        public static final String cs_autologin_dot_selector="cs_autologin_dot_selector";
        public static final String cs_login_dot_select="cs_login_dot_select";
        public static final String cs_login_dot_unselect="cs_login_dot_unselect";
        /**
         * Plain image names follow from here. Each must exist as a drawable resource under the
         * same name for a by-name lookup to succeed.
         */
        public static final String cs_back="cs_back";
        public static final String cs_progress_background="cs_progress_background";
        public static final String cs_progress_drawable="cs_progress_drawable";
        public static final String cs_login_cancel_selector="cs_login_cancel_selector";
        public static final String cs_login_btn_selector="cs_login_btn_selector";
        public static final String cs_login_close="cs_login_close";
        public static final String cs_login_moredown="cs_login_moredown";
        public static final String cs_login_moreup="cs_login_moreup";
        public static final String cs_login_username="cs_login_username";
        public static final String cs_login_password="cs_login_password";

        /**
         * The login image names continue here after the blank line. The blank line only separates
         * the listing and carries no meaning for the constants.
         */
        public static final String cs_login_input="cs_login_input";
        public static final String cs_login_logo="cs_login_logo";
        public static final String cs_login_head="cs_login_head";
        public static final String cs_login_qq="cs_login_qq";
        /**
         * ic_launcher is the only drawable value here without the cs_ prefix. It is therefore
         * looked up under its bare common name.
         */
        public static final String ic_launcher = "ic_launcher";
        public static final String cs_multiaccount_listselector="cs_multiaccount_listselector";
        /**
         * checed and uncheced are part of the resource names as written. They must stay spelled
         * this way for the names to match.
         */
        public static final String cs_register_checed="cs_register_checed";
        public static final String cs_register_uncheced="cs_register_uncheced";

        /**
         * The find-password button drawables come in three positions, left, center and right. Each
         * position has a checked name, an unchecked name and a selector name, and each is a
         * separate entry.
         */
        public static final String cs_findpwd_rbtn_center_checked="cs_findpwd_rbtn_center_checked";
        public static final String cs_findpwd_rbtn_center_selector="cs_findpwd_rbtn_center_selector";
        public static final String cs_findpwd_rbtn_center_unchecked="cs_findpwd_rbtn_center_unchecked";
        public static final String cs_findpwd_rbtn_left_checked="cs_findpwd_rbtn_left_checked";
        public static final String cs_findpwd_rbtn_left_selector="cs_findpwd_rbtn_left_selector";
        public static final String cs_findpwd_rbtn_left_unchecked="cs_findpwd_rbtn_left_unchecked";
        public static final String cs_findpwd_rbtn_right_checked="cs_findpwd_rbtn_right_checked";
        public static final String cs_findpwd_rbtn_right_selector="cs_findpwd_rbtn_right_selector";
        public static final String cs_findpwd_rbtn_right_unchecked="cs_findpwd_rbtn_right_unchecked";
        /**
         * This name is in the drawable group, so it resolves as a drawable. The checked and
         * unchecked text colours with the same prefix live under color.
         */
        public static final String cs_findpwd_rbtn_textcolor_selector="cs_findpwd_rbtn_textcolor_selector";

        /**
         * Extra spaces after String here and elsewhere do not change the declaration. These are
         * still ordinary public static final constants.
         */
        public static final String  cs_access="cs_access";
        public static final String  cs_accountfind_devider="cs_accountfind_devider";
        public static final String  cs_http_progress="cs_http_progress";
        public static final String  cs_self="cs_self";
        /**
         * Floating-menu drawable names. cs_float_accout_manager is spelled as written and must
         * match the resource exactly.
         */
        public static final String cs_float_hide="cs_float_hide";
        public static final String cs_float_game_service="cs_float_game_service";
        public static final String cs_float_accout_manager="cs_float_accout_manager";
        public static final String cs_float_more_game="cs_float_more_game";
        public static final String cs_float_main="cs_float_main";
        public static final String cs_floatmenu_main="cs_floatmenu_main";

    }

    /**
     * The only menu name is main. The same string does not clash with activity_main in layout,
     * because each lookup is done within its own type.
     */
    public static final class menu {
        public static final String main = "main";

    }

    /**
     * String resource names. action_settings also appears under id with the same value. The two do
     * not collide because each is resolved within its own resource type.
     */
    public static final class string {
        public static final String hello_world = "hello_world";
        public static final String action_settings = "action_settings";
        public static final String app_name = "app_name";

    }

    /**
     * Style and theme names. Unlike every other group, the field name and the value differ for
     * four entries here, so code must use the constant's value, not its field name, as the
     * resource name.
     */
    public static final class style {
        /**
         * Example of the renaming: style.AppTheme yields "CSAppTheme". A lookup for that constant
         * finds a style named CSAppTheme, not one named AppTheme.
         */
        public static final String  AppTheme ="CSAppTheme";
        /**
         * activityAnimation, myDialogAnim and popwindow_anim_style keep values equal to their
         * field names. They need no prefix when matched.
         */
        public static final String  activityAnimation="activityAnimation";
        /**
         * MyDialogStyle yields "CSDialogStyle" and NotAnimationDialogStyle yields
         * "CSNotAnimationDialogStyle". In both cases the suffix Style is kept and the My or bare
         * prefix is replaced by CS.
         */
        public static final String  MyDialogStyle="CSDialogStyle";
        public static final String  myDialogAnim = "myDialogAnim";
        public static final String  NotAnimationDialogStyle="CSNotAnimationDialogStyle";
        /**
         * AppBaseTheme yields "CSAppBaseTheme". It is the fourth and last renamed entry in this
         * group.
         */
        public static final String  AppBaseTheme="CSAppBaseTheme";
        public static final String  popwindow_anim_style="popwindow_anim_style";

    }

    /**
     * Layout names. Each value is a layout file's base name. A name here with no matching file
     * fails to resolve when code looks it up, while the constant itself compiles regardless.
     */
    public static final class layout {
        /**
         * activity_main and webview_layout are the two layout values without the cs_ prefix. They
         * match bare-named layout files.
         */
        public static final String activity_main = "activity_main";
        public static final String cs_dialog_login = "cs_dialog_login";
        public static final String cs_dialog_contactus="cs_dialog_contactus";
        public static final String cs_dialog_modifypwd="cs_dialog_modifypwd";
        public static final String cs_dialog_bind_mobile="cs_dialog_bind_mobile";
        public static final String cs_dialog_mobilefind="cs_dialog_mobilefind";
        public static final String cs_dialog_qqlogin="cs_dialog_qqlogin";
        public static final String cs_dialog_register="cs_dialog_register";
        public static final String cs_dialog_login_autologin="cs_dialog_login_autologin";
        public static final String cs_activity_wxpay="cs_activity_wxpay";
        public static final String cs_dialog_certf="cs_dialog_certf";
        public static final String cs_activity_findpwd="cs_activity_findpwd";
        public static final String cs_fragment_accountfind="cs_fragment_accountfind";
        public static final String cs_fragment_mobilefindpwd="cs_fragment_mobilefindpwd";
        public static final String cs_fragment_questionfind="cs_fragment_questionfind";
        public static final String cs_adapter_accountfind="cs_adapter_accountfind";
        public static final String cs_popup_selectquestion="cs_popup_selectquestion";
        public static final String cs_adapter_selectquesion="cs_adapter_selectquesion";
        public static final String cs_dialog_pay="cs_dialog_pay";
        public static final String cs_dialog_certf_succ="cs_dialog_certf_succ";
        public static final String cs_dialog_user_app_protocol="cs_dialog_user_app_protocol";
        /**
         * miltiaccount in this entry and in cs_popup_miltiaccount, and selectquesion above, are
         * spelled as the resource files are named. Keep them that way.
         */
        public static final String cs_adapter_miltiaccount="cs_adapter_miltiaccount";
        public static final String cs_popup_miltiaccount="cs_popup_miltiaccount";
        public static final String cs_safepay_dialog="cs_safepay_dialog";
        public static final String cs_yibaopay_dialog="cs_yibaopay_dialog";
        public static final String cs_show_tips="cs_show_tips";
        public static final String cs_show_gitcode="cs_show_gitcode";
        public static final String webview_layout="webview_layout";
        public static final String cs_dialog_progress="cs_dialog_progress";
       /**
        * The odd indentation on this line has no effect. The constant is declared like its
        * neighbours.
        */
       public static final String cs_dialog_bulletin="cs_dialog_bulletin";
        public static final  String cs_floatview_right="cs_floatview_right";
        public static final  String cs_floatview_left="cs_floatview_left";
        public static final  String cs_dialog_phone_binding="cs_dialog_phone_binding";
        public static final  String cs_floatmenu_left_item="cs_floatmenu_left_item";
        public static final String cs_floatmenu_right_item="cs_floatmenu_right_item";
        public static final String cs_dialog_close_floatbutton="cs_dialog_close_floatbutton";
        public static final  String cs_activity_floatbutton_options="cs_activity_floatbutton_options";
        public static final  String cs_fragment_gameservice="cs_fragment_gameservice";
        public static final  String cs_fragment_more_game="cs_fragment_more_game";
        public static final  String cs_account_msg="cs_account_msg";
        public static final  String cs_adapter_more_game="cs_adapter_more_game";
        public static final  String cs_fragment_account_manager="cs_fragment_account_manager";
        public static final String cs_webview_server="cs_webview_server";
        public static final  String cs_webview_agreement="cs_webview_agreement";
        public static final  String cs_webview_ours="cs_webview_ours";
        public static final  String cs_webview_broadcast="cs_webview_broadcast";
        public static final  String cs_wx_webview_layout="cs_wx_webview_layout";
    }

    /**
     * View id names. Android ids are not scoped to one layout, so a name such as iv_close or
     * webview may be used by views in several layouts. A lookup by name returns the single shared
     * id for that name.
     */
    public static final class id {
        public static final String txt_login_register="txt_login_register";
        public static final String txt_login_service="txt_login_service";
        public static final String txt_login_forget_password="txt_login_forget_password";
        /**
         * Ids are listed in no particular order. A related group, such as the bindphone or
         * modifypwd entries, may be spread across the listing rather than kept together.
         */
        public static final String btn_ll="btn_ll";
        public static final String txt_progress_dialog="txt_progress_dialog";
        public static final String txt_multiaccount_username="txt_multiaccount_username";
        public static final String txt_multiaccount_gamename="txt_multiaccount_gamename";
        public static final String sv_bullet_content ="sv_bullet_content";
        public static final String cs_tips_iv_close="cs_tips_iv_close";
        public static final String txt_agreement_close="txt_agreement_close";
        public static final String web_agreement="web_agreement";
        public static final String tv_bullet_title="tv_bullet_title";
        public static final String txt_autologin_username="txt_autologin_username";
        public static final String txt_autologin_title="txt_autologin_title";
        public static final String btn_autologin_cancel="btn_autologin_cancel";
        public static final String rgp_autologin_progress="rgp_autologin_progress";
        public static final String img_multiaccount_appicon="img_multiaccount_appicon";
        public static final String img_multiaccount_delete="img_multiaccount_delete";
        public static final String cs_lv_miltiaccount="cs_lv_miltiaccount";
        public static final String btn_yibaopay="btn_yibaopay";
        public static final String iv_close="iv_close";
        public static final String login_rlayout_username="login_rlayout_username";
        public static final String login_img_username="login_img_username";
        public static final String et_login_username="et_login_username";
        public static final String et_register_username="et_register_username";
        public static final String login_rlayout_password="login_rlayout_password";
        public static final String login_img_password="login_img_password";
        public static final String et_register_password="et_register_password";
        public static final String btn_click="btn_click";
        public static final String img_login_more="img_login_more";
        public static final String img_login_qqlogin="img_login_qqlogin";
        public static final String et_login_password="et_login_password";
        public static final String btn_login_login="btn_login_login";
        public static final String cbx_register_jq_procotol="cbx_register_jq_procotol";
        public static final String txt_register_agree_jq_protocol="txt_register_agree_jq_protocol";
        public static final String txt_register_jq_protocol="txt_register_jq_protocol";
        public static final String txt_register_back_login="txt_register_back_login";
        public static final String img_back="img_back";
        public static final String img_bindphone_back="img_bindphone_back";
        public static final String txt_bindphone_username="txt_bindphone_username";
        public static final String et_bindphone_phonenumber="et_bindphone_phonenumber";
        public static final String btn_bindphone_validatecode="btn_bindphone_validatecode";
        public static final String et_bindphone_validate="et_bindphone_validate";
        public static final String btn_bindphone_bind="btn_bindphone_bind";
        public static final String btn_register_register="btn_register_register";
        public static final String img_modifypwd_back="img_modifypwd_back";
        public static final String txt_modifypwd_username="txt_modifypwd_username";
        public static final String et_modifypwd_oldpassword="et_modifypwd_oldpassword";
        public static final String et_modifypwd_newpassword="et_modifypwd_newpassword";
        public static final String et_modifypwd_repeatpassword="et_modifypwd_repeatpassword";
        public static final String btn_modifypwd_modify="btn_modifypwd_modify";
        public static final String et_mobilefindpwd_username="et_mobilefindpwd_username";
        public static final String et_mobilefindpwd_validatacode="et_mobilefindpwd_validatacode";
        public static final String et_mobilefindpwd_newpwd="et_mobilefindpwd_newpwd";
        public static final String btn_mobilefindpwd_validatecode="btn_mobilefindpwd_validatecode";
        public static final String btn_mobilefindpwd_submit="btn_mobilefindpwd_submit";
        public static final String wv_qqlogin="wv_qqlogin";
        public static final String img_findpwd_back="img_findpwd_back";
        public static final String cs_findpwd_rgroup="cs_findpwd_rgroup";
        public static final String cs_findpwd_accountfindpwd="cs_findpwd_accountfindpwd";
        public static final String cs_findpwd_questionfindpwd="cs_findpwd_questionfindpwd";
        public static final String cs_findpwd_mobilefindpwd="cs_findpwd_mobilefindpwd";
        /**
         * txt_accountfind_logStringime and txt_accountfind_logintime are two distinct entries.
         * Each resolves only an id spelled identically.
         */
        public static final String txt_accountfind_logStringime="txt_accountfind_logStringime";
        public static final String txt_accountfind_logintime="txt_accountfind_logintime";
        public static final String txt_accountfind_username="txt_accountfind_username";
        public static final String lv_accountfind_account="lv_accountfind_account";
        public static final String et_questionfindpwd_username="et_questionfindpwd_username";
        public static final String img_questionfindpwd_questionoptions="img_questionfindpwd_questionoptions";
        public static final String txt_questionfindpwd_question="txt_questionfindpwd_question";

        public static final String et_questionfindpwd_answer="et_questionfindpwd_answer";
        public static final String et_questionfindpwd_newpassword="et_questionfindpwd_newpassword";
        public static final String btn_questionfindpwd_submit="btn_questionfindpwd_submit";
        public static final String cs_lv_selectquestion="cs_lv_selectquestion";
        public static final String txt_selectqueston_question="txt_selectqueston_question";

        /**
         * The git-prefixed ids form one group of three, title, description and code. All three are
         * listed together.
         */
        public static final String tv_gittitle="tv_gittitle";
        public static final String tv_gitdes="tv_gitdes";
        public static final String tv_gitcode="tv_gitcode";

        public static final String tv_cancel="tv_cancel";
        /**
         * tv_cancel above and tv_cancle here are separate names. A view is reached only through
         * the entry that its layout's id spells exactly.
         */
        public static final String tv_cancle="tv_cancle";
        public static final String tv_submit="tv_submit";
        public static final String rl_cancel="rl_cancel";
        public static final String img_pay_back="img_pay_back";
        public static final String txt_pay_close="txt_pay_close";
        public static final String im_alipay="im_alipay";
        public static final String txt_paycode="txt_paycode";
        public static final String img_paycode_back="img_paycode_back";
        public static final String tv_discount_amount="tv_discount_amount";
        public static final String im_yibaopay="im_yibaopay";
        public static final String im_official_wxpay="im_official_wxpay";

        public static final String jq_yibaopay_webview="jq_yibaopay_webview";
        public static final String et_idcard="et_idcard";
        public static final String btn_call_wxpay="btn_call_wxpay";
        public static final String webview="webview";
        public static final String wx_webview="wx_webview";
        public static final String tv_content="tv_content";
        public static final String cs_certf_idcard="cs_certf_idcard";
        public static final String cs_float_idcard="cs_float_idcard";
        /**
         * The numbered suffix in txt_username1 and the entries below is part of each id name. A
         * lookup must include it.
         */
        public static final String txt_username1="txt_username1";
        public static final String txt_gamename1="txt_gamename1";
        public static final String txt_gameserver1="txt_gameserver1";
        public static final String txt_safepay1="txt_safepay1";
        public static final String txt_wxpay1="txt_wxpay1";
        public static final String tv_des="tv_des";
        public static final String tv_discount="tv_discount";
        public static final String et_name="et_name";
        public static final String bt_submit="bt_submit";
        public static final String tv_notic_title="tv_notic_title";
        public static final String wb_notice="wb_notice";
        public static final String txt_bulletin="txt_bulletin";
        public static final String txt_bulletin_title="txt_bulletin_title";
        public static final String cs_bulletin_close="cs_bulletin_close";
        public static final String bt_ok="bt_ok";
        public static final String im_wxpay="im_wxpay";
        public static final String im_qqpay="im_qqpay";
        public static final String et_bind_cert="et_bind_cert";
        public static final String et_bind_phone="et_bind_phone";
        public static final String bt_bind_cert="bt_bind_cert";
        public static final String ll_bind="ll_bind";
        public static final String tv_bind_user="tv_bind_user";
        public static final String ll_bind_succ="ll_bind_succ";
        public static final String ll_certf_succ="ll_certf_succ";
        public static final String ll_certf_details="ll_certf_details";
        public static final String gameservice_webview="gameservice_webview";
        public static final String  gameservice_close="gameservice_close";
        public static final String tv_guide_content="tv_guide_content";
        public static final String btn_guide_agree="btn_guide_agree";
        public static final String btn_guide_deny="btn_guide_deny";
        /**
         * cs_dialog_up_conten is spelled as written. The ids from here to
         * cs_dialog_up_jq_child_protocol1 share the cs_dialog_up_ prefix, and each is looked up
         * individually.
         */
        public static final String cs_dialog_up_title="cs_dialog_up_title";
        public static final String cs_dialog_up_conten="cs_dialog_up_conten";
        public static final String cs_dialog_up_agree_btn="cs_dialog_up_agree_btn";
        public static final String cs_dialog_up_refuse_btn="cs_dialog_up_refuse_btn";
        public static final String cs_dialog_up_jq_user_protocol="cs_dialog_up_jq_user_protocol";
        public static final String cs_dialog_up_jq_private_protocol="cs_dialog_up_jq_private_protocol";
        public static final String cs_dialog_up_jq_child_protocol1="cs_dialog_up_jq_child_protocol1";
        public static final String  rlayout_gameservice_contactus="rlayout_gameservice_contactus";
        public static final String rlayout_gameservice_online="rlayout_gameservice_online";
        public static final String txt_contactus_phone="txt_contactus_phone";
        public static final String txt_contactus_email="txt_contactus_email";
        public static final String img_contactus_back="img_contactus_back";
        public static final String img_ours_back="img_ours_back";
        public static final String qqwebview="qqwebview";
        /**
         * The accountmanager, moregame and floatmenu ids below are grouped by prefix only. Nothing
         * in this class links them to a particular layout.
         */
        public static final String btn_accountmanager_loginout="btn_accountmanager_loginout";
        public static final String  img_moregame_icon="img_moregame_icon";
        public static final String txt_moregame_name="txt_moregame_name";
        public static final String txt_moregame_type="txt_moregame_type";
        public static final String rlayout_accountmanager_bindphone="rlayout_accountmanager_bindphone";
        public static final String rlayout_accountmanager_modifypassword="rlayout_accountmanager_modifypassword";
        public static final String cs_floatmenu_rgroup="cs_floatmenu_rgroup";
        public static final String img_floatmenu_back="img_floatmenu_back";
        public static final String img_floatmenu_photo="img_floatmenu_photo";
        public static final String cs_floatmenu_account_manager="cs_floatmenu_account_manager";
        public static final String cs_floatmenu_more_game="cs_floatmenu_more_game";
        public static final String txt_floatmenu_title="txt_floatmenu_title";
        public static final String  cs_floatmenu_game_service="cs_floatmenu_game_service";
        public static final String txt_floatmenu_certf="txt_floatmenu_certf";
        public static final String txt_floatmenu_phone="txt_floatmenu_phone";
        public static final String txt_floatmenu_username="txt_floatmenu_username";
        public static final String txt_floatmenu_QQgamegroup="txt_floatmenu_QQgamegroup";
        public static final String txt_floatmenu_service="txt_floatmenu_service";
        public static final String txt_floatmenu_game="txt_floatmenu_game";
        public static final String txt_floatmenu_account="txt_floatmenu_account";
        public static final String txt_floatmenu_hide="txt_floatmenu_hide";
        public static final String btn_closefloatmenu_cancel="btn_closefloatmenu_cancel";
        public static final String btn_closefloatmenu_positive="btn_closefloatmenu_positive";
        public static final String ll_csfloat_hint="ll_csfloat_hint";
        public static final String ll_csfloat_right_hint="ll_csfloat_right_hint";
        public static final String iv_floatview_left="iv_floatview_left";
        public static final String cs_floatbtn_vpager="cs_floatbtn_vpager";
        public static final String cs_vpager="cs_vpager";
        public static final String broadcast_webview="broadcast_webview";
        public static final String ll_floatview_left_extends="ll_floatview_left_extends";
        public static final String ll_floatview_right_extends="ll_floatview_right_extends";
        /**
         * Numbered generic ids such as relativeLayout1 to relativeLayout5, textView1 to textView7
         * (with gaps), button1, button2, imageView1 and imageView2 are shared names. The same id
         * value can belong to views in more than one layout.
         */
        public static final String relativeLayout1="relativeLayout1";
        public static final String relativeLayout2="relativeLayout2";
        public static final String relativeLayout3="relativeLayout3";
        public static final String relativeLayout4="relativeLayout4";
        public static final String server_webview="server_webview";
        public static final String myProgressBar="myProgressBar";
        public static final String textView1="textView1";
        public static final String textView2="textView2";
        public static final String textView3="textView3";
        public static final String textView4="textView4";
        public static final String textView7="textView7";
        public static final String button1="button1";
        public static final String button2="button2";
        /**
         * This id shares its value with string.action_settings. Code must choose the right type
         * when resolving it, or it reaches the string rather than the view id.
         */
        public static final String action_settings="action_settings";
        /**
         * radio0 to radio3 are four consecutive entries. No index arithmetic ties them together,
         * and each is a separate string constant.
         */
        public static final String radio0="radio0";
        public static final String radio1="radio1";
        public static final String radio2="radio2";
        public static final String radio3="radio3";
        public static final String notic_back="notic_back";
        public static final String lv_account_msg="lv_account_msg";
        public static final String btn_moregame_download="btn_moregame_download";
        public static final String lv_moregame="lv_moregame";
        public static final String imageView1="imageView1";
        public static final String imageView2="imageView2";
        public static final String progressBar1="progressBar1";
        /**
         * relativeLayout5 sits apart from relativeLayout1 to relativeLayout4. Its placement makes
         * no difference, since lookups go by name.
         */
        public static final String relativeLayout5="relativeLayout5";
        public static final String tv_guide_permission="tv_guide_permission";
        /**
         * tv_title closes the id group. New id names can be added anywhere in this class, because
         * order has no effect on lookups.
         */
        public static final String tv_title="tv_title";

    }

}
