package unnamed;

/**
 * A panel shown in a tool's frame, told when the frame is activated, deactivated or focused.
 */
public interface ContentListener {

	/**
	 * Called when the frame is activated, paired with onDeactivate.
	 */
	public void onActivate();

	public void onDeactivate();

	public void onFocus();

	/**
	 * @return whether the panel is in the middle of an operation
	 */
	public boolean isBusy();
}
