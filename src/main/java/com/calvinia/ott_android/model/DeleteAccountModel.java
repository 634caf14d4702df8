/*
 * Bundles four values that are set once through the constructor and read through getters; with no
 * setters and no empty constructor, each option is built in code rather than filled in later.
 */
package com.calvinia.ott_android.model;

/**
 * One way to receive the account deletion code: the email or mobile, its icon, its type and the
 * button text.
 */
public class DeleteAccountModel {
    public String userName;
    public int image;
    public String userType;
    public String message;

    public DeleteAccountModel(String userName, int image, String userType, String message) {
        this.userName = userName;
        this.image = image;
        this.userType = userType;
        this.message = message;
    }

    public String getUserName() {
        return userName;
    }

    public int getImage() {
        return image;
    }

    public String getUserType() {
        return userType;
    }

    public String getMessage() {
        return message;
    }
}
