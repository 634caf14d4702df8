/*
 * Image kinds for posters; each value equals its name, e.g. DETAIL_IMAGE_WITHOUT_TITLE maps to the
 * same string.
 */
package com.calvinia.ott_android.constants;

public enum ImageType {
    IMAGE_WITH_TITLE("IMAGE_WITH_TITLE"),
    IMAGE_WITHOUT_TITLE("IMAGE_WITHOUT_TITLE"),
    DETAIL_IMAGE_WITHOUT_TITLE("DETAIL_IMAGE_WITHOUT_TITLE"),
    TITLE("TITLE");

    public String value;

    ImageType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
