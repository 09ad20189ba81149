package connectivity

/** Listener that KeepAliveConfigs keeps for keep-alive state changes; nothing calls into it yet. */
interface ConnectivityListener
