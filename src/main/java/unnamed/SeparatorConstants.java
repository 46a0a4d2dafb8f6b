package unnamed;

/**
 * Separators of the "key=value;" request payloads.
 */
public class SeparatorConstants {

	/**
	 * Two fields read "a=1;b=2;"; each pair ends with FIELD_SEPARATOR.
	 */
	public static final String KEY_VALUE_SEPARATOR = "=";

	public static final String FIELD_SEPARATOR = ";";
}
