/*
 * Supplies the cells of a media picker grid and tracks which positions are selected in a map from
 * position to flag. getView reuses inflated cells through a GridCellHolder kept as the view's tag.
 * It sizes each thumbnail with the current cell layout params and shows check marks only once the
 * map has any entry. It then asks the activity's imageFetcher to load the thumbnail for that
 * position. setCellHeight rebuilds the layout params, hands the height to the fetcher and redraws;
 * selection changes also redraw.
 */
package com.tormeria.whozcallinggdirectory.chat.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.gallery.utils.MediaItem;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Adapter for our image files.
 */
@SuppressLint("UseSparseArrays")
final class GalleryGridAdapter extends BaseAdapter {
/**
 * A position set to false stays in the map as a key. getSelectedCount counts only true values, and
 * callers of getSelectedKeys must still check isSelected.
 */
private HashMap<Integer, Boolean> selections = new HashMap<Integer, Boolean>();
final ImagePickerActivity activity;
private final Context context;
private LayoutInflater inflater;
private RelativeLayout.LayoutParams cellLayoutParams;
private List<MediaItem> items;
private int cellHeight = 0;
private int columnWidth = 0;
private int numColumns = 0;
public int getSelectedCount() {
        int count = 0;
	for (Boolean v : selections.values())
		{
		if(v.booleanValue())
			count++;
		}
	return count;
}

public void setSelected(int position, boolean b) {
	selections.put(position, b);
	notifyDataSetChanged();
}

public boolean isSelected(int position) {
	Boolean b = selections.get(position);
	return (b == null) ? false : b.booleanValue();
}

public Set<Integer> getSelectedKeys()
{
	// The key set is a view of the current map, so a set fetched before clearSelection keeps
	// showing the old map's keys.
	return selections.keySet();
}

public void clearSelection() {
	// Replacing the map rather than clearing it empties it, so getView goes back to drawing the
	// transparent overlay on every cell.
	selections = new HashMap<Integer, Boolean>();
	notifyDataSetChanged();
}




public GalleryGridAdapter(ImagePickerActivity activity, Context context, List items) {
	super();
	this.activity = activity;
	this.context = context;
	// The params start at full height until setCellHeight supplies a pixel height.
	cellLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	inflater = LayoutInflater.from(this.context);
	this.items = items;
}

@Override
public int getCount() {
	return items.size();
}

@Override
public Object getItem(int position) {
	// Returns the item's path string, not the MediaItem; use getMediaItem for the object itself.
	return items.get(position).getPath();
}

public MediaItem getMediaItem(int position) {
	return items.get(position);
}

@Override
public long getItemId(int arg0) {
	// Ids are simply positions, which is what hasStableIds below reports as stable.
	return arg0;
}

@Override
public boolean hasStableIds() {
	return true;
}

@Override
public View getView(final int position, View convertView, ViewGroup parent) {
	/* if view is null, create a new one */
	if (convertView == null) {
		convertView = inflater.inflate(R.layout.gallery_grid_cell, null);
		final GridCellHolder holder = new GridCellHolder(this);
		holder.thumbnail = (ImageView) convertView.findViewById(R.id.imageView_thumbnail);
		holder.checkBox = (ImageView) convertView.findViewById(R.id.imageView_check);
		holder.nameView = (TextView) convertView.findViewById(R.id.textViewName);
		holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.thumbnail.setLayoutParams(cellLayoutParams);
		convertView.setTag(holder);
		// The check box tag holds the item for this position and is rewritten on every bind,
		// because a recycled cell may now show a different position.
		holder.checkBox.setTag(items.get(position));
	} else {
		final GridCellHolder holder = (GridCellHolder) convertView.getTag();
		holder.checkBox.setTag(items.get(position));
	}

	final GridCellHolder holder = (GridCellHolder) convertView.getTag();
	// A recycled cell may hold params from an earlier height; for example, a cell built at height
	// 200 is reset once setCellHeight(300) has run.
	if(holder.thumbnail.getLayoutParams().height != cellHeight)
		holder.thumbnail.setLayoutParams(cellLayoutParams);
	// The overlay depends on whether the map has any entry, even a false one: after setSelected(3,
	// false) the size is 1, so every unselected cell shows grid_check_off.
	if(selections.size() == 0)
		holder.checkBox.setImageResource(android.R.color.transparent);
	else	
		{
		if(isSelected(position))
		 	holder.checkBox.setImageResource(R.drawable.grid_check_on);
		else	
			holder.checkBox.setImageResource(R.drawable.grid_check_off);
		}
        holder.nameView.setText(items.get(position).getName());
	activity.imageFetcher.loadImage(position, holder.thumbnail);
	return convertView;
}

public void setCellHeight(int cellHeight_px) {
	// Passing the current height again does nothing, so the fetcher and grid are not reset
	// needlessly.
	if(cellHeight_px != cellHeight)
		{
		cellHeight = cellHeight_px;
		cellLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, cellHeight);
		activity.imageFetcher.setSize(cellHeight);
		notifyDataSetChanged();
		}
}

public void setColumnWidth(int columnWidth_px)
	{
	columnWidth = columnWidth_px;
	}

public int getColumnWidth()
	{
	return columnWidth;
	}

/**
 * 0 until GridLayoutListener has worked out the columns from the grid's width.
 */
public int getNumColumns()
	{
	return numColumns;
	}

public void setNumColumns(int numColumns)
	{
	this.numColumns = numColumns;
	}
}
