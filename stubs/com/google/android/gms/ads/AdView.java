// Stand-in for Google Mobile Ads' banner AdView (no ad network here): a plain labelled strip that
// says "Test Ad" once it loads a request from a test device, "Ad" otherwise.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFECEFF1);
        setTextColor(0xFF37474F);
    }

    public void loadAd(AdRequest adRequest) {
        setText(adRequest.testDevices.isEmpty() ? "Ad" : "Test Ad");
    }
}
