/*
 * Base for data-binding fragments, with subclasses supplying the layout id, the binding variable
 * id and the ViewModel. onCreate sets options-menu participation from shouldHaveOptionsMenu, which
 * is false unless overridden. onCreateView inflates the layout and binds a new ViewModel, then
 * onViewCreated calls initViews and then initData. Both hooks therefore see binding and viewModel
 * already set.
 */
package com.velvarix.leduobao.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

public abstract class BasicFragment<V extends ViewDataBinding, VM extends ViewModel> extends Fragment {

    public V binding;
    public VM viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(shouldHaveOptionsMenu());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        binding.setVariable(getVariableId(), viewModel = createViewModel());

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView returns, so binding.getRoot() is the view passed in here.
        initViews();
        initData();
    }

    // 获取子布局的资源ID
    public abstract int getLayoutId();

    // 获取子的ViewModel的VariableId
    public abstract int getVariableId();

    // 创建对应的ViewModel
    public abstract VM createViewModel();

    // 是否需要OptionMenu
    public boolean shouldHaveOptionsMenu() {
        return false;
    }

    public void initViews() {
    }

    public void initData() {
    }

}
