/*
 * Single-method contract for objects that can hand out a TestRunner.
 */
package app.autotest.holder;

import app.autotest.runner.TestRunner;

public interface ResolverProvider {
    public TestRunner getResolver();
}
