package com.quavovo.INDEXREVIEW;

/**
 * 让每个Bean实体类实现这个接口
 */
public interface IIndexTargetInterface {


    /**
     * 获取需要搜索匹配的目标字段值
     */
    String getTarget();
}
