package com.tormeria.whozcallinggdirectory.gallery;

public final class UriUtils {
    public static String toFileUri(String path) {
        return "file://" + path;
    }
}
