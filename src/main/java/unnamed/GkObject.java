package unnamed;

/**
 * An object handed to the native GK_API_JAVA library (event, message, host or daemon);
 * the library reads it, and nothing here shows its fields.
 */
public class GkObject
{
}
