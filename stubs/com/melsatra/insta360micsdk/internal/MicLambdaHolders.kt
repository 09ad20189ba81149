// Stand-ins for R8-named classes of the Insta360 mic SDK that the tree does not hold: hn and y_2 take
// a da (a device reply), yb_2 and yl a file number (UInt); a(owner, value) is the lambda body R8 moved
// into each. Their bodies stand nowhere in the tree, so each stand-in does nothing and returns Unit.
package com.melsatra.insta360micsdk.internal

interface da

class hn {
    companion object {
        @JvmStatic
        fun a(owner: hn, value: da): Any? = Unit
    }
}

class y_2 {
    companion object {
        @JvmStatic
        fun a(owner: y_2, value: da): Any? = Unit
    }
}

class yb_2 {
    companion object {
        @JvmStatic
        fun a(owner: yb_2, value: UInt): Any? = Unit
    }
}

class yl {
    companion object {
        @JvmStatic
        fun a(owner: yl, value: UInt): Any? = Unit
    }
}
