package com.elvano.bcore.base;

/**
 * Receives the results that a module sends back to the game.
 */
public interface OnModuleListener {
    void onModule(String moduleName, String funcName, String ret);
}
