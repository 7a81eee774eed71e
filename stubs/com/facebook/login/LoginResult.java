// Stand-in for the Facebook SDK: a login result; no login ever succeeds, so none is made.
package com.facebook.login;

public class LoginResult {

    private LoginResult() {
    }
}
