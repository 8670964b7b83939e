package com.welvilia.ut318w.util.transfer;

public interface TransferListener {

    void onProgress(int schedule);
    /**
     * TransferUtils.getAllInfo delivers the raw reply payload here.
     */
    void onFinish(byte[] data);
    void onFinish(byte[] data, int W, int H);
    void onFinish();
    void onError();
}
