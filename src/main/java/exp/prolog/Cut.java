package exp.prolog;

import exp.IdentSexp;
import exp.Sexp;

public class Cut extends IdentSexp {
  /* ogni cut associato ad una clausola deve riportare una copia della
   * testa duplicata per installare l'ambiente della regola e consentire
   * un corretto unwinding allo scatto del cut
   */
  Sexp head = null;
  
  public Cut() {
    super("!");
  }
  
  /**
   * Each copy takes the head of the clause being duplicated, so Clause.dup must set Prolog.curHead
   * before it copies the body.
   */
  public Sexp dup() throws CloneNotSupportedException {
    Cut copy = (Cut) super.dup();
    copy.head = Prolog.curHead;
    return copy;
  }

  public Sexp getHead( ) { return head; } 

  public void resetHead( ) { head = null; }

  public void setHead( Sexp head ) { this.head = head;  }

}
