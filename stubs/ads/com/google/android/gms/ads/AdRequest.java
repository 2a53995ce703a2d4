// Stand-in for the ad service's ad request, not the real SDK: it carries nothing to any server.
package com.google.android.gms.ads;

public final class AdRequest
{
    public static final class Builder
    {
        public Builder setGender(int gender)
        {
            return this;
        }

        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
