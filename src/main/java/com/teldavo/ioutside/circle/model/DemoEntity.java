/*
 * Holds a list of picture strings given at construction.
 */
package com.teldavo.ioutside.circle.model;

import java.util.List;

public class DemoEntity{
    public List<String> pictures;

    public DemoEntity(List<String> pictures) {
        this.pictures = pictures;
    }
}
