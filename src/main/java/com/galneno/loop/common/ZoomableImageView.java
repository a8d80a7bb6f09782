/*
 * Shows a bitmap fitted and centered in the view, and lets the user pinch to zoom and drag to pan
 * by editing one shared Matrix that is applied with setImageMatrix. onMeasure works out the fit
 * scale, the centering offsets and the fitted content size, and resets the zoom to 1. The touch
 * listener and ScaleListener then use those values to keep the translation between -overflow and 0
 * on each axis. Every event goes to the ScaleGestureDetector before the listener handles it, and
 * touchMode is shared between the two. setImageBitmap must run before measuring, because the fit
 * uses the bitmap's size.
 */
package com.galneno.loop.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class ZoomableImageView extends ImageView {

    Context context;
    /**
     * Holds the whole transform: fit scale, centering, user zoom and pan. Every gesture edits it
     * in place and then applies it again.
     */
    Matrix matrix = new Matrix();

    ScaleGestureDetector scaleDetector;

    // 0 = idle, 1 = single-finger drag, 2 = multi-finger / scaling
    int touchMode = 0;

    /**
     * Measured view size, set in onMeasure from the measure specs.
     */
    float viewWidth;
    float viewHeight;

    /**
     * Size of the image after the fit scale and before user zoom, that is, its size at
     * currentScale 1.
     */
    float contentWidth;
    float contentHeight;
    /**
     * Centering margins from onMeasure; the axis the image fills has an offset of 0.
     */
    float offsetY;
    float offsetX;
    /**
     * How far the zoomed content reaches past the view: overflowX works out to contentWidth *
     * currentScale - viewWidth. It is negative while the content is smaller than the view.
     */
    float overflowX;
    float overflowY;
    /**
     * Reused buffer for Matrix.getValues, which fills nine entries.
     */
    float[] matrixValues;

    /**
     * lastTouch moves with each pan step, so each delta is measured from the last applied
     * position. startTouch stays at the press point so a tap can be told from a drag.
     */
    PointF lastTouch = new PointF();
    PointF startTouch = new PointF();

    float minScale = 1f;
    float maxScale = 4f;
    /**
     * Zoom relative to the fitted size, where 1 means the image just fits; onScale keeps it within
     * [minScale, maxScale].
     */
    float currentScale = 1f;

    float imageWidth;
    float imageHeight;

    /**
     * Takes effect on the next scale gesture. A currentScale already above the new limit is not
     * lowered until then.
     */
    public void setMaxZoom(float maxZoom) {
        this.maxScale = maxZoom;
    }


    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setClickable(true);
        this.context = context;

        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        // This translation does not last, because onMeasure rebuilds the matrix with setScale.
        matrix.setTranslate(1f, 1f);

        matrixValues = new float[9];

        setImageMatrix(matrix);
        // The MATRIX scale type makes the view draw with the image matrix instead of its own
        // fitting rules.
        setScaleType(ScaleType.MATRIX);

        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Feeding the detector first lets onScaleBegin set touchMode to 2 before this
                // event is handled.
                scaleDetector.onTouchEvent(motionEvent);


                // The current translation; the pan clamp below is measured from it.
                matrix.getValues(matrixValues);

                float x = matrixValues[Matrix.MTRANS_X];
                float y = matrixValues[Matrix.MTRANS_Y];

                PointF currentTouch = new PointF(motionEvent.getX(),
                        motionEvent.getY());

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouch.set(motionEvent.getX(), motionEvent.getY());
                        startTouch.set(lastTouch);
                        touchMode = 1;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN: {
                        lastTouch.set(motionEvent.getX(), motionEvent.getY());
                        startTouch.set(lastTouch);
                        touchMode = 2;
                    }
                    break;
                    case MotionEvent.ACTION_MOVE:

                        // A single finger pans only when zoomed past minScale. At the fitted size
                        // a drag moves nothing, but it can still end as a tap.
                        if (touchMode == 2
                                || (touchMode == 1 && currentScale > minScale)) {

                            float deltaX = currentTouch.x - lastTouch.x;
                            float deltaY = currentTouch.y - lastTouch.y;

                            // Rounded scaled content size, used to decide which axes may pan.
                            float scaleWidth = Math.round(contentWidth
                                    * currentScale);
                            float scaleHeight = Math.round(contentHeight
                                    * currentScale);

                            // Content narrower than the view: horizontal pan is blocked and only
                            // the vertical move is clamped.
                            if (scaleWidth < viewWidth) {

                                deltaX = 0;
                                // Clamps y + deltaY into [-overflowY, 0]. Example: y -50,
                                // overflowY 100 and deltaY -80 give -130, so deltaY becomes -50
                                // and y ends at -100.
                                if (y + deltaY > 0) {
                                    deltaY = -y;
                                } else if (y + deltaY < -overflowY) {
                                    deltaY = -(y + overflowY);
                                }

                            } else if (scaleHeight < viewHeight) {
                                deltaY = 0;
                                if (x + deltaX > 0) {
                                    deltaX = -x;
                                } else if (x + deltaX < -overflowX) {
                                    deltaX = -(x + overflowX);
                                }

                            } else {

                                // Content larger than the view on both axes: each axis is clamped
                                // into its own range.
                                if (x + deltaX > 0) {
                                    deltaX = -x;
                                } else if (x + deltaX < -overflowX) {
                                    deltaX = -(x + overflowX);
                                }

                                if (y + deltaY > 0) {
                                    deltaY = -y;
                                } else if (y + deltaY < -overflowY) {
                                    deltaY = -(y + overflowY);
                                }
                            }
                            matrix.postTranslate(deltaX, deltaY);
                            // Updated only when a pan step runs.
                            lastTouch.set(currentTouch.x, currentTouch.y);
                        }

                        break;

                    // A release less than 3 pixels from the press on both axes counts as a tap and
                    // fires performClick.
                    case MotionEvent.ACTION_UP:
                        touchMode = 0;
                        int xDiff = (int) Math.abs(currentTouch.x
                                - startTouch.x);
                        int yDiff = (int) Math.abs(currentTouch.y
                                - startTouch.y);
                        if (xDiff < 3 && yDiff < 3) {
                            performClick();
                        }
                        break;

                    // Lifting a finger ends panning until a new press or a new scale gesture sets
                    // the mode again.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        break;
                }

                // The matrix is applied again and the view redrawn after every event, even one
                // that changed nothing. Returning true keeps the rest of the gesture coming to
                // this listener.
                setImageMatrix(matrix);
                invalidate();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);


        float scaleX = (float) viewWidth / imageWidth;
        float scaleY = (float) viewHeight / imageHeight;

        float scale = Math.min(scaleX, scaleY);

        matrix.setScale(scale, scale);
        setImageMatrix(matrix);
        currentScale = 1f;

        offsetY = (viewHeight - imageHeight * scale) / 2;
        offsetX = (viewWidth - imageWidth * scale) / 2;

        matrix.postTranslate(offsetX, offsetY);
        contentWidth = viewWidth - (2 * offsetX);
        contentHeight = viewHeight - (2 * offsetY);

        // At scale 1 this equals -2 * offset; in the example above, overflowY is -1000.
        overflowX = (viewWidth * currentScale) - (viewWidth)
                - (2 * offsetX * currentScale);
        overflowY = (viewHeight * currentScale) - (viewHeight)
                - (2 * offsetY * currentScale);

        setImageMatrix(matrix);
    }

    /**
     * Applies pinch zoom to the shared matrix while keeping currentScale within [minScale,
     * maxScale].
     */
    private class ScaleListener extends
            ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            float prevScale = currentScale;
            // Clamping also recomputes scaleFactor, so the matrix gets exactly the clamped ratio.
            // Example: currentScale 3.5 and factor 1.2 give 4.2, so currentScale becomes 4 and
            // scaleFactor becomes 4 / 3.5, about 1.143.
            currentScale *= scaleFactor;

            if (currentScale > maxScale) {

                currentScale = maxScale;
                scaleFactor = maxScale / prevScale;

            } else if (currentScale < minScale) {

                currentScale = minScale;
                scaleFactor = minScale / prevScale;
            }

            // Overflow must follow the new scale before the clamps below use it.
            overflowX = (viewWidth * currentScale) - (viewWidth)
                    - (2 * offsetX * currentScale);
            overflowY = (viewHeight * currentScale) - (viewHeight)
                    - (2 * offsetY * currentScale);

            // While the content still fits the view on at least one axis, zoom happens around the
            // view center.
            if (contentWidth * currentScale <= viewWidth
                    || contentHeight * currentScale <= viewHeight) {

                matrix.postScale(scaleFactor, scaleFactor, viewWidth / 2,
                        viewHeight / 2);

                // Shrinking can leave a gap at an edge, so the translation is pulled back into
                // range on the axis chosen by the scaled width.
                if (scaleFactor < 1) {
                    matrix.getValues(matrixValues);
                    float x = matrixValues[Matrix.MTRANS_X];
                    float y = matrixValues[Matrix.MTRANS_Y];
                    if (scaleFactor < 1) {
                        float scaleWidth = Math.round(contentWidth
                                * currentScale);

                        if (scaleWidth < viewWidth) {

                            if (y < -overflowY) {
                                matrix.postTranslate(0, -(y + overflowY));
                            } else if (y > 0)
                                matrix.postTranslate(0, -y);

                        } else {

                            if (x < -overflowX) {
                                matrix.postTranslate(-(x + overflowX), 0);
                            } else if (x > 0)
                                matrix.postTranslate(-x, 0);
                        }
                    }

                }
            } else {
                // Content larger than the view on both axes: zoom happens around the fingers'
                // focus point.
                matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(),
                        detector.getFocusY());

                matrix.getValues(matrixValues);
                float x = matrixValues[Matrix.MTRANS_X];
                float y = matrixValues[Matrix.MTRANS_Y];

                // Only shrinking can uncover an edge, so only then are both axes clamped back into
                // [-overflow, 0].
                if (scaleFactor < 1) {

                    if (x < -overflowX) {
                        matrix.postTranslate(-(x + overflowX), 0);
                    } else if (x > 0)
                        matrix.postTranslate(-x, 0);

                    if (y < -overflowY) {
                        matrix.postTranslate(0, -(y + overflowY));
                    } else if (y > 0)
                        matrix.postTranslate(0, -y);
                }
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            touchMode = 2;
            return true;
        }
    }

}
