/*
 * A serializable bean for one trending news item, holding id, title, kwic, link, iUrl, vote text,
 * date, author and domain, each with a getter and a setter. The fields are private and set only
 * through the setters.
 */
package com.android.jamal.app.xsearch.model;

import java.io.Serializable;

public class TrendingNews implements Serializable {

	private int newsId;
	private String title;
	private String kwic;
	private String url;
	private String iUrl;
	/**
	 * Votes are kept as text, not as a number, so any counting needs parsing first.
	 */
	private String votes;
	/**
	 * The date is a raw long whose unit this class does not fix.
	 */
	private long date;
	private String author;
	private String domain;
	
	
	/**
	 * The accessors are spelled NewsID while the field is newsId, so bean-style tools see a
	 * property named differently from the field.
	 */
	public int getNewsID() {
    	return newsId;
    }
	
	public void setNewsID(int newsID) {
    	this.newsId = newsID;
    }
	
	public String getDomain() {
    	return domain;
    }
	
	public void setDomain(String domain) {
    	this.domain = domain;
    }

	public String getTitle() {
    	return title;
    }
	
	public void setTitle(String title) {
    	this.title = title;
    }
	
	public String getKwic() {
    	return kwic;
    }
	
	public void setKwic(String kwic) {
    	this.kwic = kwic;
    }
	
	public String getUrl() {
    	return url;
    }
	
	public void setUrl(String url) {
    	this.url = url;
    }
	
	/**
	 * The accessor names follow the field iUrl exactly, as getiUrl and setiUrl.
	 */
	public String getiUrl() {
    	return iUrl;
    }
	
	public void setiUrl(String iUrl) {
    	this.iUrl = iUrl;
    }
	
	public String getVotes() {
    	return votes;
    }
	
	public void setVotes(String votes) {
    	this.votes = votes;
    }
	
	public long getDate() {
    	return date;
    }
	
	public void setDate(long date) {
    	this.date = date;
    }
	
	public String getAuthor() {
    	return author;
    }
	
	public void setAuthor(String author) {
    	this.author = author;
    }	
}
