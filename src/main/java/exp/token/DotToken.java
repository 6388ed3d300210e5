/*
 * Token object whose fixed text is a full stop.
 */
package exp.token;

public class DotToken extends TokenSexp {
  public DotToken() { super("."); }
}
