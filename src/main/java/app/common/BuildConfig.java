package app.common;

/**
 * 构建配置类
 *
 * 定义应用的构建信息
 */
public final class BuildConfig {

    /** 调试模式标志 (true: 调试版, false: 发布版) */
    public static final boolean DEBUG = false;

    /** 应用包名 */
    public static final String APPLICATION_ID = "com.velvarix.leduobao";

    /** 构建类型 (debug/release) */
    public static final String BUILD_TYPE = "release";

    /** 产品渠道 */
    public static final String FLAVOR = "";

    /** 版本号 */
    public static final int VERSION_CODE = 100;

    /** 版本名称 */
    public static final String VERSION_NAME = "1.0.0";

    /** 日志输出开关 */
    public static final boolean LOG_ENABLED = false;
}
