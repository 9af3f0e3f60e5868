/*
 * Looks up the activity's section_list ListView, gives it a new SectionAdapter and attaches the
 * given click listener. The adapter is also kept in a static field.
 */
package com.cyvotia.app509797.n;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app509797.R;

public final class SectionListBinder {
    private static SectionAdapter sectionAdapter;


    public static final void bindSectionList(Activity activity, SectionClickListener listener) {
        ListView listView = (ListView) activity.findViewById(R.id.section_list);
        sectionAdapter = new SectionAdapter(activity);
        listView.setAdapter(sectionAdapter);
        listView.setOnItemClickListener(listener);
    }
}
