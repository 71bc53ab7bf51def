package app.loader;

import androidx.annotation.NonNull;

import app.context.AppContext;

/**
 * 上下文持有者
 * 用于持有应用上下文
 */
public class ContextHolder {

    /** 应用级上下文实例 */
    public AppContext appContext;

    /**
     * 构造方法
     *
     * @param context 应用上下文，不可为空
     */
    public ContextHolder(@NonNull AppContext context) {
        // Stores the given reference itself; callers may reassign the public field.
        this.appContext = context;
    }

}
