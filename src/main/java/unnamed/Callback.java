/*
 * Declares one action that takes no arguments and returns nothing, so callers can pass work around
 * and run it later.
 */
package unnamed;

public interface Callback
{
    void run();
}
