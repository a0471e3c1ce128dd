/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package discriminator;

public class AAG_02040000 {
}
