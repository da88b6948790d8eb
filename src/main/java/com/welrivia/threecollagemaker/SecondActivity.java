package com.welrivia.threecollagemaker;

/**
 * The four-photo layout of FrameActivity's second grid entry, as NinthActivity arranges it.
 */
public class SecondActivity extends NinthActivity {
}
