package it.brilevik.trsp.pack.inst;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.logging.Level;

import unnamed.TrspConfig;
import unnamed.TrspLog;

/**
 * Maps the types of the packet encoding to names and back, and creates the instances read.
 * getInstance gives the subclass named by "trsp.packed.mode.resolver.impl", or this class.
 */
public class InstanceResolver
{
	/**
	 * Created once, on first use, under the class lock.
	 */
	private static InstanceResolver instance;

	private static final Class[] PRIMITIVES = { int.class, long.class, double.class, float.class, short.class,
		byte.class, char.class, boolean.class };

	public static synchronized InstanceResolver getInstance()
	{
		if(instance == null)
		{
			String impl = TrspConfig.getProperties().getProperty("trsp.packed.mode.resolver.impl");
			if(impl != null && impl.length() != 0)
			{
				try
				{
					instance = (InstanceResolver)Class.forName(impl).getConstructor().newInstance();
				}
				catch(Exception e)
				{
					if(TrspLog.isLoggable(Level.WARNING))
						TrspLog.log(Level.WARNING, "Cannot create resolver " + impl + "; reason=" + e);
				}
			}
			if(instance == null)
				instance = new InstanceResolver();
		}
		return instance;
	}

	/** The name under which a type is written. */
	public String getTypeName(Class c)
	{
		return c.getName();
	}

	/** The type written under a name. */
	public Class resolveType(String name) throws ClassNotFoundException
	{
		// Class.forName does not resolve primitive names such as "int", so they are looked up
		// here.
		for(int i = 0; i < PRIMITIVES.length; i++)
			if(PRIMITIVES[i].getName().equals(name))
				return PRIMITIVES[i];
		// false: the class is loaded by this class's loader but not initialized.
		return Class.forName(name, false, InstanceResolver.class.getClassLoader());
	}

	/** A new instance of c whose fields are still to be set; no constructor of c runs. */
	public Object newInstance(Class c) throws IOException
	{
		try
		{
			// This constructor allocates c but runs only Object's constructor, as Java
			// serialization does. So c needs no no-argument constructor, and its field
			// initializers do not run.
			Constructor k = sun.reflect.ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(c, Object.class.getDeclaredConstructor());
			return k.newInstance();
		}
		catch(Exception e)
		{
			// The reflection failure is kept as the cause.
			throw new IOException("Cannot create " + c.getName() + ": " + e, e);
		}
	}
}
