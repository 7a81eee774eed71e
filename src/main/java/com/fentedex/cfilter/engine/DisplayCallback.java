package com.fentedex.cfilter.engine;

/**
 * Hears of each setting that CameraEngine.sendData has taken, as its key and value.
 */
public interface DisplayCallback {
    void receive(String key, String value);
}
