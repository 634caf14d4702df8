/*
 * Gson model of a login result: user id, username and a nested role object.
 */
package lk.calvinia.deranareality.api.model.response;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class APILoginResponse {

    @SerializedName("username")
    public String username;
    /**
     * The role text is role.name, so check role for null before reading it.
     */
    @SerializedName("role")
    public Role role;
    @SerializedName("id")
    public Integer id;

    public class Role {

        @SerializedName("name")
        public String name;
    }

}
