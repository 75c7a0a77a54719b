// Stand-in for Lottie's LottieComposition (com.airbnb.lottie.LottieComposition): the parsed animation header
// (size, frame rate, in/out frames) of a Lottie JSON; layers are not rendered.
package com.airbnb.lottie;

import android.graphics.Rect;

import org.json.JSONException;
import org.json.JSONObject;

public class LottieComposition {
    private final Rect bounds;
    private final float frameRate;
    private final float startFrame;
    private final float endFrame;
    private final String json;

    private LottieComposition(Rect bounds, float frameRate, float startFrame, float endFrame, String json) {
        this.bounds = bounds;
        this.frameRate = frameRate;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.json = json;
    }

    static LottieComposition parse(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        return new LottieComposition(new Rect(0, 0, o.getInt("w"), o.getInt("h")),
                (float) o.getDouble("fr"), (float) o.optDouble("ip", 0), (float) o.getDouble("op"), json);
    }

    public Rect getBounds() {
        return bounds;
    }

    public float getFrameRate() {
        return frameRate;
    }

    public float getStartFrame() {
        return startFrame;
    }

    public float getEndFrame() {
        return endFrame;
    }

    /** Duration in milliseconds. */
    public float getDuration() {
        return (endFrame - startFrame) / frameRate * 1000f;
    }

    String getJson() {
        return json;
    }
}
