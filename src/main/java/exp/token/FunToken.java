/*
 * Token carrying a caller-supplied functor name as its text.
 */
package exp.token;

public class FunToken extends TokenSexp {
  public FunToken(String fun) { super(fun); }
}
