package com.quavovo.adapter;

import com.quavovo.bean.Dongtai;

import java.util.Comparator;

/**
 * Channel "@" sorts before all others, "#" after all others, and the rest in String order.
 */
public class NoticeComparator implements Comparator<Dongtai.ResultBean> {
    @Override
    public int compare(Dongtai.ResultBean o1, Dongtai.ResultBean o2) {
        //按照pschannel进行升序排列
        if (o1.getPschannel().equals("@") || o2.getPschannel().equals("#")) {
            return -1;
        }
        if (o1.getPschannel().equals("#") || o2.getPschannel().equals("@")) {
            return 1;
        }
        return o1.getPschannel().compareTo(o2.getPschannel());
    }
}
