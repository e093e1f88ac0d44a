/*
 * Two layout sizes, compact and wide, named in lowercase.
 */
package app.obrabex.bridge;

public enum LayoutSize {
	compact,
	wide;
}
