/*
 * Declares an empty public class in the disguise package.
 */
package kit.disguise;

public class Shapeshifter {

}
