package androidx.core.view

/** R8 name of a menu provider kept by a menu host. */
interface r_2
