/*
 * Holds an eagerly created shared instance, while the protected constructor still allows
 * subclasses.
 */
package singleton;

/**
 * Singleton
 *
 */
public class Singleton {
    /**
     * 空构造
     */
    protected Singleton() {

    }

    public static final Singleton INSTANCE = new Singleton();
}
