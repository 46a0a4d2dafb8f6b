package unnamed;

/**
 * Version of this build.
 */
public class BuildInfo
{
	/**
	 * Fixed text in the code; it is not filled in from the build.
	 */
	public static final String version = "1.0-SNAPSHOT";
}
