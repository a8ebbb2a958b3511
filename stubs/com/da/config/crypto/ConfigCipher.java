/*
 * Stand-in for the ad-config SDK's ConfigCipher (com.da.config), which no registry serves. It
 * decodes nothing: the app's hidden configuration stays hidden.
 */
package com.da.config.crypto;

/** Would decode the ad configuration; the stand-in decodes nothing. */
public class ConfigCipher {
    public ConfigCipher(String key) {
    }

    /** Always null: nothing is decoded. */
    public String decrypt(String data) {
        return null;
    }
}
