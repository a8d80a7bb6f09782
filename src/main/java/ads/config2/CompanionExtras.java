/*
 * The resource kinds a companion creative can have: static, iframe or HTML.
 */
package ads.config2;

public enum CompanionExtras {
    STATIC, IFRAME, HTML
}
