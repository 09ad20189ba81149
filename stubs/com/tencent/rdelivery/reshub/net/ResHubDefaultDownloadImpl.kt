// Stand-in for the resource-hub SDK's default downloader class (the maker's, not served). The tree
// only types a field with it (KeepAliveLogger.downloadImpl, never set or read): no member is called.
package com.tencent.rdelivery.reshub.net

class ResHubDefaultDownloadImpl
