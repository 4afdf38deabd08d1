/*
 * Back-key handler for the interest screen. On the back key it pops the whole fragment back stack,
 * including the first entry, and consumes the event; every other key returns false and passes
 * through.
 */
package com.Fenretra.lock.fragments;

import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;

class InterestBackKeyListener implements View.OnKeyListener {
    final MyInterestFragment fragment;

    InterestBackKeyListener(MyInterestFragment f) {
        this.fragment = f;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.getFragmentManager().popBackStack(0, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragment.getActivity().getParent();
        } else {
            return false;
        }
        return true;
    }
}
