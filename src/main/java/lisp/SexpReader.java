package lisp;

import exp.Sexp;

/**
 * A source of S-expressions, read either with no input or starting from a given initial state.
 */
public interface SexpReader {
    /** Legge una S-espressione da input.
    **/
    Sexp readSexp();

    /** Condizione iniziale.
    **/
    Sexp readSexp(Sexp initialSate);
    
}
