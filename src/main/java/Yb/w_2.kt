package Yb

// R8 name of what a one-key-login prewarm keeps for its init answer: the app id and the
// pre-fetch outcome callback (OneidOneKeyLogin.onPrewarmInitResult).
class w_2(@JvmField val appId: String, @JvmField val onPreGet: (Boolean) -> Unit)
