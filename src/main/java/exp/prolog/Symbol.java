/*
 * Constant atom; dup returns the same instance, so every clause copy shares it instead of renaming
 * it.
 */
package exp.prolog;

import exp.Sexp;

public class Symbol extends AtomicTerm {
  
  public Symbol( String name ) {
    super(name);
  }
  
  public void accept2 (PrologVisitor v, Sexp env) {
    v.visitSymbol( this, env );
  }
  
  public Sexp dup() throws CloneNotSupportedException {
    return this;
  }
  
}
