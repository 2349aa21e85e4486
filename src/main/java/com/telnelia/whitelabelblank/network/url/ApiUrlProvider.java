package com.telnelia.whitelabelblank.network.url;

/**
 * The address of the taxi service's order server, as the startup server gave it.
 */
public interface ApiUrlProvider {
    /**
     * Null until setApiUrl has stored an address.
     */
    String getUrl();

    void setApiUrl(String url);
}
