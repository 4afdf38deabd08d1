/*
 * Callback through which a navigation drawer reports the chosen section position.
 */
package com.Fenretra.lock.fragments;

public interface NavigationDrawerCallbacks
{
  void onSectionSelected(int position);
}
