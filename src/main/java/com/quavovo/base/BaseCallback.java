package com.quavovo.base;

public interface BaseCallback {
    /**
     * 请求失败的回调方法
     * @param errorMsg 相关错误信息
     */
    void onFailure(String errorMsg);
}
