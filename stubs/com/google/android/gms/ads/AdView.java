// Stand-in for the Google Mobile Ads SDK's banner: shows nothing until an ad is loaded, then a
// plain placeholder, the word "Ad" on a solid background, where a served ad would stand.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
        setText("Ad");
    }
}
