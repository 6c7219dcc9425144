/*
 * Opens GridActivity on click and passes the whole current gridItems list as a parcelable array
 * under the "LIST" key, so every GridItem is parcelled into the intent.
 */
package com.tormeria.whozcallinggdirectory.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class OpenGridClickListener implements View.OnClickListener
{
	final GalleryPagerActivity activity;

	OpenGridClickListener(GalleryPagerActivity activity)
	{
		this.activity= activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent= new Intent(activity, GridActivity.class);
		Bundle bundle= new Bundle();

		bundle.putParcelableArrayList("LIST", activity.gridItems);

		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
