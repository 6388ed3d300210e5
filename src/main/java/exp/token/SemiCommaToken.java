/*
 * Token object whose fixed text is a semicolon.
 */
package exp.token;

public class SemiCommaToken extends TokenSexp {
  public SemiCommaToken() { super( ";" ); }
}
