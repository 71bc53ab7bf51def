/*
 * Typed view handles for the activity_bind_phone layout: phone and verification-code inputs, a
 * send-code text, a login text, the agreement checkbox and policy texts. The fields are set once
 * in the constructor, which ActivityBindPhoneBindingImpl calls. The static inflate and bind
 * methods obtain that subclass through the data binding library. No bindable variable is declared,
 * so the class only exposes views.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.flyco.roundview.RoundLinearLayout;
import com.velvarix.leduobao.R;

public abstract class ActivityBindPhoneBinding extends ViewDataBinding {
  /**
   * View id cb_agree.
   */
  @NonNull
  public final CheckBox checkBoxAgree;

  /**
   * View id et_verify_code.
   */
  @NonNull
  public final EditText etCode;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgTop;

  @NonNull
  public final RoundLinearLayout layoutPhoneNumber;

  @NonNull
  public final LinearLayout layoutVerifyCode;

  /**
   * View id login; it is a TextView, not a Button.
   */
  @NonNull
  public final TextView btnLogin;

  /**
   * View id phone_number.
   */
  @NonNull
  public final EditText etPhone;

  @NonNull
  public final RoundLinearLayout roundLayoutVerify;

  @NonNull
  public final TextView textViewTip1;

  @NonNull
  public final TextView textViewTip2;

  /**
   * View id tvAgain.
   */
  @NonNull
  public final TextView tvSendCode;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewTipMessage;

  @NonNull
  public final TextView textViewPolicy;

  @NonNull
  public final TextView textViewProtocol;

  @NonNull
  public final LinearLayout layoutUserPolicy;

  /**
   * Stores each view argument in the field at the same position. Several parameter names differ
   * from their fields (textViewAgain goes to tvSendCode, textViewLogin to btnLogin), so the order
   * of the arguments, not their names, decides the mapping.
   */
  public ActivityBindPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBoxAgree, EditText editTextVerifyCode, ImageView imgAvatar, ImageView imgBack,
      ImageView imgTop, RoundLinearLayout layoutPhoneNumber, LinearLayout layoutVerifyCode,
      TextView textViewLogin, EditText editTextPhoneNumber, RoundLinearLayout roundLayoutVerify,
      TextView textViewTip1, TextView textViewTip2, TextView textViewAgain, TextView textViewName,
      TextView textViewTipMessage, TextView textViewPolicy, TextView textViewProtocol,
      LinearLayout layoutUserPolicy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBoxAgree = checkBoxAgree;
    this.etCode = editTextVerifyCode;
    this.imgAvatar = imgAvatar;
    this.imgBack = imgBack;
    this.imgTop = imgTop;
    this.layoutPhoneNumber = layoutPhoneNumber;
    this.layoutVerifyCode = layoutVerifyCode;
    this.btnLogin = textViewLogin;
    this.etPhone = editTextPhoneNumber;
    this.roundLayoutVerify = roundLayoutVerify;
    this.textViewTip1 = textViewTip1;
    this.textViewTip2 = textViewTip2;
    this.tvSendCode = textViewAgain;
    this.textViewName = textViewName;
    this.textViewTipMessage = textViewTipMessage;
    this.textViewPolicy = textViewPolicy;
    this.textViewProtocol = textViewProtocol;
    this.layoutUserPolicy = layoutUserPolicy;
  }

  /**
   * Uses the default component, which is null unless the app registered one with
   * DataBindingUtil.setDefaultComponent.
   */
  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_bind_phone and lets the data binding mapper build
    // the concrete binding for it.
    return ViewDataBinding.<ActivityBindPhoneBinding>inflateInternal(inflater, R.layout.activity_bind_phone, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root is not attached and its layout params are not resolved against
   * a container.
   */
  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBindPhoneBinding>inflateInternal(inflater, R.layout.activity_bind_phone, null, false, component);
  }

  /**
   * Binds a view that was already inflated from activity_bind_phone, such as an activity's content
   * view.
   */
  public static ActivityBindPhoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBindPhoneBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityBindPhoneBinding)bind(component, view, R.layout.activity_bind_phone);
  }
}
