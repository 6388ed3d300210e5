/*
 * Parses token streams into clause structures by recursive descent, with one method per grammar
 * rule. curToken holds the token under examination: each method expects it on its first token and
 * leaves it on the first token after what it consumed. program() collects clauses up to end of
 * file. query() reads one goal ":- body ." into a Clause whose head is True and records the goal's
 * variables in Prolog.goalVars for printing answers. Infix operators become Structures whose
 * functor is the operator token itself.
 */
package prolog;

import exp.ConsSexp;
import exp.Debug;
import exp.Lexer;
import exp.Parser;
import exp.Sexp;
import exp.prolog.ArgList;
import exp.prolog.Clause;
import exp.prolog.Conj;
import exp.prolog.Cut;
import exp.prolog.EmptyList;
import exp.prolog.Eq;
import exp.prolog.NotEq;
import exp.prolog.Prolog;
import exp.prolog.Structure;
import exp.prolog.Symbol;
import exp.prolog.TermList;
import exp.prolog.True;
import exp.prolog.Unif;
import exp.prolog.Var;
import exp.token.CommaToken;
import exp.token.DotToken;
import exp.token.EofToken;
import exp.token.FunToken;
import exp.token.IfToken;
import exp.token.LBraToken;
import exp.token.LParToken;
import exp.token.PipeToken;
import exp.token.RBraToken;
import exp.token.RParToken;

import ui.OutputDevice;

// Il formato generale di un programma Prolog e' 
// program ::= clause {program}
//
// Il formato di un goal e':
// goal ::= :- body .
//
// clause ::= head [:- body] .
//
// head ::= atom
//
// body ::= (atom | cut) {, body}
//
// atom ::= operPred
//
// cut ::= !
//
// operPred ::= term [operator term] 
//
// operator ::= = | == | \==
//
// term ::= funcPred | ( operPred ) | variable | symbol
//          | list
//
// list ::= [ [termList] ]
//
// termList ::= operPred [, termList | "|" operPred]
//
// argList ::= operPred [, argList]
//

public class PrologParser extends Parser {

  /**
   * isGoal indexes this array, so each error message says whether the fault was in the program or
   * in the goal.
   */
  String[] err = { " nel programma: ", " nel goal: " };

  // isGoal ha 0 come valore iniziale. Il suo valore e'
  // 1 durante l'analisi del goal.
  int isGoal = 0;

  public PrologParser(Lexer l) throws Exception {
    super(l);
  }

  public PrologParser(Lexer l, OutputDevice od) throws Exception {
    super(l, od);
  }

  /**
   * Builds a right-nested list ending in NIL: the arguments a, b give ArgList(a, ArgList(b, NIL)).
   */
  protected Sexp argList() throws Exception {
    Sexp carTmp = this.operPred();
    if (curToken instanceof CommaToken) {
      nextToken();
      return new ArgList(carTmp, this.argList());
    } else return new ArgList(carTmp, Sexp.NIL);
  }

  protected Sexp atom() throws Exception {
    Sexp res = this.operPred();
    // A variable or a list cannot stand as a predicate, so only symbols and structures are
    // accepted as atoms.
    if ((res instanceof Var) || (res instanceof EmptyList) ||
		 (res instanceof TermList)) 
    throw new Exception("Errore" + err[isGoal] 
				+ "atomo non valido");
    else if (Debug.PARSER) 
      println("Parser: atomo " + res);
    return res;
  }

  /**
   * Gives a Conj chain ending in True: "p, q" gives Conj(p, Conj(q, True)). head is passed down so
   * that every cut in the body knows its clause.
   */
  protected Sexp body(Sexp head) throws Exception {
    Sexp res;
    Sexp tmp = this.bodyElem(head);
    if (curToken instanceof CommaToken) {
      nextToken();
      res = new Conj(tmp, this.body(head));
    } else res = new Conj(tmp, new True());
    if (Debug.PARSER)
      println("Parser: corpo " + res);
    return res;
  }

  protected Sexp bodyElem(Sexp head) throws Exception {
    Sexp p;
    // The cut token itself becomes the body element. The head stored here is what the evaluator
    // later compares by identity with a clause head to stop the cut's backtracking barrier.
    if (this.curToken instanceof Cut) {
      p = this.curToken;
      ((Cut)p).setHead(head);
      nextToken();
    } else p = this.atom(); 
    if (Debug.PARSER)
      println("Parser: elemento " + p);
    return p;
  }

  protected Sexp clause() throws Exception {
    Sexp res;
    Sexp tmp = atom();
    if (curToken instanceof IfToken) {
      nextToken();
      res = this.body(tmp);
    } else res = new True();
    if (curToken instanceof DotToken) {
      nextToken();
      tmp = new Clause(tmp, res);
      if (Debug.PARSER)
        println("Parser: clausola " + tmp);
      return tmp;
    }
    else throw new Exception("Errore " + err[isGoal] 
						+ "punto mancante");
  }

  protected Sexp funcPred() throws Exception {
    Sexp fun = this.curToken;
    // Entered on a FunToken or on an operator token, so both foo(a) and =(X, a) parse. A FunToken
    // is replaced by a Symbol, while an operator token is kept as the functor.
    if (this.curToken instanceof FunToken) 
      fun = new Symbol(this.curToken.toString());
    nextToken();
    if (!(this.curToken instanceof LParToken))
    throw new Exception("Errore" + err[isGoal]
		+ "manca parentesi aperta (");
    nextToken();
    Sexp arglist = this.argList();
    if (!(this.curToken instanceof RParToken)) 
    throw new Exception("Errore" + err[isGoal]
		+ "manca parentesi chiusa )");
    nextToken();
    return new Structure(fun, arglist);
  }

  protected Sexp list() throws Exception {
    nextToken();
    Sexp res;
    // "[]" gives an EmptyList; anything else must be a termList closed by ']'.
    if (curToken instanceof RBraToken) {
      nextToken();
      res = new EmptyList();
    }
    else {
      res = this.termList();
      if (!(curToken instanceof RBraToken)) 
      throw new Exception("Errore" + err[isGoal] 
				+ "manca parentesi chiusa ]");
      nextToken();
    }
    if (Debug.PARSER)
      println("Parser: lista " + res);
    return res;
  }

  protected Sexp operPred() throws Exception {
    Sexp res = this.term();
    // Only one infix operator is taken: "X = a" gives Structure(Unif, ArgList(X, ArgList(a,
    // NIL))). In "a = b = c", the second '=' is left in curToken for the caller, which then
    // reports an error.
    if (curToken instanceof Eq || curToken instanceof NotEq
      || curToken instanceof Unif)
      res = new Structure(this.operator(),
		new ArgList(res, new ArgList(this.term(), Sexp.NIL)));
    if (Debug.PARSER)
     println("Parser: predicato " + res);
    return res;
  }

  protected Sexp operator() throws Exception {
    Sexp res = this.curToken;
    nextToken();
    if (Debug.PARSER)
     println("Parser: operatore " + res);
    return res;
  }

  public Sexp program() throws Exception {
    // Each recursive call parses one more clause, so a program needs at least one clause.
    isGoal = 0;
    Sexp tmp = this.clause();
    if (curToken instanceof EofToken) 
      return new ConsSexp(tmp, Sexp.NIL);
    else return new ConsSexp(tmp, this.program());
  }

  public Clause query() throws Exception {
    Sexp tmp = new True();
    isGoal = 1;
    if (curToken instanceof IfToken) {
      nextToken();	
      // The True object serves as the goal's head and as the head recorded by any cut in the goal.
      tmp = new Clause(tmp, this.body(tmp));
      if (curToken instanceof DotToken) {
	nextToken();	
        if (Debug.PARSER)
          println("Parser: comando " + tmp);
        return (Clause)tmp;
      } else 
      throw new Exception("Errore" + err[isGoal] + "punto mancante");
    } else 
    throw new Exception("Errore" + err[isGoal] + 
					"il goal non comincia con :-"); 
  }

  protected Sexp readSexp() throws Exception {
    return this.query();
  }

  protected Sexp term() throws Exception {
    Sexp res;
    if (curToken instanceof FunToken ||
      curToken instanceof Eq || curToken instanceof NotEq 
      || curToken instanceof Unif) res = this.funcPred(); 
    else if (curToken instanceof LBraToken)
              res = list();
         else if (curToken instanceof Symbol 
                 || curToken instanceof Var) {
                res = curToken;
                // Every occurrence of a variable in the goal is appended, so a name used twice is
                // added twice.
                if ((curToken instanceof Var) && (isGoal == 1))
 		  Prolog.goalVars.addElement(res);
                nextToken();
              }
              else if (curToken instanceof LParToken) {
                     nextToken();
                     res = this.operPred();
	             if (curToken instanceof RParToken)
                       nextToken();
                     else  
                 throw new Exception("Errore" + err[isGoal]
                            + "manca parentesi chiusa )");
                   }
		   else throw new Exception("Errore" + err[isGoal]
                            + "atteso termine");
    if (Debug.PARSER)
      println("Parser: termine " + res);
    return res;
  }

  protected Sexp termList() throws Exception {
    Sexp tmp = this.operPred();
    if (curToken instanceof CommaToken) {
      nextToken();
      return new TermList(tmp, this.termList());
    } else if (curToken instanceof PipeToken) {
             nextToken();
             return new TermList(tmp, this.operPred());
           } else return new TermList(tmp, new EmptyList());
  }
}
