// Stand-in for Flexbox's FlexboxLayoutManager. The served Flexbox (3.0.0) is built on AndroidX,
// whose resources clash with the support library's. TrendingPhotos configures one but never
// attaches it to a RecyclerView, so it only keeps its settings.
package com.google.android.flexbox;

import android.content.Context;

public class FlexboxLayoutManager {

    private int flexDirection;
    private int justifyContent;

    public FlexboxLayoutManager(Context context) {
    }

    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
    }
}
