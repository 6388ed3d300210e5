package prolog;

import exp.Debug;
import exp.Sexp;
import exp.prolog.Clause;
import exp.prolog.Conj;
import exp.prolog.Cut;
import exp.prolog.EmptyList;
import exp.prolog.Eq;
import exp.prolog.NotEq;
import exp.prolog.Prolog;
import exp.prolog.True;
import exp.prolog.Unif;
import exp.prolog.Var;

import java.awt.Button;
import java.util.Stack;

import ui.OutputDevice;

// La classe PrologEvaluator svolge il ruolo di valutatore 
// di un programma nel linguaggio Prolog. Si deve svolgere
// in un thread separato per permettere all'utente di decidere
// dall'interfaccia grafica quando interrompere la ricerca delle 
// soluzioni.
// Come PrologParser e PrologLexer, anche PrologEvaluator
// restituisce i risultati (le soluzioni del goal)
// attraverso un oggetto di tipo OutputDevice.
//


public class PrologEvaluator extends Thread {
  OutputDevice msgOut = null;
  OutputDevice stdOut = null;
  Sexp initProg;
  Clause initGoal;
  UnifyVisitor unif = new UnifyVisitor();
  CompareVisitor comp = new CompareVisitor();

  // La variabile cutHead e' inizializzata
  // a null. Quando in una step viene trovato un cut
  // e cutHead e' null, alla variabile viene assegnato
  // come valore la testa della clausola di cui il cut
  // e' corpo, ed il goal viene esplorato senza che le altre
  // clausole vengano mai piu' prese in considerazione.
  // Quando l'oggetto che rappresenta la testa della clausola
  // decorata con il cut e' ritrovato (su un backtracking
  // ad un punto di scelta precedente) cutHead viene
  // nuovamente posta a null.
  Sexp cutHead = null;

  Button more, abort, eval;

  // Per la valutazione sono necessari due dispositivi di output,
  // un programma ed un goal. I tre bottoni sono abilitati
  // e disabilitati nel corso della ricerca delle soluzioni .
  public PrologEvaluator(OutputDevice msgOut, OutputDevice stdOut,
			  Sexp prog, Clause goal, Button more,
			  Button stop, Button eval) {
    this.msgOut = msgOut;
    this.stdOut = stdOut;
    initProg = prog;
    initGoal = goal;
    abort = stop;
    this.eval = eval;
    this.more = more;
  }

  /**
   * Joins two conjunctions while dropping the True ends, e.g. (a,True) with (b,True) gives
   * (a,(b,True)).
   */
  protected final Sexp appendConj (Sexp x, Sexp y) {
    if (x instanceof True) return y;
    else if (y instanceof True) return x;
    else if (x instanceof Conj) 
	 return new Conj(((Conj)x).car(), 
			 this.appendConj(((Conj)x).cdr(), y));
    else return new Conj(x, y);
  }

  // Il metodo demo implementa la dimostrazione 
  // di un programma con un goal.
  //
  protected void demo(Clause goal, Sexp prog) {
    if (Debug.EVAL) 
      println("Dimostrazione di " + goal); 
    if (goal.isNull()) 
      stdOut.println("Errore: Inserire un goal valido");
    else if (goal.getBody().isEq(new True())) {
      // Reached when the body has been reduced to True, meaning every subgoal was proved.
      printResults();
      if (Debug.EVAL) 
        // Si controlla che la pila di trail sia vuota
        println("trail: " + 
			Prolog.trailStack.toString()); 
      this.more();
    } 
    else 
      step(goal, Prolog.trailStack.size(), prog, prog);
  }

  protected void more() {
    this.more.setEnabled(true);
    stdOut.print("More (yes/no)?\n");
    // Thread.suspend is deprecated; the thread stays blocked until the interface resumes it, and
    // only then are further solutions searched for.
    this.suspend();
    this.more.setEnabled(false);
  }

  public void print(String s) {
    if (this.msgOut != null) 
      msgOut.print(s);
  }

  protected void printResults() {
    // Debug.EVAL is switched off while answers are printed, presumably so that tracing does not
    // mix with them, and restored when the loop ends.
    boolean temp = Debug.EVAL;
    Debug.EVAL = false;
    stdOut.println("yes");
    int i = 0;
    try {
      // The loop ends only through ArrayIndexOutOfBoundsException, which elementAt throws once i
      // reaches the size of goalVars.
      while (true) {
        Var tmp = (Var)Prolog.goalVars.elementAt(i++);
        stdOut.println(tmp.getName() + " / " +
		       tmp.toString());
      }
    }
    catch (ArrayIndexOutOfBoundsException e) {
        Debug.EVAL = temp;
    }
  }

  public void println(String s) {
    this.print(s + "\n");
  }

  public void run() {
    if (Debug.EVAL) println("Unificazione avviata");
    abort.setEnabled(true);
    this.demo(initGoal, initProg);
    // demo only returns once every solution is exhausted or the user stops asking for more, so
    // "no" is always printed last.
    stdOut.println("no");
    abort.setEnabled(false);
    eval.setEnabled(true);
  }

  // Il metodo step esplora ricorsivamente le clausole
  // del programma nel tentativo di unificare la testa del goal.
  //
  protected void step(Clause goal, int n, Sexp clauses, Sexp prog) {
    if (clauses.isNull()) return;

    // head e' il primo elemento del goal.
    Sexp head = goal.getFirst();
    Sexp left, right;

    if (head instanceof Cut) {
      // The rest of the goal is proved before cutHead is set, so solutions after the cut are still
      // explored; only the remaining alternative clauses are dropped on return.
      demo(new Clause(goal.getHead(), goal.getRest()), 
		prog);
      // Only the first cut met while unwinding is recorded; the loop in step clears it once it
      // returns to the clause whose head matches.
      if (cutHead == null) cutHead = ((Cut)head).getHead();
      if (Debug.EVAL) println("Backtracking cut: " + cutHead);
    }
    else if ( ((head.car() instanceof Eq) || 
		(head.car() instanceof NotEq)) && 
        (!(left = head.cdr().car()).isNull() ||
	(left instanceof EmptyList)) && 
        (!(right = head.cdr().cdr().car()).isNull() ||
	(right instanceof EmptyList)) && 
        (head.cdr().cdr().cdr().isNull())) {
      // comp binds nothing, so == and \== leave the trail unchanged and no unwind is needed here.
      left.accept2(comp, right);
      if ((comp.unified && (head.car() instanceof Eq)) 
          || (!comp.unified && (head.car() instanceof NotEq))) {
        demo(new Clause(goal.getHead(), goal.getRest()), 
		prog);
      }
    }
    else if (((head.car() instanceof Unif) && 
      (!(left = head.cdr().car()).isNull() ||
      (left instanceof EmptyList)) && 
      (!(right = head.cdr().cdr().car()).isNull() ||
      (right instanceof EmptyList)) && 
      (head.cdr().cdr().cdr().isNull()))) {
      // Bindings made by = are pushed on the trail and undone by unwindtrail below once the rest
      // of the goal has been explored.
      left.accept2(unif, right);
      if (unif.unified) {
        Clause curGoal = 
	      new Clause(goal.getHead(), goal.getRest());
        Sexp progCopy;
        try {
          // Each branch proves against its own copy of the program, so bindings made inside clause
          // bodies do not leak between alternatives; if copying fails the shared program is used
          // instead.
          progCopy = prog.dup();
          if (Debug.EVAL) println("Duplicazione effettuata");
        }
        catch (CloneNotSupportedException e) {
          if (Debug.EVAL) println(
			"Errore di duplicazione nell'unificazione di " +
 			prog + " : " + e.getMessage());
          progCopy = prog;
        }
        demo(curGoal, progCopy);
      }
      // n is the trail size when this step began; popping back to it restores every variable bound
      // in this branch before backtracking.
      unwindtrail(Prolog.trailStack, n);
    }
    else if (!clauses.isNull()) {
      Clause curGoal = unfold(goal, (Clause)clauses.car());
      if (curGoal != null) {
        Sexp progCopy;
        try {
          progCopy = prog.dup();
          if (Debug.EVAL) println("Duplicazione effettuata");
        }
        catch (CloneNotSupportedException e) {
          if (Debug.EVAL) println(
			"Errore di duplicazione nell'unificazione di " +
 			prog + " : " + e.getMessage());
          progCopy = prog;
        }
        demo(curGoal, progCopy);
      }
      // The trail must be unwound before the next clause is tried, otherwise that clause would be
      // unified against bindings left by this one.
      unwindtrail(Prolog.trailStack, n);
      // While a cut is pending no further clauses are tried; when the clause that holds the cut is
      // reached again, the cut has ended and later choice points resume as normal.
      if (cutHead == null) step(goal, n, clauses.cdr(), prog);
      else if (cutHead == ((Clause)clauses.car()).getHead()) 
	 cutHead = null;
    }
    else stdOut.println("Errore: programma nullo");
  }

  protected Clause unfold(Clause goal, Clause f) {
    Clause res = null;
    Sexp head = goal.getFirst();
    Sexp tail = goal.getRest();
    // When the head is null, unif.unified keeps whatever value the previous visit left in it.
    if (!head.isNull()) head.accept2(unif, f.getHead());
    if (unif.unified) {
      Sexp tmp = appendConj(f.getBody(), tail);
      res = new Clause(goal.getHead(), tmp);
    }
    return res;
  }

  /**
   * Every popped variable is made to refer to itself, which is how it is marked as unbound again.
   */
  protected void unwindtrail(Stack trail, int size) {
    int n = trail.size() - size;
    for (; n > 0; n--) {
      Var tmp = (Var)trail.pop();
      tmp.setVal(tmp);
    }
  }
}
