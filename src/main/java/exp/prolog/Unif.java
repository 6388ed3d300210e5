/*
 * Atomic symbol whose name is the fixed operator text =.
 */
package exp.prolog;

public class Unif extends Symbol {
  public  Unif() { super("="); }
}
