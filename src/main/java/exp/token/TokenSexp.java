/*
 * Abstract base that makes each token an identifier Sexp holding its text.
 */
package exp.token;

import exp.IdentSexp;

public abstract class TokenSexp extends IdentSexp {
  public TokenSexp(String tok) { super(tok); }
}
