/*
 * Callback contract with one method, onCancel, for implementers to react to a cancellation.
 */
package com.tormeria.whozcallinggdirectory.ui;

public interface Cancellable
{
    public abstract void onCancel();
}
