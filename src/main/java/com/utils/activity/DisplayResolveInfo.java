package com.utils.activity;

import android.graphics.drawable.Drawable;

/**
 * Label and icon of an entry shown in the resolver list.
 */
public final class DisplayResolveInfo  {
    /**
     * Stores both references as passed; no copy or null check is made.
     */
    public DisplayResolveInfo(CharSequence label2,Drawable displayIcon2) {
        label=label2;
        displayIcon=displayIcon2;
    }

    public Drawable displayIcon;
    public CharSequence label;
}
