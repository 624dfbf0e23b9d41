/*
 * ArrayAdapter that inflates R.layout.grid_item for each cell and fills its icon and label from
 * the DrawerItem at that position.
 */
package com.zallalia.agri1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Shows each DrawerItem as a grid cell: its icon above its title.
 */
public class GridViewAdapter extends ArrayAdapter<DrawerItem> {

    public GridViewAdapter(Context context, List<DrawerItem> items) {
        super(context, R.layout.grid_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells arrive as convertView and are reused; only a null one is inflated, with
        // attachToRoot false because the grid adds the view itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.grid_item, parent, false);
        }
        DrawerItem item = getItem(position);
        ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(item.getImgResID());
        ((MyTextView) convertView.findViewById(R.id.label)).setText(item.getItemName());
        return convertView;
    }
}
