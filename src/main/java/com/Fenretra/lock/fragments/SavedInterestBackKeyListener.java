/*
 * Back key handler for MySavedInterestFragment: on the back key it restores the MainActivity
 * toolbar and replaces the frame_container content with a new PinnedStoriesFragment, whose
 * "lockscreen" argument is the session's last open state.
 */
package com.Fenretra.lock.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.Fenretra.lock.MainActivity;
import com.Fenretra.lock.R;

class SavedInterestBackKeyListener implements View.OnKeyListener{
    final MySavedInterestFragment owner;

    SavedInterestBackKeyListener(MySavedInterestFragment fragment) {
        this.owner = fragment;
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled, so the key-up of the same press does not trigger a second
        // replace.
        if(event.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch(keyCode)
            {
                case KeyEvent.KEYCODE_BACK:
                    // The instanceof test guards the cast when the host is some other activity.
                    if(owner.getActivity() instanceof MainActivity){
                        ((MainActivity) owner.getActivity()).restoreToolbar();
                    }
                    Fragment pinnedStoriesFragment=new PinnedStoriesFragment();
                    Bundle b=new Bundle();
                    b.putBoolean("lockscreen",owner.session.getLastOpenState());
                    pinnedStoriesFragment.setArguments(b);
                    FragmentTransaction ft=owner.getFragmentManager()
                            .beginTransaction();
                    ft.replace(R.id.frame_container, pinnedStoriesFragment);
                    ft.commit();

                    // Returning true consumes the back press; every other key or action falls
                    // through to false and passes on.
                    return true;
            }

        }

        return false;
    }
}
