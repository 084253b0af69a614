/*
 * Case-insensitive substring match that returns the query's length on a hit, else 0; a null title
 * gives 0.
 */
package com.weldator.iosapp.kulauncher;

public final class SearchMatcher {

	public static int matchLength(String title, String searchString)
	{
		if(title==null) return 0;
		
		if(title.toLowerCase().contains(searchString.toLowerCase()))
			return searchString.length();
		else
			return 0;
	}
	
}
