/*
 * Token object whose fixed text is the rule operator :-.
 */
package exp.token;

public class IfToken extends TokenSexp {
  public IfToken() { super(":-"); }
}
