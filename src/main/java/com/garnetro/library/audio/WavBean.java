/*
 * Holds one track's path, name, volume and the reverds and eqs float arrays, set only through the
 * constructors and read through getters; toString prints the arrays element by element.
 */
package com.garnetro.library.audio;

import java.util.Arrays;

public class WavBean {

    private String path;
    private String name;
    private int volume;
    private float[] reverds;
    private float[] eqs;

    public WavBean() {
    }

    public WavBean(String path,String name, int volume, float[] reverds, float[] eqs) {
        this.path = path;
        this.name = name;
        this.volume = volume;
        // The arrays are stored by reference, so later changes by the caller show through the
        // getters.
        this.reverds = reverds;
        this.eqs = eqs;
    }

    /**
     * Uses zero-filled arrays, 8 for reverds and 12 for eqs.
     */
    public WavBean(String path,String name, int volume) {

        this(path,name,volume,new float[8],new float[12]);
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public int getVolume() {
        return volume;
    }

    public float[] getReverds() {
        return reverds;
    }

    public float[] getEqs() {
        return eqs;
    }

    @Override
    public String toString() {
        return "WavBean{" +
                "path='" + path + '\'' +
                ", name='" + name + '\'' +
                ", volume=" + volume +
                ", reverds=" + Arrays.toString(reverds) +
                ", eqs=" + Arrays.toString(eqs) +
                '}';
    }
}
