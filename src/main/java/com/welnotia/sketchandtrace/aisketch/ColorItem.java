/*
 * Holds one palette entry's hex colour string, which ColorAdapter parses for display.
 */
package com.welnotia.sketchandtrace.aisketch;

public class ColorItem {
    public String colorHex;


    public ColorItem(String colorHex, boolean selected) {
        this.colorHex = colorHex;
    }
}
