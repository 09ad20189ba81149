// Stand-in for RMonitor's link-data cache manager (Tencent's, not served): how many cached link
// records one read takes from its database.
package com.tencent.rmonitor.manager

class LinkDataDBCacheMngImpl(val maxReadDataCount: Int = 100)
