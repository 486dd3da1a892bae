// Stand-in for the ad library's listener, which no registry serves here: callbacks that do
// nothing unless overridden. The stand-in ads never call them.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
