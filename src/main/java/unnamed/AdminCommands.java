package unnamed;

/**
 * Admin commands a transport server answers itself. The check answers with the server's status.
 */
public interface AdminCommands {

	/**
	 * Mode and options are joined as the call's argument, so here it is "sync,status".
	 */
	String CHECK_COMMAND = "check";
	String CHECK_MODE = "sync";
	String CHECK_OPTIONS = "status";
}
