/*
 * Opens ImageActivity for the shown result's picture, passing the URL under IMAGEURL in the intent
 * extras.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tormeria.whozcallinggdirectory.ui.profile.ImageActivity;

final class ResByNumberImageClickListener implements View.OnClickListener {
  final ResByNumberActivity resByNumberActivity;

  ResByNumberImageClickListener(ResByNumberActivity resByNumberActivity) {
    this.resByNumberActivity = resByNumberActivity;
  }

  @Override
  public final void onClick(View view) {
    
	  // A null, "0" or empty imageUrl means there is no picture, so the click does nothing.
	  if (this.resByNumberActivity.imageUrl != null && !this.resByNumberActivity.imageUrl.equals("0")
	            && !this.resByNumberActivity.imageUrl.equals("")) {
	        Intent imageIntent = new Intent(this.resByNumberActivity.getApplication(), ImageActivity.class);
	        Bundle imageBundle = new Bundle();

	        // When the activity's loaded flag is true the thumbnail URL is sent; otherwise the
	        // full image URL is used.
	        if (this.resByNumberActivity.loaded) {
	          imageBundle.putString("IMAGEURL", this.resByNumberActivity.thumbUrl);
	        } else {
	          imageBundle.putString("IMAGEURL", this.resByNumberActivity.imageUrl);
	        }

	        imageIntent.putExtras(imageBundle);
	        this.resByNumberActivity.startActivity(imageIntent);
	      }
  }
}
