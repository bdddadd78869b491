// Stand-in for the ad service's SDK: the error a listener would be told of; this stand-in never fails.
package com.facebook.ads;

public class AdError {
}
