/*
 * Token object whose fixed text is an opening square bracket.
 */
package exp.token;

public class LBraToken extends TokenSexp {
    public LBraToken( ) { super("["); }
}
