/*
 * Runs each static helper of ReflectionHelper2 once under Robolectric and pins the answers its
 * callers depend on.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The public helpers, each through its delegate. */
@RunWith(RobolectricTestRunner.class)
public class ReflectionHelper2Test {

    @Test
    public void helpersAnswerThroughTheirDelegates() {
        // The application Robolectric builds yields app.settings as the package name.
        assertEquals("app.settings", ReflectionHelper2.getAppInfo(RuntimeEnvironment.getApplication()).packageName);

        assertNotNull(ReflectionHelper2.getConstructor(StringBuilder.class, new Class<?>[]{String.class}));
        // No StringBuilder constructor takes a Thread, so the lookup must give null rather than
        // throw.
        assertNull(ReflectionHelper2.getConstructor(StringBuilder.class, new Class<?>[]{Thread.class}));

        assertEquals(String.class, ReflectionHelper2.loadClass("java.lang.String"));
        assertNull(ReflectionHelper2.loadClass("app.codec.NoSuchClass"));

        assertTrue(ReflectionHelper2.stringsEqual("a", new String("a")));
        assertFalse(ReflectionHelper2.stringsEqual("a", "b"));
        // Two nulls count as equal, and a string against null does not.
        assertTrue(ReflectionHelper2.stringsEqual(null, null));
        assertFalse(ReflectionHelper2.stringsEqual("a", null));

        // Only the sign of compare is fixed, except that equal strings give exactly 0.
        assertTrue(ReflectionHelper2.compare("a", "b") < 0);
        assertEquals(0, ReflectionHelper2.compare("b", "b"));
        assertTrue(ReflectionHelper2.compare("c", "b") > 0);

        assertTrue(ReflectionHelper2.isEnabled());
        assertEquals("abc", ReflectionHelper2.transform("abc", 7));
    }
}
