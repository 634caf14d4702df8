/*
 * Gson model of one image entry: image type, resolution, device, alt text, file name, source and
 * converted URLs, orientation and conversion status, all kept as strings. Only setters are
 * defined; values are read through the public fields.
 */
package com.calvinia.ott_android.api.models.common;

import com.google.gson.annotations.SerializedName;

public class Poster {
    @SerializedName("image_type")
    public String imageType;
    @SerializedName("resolution_type")
    public String resolutionType;
    @SerializedName("device_type")
    public String deviceType;
    @SerializedName("alt_tag")
    public String altTag;
    @SerializedName("source_url")
    public String sourceUrl;
    /**
     * Two fields hold the converted URL: convertedUrl reads the snake_case key converted_url and
     * convertedUrlTwo reads the camelCase key convertedUrl, so each key a payload uses lands in
     * its own field, and reading one field does not show the other.
     */
    @SerializedName("converted_url")
    public String convertedUrl;
    @SerializedName("convertedUrl")
    public String convertedUrlTwo;
    @SerializedName("image_name")
    public String imageName;
    /**
     * Orientation likewise has two fields: orientation takes orientation_type and orientationType
     * takes the camelCase key.
     */
    @SerializedName("orientation_type")
    public String orientation;
    @SerializedName("image_conversion_status")
    public String imageConversionStatus;
    @SerializedName("orientationType")
    public String orientationType;

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setResolutionType(String resolutionType) {
        this.resolutionType = resolutionType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setAltTag(String altTag) {
        this.altTag = altTag;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setConvertedUrl(String convertedUrl) {
        this.convertedUrl = convertedUrl;
    }

    public void setConvertedUrlTwo(String convertedUrlTwo) {
        this.convertedUrlTwo = convertedUrlTwo;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setOrientationType(String orientationType) {
        this.orientationType = orientationType;
    }

    public void setImageConversionStatus(String imageConversionStatus) {
        this.imageConversionStatus = imageConversionStatus;
    }
}
