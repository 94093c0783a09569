/*
 * Wraps platform and reflection lookups in static methods that take Object arguments, cast them to
 * the expected types and forward them to helper classes. Each wrapper computes its result first.
 * It then loops over a switch on a constant expression, calling the int-returning methods below
 * and discarding their values. The loop ends only through a case that returns or breaks out of the
 * labeled loop, and the returned value is always the forwarded result, unchanged.
 */
package app.codec;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.lang.reflect.Constructor;

import obfuse4.obfuse.ApiHelper;

import app.settings.DeviceUtils;
import app.settings.AppHelper;

// Each accessor delegates to a helper; the switch loops only run a fixed sequence of side calls.
public class ReflectionHelper2 {
    public static boolean initialized = false;

    static {
        // The label lets a case leave the while loop, since a plain break only leaves the switch
        // and the loop runs again.
        loop:
        while (true) {
            // The selector is a constant expression, so every class load picks the same case.
            switch (0x638c0f4e ^ 0x1e82) {
                case 1670123980:
                    negativeOtherOrZero();
                    break loop;
                default:
                    negativeOrZero();
                    break;
                case -825410959:
                    break loop;
            }
        }
    }

    /**
     * A non-null argument that is not a Context throws ClassCastException before any helper runs.
     */
    public static ApplicationInfo getAppInfo(Object context) {
        ApplicationInfo result = DeviceUtils.getApplicationInfo((Context) context);
        negativeOtherOrZero();
        // The result is fixed before this loop, so the side calls in each branch cannot change
        // what is returned.
        while (true) {
            switch (0x638b9fc7 ^ 0xa006) {
                case 1670070209:
                    negativeOrZero();
                    negativeOtherOrZero();
                    return result;
                default:
                    negativeOtherOrZero();
                    break;
                case -1357692874:
                    return result;
            }
        }
    }

    public static Constructor getConstructor(Object clazz, Object paramTypes) {
        // The second argument must be a Class array, because it is cast to Class<?>[] before the
        // lookup.
        Constructor result = ApiHelper.getConstructor((Class) clazz, (Class<?>[]) paramTypes);
        negativeOtherOrZero();
        while (true) {
            switch (0x638d08e1 ^ 0xce3c) {
                case 1670235869:
                    negativeOrZero();
                    nonNegativeOrZero();
                    return result;
                default:
                    negativeOtherOrZero();
                    break;
                case 1557986366:
                    return result;
            }
        }
    }

    public static boolean stringsEqual(Object obj1, Object obj2) {
        // Both arguments are cast to String, so a non-String argument throws ClassCastException.
        boolean result = ApiWrappers.stringsEqual((String) obj1, (String) obj2);
        positiveOrZero();
        while (true) {
            switch (0x638ba480 ^ 0x14535) {
                case 1670046133:
                    negativeOtherOrZero();
                    return result;
                default:
                    nonNegativeOrZero();
                    positiveOrZero();
                    break;
                case 1187853973:
                    return result;
            }
        }
    }

    /**
     * Takes no input and returns true from both returning cases, so its answer never varies.
     */
    public static boolean isEnabled() {
        while (true) {
            switch (0x638ba5f4 ^ 0x8288) {
                case 1670063996:
                    negativeOrZero();
                    negativeOtherOrZero();
                    return true;
                default:
                    negativeOrZero();
                    break;
                case 413706012:
                    return true;
            }
        }
    }

    /**
     * The key is passed to the helper untouched.
     */
    public static String transform(Object str, int key) {
        String result = AppHelper.transform((String) str, key);
        while (true) {
            switch (0x638c1274 ^ 0xa2c2) {
                case 1670164662:
                    negativeOtherOrZero();
                    return result;
                default:
                    break;
                case -1645032886:
                    return result;
            }
        }
    }

    public static Class loadClass(Object className) {
        Class result = DeviceUtils.forName((String) className);
        negativeOtherOrZero();
        while (true) {
            switch (0x638c1293 ^ 0xda0) {
                case 1670127411:
                    positiveOrZero();
                    nonNegativeOrZero();
                    return result;
                default:
                    negativeOrZero();
                    negativeOtherOrZero();
                    break;
                case -1938464087:
                    return result;
            }
        }
    }

    /**
     * Neither returning case makes a side call, so only the helper's comparison decides the
     * result.
     */
    public static int compare(Object str1, Object str2) {
        int result = DeviceUtils.compare((String) str1, (String) str2);
        while (true) {
            switch (0x638c12b2 ^ 0x1245d) {
                case 1670199023:
                    return result;
                default:
                    break;
                case 2063159767:
                    return result;
            }
        }
    }

    /**
     * Returns 0 when the helper's value is positive. Otherwise it calls the helper again and
     * returns that second value, not the one it tested.
     */
    public static int positiveOrZero() {
        if (AppHelper.opaqueValue() > 0) {
            return 0;
        }
        return AppHelper.opaqueValue();
    }

    /**
     * Tests one helper's value but returns a different helper's value, or 0 when the tested value
     * is negative.
     */
    public static int nonNegativeOrZero() {
        if (DeviceUtils.opaqueValue() >= 0) {
            return ApiHelper.opaqueValue();
        }
        return 0;
    }

    /**
     * Calls the same helper twice: it tests the first value and returns the second when the first
     * is negative, otherwise 0.
     */
    public static int negativeOrZero() {
        if (ApiWrappers.opaqueValue() < 0) {
            return ApiWrappers.opaqueValue();
        }
        return 0;
    }

    /**
     * Tests one helper and, when that value is negative, returns a value taken from a different
     * helper, else 0.
     */
    public static int negativeOtherOrZero() {
        if (AppHelper.opaqueValue() < 0) {
            return DeviceUtils.opaqueValue();
        }
        return 0;
    }
}
