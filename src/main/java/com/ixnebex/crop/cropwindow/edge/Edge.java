package com.ixnebex.crop.cropwindow.edge;

/**
 * The four edges of the crop window, each holding its coordinate in the crop view.
 */
public enum Edge {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM;

    private float mCoordinate;

    public float getCoordinate() {
        return mCoordinate;
    }

    public void setCoordinate(float coordinate) {
        mCoordinate = coordinate;
    }

    public static float getWidth() {
        return RIGHT.getCoordinate() - LEFT.getCoordinate();
    }

    public static float getHeight() {
        return BOTTOM.getCoordinate() - TOP.getCoordinate();
    }
}
