package app.util4

/** Type of KeepAliveUtils.sharedState; nothing sets or reads a member of it. */
class KeepAliveState
