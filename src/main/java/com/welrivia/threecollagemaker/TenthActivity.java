package com.welrivia.threecollagemaker;

/**
 * The six-photo layout of FrameActivity's tenth grid entry, as TwelthActivity arranges it.
 */
public class TenthActivity extends TwelthActivity {
}
