package com.utils.activity;

import android.graphics.drawable.Drawable;

/**
 * Label and icon of an entry shown in the resolver list.
 */
public final class DisplayResolveInfo  {
    /**
     * Stores both references as passed; no copy or null check is made.
     */
    public DisplayResolveInfo(CharSequence label,Drawable displayIcon) {
        this.label=label;
        this.displayIcon=displayIcon;
    }

    public Drawable displayIcon;
    public CharSequence label;
}
