/*
 * Base for identifier terms; ref returns the term itself with no dereferencing.
 */
package exp.prolog;

import exp.IdentSexp;
import exp.Sexp;

public abstract class AtomicTerm extends IdentSexp {
  
  public AtomicTerm( String id ) {
    super(id);
  }
  
  public Sexp ref() {
    return this;
  }
  
}
