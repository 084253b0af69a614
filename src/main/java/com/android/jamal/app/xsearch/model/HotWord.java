/*
 * A serializable holder for a trending word's title, image address and content address, with a
 * getter and setter for each.
 */
package com.android.jamal.app.xsearch.model;

import java.io.Serializable;

public class HotWord implements Serializable {
    /**
     * A fixed serial version id keeps stored instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
	
	private String title;
	private String imgUrl;
	private String contentUrl;
	
	/**
	 * Leaves all three fields null until the setters fill them.
	 */
	public HotWord() {
    }
	
	public HotWord(String title, String imgUrl, String contentUrl) {
		super();
		this.title = title;
		this.imgUrl = imgUrl;
		this.contentUrl = contentUrl;
	}
	
	public String getTitle() {
    	return title;
    }
	
	public void setTitle(String title) {
    	this.title = title;
    }
	
	public String getImgUrl() {
    	return imgUrl;
    }
	
	public void setImgUrl(String imgUrl) {
    	this.imgUrl = imgUrl;
    }
	
	public String getContentUrl() {
    	return contentUrl;
    }
	
	public void setContentUrl(String contentUrl) {
    	this.contentUrl = contentUrl;
    }
}
