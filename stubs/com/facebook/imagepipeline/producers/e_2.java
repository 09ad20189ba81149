// Stand-in for Fresco's producer context (R8 name e_2; Fresco is not served): the image request (b).
package com.facebook.imagepipeline.producers;

import com.facebook.imagepipeline.request.ImageRequest;

public class e_2 {
    public ImageRequest b;
}
