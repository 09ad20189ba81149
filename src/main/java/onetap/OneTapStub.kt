package onetap

/** The one-tap service interface's stub: the descriptor its binder answers to. */
object OneTapStub {
    @JvmField val token = "com.telsator.android.onetapsharesdk.IMTAOneTapInterface"
}
