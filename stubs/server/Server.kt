// Stand-in for the GarlaRia remote-config SDK's server enums (the maker's, not served): the
// server environments, their hosts and the request paths under a host. The code names no host:
// every environment's host is the system property "garlaria.server" (a base URL ending in "/";
// tests run a local server on 127.0.0.1). A client's GarlaRiaSetting.pathPrefix comes first.
package server

enum class ServerEnv(private val code: Int) {
    RELEASE(0), PRE_RELEASE(1), TEST(2);

    fun code(): Int = code
}

enum class ServerHost {
    RELEASE, PRE_RELEASE, TEST;

    fun url(): String = System.getProperty("garlaria.server", "")
}

enum class ServerPath(private val value: String) {
    /** Business event reports (app/report): a JSON POST of base_info and msg_list. */
    BUSINESS_REPORT("v1/report/business");

    fun value(): String = value
}
