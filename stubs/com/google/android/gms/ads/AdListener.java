// Stand-in for the ads SDK (not served by any registry here): it serves no ads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
