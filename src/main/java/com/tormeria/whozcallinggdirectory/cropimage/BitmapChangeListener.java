package com.tormeria.whozcallinggdirectory.cropimage;

/**
 * Empty marker interface; ImageViewTouchBase keeps one as its bitmap-change listener.
 */
public interface BitmapChangeListener
{
}
