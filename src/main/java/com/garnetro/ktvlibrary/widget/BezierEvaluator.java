/*
 * Computes a point on a cubic Bezier curve from the animation's start and end values and two fixed
 * control points. Every call writes into and returns the same PointF, so a caller that keeps a
 * result must copy it.
 */
package com.garnetro.ktvlibrary.widget;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {
    private PointF point1;
    private PointF point2;
    private PointF point;

    public BezierEvaluator(PointF point1, PointF point2) {
        this.point1 = point1;
        this.point2 = point2;
        this.point = new PointF();
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        // At t = 0.5 the four weights are 1/8, 3/8, 3/8 and 1/8; t = 0 gives the start value and t
        // = 1 the end value.
        point.x = startValue.x * (1 - t) * (1 - t) * (1 - t) + 3 * point1.x * t * (1 - t) * (1 - t) + 3 * point2.x * t * t * (1 - t) + endValue.x * t * t * t;
        point.y = startValue.y * (1 - t) * (1 - t) * (1 - t) + 3 * point1.y * t * (1 - t) * (1 - t) + 3 * point2.y * t * t * (1 - t) + endValue.y * t * t * t;
        return point;
    }
}
