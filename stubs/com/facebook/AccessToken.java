// Stand-in for the Facebook SDK: the access token; nobody is ever logged in.
package com.facebook;

public final class AccessToken {

    private AccessToken() {
    }

    public static AccessToken getCurrentAccessToken() {
        return null;
    }
}
