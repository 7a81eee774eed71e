/*
 * Serializable holder for a response's status code, message and typed data payload.
 */
package com.fentedex.photoedit.common.utils.http;

import java.io.Serializable;

public class ApiResult<T> implements Serializable {


    public int code;
    public String message;
    public T data;

}
