/*
 * Lets an object report whether it has expired.
 */
package unnamed;

public interface Expirable
{
  boolean isExpired();
}
