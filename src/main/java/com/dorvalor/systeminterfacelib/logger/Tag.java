package com.dorvalor.systeminterfacelib.logger;

/**
 * The tag a Log writes its lines under.
 */
public class Tag {
    /**
     * Kept exactly as given; null is stored as null.
     */
    private String tag;

    public Tag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
