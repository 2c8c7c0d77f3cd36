// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad is fetched.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

    public static class Builder {
        /**
         * Always builds an empty request; the SDK's builder also takes targeting settings.
         */
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
