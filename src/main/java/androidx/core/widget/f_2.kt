package androidx.core.widget

/** R8-named marker type that KeepAliveUtils implements; no member of it is called. */
interface f_2
