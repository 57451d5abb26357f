/*
 * Keeps one static, mutable list of string-keyed maps that the whole app shares.
 */
package com.quavovo.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Data {


   public static List<Map<String,Object>> data = new ArrayList<Map<String,Object>>();
}
