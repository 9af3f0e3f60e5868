/*
 * Embeds PhoneGapActivity as a child activity under the id "PhoneGapActivity", passing on this
 * activity's extras. The child's decor view becomes this activity's content, so the child's window
 * is shown inside the group.
 */
package com.cyvotia.app509797.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class PhoneGapActivityGroup extends ActivityGroup {
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		Intent phoneGapActivity = new Intent(this, PhoneGapActivity.class);
		Bundle extras = getIntent().getExtras();
		phoneGapActivity.putExtras(extras);

		Window w = getLocalActivityManager().startActivity("PhoneGapActivity", phoneGapActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        setContentView(w.getDecorView());	
	
    }
}
