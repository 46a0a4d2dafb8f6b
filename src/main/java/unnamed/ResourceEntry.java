/*
 * Pairs a name with an optional URL and payload, and copies an owner's name and code at
 * construction when an owner is given. toString renders name[ownerName/ownerCode], followed by the
 * URL and the payload when they are present.
 */
package unnamed;

import java.net.URL;

public class ResourceEntry
{

    public ResourceEntry(String name, URL url, Object payload)
    {
        this.name = name;
        this.url = url;
        this.payload = payload;
    }

    public ResourceEntry(String name, ResourceOwner owner, URL url, Object payload)
    {
        this(name, url, payload);
        // With a null owner, both owner fields stay null. For example, a name "a" with no URL or
        // payload prints as "a[null/null]".
        if(owner != null)
        {
            ownerName = owner.getName();
            ownerCode = owner.code;
        }
    }

    public Object getPayload()
    {
        return payload;
    }

    public String getName()
    {
        return name;
    }

    public URL getUrl()
    {
        return url;
    }

    public String getOwnerName()
    {
        return ownerName;
    }

    public String getOwnerCode()
    {
        return ownerCode;
    }

    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(name).append('[').append(ownerName).append('/').append(ownerCode).append(']');
        if(url != null)
            sb.append(" - ").append(url);
        if(payload != null)
            sb.append(" (").append(payload).append(")");
        return sb.toString();
    }

    private String name;
    private String ownerName;
    private String ownerCode;
    private URL url;
    private Object payload;
}
