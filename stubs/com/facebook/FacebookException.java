// Stand-in for the Facebook SDK: its runtime exception.
package com.facebook;

public class FacebookException extends RuntimeException {
}
