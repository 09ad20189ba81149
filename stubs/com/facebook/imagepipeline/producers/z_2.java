// Stand-in for Fresco's network fetch state (R8 name z_2; Fresco is not served): the producer
// context (b) and when the fetch started (g).
package com.facebook.imagepipeline.producers;

public class z_2 {
    public Object b;
    public long g;
}
