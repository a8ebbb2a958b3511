package com.liblauncher.util;

/**
 * Told when a background job is done: a message (null on success) and a code (0 on success).
 */
public interface ResultCallback {
    void back(String message, int code);
}
