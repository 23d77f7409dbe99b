/*
 * Holds one selectable language: its code, display name and flag drawable resource id, as public
 * fields.
 */
package com.welnotia.sketchandtrace.aisketch.Langu;

public class LanguageItem {
    public String name, code;
    public int flagResId;

    public LanguageItem(String code, String name, int flagResId) {
        this.code = code;
        this.name = name;
        this.flagResId = flagResId;
    }
}
