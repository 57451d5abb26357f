package com.quavovo.bean;

/**
 * A province entry of a region picker.
 */
public class ProvinceBean {
}
