package com.welrivia.threecollagemaker;

/**
 * The five-photo layout of FrameActivity's third grid entry, as FiftinthActivity arranges it.
 */
public class ThirdActivity extends FiftinthActivity {
}
