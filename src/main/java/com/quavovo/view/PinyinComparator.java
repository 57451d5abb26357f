package com.quavovo.view;

import com.quavovo.adapter.NoticeComparator;
import com.quavovo.bean.enrollmebs;

import java.util.Comparator;

/**
 * Orders the letter lists by sortLetters: "@" first, "#" last, the rest alphabetically.
 */
public class PinyinComparator implements Comparator<enrollmebs> {
    @Override
    public int compare(enrollmebs o1, enrollmebs o2) {
        return NoticeComparator.compare(o1.getSortLetters(), o2.getSortLetters());
    }
}
