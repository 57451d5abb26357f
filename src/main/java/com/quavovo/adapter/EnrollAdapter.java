package com.quavovo.adapter;

/**
 * Only the type of an unused field in EnrollActivity; its lists use ReceiptAdapter and
 * ReceiptYsAdapter.
 */
public class EnrollAdapter {
}
