/*
 * Symbol named True, used as a fact's body and as the empty rest of a conjunction.
 */
package exp.prolog;

public class True extends Symbol {
  public True() {
    super("True");
  }
}
