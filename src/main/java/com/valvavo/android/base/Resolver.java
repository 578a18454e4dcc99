package com.valvavo.android.base;

/**
 * Base class for resolving event variables by name.
 */
public abstract class Resolver {
	private String name;
	
	/**
	 * @return the Resolver's name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Lookup an index based on the given name
	 * @param name
	 * @return the integer index for the resource indicated by the name
	 */
	public abstract int lookupIndex(String name);
	
	/**
	 * Returns the value for the given variable name; subclasses decide what an unknown name
	 * yields.
	 */
	public abstract String resolve(String name);
}
