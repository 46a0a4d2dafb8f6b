/*
 * Marks items that MessageQueue coalesces by replace key while they wait.
 */
package unnamed;

public interface Replaceable
{
    boolean isReplaceable();
    String getReplaceKey();
}
