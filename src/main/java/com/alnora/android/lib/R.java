package com.alnora.android.lib;

public final class R {
    public static final class id {
        public static final int left = 0x7f0d0028;
        public static final int right = 0x7f0d0029;
        public static final int layDown = 0x7f0d002a;
        public static final int pullOut = 0x7f0d002b;
    }
    public static final class string {
        public static final int app_name = 0x7f060035;
    }
    public static final class attr {
        public static final int bga_sil_swipeDirection = 0x7f0100da;
        public static final int bga_sil_bottomMode = 0x7f0100db;
        public static final int bga_sil_springDistance = 0x7f0100dc;
        public static final int bga_sil_swipeAble = 0x7f0100dd;
    }

    public static final class styleable {
        public static final int BGASwipeItemLayout[] = {
          0x7f0100da, 0x7f0100db, 0x7f0100dc, 0x7f0100dd
        };
        public static final int BGASwipeItemLayout_bga_sil_swipeDirection = 0;
        public static final int BGASwipeItemLayout_bga_sil_bottomMode = 1;
        public static final int BGASwipeItemLayout_bga_sil_springDistance = 2;
        public static final int BGASwipeItemLayout_bga_sil_swipeAble = 3;
}
}
