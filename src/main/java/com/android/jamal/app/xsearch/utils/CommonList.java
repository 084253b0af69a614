/*
 * Wraps a list in an Entity so the list, id and cache key serialize together as one object.
 */
package com.android.jamal.app.xsearch.utils;

import java.util.ArrayList;
import java.util.List;

public class CommonList<T> extends Entity
{
	private List<T> list = new ArrayList<T>();

	public List<T> getList()
	{
		return list;
	}

	public void setList(List<T> list)
	{
		this.list = list;
	}
}
