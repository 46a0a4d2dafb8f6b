package unnamed;

/**
 * A security known by its code; SecurityRecord orders itself against it.
 */
public interface SecurityItem {

    String getCode();
}
