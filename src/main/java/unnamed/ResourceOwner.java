package unnamed;

/**
 * Owner of a resource, known by name and code.
 */
public class ResourceOwner
{

    public ResourceOwner(String name, String code)
    {
        this.name = name;
        this.code = code;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Only name has a getter; code is read and written directly.
     */
    public String code;
    private String name;
}
