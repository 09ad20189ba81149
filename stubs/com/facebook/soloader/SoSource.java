// Stand-in for SoLoader's library source (Facebook's native library loader, part of the React
// Native host): a place native libraries are looked up in.
package com.facebook.soloader;

public abstract class SoSource {
}
