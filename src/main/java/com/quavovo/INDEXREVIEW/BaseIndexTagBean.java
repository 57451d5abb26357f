/*
 * Holds one index tag string, null until setBaseIndexTag assigns it; values are stored unchecked.
 */
package com.quavovo.INDEXREVIEW;

public class BaseIndexTagBean {

    /**
     * 是否是索引Title的标记
     *
     */
    private String baseIndexTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }
}
