/*
 * Token object whose fixed text is a comma.
 */
package exp.token;

public class CommaToken extends TokenSexp {
  public CommaToken() { super(","); }
}
