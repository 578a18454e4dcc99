/*
 * Base for records with a fixed string id and a mutable name; matchesId ignores case and needs a
 * non-null stored id.
 */
package com.valvavo.android.base;

public abstract class NamedEntry {
	private String id=null;
	private String name=null;
	
	protected NamedEntry(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public boolean matchesId(String id) {
		return this.id.equalsIgnoreCase(id);
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
}
