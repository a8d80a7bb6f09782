package compat

import java.lang.reflect.Method
import suppression.FallbackSuppression
import suppression.SuppressionStrategy

open class SuppressionHelper {
    /**
     * Creates a new fallback [SuppressionStrategy] instance.
     * @return a non-`null` strategy instance
     */
    open fun createStrategy(): SuppressionStrategy {
        return FallbackSuppression()
    }

    /**
     * Associates the specified `exception` with the given `cause` through
     * [Throwable.addSuppressed] when that method is available at runtime;
     * otherwise does nothing.
     * @param cause the root exception that is being thrown
     * @param exception an exception to attach to `cause`
     * @see Throwable.addSuppressed
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // The lookup happens once, when ThrowableMethods is first used, and is reused by every
        // later call.
        val addMethod = ThrowableMethods.addSuppressedMethod
        // Where Throwable has no addSuppressed, the exception is silently not attached.
        if (addMethod != null) {
            addMethod.invoke(cause, exception)
        }
    }

    private object ThrowableMethods {
        /**
         * Reflective handle to Throwable#addSuppressed, or `null` if it is unavailable.
         */
        val addSuppressedMethod: Method?

        /**
         * Reflective handle to Throwable#getSuppressed, or `null` if it is unavailable.
         */
        val getSuppressedMethod: Method?

        init {
            var addSuppressed: Method? = null
            var getSuppressed: Method? = null
            // Scanning public methods by name avoids a lookup that throws when the method is
            // absent.
            for (method in Throwable::class.java.methods) {
                when (method.name) {
                    "addSuppressed"
                    -> if (method.parameterTypes.singleOrNull() == Throwable::class.java) {
                        addSuppressed = method
                    }
                    "getSuppressed" -> getSuppressed = method
                }
            }
            // Assigned after the loop so each property is written once from the final result of
            // the scan.
            addSuppressedMethod = addSuppressed
            getSuppressedMethod = getSuppressed
        }
    }
}
