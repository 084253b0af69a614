package com.weldator.iosapp.kulauncher;

/**
 * What a refresh has to do: mode 1 redraws, changed reloads the layout, flags mark a database
 * change.
 */
public class RefreshState {
	/**
	 * A new state has mode 0, changed false and flags 0, so it asks for nothing.
	 */
	public int mode;
	public boolean changed;
	public int flags;
}
