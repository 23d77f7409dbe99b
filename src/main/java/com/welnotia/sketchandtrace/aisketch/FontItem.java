/*
 * Holds one font's asset path and a selected flag that starts false.
 */
package com.welnotia.sketchandtrace.aisketch;

public class FontItem {
    public FontItem(String fontPath) {
        this.fontPath = fontPath;
    }

    public FontItem() {
    }
    public boolean selected = false;
    public String fontPath;
}
