/*
 * Callback that receives either a failure status and message or a typed success result.
 */
package com.fentedex.photoedit.common.utils.http;

public interface HttpCallback<T> {

    void onFailure(int status, String msg);

    void onSuccess(T t);

}
