// Stand-in for the GarlaRia remote-config SDK (the maker's, not served): what a single pull asks
// the config server for.
package garlaria.data

class RequestParams(val keys: List<String>)
