package com.telnelia.whitelabelblank.model.user;

/**
 * The logged-in user's session: the token and city that the order server issued, and the user's
 * names and phone.
 */
public interface SessionInfoModel {
    /**
     * Names and phone are overwritten each time ApiStore loads the user profile.
     */
    String getName();

    void setName(String name);

    String getLastName();

    void setLastName(String lastName);

    String getMiddleName();

    void setMiddleName(String middleName);

    String getPhone();

    void setPhone(String phoneNumber);

    String getToken();

    void setToken(String token);

    String getCity();

    void setCity(String city);

    String getLanguage();

    boolean isLoggedIn();

    void clear();

    void clearNames();
}
