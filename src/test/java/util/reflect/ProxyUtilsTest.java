/*
 * Checks that ProxyUtils' dynamic proxies forward calls to the wrapped target, rethrow the
 * target's own exception and give null for a null target, and that its feature check counts a
 * ":dev" entry on a userdebug build but not on a user build.
 */
package util.reflect;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ProxyUtilsTest {

    @Test
    public void proxyForwardsCallsAndTheTargetsExceptions() throws Exception {
        Callable<String> target = () -> "from target";
        Callable<?> proxy = ProxyUtils.newProxy(Callable.class, ProxyUtils.createHandler(target));
        assertEquals("from target", proxy.call());
        // unwrapProxy, given a handler, returns the very target the handler was made with.
        assertSame(target, ProxyUtils.unwrapProxy(ProxyUtils.createHandler(target)));

        IllegalStateException thrown = new IllegalStateException("target failed");
        Callable<?> failing = ProxyUtils.newProxy(Callable.class, ProxyUtils.createHandler((Callable<String>) () -> { throw thrown; }));
        // The same exception object comes out of the proxy, not a wrapper such as
        // InvocationTargetException.
        assertSame(thrown, assertThrows(IllegalStateException.class, failing::call));

        assertNull(ProxyUtils.newProxy(Callable.class, ProxyUtils.createHandler(null)));
    }

    @Test
    public void devFeaturesCountOnlyOnDebugBuilds() {
        ShadowBuild.setType("user");
        // A plain entry without ":dev" counts even on a user build.
        assertTrue(ProxyUtils.isFeatureEnabled(Arrays.asList("pip"), "pip"));
        assertFalse(ProxyUtils.isFeatureEnabled(Arrays.asList("pip:dev"), "pip"));
        ShadowBuild.setType("userdebug");
        assertTrue(ProxyUtils.isFeatureEnabled(Arrays.asList("pip:dev"), "pip"));
    }
}
