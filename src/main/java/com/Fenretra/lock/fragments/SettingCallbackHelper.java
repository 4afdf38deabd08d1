/*
 * Implements ActivityCallback with no methods of its own and keeps only its SettingFragment
 * reference.
 */
package com.Fenretra.lock.fragments;

import com.Fenretra.lock.ActivityCallback;

class SettingCallbackHelper implements ActivityCallback {
    final SettingFragment fragment;

    SettingCallbackHelper(SettingFragment f) {
        this.fragment = f;
    }
}
