/*
 * Carries a content id, a start time and an expire time as strings, and a name, plus a document id
 * that is kept apart from the public fields behind a getter and setter.
 */
package com.calvinia.ott_android.firebase.model;

/**
 * One playing screen of a user. The field names are the document keys that
 * FindScreenLimit.setScreen updates; documentId is the document's own id, set after reading.
 */
public class ScreenLimit {
    public Integer contentId;
    public String expireTime;
    public String startTime;
    public String name;
    private String documentId;

    /**
     * Leaves every field null, documentId included, for code that fills the public fields after
     * construction.
     */
    public ScreenLimit() {}

    /**
     * documentId is not a parameter; it stays null until setDocumentId is called.
     */
    public ScreenLimit(Integer contentId, String expireTime, String startTime, String name) {
        this.contentId = contentId;
        this.expireTime = expireTime;
        this.startTime = startTime;
        this.name = name;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getName() {
        return name;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }
}
