package app.common;

import androidx.databinding.BindingBuildInfo;

/**
 * DataBinding 构建信息类
 */
@BindingBuildInfo
public class DataBindingInfo {
}
