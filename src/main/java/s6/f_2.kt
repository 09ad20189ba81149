package s6

/** The state MessageRouter kind 19 posts on a change; it starts at STOP, the one state its file names. */
enum class f_2 { STOP }
