/*
 * Token object whose fixed text is a single quote.
 */
package exp.token;

public class QuoteToken extends TokenSexp {
  public QuoteToken() { super("'"); }
}
