/*
 * Checked exception with an optional message; the scroll view throws it when it has no child.
 */
package com.tormeria.whozcallinggdirectory.gallery.utils;

//Custom Exception Class
public class ZeroChildException extends Exception {

    private static final long serialVersionUID = 1L;

    public ZeroChildException() {
        super();
    }

    public ZeroChildException(String message) {
        super(message);
    }

}
