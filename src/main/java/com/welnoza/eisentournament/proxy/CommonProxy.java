package com.welnoza.eisentournament.proxy;

/**
 * No-op implementation: the base class is safe on a dedicated server.
 */
public class CommonProxy {

    /**
     * All three hooks are empty here, so calling them anywhere does nothing.
     */
    public void preInit() {}

    public void init() {}

    public void openBracket() {}
}
