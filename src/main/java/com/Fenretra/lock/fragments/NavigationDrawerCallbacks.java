package com.Fenretra.lock.fragments;

/**
 * Implemented by the host to react to a selected drawer section position.
 */
public abstract interface NavigationDrawerCallbacks
{
  public abstract void onSectionSelected(int position);
}
