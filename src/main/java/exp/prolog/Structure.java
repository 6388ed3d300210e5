/*
 * Compound term pairing a functor with its arguments, printed with an empty separator between the
 * two parts.
 */
package exp.prolog;

import exp.Sexp;

public class Structure extends NonAtomicTerm
{
  public Structure(Sexp fun, Sexp args) {
    super(fun, args);
  }
  
  public void accept2(PrologVisitor v, Sexp env) {
    v.visitStructure( this, env );
  }
  
  public String separator( ) { return ""; }
  
} // class Structure
