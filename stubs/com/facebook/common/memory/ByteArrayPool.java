// Stand-in for Fresco's pool of byte arrays (Fresco is not served).
package com.facebook.common.memory;

public interface ByteArrayPool extends Pool {}
