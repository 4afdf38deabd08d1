package com.Fenretra.lock.model;

/**
 * One row of the navigation drawer: its title, empty for the header row.
 */
public class DrawerItem {
	/**
	 * Final, so a row's title never changes after the row is built.
	 */
	private final String title;

	public DrawerItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
