package com.welvilia.ut318w.util.transfer;

/**
 * Callbacks for a transfer's progress, its result with or without data, and its failure.
 */
public interface TransferListener {

    void onProgress(int progress);
    void onFinish(byte[] data);
    void onFinish(byte[] data, int width, int height);
    void onFinish();
    void onError();
}
