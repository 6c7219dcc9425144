/*
 * Opens ChatActivity for the tapped favorite, passing its details as string extras read from the
 * activity's favorites list at the tapped position.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tormeria.whozcallinggdirectory.chat.ChatActivity;

final class ContactItemClickListener3 implements AdapterView.OnItemClickListener
{
    final FavoritesActivity activity;

    ContactItemClickListener3(FavoritesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Bundle bundle = new Bundle();
        // The contact id joins the favorite's tag and category with "@", so tag a and category b
        // give a@b. The other extras take getName, getType, getCity, getEmail and getKey in that
        // order, so ChatActivity receives the type as the thumbnail URL and the city as the
        // status. Position must be a valid index into favorites, which holds when the list shows
        // that same list.
        bundle.putString("BUNDLE_CONTACT_ID",
                activity.favorites.get(position).getTag() + "@" + activity.favorites.get(position).getCategory());
        bundle.putString("BUNDLE_CONTACT_NAME", activity.favorites.get(position).getName());
        bundle.putString("BUNDLE_CONTACT_THUMB_URL", activity.favorites.get(position).getType());
        bundle.putString("BUNDLE_CONTACT_STATUS", activity.favorites.get(position).getCity());
        bundle.putString("BUNDLE_CONTACT_APPID", activity.favorites.get(position).getEmail());
        bundle.putString("BUNDLE_CONTACT_MO", activity.favorites.get(position).getKey());
        activity.startActivity(new Intent(activity, ChatActivity.class).putExtras(bundle));
    }
}
