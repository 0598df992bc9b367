/*
 * Single shared Tag, created on the first getInstance call, whose getTag returns the text of the
 * tag given to setTag and falls back to Tag-Uninitialized while none or null is set.
 */
package com.dorvalor.systeminterfacelib.logger;

public class DefaultTag extends Tag {
    private static DefaultTag instance;
    private Tag tag;

    private DefaultTag() {
        super("Tag-Uninitialized");
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public static synchronized DefaultTag getInstance() {
        if (instance == null) {
            instance = new DefaultTag();
        }
        return instance;
    }

    @Override
    public String getTag() {
        if (tag != null) {
            return tag.getTag();
        }
        return super.getTag();
    }
}
