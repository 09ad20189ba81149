package common

/** The monitor KeepAlivePrefs keeps (its field monitor); no file reads a member of it. */
interface PtyOps
