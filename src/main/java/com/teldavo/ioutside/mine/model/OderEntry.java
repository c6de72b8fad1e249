/*
 * Holds an int resourceId and a text string in public, mutable fields that the constructor sets.
 */
package com.teldavo.ioutside.mine.model;

public class OderEntry {
    public int resourceId;
    public String text;

    public OderEntry(int resourceId, String text) {
        this.resourceId = resourceId;
        this.text = text;
    }
}
