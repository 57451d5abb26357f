package com.quavovo.base;

public interface JsonCallback<T> extends BaseCallback {
    /**
     * 请求成功后的回调方法
     * @param res 相关返回信息
     */
    void onSuccess(T res);
}
