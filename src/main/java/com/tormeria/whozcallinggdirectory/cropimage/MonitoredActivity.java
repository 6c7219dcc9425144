/*
 * Activity that keeps a private list of LifeCycleListener objects and walks it in onCreate,
 * onStart, onStop and onDestroy, each time after calling the superclass method as Android
 * requires. LifeCycleListener declares no methods, so each walk only advances the iterator; an
 * empty list returns at once.
 */
package com.tormeria.whozcallinggdirectory.cropimage;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

public class MonitoredActivity extends Activity
{
	  public static interface LifeCycleListener
	  {
	  }

	  private final ArrayList<LifeCycleListener> listeners = new ArrayList<>();

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Iterator<LifeCycleListener> iterator = this.listeners.iterator();
        while (true)
        {
            if (!iterator.hasNext())
                return;
            LifeCycleListener listener = iterator.next();
        }
    }

    protected void onDestroy()
    {
        super.onDestroy();
        Iterator<LifeCycleListener> iterator = this.listeners.iterator();
        while (true)
        {
            if (!iterator.hasNext())
                return;
            LifeCycleListener listener = iterator.next();
        }
    }

    protected void onStart()
    {
        super.onStart();
        Iterator<LifeCycleListener> iterator = this.listeners.iterator();
        while (true)
        {
            if (!iterator.hasNext())
                return;
            LifeCycleListener listener = iterator.next();
        }
    }

    protected void onStop()
    {
        super.onStop();
        Iterator<LifeCycleListener> iterator = this.listeners.iterator();
        while (true)
        {
            if (!iterator.hasNext())
                return;
            LifeCycleListener listener = iterator.next();
        }
    }
}
