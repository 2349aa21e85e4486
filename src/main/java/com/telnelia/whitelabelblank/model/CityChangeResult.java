package com.telnelia.whitelabelblank.model;

import com.google.gson.annotations.SerializedName;

/**
 * The white-label startup server's answer: whether the app may work, and the order server's address.
 */
public final class CityChangeResult {
    /**
     * Gson fills these fields; a key absent from the answer leaves false or null.
     */
    @SerializedName("success")
    private boolean successful;

    @SerializedName("work_allowed")
    private boolean workAllowed;

    @SerializedName("api_url")
    private String apiUrl;

    @SerializedName("connection_data")
    private String connectionData;

    public boolean isSuccessful() {
        return successful;
    }

    /**
     * Separate from successful: a successful answer may still forbid work.
     */
    public boolean isWorkAllowed() {
        return workAllowed;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getConnectionData() {
        return connectionData;
    }
}
