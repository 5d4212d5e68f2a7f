// Stand-in for com.google.android.gms.ads.initialization.InitializationStatus of the Google Mobile
// Ads SDK (play-services-ads): the status handed to OnInitializationCompleteListener. The app reads
// nothing from it and the stand-in has no mediation adapters to report.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
