/*
 * Only two roles exist, and any other incoming role string becomes normal.
 */
package app.obrabex.bridge;

/**
 * How an action of a menu or alert is drawn; destructive ones are shown in red.
 */
public enum DialogActionRole {
    normal,
    destructive
}
