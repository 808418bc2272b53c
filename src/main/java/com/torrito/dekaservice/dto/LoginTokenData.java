package com.torrito.dekaservice.dto;

/**
 * First login step: the token the password is signed with.
 */
public class LoginTokenData {

    private String loginToken;

    public String getLoginToken() {
        return loginToken;
    }
}
