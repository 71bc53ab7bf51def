package d.j.b.a;

/**
 * Stand-in for the Android_CN_OAID library's result listener (obfuscated name kept as the code
 * uses it).
 */
public interface d_2 {

    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception e);
}
