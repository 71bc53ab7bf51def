/*
 * Binds the phone-login layout by locating its 21 id-bearing views plus the root and passing them
 * to the superclass fields. A view tree is mapped into a 22-slot array, whose slots are cast in a
 * fixed order into the superclass constructor. Afterwards a single dirty-flag word, guarded by the
 * instance lock, records whether a rebind is pending. Only the view-model variable is accepted and
 * stored; executeBindings reads nothing and only clears the flags, so no view content is set from
 * it.
 */
package com.velvarix.leduobao.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.flyco.roundview.RoundLinearLayout;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.viewmodel.LoginViewModel;

public class ActivityLoginPhoneBindingImpl extends ActivityLoginPhoneBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each entry maps a layout view id to its slot in the bindings array; slot 0 is kept for
        // the root, which has no entry here.
        sViewsWithIds.put(R.id.img_back, 1);
        sViewsWithIds.put(R.id.img_top, 2);
        sViewsWithIds.put(R.id.tv1, 3);
        sViewsWithIds.put(R.id.tv2, 4);
        sViewsWithIds.put(R.id.ll_phone_number, 5);
        sViewsWithIds.put(R.id.phone_number, 6);
        sViewsWithIds.put(R.id.sl_verify_code, 7);
        sViewsWithIds.put(R.id.ll_verify_code, 8);
        sViewsWithIds.put(R.id.et_verify_code, 9);
        sViewsWithIds.put(R.id.tvAgain, 10);
        sViewsWithIds.put(R.id.tv_tip, 11);
        sViewsWithIds.put(R.id.login, 12);
        sViewsWithIds.put(R.id.user_policy, 13);
        sViewsWithIds.put(R.id.cb_agree, 14);
        sViewsWithIds.put(R.id.tvtoProtocol, 15);
        sViewsWithIds.put(R.id.tvtoPolicy, 16);
        sViewsWithIds.put(R.id.ll_quick_login, 17);
        sViewsWithIds.put(R.id.other_layout, 18);
        sViewsWithIds.put(R.id.weixin_login, 19);
        sViewsWithIds.put(R.id.weibo_login, 20);
        sViewsWithIds.put(R.id.qq_login, 21);
    }
    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    public ActivityLoginPhoneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the root slot plus the 21 id entries above, so every slot from 0 to 21 can be
        // filled by mapBindings.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    public ActivityLoginPhoneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero says no observable fields are tracked, matching onFieldChange always returning
        // false; the casts must follow the superclass parameter order, so the first view passed is
        // slot 14 (cb_agree), not slot 1.
        super(bindingComponent, root, 0
            , (CheckBox) bindings[14]
            , (EditText) bindings[9]
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            , (RoundLinearLayout) bindings[5]
            , (LinearLayout) bindings[17]
            , (LinearLayout) bindings[18]
            , (TextView) bindings[12]
            , (LinearLayout) bindings[8]
            , (EditText) bindings[6]
            , (RoundLinearLayout) bindings[21]
            , (RoundLinearLayout) bindings[7]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[16]
            , (TextView) bindings[15]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[20]
            , (RoundLinearLayout) bindings[19]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the tag the root carried once mapping has read it; setRootTag then records this
        // binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag value with 0x2 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Flags are written under the same lock that hasPendingBindings and executeBindings take.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable id handled; any other id returns false and leaves the binding
        // unchanged.
        if (1 == variableId) {
            setViewModel((LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LoginViewModel ViewModel) {
        // Only stores the reference; no dirty bit is set and no rebind is requested here.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            // No expressions are evaluated, so a pass simply marks the binding clean;
            // hasPendingBindings then returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
