package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's ad request: the app only builds one and hands it to AdView.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
