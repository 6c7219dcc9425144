/*
 * Binds an incoming location message to a list row. The constructor splits the body once into
 * parts that both getView and LocationClickListener read. getView reuses the view holder, sets the
 * highlight, time and width, and picks the name and address text by how many parts there are.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.view.LayoutInflater;
import android.view.View;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.chat.ChatBaseAdapter.RowType;

import java.util.HashMap;

public final class LeftLocationRow implements ChatRow {
    MessageObject message;
    // parts[0] and parts[1] hold the coordinates, parts[2] the place name, parts[3] its address
    String[] parts;

    public LeftLocationRow(MessageObject message2) {
        this.message = message2;
        // The body is trimmed before splitting, so surrounding whitespace does not end up in the
        // first or last part.
        this.parts = message2.getBody().trim().split("%%");
    }

    @Override
    public final int getViewType() {
        return RowType.LEFT_CHAT_LOCATION.ordinal();
    }

    @Override
    public final View getView(LayoutInflater inflater, View view, int position, ChatImageLoader chatImageLoader, HashMap<String, Integer> selection) {
        LeftLocationHolder holder;
        View view2;
        if (view == null) {
            view2 = inflater.inflate(R.layout.chat_left_location, null);
            holder = new LeftLocationHolder(this, view2);
            view2.setTag(holder);
        } else {
            view2 = view;
            holder = (LeftLocationHolder) view2.getTag();
        }
        if (selection.get(this.message.contactPhone) == null) {
            view2.setBackgroundColor(0);
        } else {
            view2.setBackgroundColor(-1725051792);
        }
        holder.timeView.get().setText(this.message.getContactId().split("%%")[1]);
        // The width is 90% of the display width; for example, 1080 px gives 972.
        holder.container.get().getLayoutParams().width = (int) (((double) Utilities.displaySize.x) * 0.9d);
        // With four or more parts, the name and address are shown unless the name is missing or
        // the literal text "null", which falls back to the current-location label. Three parts
        // show just the name, and fewer show the label. An unused address gets a single space,
        // which clears recycled text.
        if (this.parts.length > 3) {
            if (!(this.parts[2] == null || this.parts[2].trim().equals("null"))) {
                holder.nameView.get().setText(this.parts[2]);
                holder.addressView.get().setText(this.parts[3]);
            } else {
                holder.nameView.get().setText(ApplicationContext.getContext().getResources().getString(R.string.current_location));
                holder.addressView.get().setText(" ");
            }
        } else {
            if (this.parts.length > 2) {
                holder.nameView.get().setText(this.parts[2]);
            } else {
                holder.nameView.get().setText(ApplicationContext.getContext().getResources().getString(R.string.current_location));
            }
            holder.addressView.get().setText(" ");
        }
        // Tapping the name opens the coordinates in a map app through LocationClickListener.
        holder.nameView.get().setOnClickListener(new LocationClickListener(this));
        return view2;
    }

    @Override
    public final String getMessageText() {
        return this.message.getContactId();
    }

    @Override
    public final MessageObject getMessageObject() {
        return this.message;
    }
}
