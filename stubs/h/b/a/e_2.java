package h.b.a;

/**
 * Stand-in for the Fragmentation library's support-fragment type (obfuscated name kept as the
 * code imports it): marks the fragments that the hosts load, show and hide in their containers.
 */
public interface e_2 {
}
