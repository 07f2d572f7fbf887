/*
 * Turns the raw touch stream of one view into changes of its translation, scale and rotation.
 * Every event first goes to a GestureDetector for taps and then through the action switch.
 * ACTION_DOWN stores the grab point, and ACTION_POINTER_DOWN records the scale, rotation,
 * two-finger span and angle at that moment. ACTION_MOVE then drags or pinches relative to those
 * values, and ACTION_POINTER_UP stops the pinch and rebases the drag on the remaining finger.
 */
package com.ZalreTec.PhotextTextOnPhotos.component;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the view; two fingers scale it within minimumScale..maximumScale and turn it,
 * where enabled. Taps and double taps go to the OperationListener.
 */
public class MultiTouchListener implements View.OnTouchListener {
    public boolean isRotateEnabled = true, isScaleEnabled = true;
    public float minimumScale = 0.5f, maximumScale = 10f;
    private OperationListener operationListener;
    private GestureDetector gestureDetector;
    private float prevX, prevY, startSpan, startAngle, startScale, startRotation;

    public interface OperationListener {
        void onMove();

        void onDoubleClick();

        void onClick();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The detector is made on the first touch, since it needs a Context and only the view
        // supplies one.
        if (gestureDetector == null)
            gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    if (operationListener != null)
                        operationListener.onClick();
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (operationListener != null)
                        operationListener.onDoubleClick();
                    return true;
                }
            });
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                prevX = event.getX();
                prevY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Both fingers are taken in parent coordinates, because local coordinates scale
                // and turn with the view and would distort the span and angle as the pinch goes
                // on. A third finger coming down restarts the pinch from the first two.
                float[] points = pointsInParent(view, event);
                startSpan = span(points);
                startAngle = angle(points);
                startScale = view.getScaleX();
                startRotation = view.getRotation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    // The finger's move in the view's own coordinates, turned and scaled as the view is.
                    float[] move = {event.getX() - prevX, event.getY() - prevY};
                    // Moves under one pixel are ignored, which keeps jitter from moving the view
                    // and calling onMove.
                    if (Math.abs(move[0]) < 1 && Math.abs(move[1]) < 1)
                        break;
                    // mapVectors applies the view's scale and rotation but no translation, so at
                    // scale 2 a local move of 5 becomes 10 in the parent.
                    view.getMatrix().mapVectors(move);
                    // prevX and prevY are not updated: the view follows the finger, so the grab
                    // point stays under it in local coordinates and each delta is measured from it
                    // again.
                    view.setTranslationX(view.getTranslationX() + move[0]);
                    view.setTranslationY(view.getTranslationY() + move[1]);
                    if (operationListener != null)
                        operationListener.onMove();
                } else if (startSpan > 0) {
                    // startSpan is 0 after a finger lifts or when the fingers started on one spot,
                    // and the check above then keeps the division below from dividing by zero.
                    points = pointsInParent(view, event);
                    if (isScaleEnabled) {
                        // Example: a start scale of 1, a start span of 100 and a span now of 250
                        // give 2.5. A span of 30 would give 0.3, which is raised to minimumScale
                        // 0.5.
                        float scale = Math.max(minimumScale, Math.min(maximumScale, startScale * span(points) / startSpan));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    if (isRotateEnabled)
                        view.setRotation(startRotation + angle(points) - startAngle);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left behind goes on dragging from where it is now.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                prevX = event.getX(index);
                prevY = event.getY(index);
                // The pinch stops until another finger comes down, even if two fingers remain.
                startSpan = 0;
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this listener.
        return true;
    }

    private static float[] pointsInParent(View view, MotionEvent event) {
        float[] points = {event.getX(0), event.getY(0), event.getX(1), event.getY(1)};
        view.getMatrix().mapPoints(points);
        return points;
    }

    private static float span(float[] points) {
        return (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
    }

    private static float angle(float[] points) {
        // The angle is in degrees, as View.setRotation takes them.
        return (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0]));
    }
}
