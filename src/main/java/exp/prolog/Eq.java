/*
 * Atomic symbol whose name is the fixed operator text ==.
 */
package exp.prolog;

public class Eq extends Symbol {
  public Eq() { super("=="); }
}
