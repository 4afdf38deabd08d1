/*
 * Keeps three things in step with the lock checkbox on each tap: whether LockScreenService runs,
 * the checked flag stored through DatabaseHelper, and a status code sent through the fragment.
 */
package com.Fenretra.lock.fragments;

import android.content.Intent;
import android.view.View;

import com.Fenretra.lock.LockScreenService;
import com.Fenretra.lock.db.DatabaseHelper;

// Start/stop lock screen service
class LockServiceToggleListener implements View.OnClickListener {
    final SettingFragment fragment;

    LockServiceToggleListener(SettingFragment f) {
        this.fragment = f;
    }

    public void onClick(View v) {
        // isChecked gives the state after the click toggled it, so checked means locking was just
        // turned on. Status 1 is sent for on and 2 for off.
        if (fragment.lockCheckBox.isChecked()) {
            fragment.getActivity().startService(new Intent(fragment.getActivity(), LockScreenService.class));
            new DatabaseHelper(fragment.context).setChecked(true);
            fragment.sendLockStatus(1);
        } else {
            fragment.getActivity().stopService(new Intent(fragment.getActivity(), LockScreenService.class));
            new DatabaseHelper(fragment.context).setChecked(false);
            fragment.sendLockStatus(2);
        }
    }
}
