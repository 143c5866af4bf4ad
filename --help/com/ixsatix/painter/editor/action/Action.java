package com.ixsatix.painter.editor.action;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.BaseElement;

/**
 * An editor action record. Which optional fields are filled depends on actionType: replacedElement
 * is set only for REPLACE, and the gesture fields only for GESTURE.
 */
public class Action {
    @NonNull
    private ActionType actionType;
    @NonNull
    private BaseElement element;
    @Nullable
    private BaseElement replacedElement;
    private float[] gestureParams;
    @Nullable
    private BaseElement.GestureType gestureType;

    public Action(@NonNull BaseElement element, @NonNull ActionType actionType) {
        this.element = element;
        this.actionType = actionType;
    }

    /**
     * For REPLACE, the new element becomes the main element and the old one goes in
     * replacedElement, so both sides of the swap stay reachable.
     */
    public static Action createReplaceAction(@NonNull BaseElement oldElement, @NonNull BaseElement newElement) {
        Action action = new Action(newElement, Action.ActionType.REPLACE);
        action.replacedElement = oldElement;
        return action;
    }

    @NonNull
    public ActionType getActionType() {
        return actionType;
    }

    @NonNull
    public BaseElement getElement() {
        return element;
    }

    public float[] getGestureParams() {
        return gestureParams;
    }

    @Nullable
    public BaseElement.GestureType getGestureType() {
        return gestureType;
    }

    @Nullable
    public BaseElement getReplacedElement() {
        return replacedElement;
    }

    /**
     * This always produces a GESTURE action. The params array is stored as given, not copied, and
     * may be null.
     */
    public Action(@NonNull BaseElement element, @Nullable BaseElement.GestureType gestureType, float[] gestureParams) {
        this.element = element;
        this.actionType = ActionType.GESTURE;
        this.gestureType = gestureType;
        this.gestureParams = gestureParams;
    }

    /**
     * 操作类型
     */
    public enum ActionType {
        ADD, COPY_ADD, REMOVE, UPDATE, GESTURE, OPACITY, REPLACE, BORDER_WIDTH
    }
}
