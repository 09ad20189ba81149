// Stand-in for the GarlaRia remote-config SDK (the maker's, not served): where a client takes its
// configs from: pulled from the config server, or only what an earlier pull stored.
package garlaria.setting

enum class ConfigMode {
    FROM_SERVER,
    FROM_LOCAL_STORAGE,
}
