package com.welrivia.threecollagemaker;

/**
 * The four-photo layout of FrameActivity's fourth grid entry, as FourtinthActivity arranges it.
 */
public class FourthActivity extends FourtinthActivity {
}
