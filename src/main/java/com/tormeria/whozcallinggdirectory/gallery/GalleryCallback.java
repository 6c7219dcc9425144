/*
 * Declares an empty callback interface with no methods to implement.
 */
package com.tormeria.whozcallinggdirectory.gallery;

public interface GalleryCallback {
}
