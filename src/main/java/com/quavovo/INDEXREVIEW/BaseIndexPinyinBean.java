/*
 * Abstract entry bean adding a pinyin string to enrollmebs; subclasses must implement getTarget
 * and getSortLetters.
 */
package com.quavovo.INDEXREVIEW;

import com.quavovo.bean.enrollmebs;

public abstract class BaseIndexPinyinBean extends enrollmebs implements IIndexTargetInterface {


    /**
     * 汉字拼音：全拼，大写，用于拼音比较（也用于汉字跟其他的组合比较）
     */
    private String baseIndexPinyin;


    /**
     * Returns null until setBaseIndexPinyin has been called.
     */
    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }


    /**
     * 设置索引的值，一般需要拼音的组合
     */
    public abstract void getSortLetters(String numname);

}
