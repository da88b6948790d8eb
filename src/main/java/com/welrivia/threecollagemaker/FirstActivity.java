package com.welrivia.threecollagemaker;

/**
 * The five-photo layout of FrameActivity's first grid entry, as FiftinthActivity arranges it.
 * DIRNAME names the folder that every collage is saved in and the album lists.
 */
public class FirstActivity extends FiftinthActivity {

    public static final String DIRNAME = "Three Collage Maker";
}
