/*
 * Runs script text; evaluate is shorthand for evaluateScript with both flags true and no extra
 * arguments.
 */
package logging2;

import script.ScriptArgument;

public abstract class JavascriptExecutor {

    public final void evaluate(String script) {
        evaluateScript(script, true, true);
    }

    public abstract void evaluateScript(String script, boolean isMobileSdkRequired, boolean waitForLoad, ScriptArgument... args);
}
