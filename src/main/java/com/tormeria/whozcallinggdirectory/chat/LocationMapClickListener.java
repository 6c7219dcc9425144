/*
 * Opens the shared location in a map app when the place name is tapped.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tormeria.whozcallinggdirectory.ApplicationContext;

final class LocationMapClickListener implements View.OnClickListener
{
	final LocationRowItem row;
	
	LocationMapClickListener(final LocationRowItem rowItem)
	{
		this.row = rowItem;
	}

	@Override
	public final void onClick(View v)
	{
		// The geo URI puts parts[1] before parts[0]; for example, a body of "a%%b%%Name" gives
		// "geo:b,a?q=b,a?z=15".
		String s1 = "geo:"+row.parts[1]+","+row.parts[0]+"?q="+row.parts[1]+","+row.parts[0]+"?z=15";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s1.trim()));
        ApplicationContext.getContext().startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
