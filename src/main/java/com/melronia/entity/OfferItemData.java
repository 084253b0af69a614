/*
 * Holds up to five ads, one per slot keyed by the TYPE_* constants. setData and getData use the
 * same switch, so an unknown position is ignored on set and gives null on get.
 */
package com.melronia.entity;

public class OfferItemData {
	public static final int TYPE_TOP = 1;
	public static final int TYPE_MID1 = 2;
	public static final int TYPE_MID2 = 3;
	public static final int TYPE_MID3 = 4;
	public static final int TYPE_BOTTOM = 5;
	private AdData topData,mid1Data,mid2Data,mid3Data,bottomData;
	
	public void setData(AdData data,int position){
		switch (position) {
		case TYPE_TOP:
			topData = data;
			break;
		case TYPE_MID1:
			mid1Data = data;
			break;
		case TYPE_MID2:
			mid2Data = data;
			break;
		case TYPE_MID3:
			mid3Data = data;
			break;
		case TYPE_BOTTOM:
			bottomData = data;
			break;
		}
	}
	
	public AdData getData(int position){
		AdData data = null;
		switch (position) {
		case TYPE_TOP:
			data = topData;
			break;
		case TYPE_MID1:
			data = mid1Data;
			break;
		case TYPE_MID2:
			data = mid2Data;
			break;
		case TYPE_MID3:
			data = mid3Data;
			break;
		case TYPE_BOTTOM:
			data = bottomData;
			break;
		}
		return data;
	}
	
	/**
	 * Drops every slot reference; a later getData returns null for every position until setData
	 * fills a slot again.
	 */
	public void release(){
		topData = null;
		mid1Data = null;
		mid2Data = null;
		mid3Data = null;
		bottomData = null;
	}
}
