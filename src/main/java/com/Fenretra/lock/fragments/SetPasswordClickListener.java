/*
 * Launches the platform screen for choosing a new device password. The outcome is not observed,
 * because startActivity is used rather than startActivityForResult.
 */
package com.Fenretra.lock.fragments;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.view.View;

// Opens system set-password screen
class SetPasswordClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    SetPasswordClickListener(SettingFragment f) {
        this.fragment = f;
    }

    public void onClick(View v) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
        fragment.startActivity(intent);
    }
}
