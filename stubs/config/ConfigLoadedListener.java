// Stand-in for the GarlaRia remote-config SDK (the maker's, not served): told once the client's
// config items are loaded.
package config;

public interface ConfigLoadedListener {
    void onLoaded();
}
