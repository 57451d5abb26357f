package com.quavovo.adapter;

import com.quavovo.bean.Dongtai;

import java.util.Comparator;

/**
 * Channel "@" sorts before all others, "#" after all others, and the rest in String order.
 */
public class NoticeComparator implements Comparator<Dongtai.ResultBean> {
    @Override
    public int compare(Dongtai.ResultBean o1, Dongtai.ResultBean o2) {
        return compare(o1.getPschannel(), o2.getPschannel());
    }

    /**
     * The same rule for any key; view.PinyinComparator orders the letter lists' sortLetters by it.
     */
    public static int compare(String o1, String o2) {
        //按照pschannel进行升序排列
        if (o1.equals(o2)) {
            return 0;
        }
        if (o1.equals("@") || o2.equals("#")) {
            return -1;
        }
        if (o1.equals("#") || o2.equals("@")) {
            return 1;
        }
        return o1.compareTo(o2);
    }
}
