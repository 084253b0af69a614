package com.android.jamal.app.xsearch.utils;

import java.io.Serializable;

public abstract class Entity implements Serializable
{
	
	 /**
	  * Identity and cache key carried by every entity, serialized with it through the Serializable
	  * subclass.
	  */
	 protected   String id;
	 
	 protected String cacheKey;
	 

    /**
     * Get the ID string of the entity.
     *
     * @return The string id.
     */
    public String getId() {
        return id;
    }
    /**
     * Set the ID of the entity.
     *
     * @param id String Id.
     */
    public void setId(final String id) {
        this.id = id;
    }
    
	public String getCacheKey() {
		return cacheKey;
	}
	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}
}
