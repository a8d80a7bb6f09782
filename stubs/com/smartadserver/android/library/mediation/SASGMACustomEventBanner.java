// Stand-in for the Smart AdServer banner adapter for Google Mobile Ads mediation; the stand-in ads mediate nothing.
package com.smartadserver.android.library.mediation;

public class SASGMACustomEventBanner {
}
