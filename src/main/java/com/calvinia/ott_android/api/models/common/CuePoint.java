/*
 * Gson model of one cue entry with the keys type, cue_in and cue_out; all three values stay
 * strings and are never parsed or checked here.
 */
package com.calvinia.ott_android.api.models.common;

import com.google.gson.annotations.SerializedName;

public class CuePoint {

    @SerializedName("type")
    public String type;
    @SerializedName("cue_in")
    public String cueIn;
    @SerializedName("cue_out")
    public String cueOut;

    /**
     * The fields are public, so the accessors and direct field access read and write the same
     * values.
     */
    public CuePoint(String type, String cueIn, String cueOut) {
        this.type = type;
        this.cueIn = cueIn;
        this.cueOut = cueOut;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCueIn() {
        return cueIn;
    }

    public void setCueIn(String cueIn) {
        this.cueIn = cueIn;
    }

    public String getCueOut() {
        return cueOut;
    }

    public void setCueOut(String cueOut) {
        this.cueOut = cueOut;
    }
}
