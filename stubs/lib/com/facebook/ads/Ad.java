// Stand-in for the ad service's SDK (not served by a registry, and an ad service is not rebuilt):
// an ad that a listener is told about.
package com.facebook.ads;

public interface Ad {
}
