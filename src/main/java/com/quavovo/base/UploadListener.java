package com.quavovo.base;

public interface UploadListener extends JsonCallback<String> {
    /**
     * 文件进度回调
     * @param progress 相关进度信息
     * @param total 总大小
     */
    void onProgress(long progress, long total);
}
