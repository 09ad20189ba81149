package app.utils

/** The state ConfigParams.configState keeps; the tree reads nothing from it. */
class ConfigState
