// Stand-in for Fresco's network fetcher callback (R8 name S_2; Fresco is not served): the response
// (b: stream and length, -1 unknown) or the failure (a).
package com.facebook.imagepipeline.producers;

import java.io.InputStream;

public interface S_2 {
    void b(InputStream response, int length);

    void a(Throwable failure);
}
