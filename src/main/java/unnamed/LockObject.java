package unnamed;

/** A monitor guarding one wrapped native call. */
public class LockObject
{
}
