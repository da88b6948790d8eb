package com.welrivia.threecollagemaker.adapter;

/**
 * One sticker of the sticker strip: its drawable resource id.
 */
public class Data_Model {
    private int image;

    public Data_Model(int image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }
}
