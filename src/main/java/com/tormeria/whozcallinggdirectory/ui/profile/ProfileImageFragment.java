/*
 * Dialog fragment that displays one image named by its "IMAGEURL" argument. onCreateView inflates
 * the layout and keeps its ImageView; onActivityCreated runs after it, reads the argument and
 * fills that view, so the lookup must happen first.
 */
package com.tormeria.whozcallinggdirectory.ui.profile;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class ProfileImageFragment extends DialogFragment {

    private ImageView imageView;
    private ImageLoader imageLoader;
    private Bundle arguments;
    private String imageUrl;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        arguments = getArguments();
        // The shared loader, display options and loading listener all come from
        // ApplicationContext.settings.
        imageLoader = ApplicationContext.settings.getImageLoader();
        imageUrl = arguments.getString("IMAGEURL");
        // With no IMAGEURL argument the view is left as the layout defines it.
        if (imageUrl != null) {
            // "0" stands for no image: the default avatar is shown on the image background color
            // and nothing is loaded; any other string is handed to the loader as an address.
            if (!imageUrl.equals("0")) {
                imageLoader.displayImage(imageUrl, imageView, ApplicationContext.settings.getDisplayOptions(),ApplicationContext.settings.getImageLoadingListener());
            } else {
                imageView.setBackgroundColor(getResources().getColor(R.color.image_bg_color));
                imageView.setImageResource(R.drawable.profile_default_main);
            }
        }
    }

    @Override
    public final  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        imageView = (ImageView) view.findViewById(R.id.image);
        return view;
    }

}
