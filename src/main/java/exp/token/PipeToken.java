/*
 * Token object whose fixed text is the pipe character.
 */
package exp.token;

public class PipeToken extends TokenSexp {
  public PipeToken() { super("|"); }
}
