package app.system

/**
 * The resource hub's config of one resource, as kept in its local config maps and handed to its
 * listeners. Its fields (id, version, file, paths ...) are written as the hub's files that read them
 * come into the build.
 */
class DownloadConfig
