/*
 * Copies the checkbox state into the session's vibration preference, reading it after the click
 * has toggled it: true when checked, false otherwise.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

// Toggle vibration preference
class VibrationToggleListener implements View.OnClickListener {
    final SettingFragment fragment;

    VibrationToggleListener(SettingFragment f) {
        this.fragment = f;
    }

    public void onClick(View v) {
        if (fragment.vibrationCheckBox.isChecked()) {
            fragment.session.setCheckedVibration(true);
        } else {
            fragment.session.setCheckedVibration(false);
        }
    }
}
