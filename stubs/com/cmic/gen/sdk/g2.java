// Stand-in for the carrier one-key login SDK (com.cmic.gen.sdk, R8 name g2; not in the tree): a
// connection to an SDK service; a(g2, IBinder) hands it the service's binder when the connection is
// made (runtime/dispatch/DispatchTask's default kind), and the connection keeps it.
package com.cmic.gen.sdk;

import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class g2 {
    public final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);

    public static void a(g2 connection, IBinder binder) {
        connection.binders.offer(binder);
    }
}
