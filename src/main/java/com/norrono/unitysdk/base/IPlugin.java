/*
 * Contract for a plugin: initialize once after creation, and setId taking JSON text.
 */
package com.norrono.unitysdk.base;

/**
 * A plugin that Unity creates and calls.
 */
public interface IPlugin {

    /**
     * Called once after the plugin is created.
     */
    void initialize();

    void setId(String json);
}
