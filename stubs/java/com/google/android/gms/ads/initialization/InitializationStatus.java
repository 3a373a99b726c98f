// Stand-in for the mobile ads SDK (stubs/, see README).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
