package com.tormeria.whozcallinggdirectory.gallery.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

// implementation of setRetainInstance, which allows to maintain the state
// of the object during the rotation of the screen
public final class RetainFragment extends Fragment {
	
	// data object we want to retain
	private Object data;
	private List<MediaItem> items;
	  
	// this method is only called once for this fragment
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// retain this fragment
		setRetainInstance(true);
	}

	// store the data object
	public final void setData(Object data) { 
		this.data = data; 
	}
	
	// retrieve the data object
	public final Object getData() { 
		return data; 
	}
	
	public final void setItems(List<MediaItem> items) {
		this.items = items; 

	}

	public final List<MediaItem> getItems() {
	   return items;
	}
	
	 // returns the retained fragment, adding a new one if none exists
		public static RetainFragment getInstance(FragmentManager fm) {
			RetainFragment df = (RetainFragment) fm.findFragmentByTag("RetainFragment");
			if (df == null) {
				df = new RetainFragment();
				fm.beginTransaction().add(df, "RetainFragment").commit();
			}
			return df;
		}
		
}
