/*
 * Shows the setting_anim layout and gives its ll_anim_setting row an AnimSettingClickListener,
 * which gets this activity so the listener can act on it.
 */
package com.Fenretra.lock;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

public class ActivitySettingAnim extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_anim);
        LinearLayout animLayout = (LinearLayout) this.findViewById(R.id.ll_anim_setting);
        animLayout.setOnClickListener(new AnimSettingClickListener(ActivitySettingAnim.this));
    }
}
