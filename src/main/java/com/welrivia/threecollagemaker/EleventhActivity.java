package com.welrivia.threecollagemaker;

/**
 * The four-photo layout of FrameActivity's eleventh grid entry, as FourtinthActivity arranges it.
 */
public class EleventhActivity extends FourtinthActivity {
}
