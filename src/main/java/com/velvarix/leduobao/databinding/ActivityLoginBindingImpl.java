/*
 * Concrete binding for activity_login. The static table gives fourteen views with ids the slots 1
 * to 14. mapBindings fills a 15-slot array with the root ConstraintLayout at slot 0, and the
 * constructor hands the slots to the base fields by index. The one variable is the view model; no
 * expressions are bound, so executeBindings just clears mDirtyFlags.
 */
package com.velvarix.leduobao.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvarix.leduobao.R;

public class ActivityLoginBindingImpl extends ActivityLoginBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot numbers are the indices the constructor reads. For example, cb_agree is slot
        // 9 and feeds userRoleAgree, and weixin_login is slot 4 and feeds roundLayoutWeixin.
        sViewsWithIds.put(R.id.img_back, 1);
        sViewsWithIds.put(R.id.img_top, 2);
        sViewsWithIds.put(R.id.other_layout, 3);
        sViewsWithIds.put(R.id.weixin_login, 4);
        sViewsWithIds.put(R.id.tv_we_chat, 5);
        sViewsWithIds.put(R.id.weibo_login, 6);
        sViewsWithIds.put(R.id.qq_login, 7);
        sViewsWithIds.put(R.id.user_policy, 8);
        sViewsWithIds.put(R.id.cb_agree, 9);
        sViewsWithIds.put(R.id.tvtoProtocol, 10);
        sViewsWithIds.put(R.id.tvtoPolicy, 11);
        sViewsWithIds.put(R.id.toa_policy, 12);
        sViewsWithIds.put(R.id.ll_quick_login, 13);
        sViewsWithIds.put(R.id.img_login_phone, 14);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * -1L has every bit set, so a pass counts as pending from construction until executeBindings
     * first runs.
     */
    public long mDirtyFlags = -1L;

    public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: 14 mapped views plus the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    public ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.CheckBox) bindings[9]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[14]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.LinearLayout) bindings[13]
                , (android.widget.LinearLayout) bindings[3]
                , (com.flyco.roundview.RoundLinearLayout) bindings[7]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[10]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[6]
                , (com.flyco.roundview.RoundLinearLayout) bindings[4]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag used to locate the root; setRootTag then attaches this binding to the
        // root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules its first pass.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 1 is the id of the viewModel variable
        if (1 == variableId) {
            setViewModel((com.velvarix.leduobao.viewmodel.LoginViewModel) variable);
        } else {
            // Any other id returns false, so the caller knows the variable was not accepted.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.velvarix.leduobao.viewmodel.LoginViewModel ViewModel) {
        // Only stores the reference; no dirty bit is set here, and executeBindings reads nothing
        // from it.
        this.mViewModel = ViewModel;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Nonzero means a pass is pending; 2L is the bit this class sets on full invalidation.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this always returns false and never triggers a
        // rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
