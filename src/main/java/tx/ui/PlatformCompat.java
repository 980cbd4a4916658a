/*
 * Picks one Factory for the process in a static initializer by Android SDK level. Each instance
 * built with the no-argument constructor asks that factory for a backing object, returned later by
 * getImpl. On 19 and above the object comes from ApiBridge, on 16 to 18 from ProxyFactory, and
 * below 16 it is null. The four query methods here return null or false.
 */
package tx.ui;

import android.os.Build;
import android.os.Bundle;

import java.util.List;

public class PlatformCompat {
    private static Factory factory;
    private final Object impl;

    static {
        // Checked from the highest level down, so SDK 21 matches the first branch and never
        // reaches the 16 test.
        if (Build.VERSION.SDK_INT >= 19) {
            factory = new KitKatImpl();
        } else if (Build.VERSION.SDK_INT >= 16) {
            factory = new JellyBeanImpl();
        } else {
            factory = new BaseImpl();
        }
    }

    public PlatformCompat() {
        // The factory receives this instance, so on 16 and above the adapter holds a reference to
        // an object whose constructor has not finished.
        this.impl = factory.create(this);
    }

    /**
     * Uses the given object directly and skips the factory.
     */
    public PlatformCompat(Object impl) {
        this.impl = impl;
    }

    public Object getImpl() {
        return this.impl;
    }

    public List queryItems(String text, int index) {
        return null;
    }

    public PlatformItem getItem(int index) {
        return null;
    }

    public boolean performAction(int index, int code, Bundle bundle) {
        return false;
    }

    public PlatformItem getPreviousItem(int index) {
        return null;
    }

    static class KitKatImpl
    extends BaseImpl {
        KitKatImpl() {
        }

        @Override
        public Object create(PlatformCompat platformCompat) {
            return ApiBridge.create(new ProviderAdapter(this, platformCompat));
        }
    }

    static class JellyBeanImpl
    extends BaseImpl {
        JellyBeanImpl() {
        }

        @Override
        public Object create(PlatformCompat platformCompat) {
            return ProxyFactory.wrap(new DataSourceAdapter(this, platformCompat));
        }
    }

    static class BaseImpl
    implements Factory {
        BaseImpl() {
        }

        @Override
        public Object create(PlatformCompat platformCompat) {
            return null;
        }
    }

    interface Factory {
        Object create(PlatformCompat compat);
    }
}
