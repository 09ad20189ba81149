package app.turing

/** Which Turing SDK a call goes to: the domestic one or the overseas one. */
enum class Region { DOMESTIC, OVERSEAS }
