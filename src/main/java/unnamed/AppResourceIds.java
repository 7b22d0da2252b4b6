package unnamed;

import com.melneria.smallbee.R;

/**
 * The app's R under the nested names the login module and its dialogs use (one constant per use).
 */
public final class AppResourceIds {
    private AppResourceIds() {
    }

    public static final class StringRes {
        public static final int cancel = R.string.cancel;
        public static final int facebook_app_id = R.string.facebook_app_id;
        public static final int fb_login_protocol_scheme = R.string.fb_login_protocol_scheme;
        public static final int get_email_code_first = R.string.get_email_code_first;
        public static final int get_phone_code_first = R.string.get_phone_code_first;
        public static final int input_emailzq_ts = R.string.input_emailzq_ts;
        public static final int input_six_length_pwd = R.string.input_six_length_pwd;
        public static final int input_six_length_yzm = R.string.input_six_length_yzm;
        public static final int input_telzq_ts = R.string.input_telzq_ts;
        public static final int nt_login_pwdhint = R.string.nt_login_pwdhint;
        public static final int nt_login_telhint = R.string.nt_login_telhint;
        public static final int nt_login_yzmhint = R.string.nt_login_yzmhint;
        public static final int nt_setnpwd_erryz = R.string.nt_setnpwd_erryz;
        public static final int nt_thridsetpwd = R.string.nt_thridsetpwd;
        public static final int nt_xyts = R.string.nt_xyts;
        public static final int ok = R.string.ok;
        public static final int thridlogin_hintemail = R.string.thridlogin_hintemail;
        public static final int thridlogin_login = R.string.thridlogin_login;
        public static final int thridlogin_sendyzm = R.string.thridlogin_sendyzm;
        public static final int tl_error_facebook = R.string.tl_error_facebook;
        public static final int tl_error_facebooknull = R.string.tl_error_facebooknull;
        public static final int tl_error_google = R.string.tl_error_google;
        public static final int tl_error_googlenull = R.string.tl_error_googlenull;
        public static final int tl_error_wxjjsq = R.string.tl_error_wxjjsq;
        public static final int tl_error_wxnull = R.string.tl_error_wxnull;
    }

    public static final class Strings {
        public static final int tl_forgetpwdtitle = R.string.tl_forgetpwdtitle;
    }

    public static final class string {
        public static final int nt_updatepwd_errbyz = R.string.nt_updatepwd_errbyz;
        public static final int nt_updatepwd_errsize = R.string.nt_updatepwd_errsize;
        public static final int nt_userinfo_editpwd = R.string.nt_userinfo_editpwd;
    }

    public static final class Id {
        public static final int bt_tbsetpwd = R.id.bt_tbsetpwd;
        public static final int bt_tlfgpemail = R.id.bt_tlfgpemail;
        public static final int bt_tllogintel = R.id.bt_tllogintel;
        public static final int btn_lose = R.id.btn_lose;
        public static final int btn_tl_fgphqyzmemail = R.id.btn_tl_fgphqyzmemail;
        public static final int btn_true = R.id.btn_true;
        public static final int cb_xy = R.id.cb_xy;
        public static final int et_tl_fgpemail = R.id.et_tl_fgpemail;
        public static final int et_tl_fgppwdagainemail = R.id.et_tl_fgppwdagainemail;
        public static final int et_tl_fgppwdemail = R.id.et_tl_fgppwdemail;
        public static final int et_tl_fgpyzmemail = R.id.et_tl_fgpyzmemail;
        public static final int et_tl_pwd = R.id.et_tl_pwd;
        public static final int et_tl_sjh = R.id.et_tl_sjh;
        public static final int et_tl_tbsetpwd = R.id.et_tl_tbsetpwd;
        public static final int et_tl_tbsetpwdagain = R.id.et_tl_tbsetpwdagain;
        public static final int iv_logo = R.id.iv_logo;
        public static final int layout_cbxytel = R.id.layout_cbxytel;
        public static final int layout_cz = R.id.layout_cz;
        public static final int layout_tl_qh = R.id.layout_tl_qh;
        public static final int thridforgetpwd_rb_sjh = R.id.thridforgetpwd_rb_sjh;
        public static final int thridforgetpwd_rb_yx = R.id.thridforgetpwd_rb_yx;
        public static final int thridlogin_rb_sjh = R.id.thridlogin_rb_sjh;
        public static final int thridlogin_rb_yx = R.id.thridlogin_rb_yx;
        public static final int tv_bt_tllogintelxy = R.id.tv_bt_tllogintelxy;
        public static final int tv_bt_ysxy = R.id.tv_bt_ysxy;
        public static final int tv_forgetpwd_tel = R.id.tv_forgetpwd_tel;
        public static final int tv_register_tel = R.id.tv_register_tel;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_tl_areacode = R.id.tv_tl_areacode;
        public static final int tv_ts = R.id.tv_ts;
    }

    public static final class id {
        public static final int bt_qr = R.id.bt_qr;
        public static final int et_newpwd = R.id.et_newpwd;
        public static final int et_newpwdagain = R.id.et_newpwdagain;
        public static final int et_oldpwd = R.id.et_oldpwd;
        public static final int iv_logo = R.id.iv_logo;
        public static final int layout_cz = R.id.layout_cz;
    }

    public static final class Layout {
        public static final int dialog_common_hh = R.layout.dialog_common_hh;
        public static final int progress = R.layout.progress;
        public static final int thridlogin_act_forgetpwd = R.layout.thridlogin_act_forgetpwd;
        public static final int thridlogin_act_login = R.layout.thridlogin_act_login;
        public static final int thridlogin_act_thridsetpwd = R.layout.thridlogin_act_thridsetpwd;
        public static final int thridlogin_fragment_forgetpwdtwo = R.layout.thridlogin_fragment_forgetpwdtwo;
        public static final int thridlogin_fragment_loginone = R.layout.thridlogin_fragment_loginone;
        public static final int thridlogin_fragment_registerone = R.layout.thridlogin_fragment_registerone;
    }

    public static final class layout {
        public static final int thridlogin_act_updatepwd = R.layout.thridlogin_act_updatepwd;
    }

    public static final class Drawable {
        public static final int logo_common_signin = R.drawable.logo_common_signin;
    }

    public static final class drawable {
        public static final int logo_common_signin = R.drawable.logo_common_signin;
    }

    public static final class StyleRes {
        public static final int MyAlertDialog = R.style.MyAlertDialog;
        public static final int dialog = R.style.dialog;
        public static final int dialog_trans = R.style.dialog_trans;
    }
}
