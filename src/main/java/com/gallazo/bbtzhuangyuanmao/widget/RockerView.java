/*
 * Draws an on-screen joystick and turns touch drags into angle and direction callbacks.
 * onSizeChanged derives the centre and the base and knob radii from the view size. onTouchEvent
 * passes finger positions to moveRocker, which clamps the knob inside the base, redraws, and
 * reports through callAngle and callDirection. Each touch-down calls callStart, which resets the
 * last reported values, and each up or cancel snaps the knob back and calls callFinish. The
 * callback mode decides whether values equal to the last ones reported are sent again.
 */
package com.gallazo.bbtzhuangyuanmao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 摇杆：一个底盘圆和一个跟手指走的摇杆头，松手后摇杆头回到中心。
 * Angles are in degrees, 0 to 360: 0 points right and they grow clockwise on screen
 * (90 is down, 180 left, 270 up). Near the centre (a quarter of the travel) no angle is given
 * and the direction is DIRECTION_CENTER.
 */
public class RockerView extends View {

    /** 默认大小 dp, used for wrap_content */
    private static final int DEFAULT_SIZE = 200;

    /**
     * Created once in the constructor and reused by every onDraw: the base is filled and then
     * outlined, and the knob is filled.
     */
    private Paint mAreaPaint;
    private Paint mAreaStrokePaint;
    private Paint mRockerPaint;

    /**
     * Set in onSizeChanged; all are zero until the view has a size.
     */
    private float mCenterX;
    private float mCenterY;
    private float mAreaRadius;
    private float mRockerRadius;
    /**
     * Knob centre in view coordinates; it equals the base centre while the knob is released.
     */
    private float mRockerX;
    private float mRockerY;

    private CallBackMode mCallBackMode = CallBackMode.CALL_BACK_MODE_MOVE;
    private DirectionMode mDirectionMode = DirectionMode.DIRECTION_4_ROTATE_45;
    private OnShakeListener mOnShakeListener;
    private OnAngleChangeListener mOnAngleChangeListener;
    /**
     * Last values passed to listeners, compared in STATE_CHANGE mode. -1 lies outside the 0 to 360
     * range that moveRocker produces, so it never equals a real angle.
     */
    private Direction mLastDirection = Direction.DIRECTION_CENTER;
    private double mLastAngle = -1;

    public RockerView(Context context) {
        this(context, null);
    }

    public RockerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RockerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAreaPaint.setStyle(Paint.Style.FILL);
        mAreaPaint.setColor(Color.parseColor("#33888888"));
        mAreaStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAreaStrokePaint.setStyle(Paint.Style.STROKE);
        mAreaStrokePaint.setColor(Color.parseColor("#99888888"));
        mRockerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRockerPaint.setStyle(Paint.Style.FILL);
        mRockerPaint.setColor(Color.parseColor("#FF4FA3E8"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 200dp in pixels. resolveSize uses it for wrap_content, keeps it within an AT_MOST limit,
        // and lets an exact size win.
        int def = (int) (DEFAULT_SIZE * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(def, widthMeasureSpec), resolveSize(def, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The stroke scales with the smaller side and is at least 2px: a 400px square gives 5px.
        float stroke = Math.max(2f, Math.min(w, h) / 80f);
        mAreaStrokePaint.setStrokeWidth(stroke);
        mCenterX = w / 2f;
        mCenterY = h / 2f;
        // The base radius is reduced by the stroke width so the outline is not clipped. A 400x400
        // view with a 5px stroke gives a base radius of 195, a knob radius of 65 and a knob travel
        // of 130.
        mAreaRadius = Math.min(w, h) / 2f - stroke;
        mRockerRadius = mAreaRadius / 3f;
        // A resize recentres the knob.
        mRockerX = mCenterX;
        mRockerY = mCenterY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 底盘
        canvas.drawCircle(mCenterX, mCenterY, mAreaRadius, mAreaPaint);
        canvas.drawCircle(mCenterX, mCenterY, mAreaRadius, mAreaStrokePaint);
        // 摇杆
        canvas.drawCircle(mRockerX, mRockerY, mRockerRadius, mRockerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the drag away once the finger moves.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // callStart runs before the first move, so listeners get onStart before any angle
                // or direction.
                callStart();
                moveRocker(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                moveRocker(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The knob snaps back before callFinish, so the redraw shows it centred.
                mRockerX = mCenterX;
                mRockerY = mCenterY;
                invalidate();
                callFinish();
                break;
        }
        // Returning true for every action, including ones not handled in the switch, keeps this
        // view receiving the rest of the gesture.
        return true;
    }

    /**
     * Puts the knob under the finger, kept inside the base, and reports the new position.
     */
    private void moveRocker(float x, float y) {
        float dx = x - mCenterX;
        float dy = y - mCenterY;
        double distance = Math.hypot(dx, dy);
        // The knob centre may travel only until the knob's edge meets the base's edge.
        float maxDistance = mAreaRadius - mRockerRadius;
        // Scaling keeps the direction: with a travel of 130, a touch at dx 300, dy 400 (distance
        // 500) becomes dx 78, dy 104. The distance > 0 check avoids dividing by zero when
        // maxDistance is not positive.
        if (distance > maxDistance && distance > 0) {
            dx = (float) (dx * maxDistance / distance);
            dy = (float) (dy * maxDistance / distance);
            distance = maxDistance;
        }
        mRockerX = mCenterX + dx;
        mRockerY = mCenterY + dy;
        invalidate();

        // With a travel of 130, any point less than 32.5px from the centre reports only
        // DIRECTION_CENTER, with no angle.
        if (distance < maxDistance / 4f) {
            callDirection(Direction.DIRECTION_CENTER);
            return;
        }
        // Screen y grows downward, so atan2 gives clockwise degrees; -90, a finger straight above
        // the centre, becomes 270.
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        if (angle < 0) {
            angle += 360;
        }
        callAngle(angle);
        callDirection(directionOf(angle));
    }

    private Direction directionOf(double angle) {
        // 4 sectors of 90 degrees turned by 45, so that each is centred on an axis
        if (angle >= 45 && angle < 135) {
            return Direction.DIRECTION_DOWN;
        } else if (angle >= 135 && angle < 225) {
            return Direction.DIRECTION_LEFT;
        } else if (angle >= 225 && angle < 315) {
            return Direction.DIRECTION_UP;
        }
        // Covers both 315 to 360 and 0 to 45, the sector split by the wrap point, so 350 and 10
        // are both RIGHT.
        return Direction.DIRECTION_RIGHT;
    }

    private void callStart() {
        // With mLastAngle at -1, the first angle of each gesture is always reported in
        // STATE_CHANGE mode. The direction starts as CENTER, which is where the knob rests.
        mLastDirection = Direction.DIRECTION_CENTER;
        mLastAngle = -1;
        if (mOnShakeListener != null) {
            mOnShakeListener.onStart();
        }
        if (mOnAngleChangeListener != null) {
            mOnAngleChangeListener.onStart();
        }
    }

    private void callDirection(Direction direction) {
        // Only STATE_CHANGE mode drops repeats; MOVE mode passes every call on, including repeated
        // CENTER reports.
        if (mCallBackMode == CallBackMode.CALL_BACK_MODE_STATE_CHANGE && direction == mLastDirection) {
            return;
        }
        mLastDirection = direction;
        if (mOnShakeListener != null) {
            mOnShakeListener.direction(direction);
        }
    }

    private void callAngle(double angle) {
        // Exact doubles are compared, so in STATE_CHANGE mode any movement of less than a degree
        // still counts as a change.
        if (mCallBackMode == CallBackMode.CALL_BACK_MODE_STATE_CHANGE && angle == mLastAngle) {
            return;
        }
        mLastAngle = angle;
        if (mOnAngleChangeListener != null) {
            mOnAngleChangeListener.angle(angle);
        }
    }

    /**
     * 松手：摇杆回到中心，先报中心方向（让设备停下），再报结束。
     */
    private void callFinish() {
        // In STATE_CHANGE mode this CENTER report is dropped when the knob was already in the dead
        // zone.
        callDirection(Direction.DIRECTION_CENTER);
        if (mOnShakeListener != null) {
            mOnShakeListener.onFinish();
        }
        if (mOnAngleChangeListener != null) {
            mOnAngleChangeListener.onFinish();
        }
    }

    /**
     * CALL_BACK_MODE_MOVE (the default) reports on every move; CALL_BACK_MODE_STATE_CHANGE only
     * when the direction or angle differs from the last one reported.
     */
    public void setCallBackMode(CallBackMode mode) {
        mCallBackMode = mode;
    }

    public void setOnShakeListener(DirectionMode directionMode, OnShakeListener listener) {
        mDirectionMode = directionMode;
        mOnShakeListener = listener;
    }

    public void setOnAngleChangeListener(OnAngleChangeListener listener) {
        mOnAngleChangeListener = listener;
    }

    /**
     * 回调模式
     */
    public enum CallBackMode {
        CALL_BACK_MODE_MOVE,
        CALL_BACK_MODE_STATE_CHANGE
    }

    /**
     * 方向模式: four axis directions
     */
    public enum DirectionMode {
        DIRECTION_4_ROTATE_45
    }

    /**
     * 摇动方向
     */
    public enum Direction {
        /**
         * moveRocker and callFinish report only LEFT, RIGHT, UP, DOWN and CENTER.
         */
        DIRECTION_LEFT,
        DIRECTION_RIGHT,
        DIRECTION_UP,
        DIRECTION_DOWN,
        DIRECTION_UP_LEFT,
        DIRECTION_UP_RIGHT,
        DIRECTION_DOWN_LEFT,
        DIRECTION_DOWN_RIGHT,
        DIRECTION_CENTER
    }

    /**
     * 摇动方向监听
     */
    public interface OnShakeListener {
        /**
         * Called on touch-down, before any direction is reported.
         */
        void onStart();

        void direction(Direction direction);

        /**
         * Called on release or cancel, after the final CENTER report unless STATE_CHANGE mode
         * drops that report as a repeat.
         */
        void onFinish();
    }

    /**
     * 摇动角度监听
     */
    public interface OnAngleChangeListener {
        void onStart();

        /**
         * Degrees from 0 up to 360, clockwise from the right; not called inside the dead zone.
         */
        void angle(double angle);

        void onFinish();
    }
}
