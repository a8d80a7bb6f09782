/*
 * Adapts a list of media router routes into list rows showing each route's name, reusing rows
 * through a holder stored in the view tag.
 */
package ui.lists;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.mediarouter.media.MediaRouter;

import java.util.ArrayList;
import java.util.List;

import app.ui.res.CastIds;
import app.ui.res.CastLayouts;

public final class CastDeviceAdapter extends BaseAdapter {

    /**
     * Public and read live by getCount and getItem, so callers replace or edit it directly.
     */
    public List<MediaRouter.RouteInfo> devices = new ArrayList<>();

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder viewHolder;

        // Inflates a row only when none is recycled. A recycled row already carries its holder in
        // its tag, so the name view lookup runs once per row.
        if (convertView == null) {
            convertView =
                    LayoutInflater.from(parent.getContext())
                            .inflate(
                                    CastLayouts.components_cast_device_list_item,
                                    parent,
                                    false);
            viewHolder = new DeviceViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DeviceViewHolder) convertView.getTag();
        }

        MediaRouter.RouteInfo device = (MediaRouter.RouteInfo) getItem(position);
        viewHolder.nameText.setText(device.getName());

        return convertView;
    }

    @Override
    public final int getCount() {
        return devices.size();
    }

    @Override
    public final Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids come from the hash of the route's string form, so routes with equal strings share an
        // id.
        return devices.get(position).toString().hashCode();
    }

    final class DeviceViewHolder {
        TextView nameText;

        public DeviceViewHolder(View convertView) {
            nameText = (TextView) convertView.findViewById(CastIds.device_name_list_item);
        }
    }

}
