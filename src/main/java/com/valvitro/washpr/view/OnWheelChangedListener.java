package com.valvitro.washpr.view;

/**
 * Wheel changed listener interface.
 */
public interface OnWheelChangedListener {
    /**
     * Called with the wheel's previous and new values whenever its value changes.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
