// Stand-in for the GarlaRia remote-config SDK (the maker's, not served): whether the client
// reports its own pull metrics.
package monitor

class MonitorConfig(@JvmField val enabled: Boolean = false)
