package app.delivery

/** Type of a remote config value as the config server declares it. */
enum class ConfigValueType {
    STRING,
    BOOL,
    NUMBER,
    JSON,
}
