/*
 * Shows the setting_anim_two layout and gives its ll_anim_setting row an AnimSettingClickListener2
 * that holds this activity. SettingFragment launches this screen when the stored "Anim2"
 * preference is "2".
 */
package com.Fenretra.lock;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

public class ActivitySettingAnim2 extends Activity
{

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout must be set before findViewById, or the lookup finds no row and
        // setOnClickListener fails.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_anim_two);
        LinearLayout animLayout = (LinearLayout) this.findViewById(R.id.ll_anim_setting);
        animLayout.setOnClickListener(new AnimSettingClickListener2(ActivitySettingAnim2.this));
    }
}
