package app.meldatia.bridge

/** A disk cache that KeepAliveUtils.selectDiskCache chooses for an image request; no member is called. */
interface DiskCache
