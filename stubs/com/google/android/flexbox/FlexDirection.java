// Stand-in for Flexbox's FlexDirection (the library is not on Maven Central).
package com.google.android.flexbox;

public interface FlexDirection {
    int COLUMN = 1;
}
