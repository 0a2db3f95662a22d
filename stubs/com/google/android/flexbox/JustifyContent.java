// Stand-in for Flexbox's JustifyContent (the library is not on Maven Central).
package com.google.android.flexbox;

public interface JustifyContent {
    int FLEX_START = 0;
}
