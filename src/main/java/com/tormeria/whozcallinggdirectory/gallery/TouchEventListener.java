/*
 * Marker interface with no methods; ZoomImageView keeps one in its touchListener field.
 */
package com.tormeria.whozcallinggdirectory.gallery;

public interface TouchEventListener {
}
