package app.references

/** A reference whose owner must close it; [get] gives what it holds (null once released). */
interface KeepAlivePrefs {
    fun get(): Any?
}
