/*
 * Three states: no pending action, a photo post, or a status update.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

enum PendingAction {
	NONE, POST_PHOTO, POST_STATUS_UPDATE
}
