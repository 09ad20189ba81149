// Stand-in for the GarlaRia remote-config SDK (the maker's, not served): a sink of log lines.
package log

interface LogTarget {
    fun log(tag: String, msg: String)
}
