/*
 * A fieldless marker: TrendingAdapter gives rows of this class the native-ad layout.
 */
package com.z2.star.ObjectUtil;

public class NativeAdObject {
}
