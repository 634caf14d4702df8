/*
 * Data holder for one poster image: nine String fields covering device type, alt text, source and
 * converted URLs, image name, orientation, conversion status, image type and resolution. Each
 * field is public and also has a getter and setter that keep the underscore in its name, so it can
 * be read or filled either way.
 */
package com.calvinia.ott_android.firebase.model;

public class Poster {
    public String device_type;
    public String alt_tag;
    public String source_url;
    public String converted_url;
    public String image_name;
    public String orientation_type;
    public String image_conversion_status;
    public String image_type;
    public String resolution_type;

    /**
     * Leaves every field null. Reflection-based mappers such as Firestore's toObject need a public
     * no-argument constructor to build the object before setting its fields.
     */
    public Poster() {}

    /**
     * Assigns the nine arguments in the order declared; because all are Strings, two swapped
     * arguments still compile and land in the wrong fields.
     */
    public Poster(String device_type, String alt_tag, String source_url,
                  String converted_url, String image_name,
                  String orientation_type, String image_conversion_status,
                  String image_type, String resolution_type) {
        this.device_type = device_type;
        this.alt_tag = alt_tag;
        this.source_url = source_url;
        this.converted_url = converted_url;
        this.image_name = image_name;
        this.orientation_type = orientation_type;
        this.image_conversion_status = image_conversion_status;
        this.image_type = image_type;
        this.resolution_type = resolution_type;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getAlt_tag() {
        return alt_tag;
    }

    public void setAlt_tag(String alt_tag) {
        this.alt_tag = alt_tag;
    }

    /**
     * source_url and converted_url are stored independently; nothing here falls back from one to
     * the other when either is null.
     */
    public String getSource_url() {
        return source_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public String getConverted_url() {
        return converted_url;
    }

    public void setConverted_url(String converted_url) {
        this.converted_url = converted_url;
    }

    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public String getOrientation_type() {
        return orientation_type;
    }

    public void setOrientation_type(String orientation_type) {
        this.orientation_type = orientation_type;
    }

    /**
     * Stored as free-form text; no value is checked or restricted here.
     */
    public String getImage_conversion_status() {
        return image_conversion_status;
    }

    public void setImage_conversion_status(String image_conversion_status) {
        this.image_conversion_status = image_conversion_status;
    }

    public String getImage_type() {
        return image_type;
    }

    public void setImage_type(String image_type) {
        this.image_type = image_type;
    }

    public String getResolution_type() {
        return resolution_type;
    }

    public void setResolution_type(String resolution_type) {
        this.resolution_type = resolution_type;
    }
}
