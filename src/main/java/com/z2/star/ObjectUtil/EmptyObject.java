/*
 * Holds the title, description and icon that an empty-state row shows; setters return this so they
 * can be chained.
 */
package com.z2.star.ObjectUtil;

public class EmptyObject {

    private String title;
    private String description;
    /**
     * A drawable resource id, 0 until set.
     */
    private int placeHolderIcon;

    public String getTitle() {
        return title;
    }

    public EmptyObject setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public EmptyObject setDescription(String description) {
        this.description = description;
        return this;
    }

    public int getPlaceHolderIcon() {
        return placeHolderIcon;
    }

    public EmptyObject setPlaceHolderIcon(int placeHolderIcon) {
        this.placeHolderIcon = placeHolderIcon;
        return this;
    }
}
