/*
 * Atomic symbol whose name is the fixed operator text \==.
 */
package exp.prolog;

public class NotEq extends Symbol {
  public NotEq() { super("\\=="); }
}
