/*
 * Full-screen image viewer opened with an "IMAGEURL" extra. The value "mypic" decodes the user's
 * own stored picture file, "0" shows the default picture, and any other value is loaded through
 * the shared image loader. Taps on the outer layout go to ImageCloseClickListener, which receives
 * this activity.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.ui.AppConstants;
import com.tormeria.whozcallinggdirectory.utilities.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageActivity extends Activity {
	private ImageView imageView, myImageView;
	private ImageLoader imageLoader;
	private String imageUrl;
	private Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_image);

		imageView = (ImageView) findViewById(R.id.image);
		myImageView = (ImageView) findViewById(R.id.my_image);
		LinearLayout linear_image_l = (LinearLayout) findViewById(R.id.linear_image_l);
		linear_image_l.setOnClickListener(new ImageCloseClickListener(this));

		extras = getIntent().getExtras();
		if (extras != null) {
			imageLoader = ApplicationContext.settings.getImageLoader();
			imageUrl = extras.getString("IMAGEURL");

			// With no URL, both image views keep the visibility set in the layout.
			if (imageUrl != null) {
				// "mypic" shows the user's own locally stored profile picture
				if (imageUrl.equals("mypic")) {
					imageView.setVisibility(View.GONE);
					myImageView.setVisibility(View.VISIBLE);
					imageView.setBackgroundColor(getResources().getColor(
							R.color.image_bg_color));
					// The path is external storage plus AppConstants.folderPath plus
					// "profile_pic_" plus the saved "MO" preference plus ".jpg"; for MO
					// "+15551234567" the file is profile_pic_+15551234567.jpg.
					Bitmap mb = BitmapFactory
							.decodeFile(Environment
									.getExternalStorageDirectory()
									+ "/"
									+ AppConstants.folderPath
									+ "profile_pic_"
									+ CommonUtils.getPreference(this, "MO") + ".jpg");
					BitmapDrawable drawable = new BitmapDrawable(mb);
					myImageView.setBackgroundDrawable(drawable);

				} else {
					// Only one of the two image views is visible at a time; the loader draws into
					// imageView, while the own picture is set as myImageView's background.
					imageView.setVisibility(View.VISIBLE);
					myImageView.setVisibility(View.GONE);
					if (!imageUrl.equals("0")) {
						imageLoader.displayImage(imageUrl, imageView, ApplicationContext.settings
								.getDisplayOptions(), ApplicationContext.settings.getImageLoadingListener());
					} else {
						imageView.setBackgroundColor(getResources().getColor(
								R.color.image_bg_color));
						imageView.setImageResource(R.drawable.profile_default_main);
					}
				}
			}

		}
	}

}
