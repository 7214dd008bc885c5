package com.youyi.yyhttplibrary.Core;

import android.content.Context;

/**
 * Stand-in for the maker's server library: there is no server, so there is nothing to set up.
 */
public class YYHttpSDK {
    private static final YYHttpSDK ourInstance = new YYHttpSDK();

    public static YYHttpSDK getInstance() {
        return ourInstance;
    }

    public void init(Context context, String version, String userId) {
    }
}
