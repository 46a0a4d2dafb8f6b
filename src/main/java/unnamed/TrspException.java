/*
 * Checked exception that carries only a message.
 */
package unnamed;

public class TrspException extends Exception {
	public TrspException (String msg)
	{
		super(msg);
	}
}
