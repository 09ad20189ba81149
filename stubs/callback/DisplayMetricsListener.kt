// Stand-in for the Flutter embedding's window-metrics listener (R8-merged; the engine is a host with no
// registry): what AppUtils.updateWindowMetrics reports the window size and density to.
package callback

interface DisplayMetricsListener
