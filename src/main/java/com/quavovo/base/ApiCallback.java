/*
 * Receives a call's outcome: typed result, server error code with message, or I/O failure.
 */
package com.quavovo.base;

import java.io.IOException;

/**
 * 根据回调返回的ResponseBody判断执行成功失败
 *
 * @param <T> 对象类型
 */
public interface ApiCallback<T> {

    void onSuccess(T result);

    void onError(int code, String msg);

    void onFailure(IOException e);

}
