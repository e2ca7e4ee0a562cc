/*
 * Callback contract for toggling a map-linked list's visibility and reporting position changes.
 */
package com.daltenex.variopass.intrfc;

public interface MapInterface_RecyclerView 
{
	public void MapViewRecycler_Visibility(boolean flag);
	
	public void MapViewRecyclerChane_Position(int position);
}
