/*
 * Points the content-provider source at package "com.meizu.flyme.openidsdk", with an empty second
 * argument.
 */
package com.zalvetia.sdk;

/**
 * 魅族
 */
public class MeizuOpenIdProvider extends ContentProviderSource{

    private boolean loaded = false;
    private boolean ready  = false ;

    public MeizuOpenIdProvider(){
        super("com.meizu.flyme.openidsdk", "");
    }

}
