// Stand-in for JPush's alias callback (cn.jpush.android.api.TagAliasCallback), part of a push
// service that no registry here serves.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
