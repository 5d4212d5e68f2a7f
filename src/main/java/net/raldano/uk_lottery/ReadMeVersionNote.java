/*
 * Declares an empty public class with no fields or methods.
 */
package net.raldano.uk_lottery;

public class ReadMeVersionNote {
}
