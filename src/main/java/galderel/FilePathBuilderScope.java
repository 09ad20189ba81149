/*
 * Contract that supplies an app name and six URL strings: base, callback, redirect, token, logout
 * and login.
 */
package galderel;

public interface FilePathBuilderScope {
    public String appName();

    public String baseUrl();

    public String callbackUrl();

    public String redirectUrl();

    public String tokenUrl();

    public String logoutUrl();

    public String loginUrl();
}
