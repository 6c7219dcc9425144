/*
 * Adapter for the horizontal thumbnail strip that turns each path into an image view. Real paths
 * load asynchronously through the ImageLoader singleton as file URIs. The "0000" sentinel in the
 * last slot shows a fixed add-more drawable instead. Taps go to the OnItemSelectedListener through
 * an ImageClickListener made for each newly inflated row.
 */
package com.tormeria.whozcallinggdirectory.chat.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.tormeria.whozcallinggdirectory.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

public final class ImageListAdapter extends ArrayAdapter {

	private ArrayList<String> imagePaths;
	Context context;
	 /**
	  * Shared field rather than a local, overwritten on every getView call.
	  */
	 ViewHolder holder;
	/**
	 * Public and starts at 0; the shown code never reads or changes it.
	 */
	public int selectedPosition = 0 ;
	int layoutResId;
	/**
	 * Set only when a recycled view is reused, so it stays null until the first recycled view
	 * arrives.
	 */
	public View currentView ;
	private OnItemSelectedListener listener;
	public ImageListAdapter(final Context context, final ArrayList<String> objects, final OnItemSelectedListener listener) {
		super(context, R.layout.gallery_image_list_item, objects);
		this.context = context;
		this.imagePaths = objects;
		this.layoutResId = R.layout.gallery_image_list_item;
		this.listener = listener;
	    
	    // Sets up the ImageLoader singleton here too, so the strip can load images even when no
	    // activity has done so first.
	    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		    .threadPriority(Thread.NORM_PRIORITY - 2)
		    .denyCacheImageMultipleSizesInMemory()
		    .discCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
		    .tasksProcessingOrder(QueueProcessingType.LIFO)
		    .build();
		ImageLoader.getInstance().init(config);
 


	}

	@Override
	public int getCount() {
		// Counts the sentinel as well, so the strip shows one more item than there are real
		// images.
		return imagePaths.size();
	}

	@Override
	public Object getItem(final int position) {
		return this.getItemPath(position);
	}
	
	private String getItemPath(final int position) {
		return imagePaths.get(position);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View view = convertView;
		if (view == null) {

			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(this.layoutResId, null);
			// A new view gets a holder stored in its tag; recycled views take the holder back from
			// their tag below instead of calling findViewById again.
			holder = new ViewHolder(this);
			holder.imageView = (ImageView) view.findViewById(R.id.imgNewsSource);
			holder.imageView.setOnClickListener(new ImageClickListener(this.listener, position));
			view.setTag(holder);

		} else {
			currentView = view;
			holder = (ViewHolder) view.getTag();
		}

		String imagePath = getItemPath(position);
		ImageLoader imageLoader = ImageLoader.getInstance();

		// The default image covers empty URIs, the wait while loading, and failures; RGB_565
		// stores 2 bytes per pixel instead of ARGB_8888's 4.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_image)
		.showStubImage(R.drawable.default_image)
		.showImageOnFail(R.drawable.default_image)
		.cacheInMemory()
		.cacheOnDisc()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();



		// Both tests must pass: a real path equal to "0000" anywhere but the last slot still goes
		// to the loader.
		if((imagePath.equals("0000")) && (position == imagePaths.size() -1)){


			holder.imageView.setImageResource(R.drawable.add_more_images);
		}else{
			
			imageLoader.displayImage("file:///"+imagePath, holder.imageView, options, this.loadingListener);
			
		}


		return view;
	}

	// never assigned, so images are loaded without a listener
	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener loadingListener;
}
