/*
 * Typed view handles for the activity_login_phone layout: phone and code inputs, a send-code text,
 * login texts, third-party login rows, the agreement checkbox and policy texts, plus one bindable
 * LoginViewModel. A concrete subclass fills the final fields once through the constructor and
 * implements setViewModel. The static inflate and bind methods obtain that subclass through the
 * data binding library.
 */
package com.velvarix.leduobao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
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

public abstract class ActivityLoginPhoneBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbAgreement;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final ImageView imageViewTop;

  @NonNull
  public final RoundLinearLayout roundLayoutPhone;

  @NonNull
  public final LinearLayout layoutThirdParty;

  @NonNull
  public final LinearLayout layoutOther;

  /**
   * The login button, a TextView (view id login).
   */
  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final LinearLayout layoutVerify;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final RoundLinearLayout ivQqLogin;

  @NonNull
  public final RoundLinearLayout roundLayoutLogin;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewTip;

  @NonNull
  public final TextView tvSendCode;

  /**
   * A second TextView, separate from btnLogin.
   */
  @NonNull
  public final TextView textViewLogin;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView textViewProtocol;

  @NonNull
  public final LinearLayout layoutPhoneNumber;

  @NonNull
  public final LinearLayout ivWeiboLogin;

  @NonNull
  public final RoundLinearLayout ivWechatLogin;

  /**
   * The layout's bindable variable; it stays null until the subclass's setViewModel assigns it.
   */
  @Bindable
  public LoginViewModel mViewModel;

  /**
   * Each argument lands in the field at its position, whatever its name. etCode receives the
   * parameter named editTextPhone, etPhone the one named editTextVerifyCode, and btnLogin the
   * TextView named layoutQuickLogin. ivQqLogin, ivWeiboLogin and ivWechatLogin receive
   * roundLayoutSend, layoutUserPolicy and roundLayoutOther. When changing the layout or the
   * subclass, keep the argument order and types matched to these slots.
   */
  public ActivityLoginPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBoxAgree, EditText editTextPhone, ImageView imageViewBack,
      ImageView imageViewTop, RoundLinearLayout roundLayoutPhone, LinearLayout layoutThirdParty,
      LinearLayout layoutOther, TextView layoutQuickLogin, LinearLayout layoutVerify,
      EditText editTextVerifyCode, RoundLinearLayout roundLayoutSend,
      RoundLinearLayout roundLayoutLogin, TextView textViewTitle, TextView textViewTip,
      TextView textViewAgain, TextView textViewLogin, TextView textViewName,
      TextView textViewProtocol, LinearLayout layoutPhoneNumber, LinearLayout layoutUserPolicy,
      RoundLinearLayout roundLayoutOther) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbAgreement = checkBoxAgree;
    this.etCode = editTextPhone;
    this.imageViewBack = imageViewBack;
    this.imageViewTop = imageViewTop;
    this.roundLayoutPhone = roundLayoutPhone;
    this.layoutThirdParty = layoutThirdParty;
    this.layoutOther = layoutOther;
    this.btnLogin = layoutQuickLogin;
    this.layoutVerify = layoutVerify;
    this.etPhone = editTextVerifyCode;
    this.ivQqLogin = roundLayoutSend;
    this.roundLayoutLogin = roundLayoutLogin;
    this.textViewTitle = textViewTitle;
    this.textViewTip = textViewTip;
    this.tvSendCode = textViewAgain;
    this.textViewLogin = textViewLogin;
    this.tvPrivacyPolicy = textViewName;
    this.textViewProtocol = textViewProtocol;
    this.layoutPhoneNumber = layoutPhoneNumber;
    this.ivWeiboLogin = layoutUserPolicy;
    this.ivWechatLogin = roundLayoutOther;
  }

  /**
   * Implemented by the concrete subclass, which assigns mViewModel.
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
   * Passes the default component from DataBindingUtil, which is null unless the app registered
   * one.
   */
  @NonNull
  public static ActivityLoginPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoginPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_login_phone; the data binding mapper picks and constructs the
    // concrete subclass.
    return ViewDataBinding.<ActivityLoginPhoneBinding>inflateInternal(inflater, R.layout.activity_login_phone, root, attachToRoot, component);
  }

  /**
   * No parent container is given, so the root comes back unattached.
   */
  @NonNull
  public static ActivityLoginPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoginPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginPhoneBinding>inflateInternal(inflater, R.layout.activity_login_phone, null, false, component);
  }

  /**
   * Binds a view tree that was already inflated from activity_login_phone, instead of inflating a
   * new one.
   */
  public static ActivityLoginPhoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginPhoneBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLoginPhoneBinding)bind(component, view, R.layout.activity_login_phone);
  }
}
