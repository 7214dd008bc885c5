package com.syvolin.xyscaninput.AD;

/**
 * 结果的监听。
 * 由于异步操作，所以使用结果回调的形式予以通知。
 */
public interface OnBasicListener {

    /**
     * 显示
     *
     * @param bl  结果
     * @param msg 提示
     */
    public void result(boolean bl, String msg);

}
