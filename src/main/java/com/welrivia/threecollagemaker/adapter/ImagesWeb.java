/*
 * Plain holder for an app name, link and drawable value; drawable starts at -1 until assigned.
 */
package com.welrivia.threecollagemaker.adapter;

public class ImagesWeb {
    public String appName;
    public String appLink;
    public int drawable = -1;
}
