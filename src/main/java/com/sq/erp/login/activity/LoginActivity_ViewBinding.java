/*
 * Connects LoginActivity to its layout: it finds each required view by id, assigns it to the
 * activity's field, and sends clicks on six of those views to onViewClicked through a debouncing
 * listener. It keeps those six views in fields so that unbind can remove their listeners, null
 * every field it set, and then hand over to the parent binding. Binding happens once, in the
 * constructor, and unbind may be called only once.
 */
package com.sq.erp.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sq.erp.R;
import com.sq.erp.activitys.BasicActivity_ViewBinding;

public class LoginActivity_ViewBinding extends BasicActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private LoginActivity target;

  /**
   * Each clickable view is kept here only so that unbind can detach its listener.
   */
  private View view7f09036a;

  private View view7f09032d;

  private View view7f09080b;

  private View view7f09007a;

  private View view7f0906a3;

  private View view7f090084;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Without an explicit root view, lookups start from the window's decor view, so the whole
    // window is searched.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    // The parent binding runs first, so its fields are bound before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    target.ivPwdLine = Utils.findRequiredViewAsType(source, R.id.iv_pwd_line, "field 'ivPwdLine'", ImageView.class);
    // The description string only feeds the error message when the id is not found, in which case
    // the lookup fails instead of returning null.
    view = Utils.findRequiredView(source, R.id.ll_pwd_login, "field 'llPwdLogin' and method 'onViewClicked'");
    target.llPwdLogin = Utils.castView(view, R.id.ll_pwd_login, "field 'llPwdLogin'", LinearLayout.class);
    view7f09036a = view;
    // The debouncing listener ignores clicks that come right after one it has just handled, so a
    // fast double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivCodeLine = Utils.findRequiredViewAsType(source, R.id.iv_code_line, "field 'ivCodeLine'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_code_login, "field 'llCodeLogin' and method 'onViewClicked'");
    target.llCodeLogin = Utils.castView(view, R.id.ll_code_login, "field 'llCodeLogin'", LinearLayout.class);
    view7f09032d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.cbSeePwd = Utils.findRequiredViewAsType(source, R.id.cb_see_pwd, "field 'cbSeePwd'", CheckBox.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode' and method 'onViewClicked'");
    target.tvSendCode = Utils.castView(view, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
    view7f09080b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    view7f09007a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvPwdText = Utils.findRequiredViewAsType(source, R.id.tv_pwd_text, "field 'tvPwdText'", TextView.class);
    target.tvCodeText = Utils.findRequiredViewAsType(source, R.id.tv_code_text, "field 'tvCodeText'", TextView.class);
    target.llPwd = Utils.findRequiredViewAsType(source, R.id.ll_pwd, "field 'llPwd'", LinearLayout.class);
    target.llCode = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'llCode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgetPwd' and method 'onViewClicked'");
    target.tvForgetPwd = Utils.castView(view, R.id.tv_forget_pwd, "field 'tvForgetPwd'", TextView.class);
    view7f0906a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onViewClicked'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    view7f090084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call fails fast because the target reference is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the activity no longer holds on to the bound views after
    // unbinding.
    target.ivPwdLine = null;
    target.llPwdLogin = null;
    target.ivCodeLine = null;
    target.llCodeLogin = null;
    target.etPhone = null;
    target.etPwd = null;
    target.cbSeePwd = null;
    target.etCode = null;
    target.tvSendCode = null;
    target.btnLogin = null;
    target.tvPwdText = null;
    target.tvCodeText = null;
    target.llPwd = null;
    target.llCode = null;
    target.tvForgetPwd = null;
    target.btnRegister = null;

    // The listeners hold the activity through target, so they are removed before the view
    // references are dropped.
    view7f09036a.setOnClickListener(null);
    view7f09036a = null;
    view7f09032d.setOnClickListener(null);
    view7f09032d = null;
    view7f09080b.setOnClickListener(null);
    view7f09080b = null;
    view7f09007a.setOnClickListener(null);
    view7f09007a = null;
    view7f0906a3.setOnClickListener(null);
    view7f0906a3 = null;
    view7f090084.setOnClickListener(null);
    view7f090084 = null;

    // The parent's bindings are released last, after this class has cleared everything it set.
    super.unbind();
  }
}
