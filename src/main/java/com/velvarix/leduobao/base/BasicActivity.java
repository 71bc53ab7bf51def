/*
 * Base for data-binding activities, with subclasses supplying the layout id, the binding variable
 * id and the ViewModel. onCreate requests no title bar and inflates the layout with
 * DataBindingUtil as the content view. It then binds a freshly created ViewModel, tints the status
 * bar with colorPrimary, and calls setupViews and then initData. Because of that order, binding
 * and viewModel are already set when either hook runs.
 */
package com.velvarix.leduobao.base;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

import com.aliyun.svideo.base.utils.Eyes;
import com.velvarix.leduobao.R;

public abstract class BasicActivity<V extends ViewDataBinding, VM extends ViewModel> extends AppCompatActivity {

    public V binding;
    public VM viewModel;

    private void initBinding() {
        binding = DataBindingUtil.inflate(getLayoutInflater(), getLayoutId(), null, false);

        setContentView(binding.getRoot());

        // The assignment inside the call stores the ViewModel in the field and binds it in one
        // step.
        binding.setVariable(getVariableId(), viewModel = createViewModel());
    }

    public void setupViews() {

    }

    public void initData() {

    }

    public void setupToolbar(Toolbar toolbar, boolean useHomeAndUp, String title) {
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar as the action bar, so
        // getSupportActionBar returns it here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(useHomeAndUp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, which is why it precedes
        // initBinding's setContentView.
        super.onCreate(savedInstanceState);
        // 无TitleBar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 初始化布局
        initBinding();
        Eyes.setStatusBarLightMode(this, getResources().getColor(R.color.colorPrimary));
        // 初始化View和数据
        setupViews();
        initData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up arrow behaves like the back button and the event is consumed; other
        // items go to the default handling.
        if(itemId == android.R.id.home) {
            onBackPressed();

            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * 获取根布局资源ID
     */
    public abstract int getLayoutId();

    /**
     * 获取ViewModel的BR字段ID
     */
    public abstract int getVariableId();

    /**
     * 创建ViewModel实例
     */
    public abstract VM createViewModel();
}
