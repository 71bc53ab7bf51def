/*
 * A single no-argument action that a fragment can run on demand.
 */
package app.home.listener;

public interface FragmentAction {
    void perform();
}
