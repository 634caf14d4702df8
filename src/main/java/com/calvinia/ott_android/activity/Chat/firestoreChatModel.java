/*
 * Holds a chat's participants as a list of firebaseUsersModel, set through the constructor or the
 * setter.
 */
package com.calvinia.ott_android.activity.Chat;

import java.util.List;

/*
* Class for firebase firestoreChat model
* */
public class firestoreChatModel {
    public List<firebaseUsersModel> users;

    public firestoreChatModel(List<firebaseUsersModel> users) {
        this.users = users;
    }

    /**
     * Creates a model with no users; users stays null until setUsers is called.
     */
    public firestoreChatModel() {
    }

    public List<firebaseUsersModel> getUsers() {
        return users;
    }

    public void setUsers(List<firebaseUsersModel> users) {
        this.users = users;
    }
}
