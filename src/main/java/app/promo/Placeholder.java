/*
 * Empty class with no fields or methods.
 */
package app.promo;

public class Placeholder {
}
