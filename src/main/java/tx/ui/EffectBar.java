/*
 * Keeps a set of active effects, keyed by kind with a value, behind static methods that share one
 * overlay created by init(). Adding an entry attaches the overlay and binds an expiry action to
 * the value; removing the last entry, by key or by value, clears the map and detaches it.
 */
package tx.ui;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class EffectBar extends Attachable {

    /**
     * Null until init(); every static method dereferences it, so init() must run first.
     */
    private static EffectMap instance = null;

    public static void removeEffect(short kind) {
        instance.removeByKey(kind);
    }

    public static void addEffect(short effect, short seconds) {
        instance.addEntry(effect, seconds);
    }

    public static void removeEffectByValue(short effect) {
        instance.removeByValue(effect);
    }

    /**
     * Uses key 0 with value 0, so removeEmptyEffect() removes it by key.
     */
    public static void addEmptyEffect() {
        instance.addEntry((short) 0, (short) 0);
    }

    public static void removeEmptyEffect() {
        if (instance.isAttached()) {
            instance.removeByKey((short) 0);
        }
    }

    public static void hideIfShown() {
        if (instance.isAttached()) {
            instance.clearAndHide();
        }
    }

    public static boolean isShown() {
        return instance.isAttached();
    }

    static final class EffectMap extends Attachable {
        Map effects = null;

        EffectMap() {
            setAlignment(HAlign.Center, VAlign.Center);
            prioritizeTop(true);
            setKeepAttached(true);
            setSize(100, 100);
            setBackdrop(new AnimatedSprite(155,0));
            effects = new HashMap();
        }

        /**
         * Removes every entry whose value matches, so several kinds sharing one value go together.
         */
        void removeByValue(short effect) {
            final Iterator mapi = effects.entrySet().iterator();
            while (mapi.hasNext()) {
                Map.Entry e = (Map.Entry) mapi.next();
                if (((Short) e.getValue()).shortValue() == effect) {
                    mapi.remove();
                }
            }
            if (effects.isEmpty()) {
                clearAndHide();
            }
        }

        void addEntry(short key, short value) {
            // Duplicate keys trip this only when assertions are enabled; otherwise put() replaces
            // the old value.
            assert !effects.containsKey(key);
            effects.put(key, value);
            if (!isAttached()) {
                attach();
            }
            bindEventAction(value, new EffectExpireListener(this, value));
        }

        void removeByKey(short kind) {
            if (effects.containsKey(kind)) {
                effects.remove(kind);
            }
            if (effects.isEmpty()) {
                clearAndHide();
            }
        }

        @Override
        public void onDetached() {
            // Clearing here means detaching by any route also empties the map.
            effects.clear();
            super.onDetached();
        }

        void clearAndHide() {
            effects.clear();
            detach2();
        }
    }

    public static void init() {
        instance = new EffectMap();
    }
}
