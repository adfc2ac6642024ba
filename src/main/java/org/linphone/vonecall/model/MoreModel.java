/*
 * Both values are set only in the constructor and read through getters, so an entry never changes
 * after it is built.
 */
package org.linphone.vonecall.model;

/**
 * One entry of the More list: a label and a drawable resource id.
 */
public class MoreModel {

    private String text;

    private int image;

    public MoreModel(String text, int image) {
        this.text = text;
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public int getImage() {
        return image;
    }
}
