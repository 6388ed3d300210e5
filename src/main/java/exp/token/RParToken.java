/*
 * Token object whose fixed text is a closing parenthesis.
 */
package exp.token;

public class RParToken extends TokenSexp {
  public RParToken() { super(")"); }
}
