package com.welrivia.threecollagemaker;

/**
 * The five-photo layout of FrameActivity's seventh grid entry, as FiftinthActivity arranges it.
 */
public class SeventhActivity extends FiftinthActivity {
}
