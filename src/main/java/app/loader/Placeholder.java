package app.loader;

/**
 * Placeholder类：空类，暂无成员
 */
public class Placeholder {
}
