package com.syvolin.xyscaninput.wxapi;

import com.syvolin.xyscaninput.AD.OnBasicListener;

/**
 * Stand-in for the app's user server client: there is no user server, so the account stored on
 * this device stands as it is and the session never runs out.
 */
public class HttpUtilXYPro {
    private static final HttpUtilXYPro ourInstance = new HttpUtilXYPro();

    public interface OnOffLine {
        void result(boolean isOffline);
    }

    public static HttpUtilXYPro getInstance() {
        return ourInstance;
    }

    public void findUserBean(OnBasicListener listener, OnOffLine offLine) {
        listener.result(true, "本机账号");
    }
}
