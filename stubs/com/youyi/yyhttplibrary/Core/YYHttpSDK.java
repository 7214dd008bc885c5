package com.youyi.yyhttplibrary.Core;

import android.content.Context;

/**
 * Stand-in for the maker's server library: there is no server, so it only keeps what the app
 * hands it.
 */
public class YYHttpSDK {
    private static final YYHttpSDK ourInstance = new YYHttpSDK();
    private Context mContext;
    private String mVersion;
    private String mUserId;

    public static YYHttpSDK getInstance() {
        return ourInstance;
    }

    public void init(Context context, String version, String userId) {
        mContext = context;
        mVersion = version;
        mUserId = userId;
    }
}
