/*
 * Holds two gain tables that DualTrackPlayer reads: eight preset gains chosen by setPreset, and
 * ten band gains set by setVolumeLevel or by setLowGain, setMidGain and setHighGain. Each getter
 * returns null while preset or mode is 0, which makes the player skip that table.
 */
package com.garnetro.library.audio;

public class Equalizer {

    // 预设音效参数
    private float[] presetGains = new float[8];
    // 均衡器
    private float[] eqGains = new float[10];
    /**
     * Preset 0 makes getPresetGains return null.
     */
    private int preset = 0;
    /**
     * Mode 0 means no band gains; setVolumeLevel sets mode 1 below level 30 and mode 2 above it.
     */
    private int mode = 0;

    public Equalizer() {
        setPreset(0);
        clearGains();
        mode = 0;
    }

    public void setPreset(int effectType) {
        this.preset = effectType;
        // Only indices 1 to 4 are written, so indices 0 and 5 to 7 stay 0 but are still sent by
        // applyPresetGains. Values other than 1 to 4 zero indices 1 to 4 yet are stored as preset,
        // so only 0 makes the getter return null.
        switch (effectType) {
            case 1:
                presetGains[1] = 0.2F;
                presetGains[2] = 0.5F;
                presetGains[3] = 0.3F;
                presetGains[4] = 0F;
                break;
            case 2:
                presetGains[1] = 0.5F;
                presetGains[2] = 0.6F;
                presetGains[3] = 0.3F;
                presetGains[4] = 0F;
                break;
            case 3:
                presetGains[1] = 0.28F;
                presetGains[2] = 0.56F;
                presetGains[3] = 0.89F;
                presetGains[4] = 0.23F;
                break;
            case 4:
                presetGains[1] = 0.71F;
                presetGains[2] = 0.51F;
                presetGains[3] = 0.7F;
                presetGains[4] = 0.32F;
                break;
            default:
                presetGains[1] = 0F;
                presetGains[2] = 0F;
                presetGains[3] = 0F;
                presetGains[4] = 0F;
                break;
        }
    }

    public void clearGains() {
        eqGains[1] = 0f;
        eqGains[6] = 0f;
        eqGains[7] = 0f;
        eqGains[8] = 0f;
        eqGains[9] = 0f;
        eqGains[0] = 0;
        eqGains[2] = 0;
        eqGains[3] = 0;
        eqGains[4] = 0;
        eqGains[5] = 0;
    }

    public int getPreset() {
        return preset;
    }
    public int getMode() {
        return mode;
    }

    /**
     * Level 30 is neutral. Below it, k = (30 - v) / 3 in integer math: v = 18 gives k = 4, so band
     * 1 is 4 and band 6 is capped at -3. Above it, k = (v - 30) / 2: v = 37 gives 3 for bands 6 to
     * 9. Bands 0 and 2 to 5 get the same fixed values in both cases.
     */
    public void setVolumeLevel(int v) {
        if (v == 30) {
            mode = 0;
            clearGains();
        } else if (v < 30) {
            mode = 1;
            int k = Math.abs(v - 30) / 3;
            // Float.valueOf on the string form gives the same value as casting k to float.
            eqGains[1] = Float.valueOf(k + "");
            eqGains[6] = k > 3 ? Float.valueOf("-3") : Float.valueOf(-k+ "");
            eqGains[9] = 0F;
            eqGains[8] = 0F;
            eqGains[7] = 0F;
            eqGains[0] = -10F;
            eqGains[2] = 2F;
            eqGains[3] = 2F;
            eqGains[4] = -5F;
            eqGains[5] = -5F;
        } else if (v > 30) {
            mode = 2;
            int k = (v - 30) / 2;
            eqGains[1] = 0F;
            eqGains[6] = k > 3 ? Float.valueOf("3") : Float.valueOf(k + "");
            eqGains[9] = Float.valueOf(k + "");
            eqGains[8] = Float.valueOf(k + "");
            eqGains[7] =Float.valueOf(k + "");
            eqGains[0] = -10F;
            eqGains[2] = 2F;
            eqGains[3] = 2F;
            eqGains[4] = -5F;
            eqGains[5] = -5F;
        }

    }

    public void reset() {
        mode = 0;
        clearGains();
    }

    /**
     * Linear map: gain 0 gives -20, 50 gives 0 and 100 gives 20 for bands 1 to 3. Mode is
     * unchanged, so these values reach the player only while mode is 1 or 2.
     */
    public void setLowGain(float gain) {
        float g = (float) (gain * 0.4 - 20f);
        eqGains[1] = g;
        eqGains[2] = g;
        eqGains[3] = g;
    }

    public void setMidGain(float gain) {
        float g = (float) (gain * 0.4 - 20f);
        eqGains[4] = g;
        eqGains[5] = g;
        eqGains[6] = g;
    }

    public void setHighGain(float gain) {
        float g = (float) (gain * 0.4 - 20f);
        eqGains[7] = g;
        eqGains[8] = g;
        eqGains[9] = g;
    }

    /**
     * Returns the array itself, so a later setPreset also changes what an earlier caller holds.
     */
    public float[] getPresetGains() {
        if (preset == 0) {
            return null;
        } else {
            return presetGains;
        }
    }

    public float[] getEqGains() {
        if (mode == 0) {
            return null;
        } else {
            return eqGains;
        }
    }
}
