/*
 * Names the two OTP purposes; each one's string value equals its constant name.
 */
package lk.calvinia.deranareality.api.constant;

public enum OTPEvents {
    SIGNUP("SIGNUP"), PASSWORD_RESET("PASSWORD_RESET");

    private final String value;

    OTPEvents(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
