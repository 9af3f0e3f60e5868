package com.cyvotia.app509797.n;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app509797.R;
import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.config.ConfigModule;
import com.cyvotia.app509797.error.ErrorLogger;
import com.cyvotia.app509797.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one row per configured module, in the order the modules map gave its values when this
 * adapter was built.
 */
public final class SectionAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List items;

    public SectionAdapter(Activity context) {
        this.activity = context;
        inflater = LayoutInflater.from(context);
        // A copy taken once, so later configuration changes need a new adapter.
        // SectionClickListener builds its list the same way, so a row position picks the same
        // module in both as long as the modules map is unchanged.
        items = new ArrayList(SystemManager.getInstance().getConfiguration().getAppConfig().getModules().values());
    }

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    public final int getCount() {
        return items.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    public final Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    public final long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than the module.
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters defined in the cell's
     * layout file.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view
     *                    we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible to convert
     *                    this view to display the correct data, this method can create a new view.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflates only for a fresh row and caches the child lookups in the tag. Recycled rows
        // reuse that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.section_entry, null);

            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.sectionIcon);
            holder.title = (TextView) convertView.findViewById(R.id.sectionName);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ConfigModule cm = (ConfigModule) items.get(position);
        holder.title.setText(cm.getName());

        // A recycled row may still show another module's icon.
        holder.imageView.setImageDrawable(null);
        // The icon value is a file name under the tabbar_images asset folder. For example,
        // "home.png" is opened as "tabbar_images/home.png".
        if (cm.getIcon() != null) {
            String img = cm.getIcon();
            img = "tabbar_images/" + img;
            InputStream is = null;

            try {
                is = activity.getAssets().open(img);

                Bitmap bm = BitmapFactory.decodeStream(is);

                holder.imageView.setImageBitmap(bm);
            } catch (IOException e) {
                ErrorLogger.reportError(e);
            } finally {
                // The stream is closed whether or not decoding succeeded. A failure to close is
                // reported and does not stop the row.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        ErrorLogger.reportError(e);
                    }
                }
            }
        }

        convertView.setTag(holder);

        return convertView;
    }
}
