package app.galralia

import android.os.IInterface

/** The OPPO push (mcs) SDK service, "com.mcs.aidl.IMcsSdkService", as its binder interface. */
interface McsSdkService : IInterface
