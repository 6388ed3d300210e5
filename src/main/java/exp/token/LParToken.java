/*
 * Token object whose fixed text is an opening parenthesis.
 */
package exp.token;

public class LParToken extends TokenSexp {
  public LParToken() { super("("); }
}
