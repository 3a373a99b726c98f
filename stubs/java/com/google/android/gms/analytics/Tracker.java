// Stand-in for the analytics SDK (stubs/, see README): only the type of an unused field.
package com.google.android.gms.analytics;

public class Tracker {
}
