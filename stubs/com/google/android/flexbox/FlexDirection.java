// Stand-in for Flexbox's FlexDirection. The served Flexbox (3.0.0) is built on AndroidX, whose
// resources clash with the support library's.
package com.google.android.flexbox;

public interface FlexDirection {
    int COLUMN = 1;
}
