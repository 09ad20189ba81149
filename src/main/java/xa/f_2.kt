package xa

import android.content.Context

/** Resolves launch intents against the package manager of the context [b]. */
class f_2(@JvmField val b: Context)
