/*
 * Tests CharacterParser and PinyinComparator together. The row helper turns a name into a list row
 * carrying a section letter. One test checks the pinyin spelled and the section picked for
 * Chinese, Latin, digit-led, empty and null names. The other sorts a mixed list and checks the
 * resulting name order.
 */
package com.quavovo.view;

import static org.junit.Assert.assertEquals;

import com.quavovo.bean.enrollmebs;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The letter lists' rules: a name's section is the upper-cased first letter of its pinyin, or "#";
 * sections sort "@" first, then A–Z, then "#".
 */
public class PinyinTest {

    /** As AllmeetingUserActivity.filledData builds a row. */
    private static enrollmebs row(String name) {
        enrollmebs sortModel = new enrollmebs();
        sortModel.setName(name);
        String pinyin = CharacterParser.getInstance().getSelling(name);
        String sortString = pinyin.substring(0, 1).toUpperCase();
        // The first letter is upper-cased before the match, so a lower-case Latin name such as
        // "tom" lands in T, while a leading digit, '_' or anything else falls to "#".
        if (sortString.matches("[A-Z]")) {
            sortModel.setSortLetters(sortString.toUpperCase());
        } else {
            sortModel.setSortLetters("#");
        }
        return sortModel;
    }

    @Test
    public void namesGetThePinyinInitialOrHash() {
        CharacterParser parser = CharacterParser.getInstance();
        assertEquals("zhangsan", parser.getSelling("张三"));
        assertEquals("ouyangxiu", parser.getSelling("欧阳修"));
        assertEquals("Tomli", parser.getSelling("Tom李"));
        assertEquals("L", row("李四").getSortLetters());
        assertEquals("T", row("tom").getSortLetters());
        assertEquals("#", row("3号嘉宾").getSortLetters());
        assertEquals("#", row("").getSortLetters());
        assertEquals("#", row(null).getSortLetters());
    }

    @Test
    public void listsSortAtFirstThenLettersThenHash() {
        List<enrollmebs> list = new ArrayList<>();
        for (String name : new String[]{"王五", "3号嘉宾", "张三", "Alice", "_admin", "李四", "安娜", "赵六"}) {
            list.add(row(name));
        }
        // row() never yields "@", so this row is built by hand; adding it last shows that the
        // comparator, not insertion order, puts it first.
        enrollmebs pinned = new enrollmebs();
        pinned.setName("置顶");
        pinned.setSortLetters("@");
        list.add(pinned);
        Collections.sort(list, new PinyinComparator());
        List<String> names = new ArrayList<>();
        for (enrollmebs e : list) {
            names.add(e.getName());
        }
        // Within a section the expected names keep their insertion order (Alice before 安娜, 张三
        // before 赵六, 3号嘉宾 before _admin), which the stable Collections.sort gives whenever the
        // comparator ties two rows.
        assertEquals(Arrays.asList("置顶", "Alice", "安娜", "李四", "王五", "张三", "赵六", "3号嘉宾", "_admin"), names);
    }
}
