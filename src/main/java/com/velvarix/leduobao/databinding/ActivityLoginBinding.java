/*
 * Typed view handles for the activity_login layout: back and top images, third-party login rows
 * (roundLayoutWeixin, layoutWeibo, roundLayoutQq), a quick-login row with a phone icon, the
 * agreement checkbox and policy texts. ActivityLoginBindingImpl fills the final fields once in the
 * constructor and stores the LoginViewModel variable. The static inflate and bind methods obtain
 * that subclass through the data binding library.
 */
package com.velvarix.leduobao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.flyco.roundview.RoundLinearLayout;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.viewmodel.LoginViewModel;

public abstract class ActivityLoginBinding extends ViewDataBinding {
  /**
   * View id cb_agree.
   */
  @NonNull
  public final CheckBox userRoleAgree;

  @NonNull
  public final ImageView imgBack;

  /**
   * View id img_login_phone.
   */
  @NonNull
  public final ImageView imgLoginPhone;

  @NonNull
  public final ImageView imgTop;

  @NonNull
  public final LinearLayout layoutQuickLogin;

  @NonNull
  public final LinearLayout layoutOther;

  /**
   * View id qq_login.
   */
  @NonNull
  public final RoundLinearLayout roundLayoutQq;

  /**
   * View id toa_policy.
   */
  @NonNull
  public final TextView textViewToaPolicy;

  @NonNull
  public final TextView textViewWeChat;

  @NonNull
  public final TextView textViewPolicy;

  @NonNull
  public final TextView textViewProtocol;

  @NonNull
  public final LinearLayout layoutUserPolicy;

  /**
   * View id weibo_login.
   */
  @NonNull
  public final LinearLayout layoutWeibo;

  /**
   * View id weixin_login.
   */
  @NonNull
  public final RoundLinearLayout roundLayoutWeixin;

  /**
   * The layout's single bindable variable; it stays null until setViewModel, or setVariable with
   * id 1, assigns it.
   */
  @Bindable
  public LoginViewModel mViewModel;

  /**
   * Argument order, not names, decides which field each view lands in; checkBoxAgree, for example,
   * is stored in userRoleAgree.
   */
  public ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBoxAgree, ImageView imgBack, ImageView imgLoginPhone, ImageView imgTop,
      LinearLayout layoutQuickLogin, LinearLayout layoutOther, RoundLinearLayout roundLayoutQq,
      TextView textViewToaPolicy, TextView textViewWeChat, TextView textViewPolicy,
      TextView textViewProtocol, LinearLayout layoutUserPolicy, LinearLayout layoutWeibo,
      RoundLinearLayout roundLayoutWeixin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userRoleAgree = checkBoxAgree;
    this.imgBack = imgBack;
    this.imgLoginPhone = imgLoginPhone;
    this.imgTop = imgTop;
    this.layoutQuickLogin = layoutQuickLogin;
    this.layoutOther = layoutOther;
    this.roundLayoutQq = roundLayoutQq;
    this.textViewToaPolicy = textViewToaPolicy;
    this.textViewWeChat = textViewWeChat;
    this.textViewPolicy = textViewPolicy;
    this.textViewProtocol = textViewProtocol;
    this.layoutUserPolicy = layoutUserPolicy;
    this.layoutWeibo = layoutWeibo;
    this.roundLayoutWeixin = roundLayoutWeixin;
  }

  /**
   * Implemented by ActivityLoginBindingImpl, which assigns mViewModel.
   */
  public abstract void setViewModel(@Nullable LoginViewModel viewModel);

  /**
   * Returns null until a view model has been set.
   */
  @Nullable
  public LoginViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default component registered through DataBindingUtil.setDefaultComponent, if any.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_login; the data binding mapper builds the concrete binding.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  /**
   * No parent container is given, so the inflated root is returned unattached.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  /**
   * Binds a view tree that was already inflated from activity_login, rather than inflating a new
   * one.
   */
  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
