/*
 * Abstract binding for the verify-code layout, holding ten of its views as final fields set once
 * by the constructor. Callers get an instance either by inflating activity_verify through one of
 * the inflate overloads or by wrapping an already inflated view with bind. Overloads without a
 * component argument use DataBindingUtil's default component. All creation goes through
 * ViewDataBinding's static helpers, which pick the concrete subclass.
 */
package com.velvarix.leduobao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velvarix.leduobao.R;

public abstract class ActivityVerifyBinding extends ViewDataBinding {
  @NonNull
  public final EditText etVerifyCode;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final LinearLayout llAgain;

  @NonNull
  public final LinearLayout llVerifyCode;

  @NonNull
  public final TextView login;

  @NonNull
  public final TextView tvAgain;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvtoPolicy;

  @NonNull
  public final TextView tvtoProtocol;

  @NonNull
  public final LinearLayout userPolicy;

  /**
   * _localFieldCount is passed straight to ViewDataBinding; each view argument is stored unchanged
   * in the matching final field.
   */
  public ActivityVerifyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etVerifyCode, ImageView imgBack, LinearLayout llAgain, LinearLayout llVerifyCode,
      TextView login, TextView tvAgain, TextView tvTips, TextView tvtoPolicy, TextView tvtoProtocol,
      LinearLayout userPolicy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etVerifyCode = etVerifyCode;
    this.imgBack = imgBack;
    this.llAgain = llAgain;
    this.llVerifyCode = llVerifyCode;
    this.login = login;
    this.tvAgain = tvAgain;
    this.tvTips = tvTips;
    this.tvtoPolicy = tvtoPolicy;
    this.tvtoProtocol = tvtoProtocol;
    this.userPolicy = userPolicy;
  }

  @NonNull
  public static ActivityVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates with the default component, so callers need not supply one.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The layout id is fixed here, so every instance from these overloads is built from
    // activity_verify.
    return ViewDataBinding.<ActivityVerifyBinding>inflateInternal(inflater, R.layout.activity_verify, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attaching, so the returned root is detached and the
    // caller must add it to a hierarchy.
    return ViewDataBinding.<ActivityVerifyBinding>inflateInternal(inflater, R.layout.activity_verify, null, false, component);
  }

  public static ActivityVerifyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVerifyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_verify; the layout id is passed so the
    // helper can check it.
    return (ActivityVerifyBinding)bind(component, view, R.layout.activity_verify);
  }
}
