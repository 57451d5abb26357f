package com.quavovo.comm;

import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.quavovo.util.NetUtils;

/**
 * An image URL loaded with the session's token header. An empty URL (no poster set) just fails
 * to load.
 */
public class GlideUrlWithToken extends GlideUrl {

    public GlideUrlWithToken(String url) {
        super(TextUtils.isEmpty(url) ? "about:blank" : url, headers());
    }

    private static LazyHeaders headers() {
        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        if (NetUtils.getToken() != null) {
            builder.addHeader("token", NetUtils.getToken());
        }
        return builder.build();
    }
}
