/*
 * Wraps one target object and forwards setter calls to an Impl, chosen once when the class loads,
 * based on the running API level. BaseImpl ignores every call; Api14Impl passes six of them to
 * AccessibilityRecordHelper; Api15Impl adds the two max-scroll calls through ScrollAccessor;
 * Api16Impl adds nothing. The public setters do not call the Impl method of the same name, so each
 * setter's real target must be read from its body. Equality and hashing depend only on the wrapped
 * target.
 */
package tx.ui;

import android.os.Build;

public class ViewHelper {
    /**
     * The object every call acts on; it may be null, which equals and hashCode both handle.
     */
    private final Object target;
    /**
     * Shared by all instances and set once in the static block.
     */
    private static ViewHelper.Impl IMPL;

    // Pick the implementation matching the running API level
    static {
        // E.g. API 15 picks Api15Impl, so all eight setters forward; API 14 picks Api14Impl, where
        // the two max-scroll setters do nothing; API 13 picks BaseImpl, where every call does
        // nothing.
        if (Build.VERSION.SDK_INT >= 16) {
            IMPL = new ViewHelper.Api16Impl();
        } else {
            if (Build.VERSION.SDK_INT >= 15) {
                IMPL = new ViewHelper.Api15Impl();
            } else {
                if (Build.VERSION.SDK_INT >= 14) {
                    IMPL = new ViewHelper.Api14Impl();
                } else {
                    IMPL = new ViewHelper.BaseImpl();
                }
            }
        }
    }

    public ViewHelper(Object target) {
        this.target = target;
    }

    /**
     * Like every setter below, this forwards to an Impl method with a different name; below API
     * 14, all of them do nothing.
     */
    public void setPaddingStart(int value) {
        IMPL.setItemCount(this.target, value);
    }

    public void setFocusable(boolean value) {
        IMPL.setScrollable(this.target, value);
    }

    public void setScrollY(int value) {
        IMPL.setFromIndex(this.target, value);
    }

    public void setMinimumHeight(int value) {
        IMPL.setToIndex(this.target, value);
    }

    public void setMinimumWidth(int value) {
        IMPL.setScrollX(this.target, value);
    }

    public void setOverScrollMode(int value) {
        IMPL.setScrollY(this.target, value);
    }

    /**
     * This and setHorizontalScroll reach the max-scroll methods, which act only from API 15 up.
     */
    public void setLayerPaint(int value) {
        IMPL.setMaxScrollX(this.target, value);
    }

    public void setHorizontalScroll(int value) {
        IMPL.setMaxScrollY(this.target, value);
    }

    /**
     * Two helpers are equal when they are the same class and their targets are equal or both null;
     * an instance of a subclass never equals a plain ViewHelper.
     */
    @Override
    public boolean equals(Object o) {
        boolean res = true;
        if (this != o) {
            if (o == null) {
                res = false;
            } else {
                if (getClass() != o.getClass()) {
                    res = false;
                } else {
                    ViewHelper other = (ViewHelper) o;
                    if (this.target == null) {
                        if (other.target != null) {
                            res = false;
                        }
                    } else {
                        if (!this.target.equals(other.target)) {
                            res = false;
                        }
                    }
                }
            }
        }
        return res;
    }

    @Override
    public int hashCode() {
        int res = 0;
        if (this.target == null) {
            res = 0;
        } else {
            res = this.target.hashCode();
        }
        return res;
    }

    /**
     * Forwards six calls to AccessibilityRecordHelper; the two max-scroll calls still fall through
     * to BaseImpl's empty bodies.
     */
    static class Api14Impl
            extends ViewHelper.BaseImpl {
        @Override
        public void setFromIndex(Object record, int value) {
            AccessibilityRecordHelper.setFromIndex2(record, value);
        }

        @Override
        public void setScrollable(Object record, boolean value) {
            AccessibilityRecordHelper.setScrollable2(record, value);
        }

        @Override
        public void setItemCount(Object record, int value) {
            AccessibilityRecordHelper.setItemCount2(record, value);
        }

        @Override
        public void setScrollX(Object record, int value) {
            AccessibilityRecordHelper.setScrollX2(record, value);
        }

        @Override
        public void setScrollY(Object record, int value) {
            AccessibilityRecordHelper.setScrollY2(record, value);
        }

        @Override
        public void setToIndex(Object record, int value) {
            AccessibilityRecordHelper.setToIndex2(record, value);
        }
    }

    /**
     * Every method is empty, so below API 14 the wrapper has no effect.
     */
    static class BaseImpl
            implements ViewHelper.Impl {
        @Override
        public void setScrollable(Object obj, boolean flag) {

        }

        @Override
        public void setFromIndex(Object obj, int level) {

        }

        @Override
        public void setItemCount(Object obj, int level) {

        }

        @Override
        public void setScrollX(Object obj, int size) {

        }

        @Override
        public void setScrollY(Object obj, int level) {

        }

        @Override
        public void setToIndex(Object obj, int level) {

        }

        @Override
        public void setMaxScrollX(Object obj, int level) {

        }

        @Override
        public void setMaxScrollY(Object obj, int level) {

        }
    }

    /**
     * Adds the max-scroll calls on top of Api14Impl, so from API 15 all eight calls reach a
     * helper.
     */
    static class Api15Impl
            extends ViewHelper.Api14Impl {
        @Override
        public void setMaxScrollX(Object record, int value) {
            ScrollAccessor.setMaxScrollX2(record, value);
        }

        @Override
        public void setMaxScrollY(Object record, int value) {
            ScrollAccessor.setMaxScrollY2(record, value);
        }
    }

    /**
     * Adds no overrides, so API 16 and up behave exactly as API 15.
     */
    static class Api16Impl
            extends ViewHelper.Api15Impl {
    }

    /**
     * The eight operations a helper can forward; the first parameter is always the wrapped target.
     */
    interface Impl {
        void setFromIndex(Object target, int level);

        void setScrollable(Object target, boolean level);

        void setItemCount(Object target, int level);

        void setScrollX(Object obj, int level);

        void setScrollY(Object obj, int level);

        void setToIndex(Object obj, int level);

        void setMaxScrollX(Object obj, int level);

        void setMaxScrollY(Object obj, int level);
    }
}
