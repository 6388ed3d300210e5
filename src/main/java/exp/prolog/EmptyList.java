/*
 * The empty Prolog list prints as [] on its own but adds nothing to an enclosing list's simple
 * form.
 */
package exp.prolog;

import exp.NilSexp;
import exp.Sexp;

public class EmptyList extends NilSexp
{
  public void accept2 (PrologVisitor v, Sexp env) {
    v.visitEmptyList( this, env );
  }
  
  public String toSimpleString( ) { return ""; }
  public String toString( ) { return "[]"; }
  
}
