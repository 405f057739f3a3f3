package com.batch.android;

/**
 * Stand-in for the Batch push SDK's configuration, built from the API key.
 */
public class Config {
    public Config(String apiKey) {
    }
}
