/*
 * Cons list holding an application's arguments; a cell is last when its tail is a NilSexp, as the
 * one-argument constructor builds.
 */
package exp.prolog;

import exp.NilSexp;
import exp.Sexp;

// lista degli argomenti di un'applicazione
public class ArgList extends List {
  
  public ArgList(Sexp car ) {
    super(car);
  }
  
  public ArgList(Sexp car, Sexp cdr )    {
    super(car, cdr);
  }
  
  public boolean isLast() {
    return cdr( ) instanceof NilSexp;
  }
  
}
