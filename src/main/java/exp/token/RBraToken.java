/*
 * Token object whose fixed text is a closing square bracket.
 */
package exp.token;

public class RBraToken extends TokenSexp {
    public RBraToken( ) { super("]"); }
}
