// Stand-in for the JPush Android SDK's TagAliasCallback, which no registry serves: the result of
// JPushInterface.setAliasAndTags (responseCode 0 = success).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
