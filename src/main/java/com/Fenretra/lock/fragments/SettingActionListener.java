/*
 * Click handler whose only job is to open the settings fragment's feedback dialog through
 * showFeedbackDialog.
 */
package com.Fenretra.lock.fragments;

import android.view.View;

class SettingActionListener implements View.OnClickListener {
    final SettingFragment fragment;

    SettingActionListener(SettingFragment f) {
        this.fragment = f;
    }

    public void onClick(View v) {
        fragment.showFeedbackDialog();
    }
}
