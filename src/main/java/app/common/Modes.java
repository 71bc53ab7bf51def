package app.common;

/**
 * 模式常量类
 */
public class Modes {

    /** 默认模式 */
    public static final int MODE_DEFAULT = 0;

    /** 备用模式 */
    public static final int MODE_ALT = 1;
}
