package com.example.search.utils;

/**
 * Receives the body of an HTTP answer (empty on failure) and the request's id.
 */
public interface ResultCallback {
    void back(String json, int id);
}
