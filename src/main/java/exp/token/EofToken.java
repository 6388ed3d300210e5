/*
 * Token object whose fixed text is eof.
 */
package exp.token;

public class EofToken extends TokenSexp {
  public EofToken() { super("eof"); }
}
