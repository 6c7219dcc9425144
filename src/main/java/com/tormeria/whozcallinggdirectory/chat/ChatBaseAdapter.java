package com.tormeria.whozcallinggdirectory.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.chat.MessageObject.MessageType;

import java.util.HashMap;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Adapter of the chat list. Rows draw themselves; rows of one day share a sticky date header.
 * Selected rows are kept by packet id, mapped to their position.
 */
public class ChatBaseAdapter extends BaseAdapter implements StickyListHeadersAdapter
{
	/**
	 * Stored by ordinal in tbl_chat.file_status, so the order must not change.
	 */
	public enum FileStatus
	{
		NOT_FILE, FILE_PENDING, FILE_STARTING, FILE_IN_PROGRESS, FILE_COMPLETED, FILE_PAUSED, FILE_PLAYING
	}

	/**
	 * The ordinal is the list view type; the name is stored in tbl_chat.chat_type.
	 */
	public enum RowType
	{
		LEFT_CHAT_TEXT, RIGHT_CHAT_TEXT, LEFT_CHAT_IMAGE, RIGHT_CHAT_IMAGE, LEFT_CHAT_RECORD, RIGHT_CHAT_RECORD,
		LEFT_CHAT_AUDIO, RIGHT_CHAT_AUDIO, LEFT_CHAT_VIDEO, RIGHT_CHAT_VIDEO, LEFT_CHAT_LOCATION, RIGHT_CHAT_LOCATION,
		LEFT_CHAT_FILE, RIGHT_CHAT_FILE, LEFT_CHAT_DOCUMENT
	}

	private final List<ChatRow> rows;
	private final LayoutInflater inflater;
	private final ChatImageLoader imageLoader;
	private HashMap<String, Integer> selected = new HashMap<String, Integer>();

	public ChatBaseAdapter(Context activity, List<ChatRow> rows)
	{
		this.rows = rows;
		this.inflater = LayoutInflater.from(activity);
		this.imageLoader = new ChatImageLoader();
	}

	@Override
	public int getCount()
	{
		return rows.size();
	}

	@Override
	public Object getItem(int position)
	{
		return rows.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public ChatRow getRow(int position)
	{
		return rows.get(position);
	}

	@Override
	public int getViewTypeCount()
	{
		return RowType.values().length;
	}

	@Override
	public int getItemViewType(int position)
	{
		return rows.get(position).getViewType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return rows.get(position).getView(inflater, convertView, position, imageLoader, selected);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
			convertView = inflater.inflate(R.layout.chat_header_row, parent, false);
		((TextView) convertView.findViewById(R.id.chat_header_text)).setText(dateOf(position));
		return convertView;
	}

	@Override
	public long getHeaderId(int position)
	{
		return dateOf(position).hashCode();
	}

	private String dateOf(int position)
	{
		String text = rows.get(position).getMessageText();
		return text == null ? "" : text.split("%%")[0];
	}

	/**
	 * Selects the row, or deselects it when it is already selected.
	 */
	public void toggleSelection(int position, String packetId)
	{
		if (selected.containsKey(packetId))
			selected.remove(packetId);
		else
			selected.put(packetId, Integer.valueOf(position));
		notifyDataSetChanged();
	}

	public int getSelectedCount()
	{
		return selected.size();
	}

	public HashMap<String, Integer> getSelectedItems()
	{
		return selected;
	}

	/**
	 * Starts a new selection map, so a map handed out by getSelectedItems stays as it was.
	 */
	public void clearSelection()
	{
		selected = new HashMap<String, Integer>();
		notifyDataSetChanged();
	}

	public int getTextCount()
	{
		return countSelected(MessageType.TEXT);
	}

	public int getLocationCount()
	{
		return countSelected(MessageType.LOCATION);
	}

	/**
	 * Selected rows that are neither text nor location.
	 */
	public int getFileCount()
	{
		return selected.size() - getTextCount() - getLocationCount();
	}

	private int countSelected(MessageType type)
	{
		int count = 0;
		for (Integer position : selected.values())
		{
			if (position.intValue() < rows.size()
					&& rows.get(position.intValue()).getMessageObject().getSequence() == type.ordinal())
				count++;
		}
		return count;
	}
}
