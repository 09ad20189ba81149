// Stand-in for the overseas risk SDK (the maker's, not served): the network config SdkConfig refers to
// (net.HttpConfig); no member of it is called, so it holds nothing.
package net;

public final class HttpConfig {
}
