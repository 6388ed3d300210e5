/*
 * Interprets Lisp S-expressions. eval returns numbers and self-evaluating values unchanged and
 * looks atoms up first in the local environment list, then in the shared global Environment. A
 * list is run as a special form when its head names one; otherwise the head and every argument are
 * evaluated and handed to apply. Function values are lists tagged by their first element: a
 * primitive pair goes to applyPrimitive, and a closure runs its body in the environment that
 * Sexp.pairList builds from parameters, arguments and the captured environment. Errors come back
 * as identifier values whose text begins "Errore:" rather than as exceptions.
 */
package lisp;

import exp.AndSexp;
import exp.ConsSexp;
import exp.Debug;
import exp.DifferSexp;
import exp.DivSexp;
import exp.EqualSexp;
import exp.EquivSexp;
import exp.GrOrEqSexp;
import exp.GreaterSexp;
import exp.IdentSexp;
import exp.ImpSexp;
import exp.LessSexp;
import exp.LsOrEqSexp;
import exp.MinusSexp;
import exp.MulSexp;
import exp.NotSexp;
import exp.NumSexp;
import exp.OrSexp;
import exp.PlusSexp;
import exp.Sexp;

import ui.OutputDevice;

/**
 * Holds the reader, the global environment and two optional output devices, which every evaluation
 * shares. Local environments are plain Sexp lists passed down the recursive calls, and evalSetq
 * may change them in place.
 */
public class LispEvaluator 
{
  //**************** Identificativi(non usabili come simboli) ***************

 public final static Sexp PRIMITIVE = new IdentSexp("primitive");
 /**
  * PRIMITIVE and CLOSURE are the tags placed as the first element of function values. apply checks
  * fn.car() against PRIMITIVE for the pairs made by createPrimitiveSet and against CLOSURE for the
  * four-element lists made by evalLambda.
  */
 public final static Sexp CLOSURE = new IdentSexp("closure");

 //*************** Primitive ***************

 //operazioni aritmetriche
 public final static Sexp OP_PLUS=new PlusSexp();
 /**
  * applyPrimitive compares the operator against these arithmetic, relational and logical
  * constants. Their toString text is the operator string handed on to NumSexp.applyOperator or to
  * applyLogOperator.
  */
 public final static Sexp OP_MINUS=new MinusSexp();
 public final static Sexp OP_MUL=new MulSexp();
 public final static Sexp OP_DIV=new DivSexp();

 //operazioni relazionali e logiche
 public final static Sexp OP_EQUAL=new EqualSexp();
 public final static Sexp OP_LESS=new LessSexp();
 public final static Sexp OP_GREATER=new GreaterSexp();
 public final static Sexp OP_GROREQ=new GrOrEqSexp();
 public final static Sexp OP_LSOREQ=new LsOrEqSexp();
 public final static Sexp OP_DIFFER=new DifferSexp();
 public final static Sexp OP_AND=new AndSexp();
 public final static Sexp OP_NOT=new NotSexp();
 public final static Sexp OP_OR=new OrSexp();
 public final static Sexp OP_EQUIV=new EquivSexp();
 public final static Sexp OP_IMP=new ImpSexp();

 //costruttori-selettori
 public final static Sexp CONS = new IdentSexp("cons");
 /**
  * cons reads only its first two arguments, and car and cdr read only their first; any further
  * arguments are ignored.
  */
 public final static Sexp CAR = new IdentSexp("car");
 public final static Sexp CDR = new IdentSexp("cdr");
 //predicati
 public final static Sexp EQ = new IdentSexp("eq");
 public final static Sexp NULL = new IdentSexp("null");
 public final static Sexp ATOM = new IdentSexp("atom");
 //comandi controllo sintetici
 public final static Sexp QUOTE = new IdentSexp("quote");
 /**
  * eval treats these names as special forms only when they are the atom at the head of a list, and
  * their operands then reach the handlers unevaluated.
  */
 public final static Sexp COND = new IdentSexp("cond");
 public final static Sexp DEFINE = new IdentSexp("define");
 public final static Sexp DEFUN = new IdentSexp("defun");
 public final static Sexp SETQ = new IdentSexp("setq");
 public final static Sexp LET = new IdentSexp("let");
 public final static Sexp SET = new IdentSexp("set");
//comandi controllo analitici
 public final static Sexp IF = new IdentSexp("if");
 public final static Sexp LAMBDA = new IdentSexp("lambda");
//comandi valutazione
 public final static Sexp EVAL = new IdentSexp("eval");
 public final static Sexp READ = new IdentSexp("read");
 public final static Sexp PRINT = new IdentSexp("print");
 public final static Sexp PRIN1 = new IdentSexp("prin1");

 //******************************************************************

 //lettore S-espressioni
 SexpReader reader;
//dispositivi di output per messaggi e stampa a video
 OutputDevice msgOut = null, stdOut = null; 
 /**
  * Grows through evalDefine and through evalAtom when a value is supplied for an unknown symbol.
  * evalAtom and evalSetq fall back to it after the local list.
  */
 Environment globalEnv;

 /**
  * Leaves stdOut and msgOut null, so print and prin1 output and all debug tracing are dropped.
  */
 public LispEvaluator(SexpReader r, Environment globalEnv)
 { 
    reader = r;
    this.globalEnv = globalEnv;
 }

 public LispEvaluator(SexpReader r, Environment globalEnv, OutputDevice stdOut, OutputDevice msgOut)
 { 
    this.stdOut = stdOut;
    this.msgOut = msgOut;
    reader = r;
    this.globalEnv = globalEnv;
 }

 /**
  * fn is the already evaluated head. A closure has the shape (closure params body env): the second
  * element holds the parameters, the third is the body list run by evalSequence, and the fourth is
  * the captured environment. NIL yields NIL, and any other value yields an error identifier.
  */
 protected Sexp apply(Sexp fn, Sexp args)
 {
    if (Debug.EVAL)
    println("Applicazione di "+fn+" a "+args);
    if (fn.isNull())
       return Sexp.NIL;

    else if (fn.car().isEq(PRIMITIVE))
       return applyPrimitive(fn.cdr(), args);
     
    else if (fn.car().isEq(CLOSURE))
       {
         Sexp params=fn.cdr().car();
         return evalSequence(fn.cdr().cdr().car(),
                             Sexp.pairList(params, args, fn.cdr().cdr().cdr().car()));
       }
       
    return new IdentSexp("Errore: funzione "+fn+" non definita");
 }
//.................................................................
//valutazione di un'espressione aritmetica
//.................................................................
 protected Sexp applyAritmOperator(Sexp args,String op)
 {
  //aumentare il numero min di argomenti da 2!!!
  try
  {
   // Needs at least two arguments, and the rest are folded from the left: for (10 3 2) the result
   // is applyOperator(applyOperator(10, 3), 2).
   if (Sexp.length(args)<2) return new IdentSexp("Errore: Troppo pochi argomenti");
   NumSexp result=(NumSexp)args.car();
    
   while (!args.cdr().isNull())
   {
    args=args.cdr();
    // Both the next argument and each step's result are cast to NumSexp. A non-number in either
    // place raises ClassCastException, which the catch below turns into the non-numeric error
    // value.
    result=(NumSexp)result.applyOperator((NumSexp)args.car(),op);
   } 
   return result;
  }     
  catch (java.lang.ClassCastException e)
  {
   return new IdentSexp("Errore: Argomento non numerico");
  }
 }
//.................................................................
//valutazione di un'espressione logica
//.................................................................
 protected Sexp applyLogOperator(Sexp args,String op)
  {
  //aggiungere i nuovi operatori!!!
   if(op.equals("not"))
   {
    // Branches are chosen by the operator's text, and a string other than the five handled here
    // returns NIL. not looks only at its first argument.
    if (Sexp.length(args)<1) return new IdentSexp("Errore: Troppo pochi argomenti");
     // Only FALSE, which is nil, counts as false; every other value makes not return FALSE.
     return ((args.car().isEq(Sexp.FALSE)) ? Sexp.TRUE : Sexp.FALSE);
   }
   else
   if (op.equals("and"))
   {
    if (Sexp.length(args)<2) return new IdentSexp("Errore: Troppo pochi argomenti");
     // Stops at the first FALSE argument, so for (1 NIL 2) it returns FALSE after the second
     // element. All arguments were already evaluated by evalArgList, so stopping early skips no
     // evaluation.
     while (!args.isNull())
      {
       Sexp current=args.car();
       args=args.cdr();
       if (current.isEq(Sexp.FALSE)) return Sexp.FALSE;
      }
     return Sexp.TRUE;
   } 
   else
   if (op.equals("or"))
   {
    if (Sexp.length(args)<2) return new IdentSexp("Errore: Troppo pochi argomenti");
     // Mirrors and: the first argument that is not FALSE makes the result TRUE, and FALSE comes
     // back only when every argument is FALSE.
     while (!args.isNull())
      {
       Sexp current=args.car();
       args=args.cdr();
       if (!current.isEq(Sexp.FALSE)) return Sexp.TRUE;
      }
     return Sexp.FALSE;
   } 
   else
   if (op.equals("=>"))
    {
     // Implication takes exactly two arguments and is FALSE only when the first is not FALSE and
     // the second is FALSE.
     if (Sexp.length(args)<2) return new IdentSexp("Errore: Troppo pochi argomenti");
     if (Sexp.length(args)>2) return new IdentSexp("Errore: Troppi argomenti");
     if (args.car().isEq(Sexp.FALSE)) return Sexp.TRUE;
     return ((args.cdr().car().isEq(Sexp.FALSE)) ? Sexp.FALSE : Sexp.TRUE);
    } 
   else
   if (op.equals("=="))
    {
     // Equivalence takes exactly two arguments and is TRUE when both are FALSE or both are not
     // FALSE. For (1 NIL) the first test fails, and the FALSE second operand then gives FALSE.
     if (Sexp.length(args)<2) return new IdentSexp("Errore: Troppo pochi argomenti");
     if (Sexp.length(args)>2) return new IdentSexp("Errore: Troppi argomenti");
     if (args.car().isEq(Sexp.FALSE))
      return ((args.cdr().car().isEq(Sexp.FALSE)) ? Sexp.TRUE : Sexp.FALSE);
     return ((args.cdr().car().isEq(Sexp.FALSE)) ? Sexp.FALSE : Sexp.TRUE);
    }
   else
    return Sexp.NIL; 
  }
//.................................................................
// Valutazioni di funzioni primitive
//.................................................................
 protected Sexp applyPrimitive(Sexp op, Sexp args)
 {
  // op is the cdr of a (primitive . op) pair, matched against the constants in the order written.
  // Names listed by setPrimitiveNames that have no branch here, such as cond, quote, define or
  // lambda, fall through to the undefined-function error. eval runs its argument in
  // Environment.EMPTY_ENV, so the caller's locals are hidden and only global bindings are found,
  // through evalAtom's fallback.
  if (Debug.EVAL)
    println("Applicazione della primitiva "+op+ " a "+args);
  if (op.isEq(Sexp.NIL))
	    return Sexp.NIL;
  else 
   if (op.isEq(OP_PLUS))
	    return applyAritmOperator(args,op.toString()); 
  else
   if (op.isEq(OP_MINUS))
	    return applyAritmOperator(args,op.toString()); 
  else
   if (op.isEq(OP_MUL))
	   return applyAritmOperator(args,op.toString()); 
  else
   if (op.isEq(OP_DIV))
	    return applyAritmOperator(args,op.toString()); 
//.................................................................    
  else
   if (op.isEq(OP_LESS))
	    return applyRelOperator(args,op.toString()); 
  else
   if (op.isEq(OP_GREATER))
  	   return applyRelOperator(args,op.toString()); 
  else
   if (op.isEq(OP_EQUAL))
	    return applyRelOperator(args,op.toString()); 
  else
   if (op.isEq(OP_LSOREQ))
	    return applyRelOperator(args,op.toString()); 
  else
   if (op.isEq(OP_GROREQ))
	    return applyRelOperator(args,op.toString()); 
  else
   if (op.isEq(OP_DIFFER))
  	   return applyRelOperator(args,op.toString());
  else
//.................................................................    
   if (op.isEq(OP_AND))
       return applyLogOperator(args,op.toString()); 
  else
   if (op.isEq(OP_OR))
   	   return applyLogOperator(args,op.toString()); 
  else
   if (op.isEq(OP_NOT))
       return applyLogOperator(args,op.toString()); 
  else
   if (op.isEq(OP_EQUIV))
       return applyLogOperator(args,op.toString()); 
  else
   if (op.isEq(OP_IMP))
       return applyLogOperator(args,op.toString());
  else
//.................................................................    
   if (op.isEq(CONS)) return Sexp.cons(args.car(), args.cdr().car());
  else
   if (op.isEq(CAR)) return args.car().car();
  else
   if (op.isEq(CDR)) return args.car().cdr();
//.................................................................    
  else
   if (op.isEq(EQ)) return Sexp.eq(args.car(), args.cdr().car());
  else
   if (op.isEq(NULL)) return ((args.car().isNull())? Sexp.TRUE : Sexp.FALSE);
  else
   if (op.isEq(ATOM)) return Sexp.isAnAtom(args.car());
//.................................................................    
  else
   if (op.isEq(EVAL)) return eval(args.car(),Environment.EMPTY_ENV);
  else
   if (op.isEq(READ)) return applyRead();
  else  
   if (op.isEq(PRINT)) return applyPrint(args);
  else
   if (op.isEq(PRIN1)) return applyPrin1(args);
//.................................................................    
  return new IdentSexp("Errore: funzione non definita");
 }
//.................................................................
// Primitiva prin1 : stampa a video un'espressione senza a-capo
//.................................................................
 protected Sexp applyPrin1(Sexp args)
 {
    // Writes the first argument without a newline, but only when stdOut is set. The value is
    // returned either way, so (prin1 x) can sit inside a larger expression.
    if (stdOut!=null)
      stdOut.print(""+args.car());
    return args.car();
 }
//.................................................................
// Primitiva print : stampa a video un'espressione
//.................................................................    
 protected Sexp applyPrint(Sexp args)
 {
	// Behaves like prin1 but ends the line.
	if (stdOut!=null)
	  stdOut.println(""+args.car());
	return args.car();
 }
//.................................................................
// Primitiva read : legge un'espressione dal lettore
//.................................................................    
 protected Sexp applyRead()
 { 
    // Returns the expression as read, unevaluated; evaluating it takes a separate eval.
    return reader.readSexp();
 }
//.................................................................
//valutazione di un'espressione relazionale
//.................................................................
 protected Sexp applyRelOperator(Sexp args,String op)
  {
  try
  {
   // The first comparison always overwrites this starting TRUE, because at least two arguments are
   // required.
   Sexp result=Sexp.TRUE;
   if (Sexp.length(args)<2) return new IdentSexp("Errore: Troppo pochi argomenti");
   NumSexp pre=(NumSexp)args.car();
    
   // Compares neighbours in a chain: for (1 2 2) it applies op to (1, 2) and then to (2, 2). The
   // first FALSE stops the loop and is returned; otherwise the last comparison's result is
   // returned.
   while (!args.cdr().isNull())
   {
    args=args.cdr();
    NumSexp current=(NumSexp)args.car();
    result=pre.applyOperator(current,op);
    if (result.isEq(Sexp.FALSE))
    	break;
    pre=current;
   }
   return result;
  }
  catch (java.lang.ClassCastException e)
  {
   return new IdentSexp("Errore: Argomento non numerico");
  } 
 }
// .................................................................
// METODO STATICO
// crea l'insieme delle primitive a partire dai loro nomi
// .................................................................
 public static Sexp createPrimitiveSet(Sexp primNames)
 {
   // Wraps each name in a (primitive . name) pair and keeps the order, so (+ car) becomes
   // ((primitive . +) (primitive . car)), the shape that apply recognises.
   return (primNames.isNull())
         ?
          Sexp.NIL     
         :
          Sexp.cons(Sexp.cons(PRIMITIVE,primNames.car()),
                    createPrimitiveSet(primNames.cdr()));
 }
//.................................................................
 //valutazione di un'espressione nell'ambiente vuoto
  public Sexp eval(Sexp expr)
  { Sexp result =  eval(expr, Sexp.list1(Environment.DUMMY_BIND));
    // The environment passed in above is a one-element list holding Environment.DUMMY_BIND, so it
    // is never empty. evalSetq casts env to ConsSexp to insert names that are bound nowhere.
    if (Debug.EVAL) println("Risultato della valutazione : "+result);
    return result;
  }
//.................................................................
 // valutazione di espressioni
//.................................................................
 protected Sexp eval(Sexp expr, Sexp env)
 {
  if (Debug.EVAL)
  {
   print("Valutazione di "+expr);
   if (Debug.ENVIRONMENT) print(" nell'ambiente "+env);
   println("");
  }
   //valutazione di espressioni auto-valutanti
  if (expr instanceof NumSexp) return expr;
  // The checks run in this order: numbers and self-evaluating values first, then any other atom as
  // a symbol to look up. Only a list reaches the special-form tests.
  if (Sexp.selfEvaluating(expr))
   return expr;
  //valutazione di espressioni atomiche
  if (expr.isAtom())
    return evalAtom(expr,env);
  //valutazione di forme speciali
  if (expr.car().isAtom())
  {
   // Each special-form handler receives its operands unevaluated and takes apart expr.cdr()
   // itself, usually as the first operand plus the remaining list.
   if (expr.car().isEq(QUOTE)) return evalQuote(expr.cdr());
   if (expr.car().isEq(DEFINE)) return evalDefine(expr.cdr().car(),expr.cdr().cdr(),env);
   if (expr.car().isEq(DEFUN)) return evalDefun(expr.cdr().car(),expr.cdr().cdr(),env);
   if (expr.car().isEq(SETQ)) return evalSetq(expr.cdr().car(),expr.cdr().cdr(),env);
   if (expr.car().isEq(SET)) return evalSet(expr.cdr().car(),expr.cdr().cdr(),env);
   if (expr.car().isEq(LET)) return evalLet(expr.cdr().car(),expr.cdr().cdr(),env);
   if (expr.car().isEq(IF)) return evalIf(expr.cdr().car(),expr.cdr().cdr(),env);  
   if (expr.car().isEq(COND))  return evalCond(expr.cdr().car(),expr.cdr().cdr(),env);
   // If no name matches, control leaves this block and the expression is treated as a call. The
   // head is evaluated to a function value, and every argument is evaluated before apply runs.
   if (expr.car().isEq(LAMBDA))  return evalLambda(expr.cdr().car(),expr.cdr().cdr(),env);
  }
  //valutazione di una combinazione di una funzione e di una lista di espressioni
  return apply(eval(expr.car(), env), evalArgList(expr.cdr(), env));
 }
//.................................................................
//valutazione di una lista di argomenti per una funzione
//.................................................................
 protected Sexp evalArgList(Sexp exprs, Sexp env)
 {   if (Debug.EVAL)
        println("Valutazione di lista di argomenti "+exprs);
  
     // Java evaluates the cons arguments in order, so arguments are evaluated left to right and
     // the result list keeps their order.
     return
      (exprs.isNull())
       ?
        Sexp.NIL
       :
        //valuta i singoli argomenti uno alla volta
       Sexp.cons(eval(exprs.car(),env), evalArgList(exprs.cdr(),env));
 }
//.................................................................
//valutazione di un atomo
//.................................................................
 protected Sexp evalAtom(Sexp symbol, Sexp env)
 {
  if (Debug.EVAL) println("Valutazione dell'espressione atomica "+symbol);
  
  // searchInEnv returns the binding pair or NIL, and the value is the pair's cdr. A symbol bound
  // nowhere is read from the reader with the symbol passed in, evaluated in the current
  // environment and stored globally, so later lookups find it without reading again.
  Sexp value=Environment.searchInEnv(symbol,env);
  if (value.isNull())
   {
    value=globalEnv.searchInEnv(symbol);
    if (value.isNull())
     {
      if (Debug.EVAL) 
        println("Simbolo "+symbol+" non definito. Richiesta all'utente");
      Sexp read=eval(reader.readSexp(symbol), env);
      globalEnv.extendEnv(symbol, read);
      return read;
     }
   }  
  return value.cdr();
 }
//.................................................................
 //valutazione delle clausole di un cond
//.................................................................
 protected Sexp evalCond(Sexp clause, Sexp rest, Sexp env)
 {
  if (Debug.EVAL) println("Valutazione di cond "+clause+" "+rest);
  
  // clause is the first (test body...) clause and rest the remaining ones. The first test that is
  // not NIL runs its body as a sequence, and if every test is NIL the result is NIL. For (cond
  // ((null 1) 10) (1 20)) the first test gives FALSE, which is NIL, so the result is 20.
  return
   (!eval(clause.car(), env).isNull())
    ?
     evalSequence(clause.cdr(),env)
    :
     (!rest.isNull())
      ?
       evalCond(rest.car(), rest.cdr(),env)
      :
       Sexp.NIL;
           
 }
//.................................................................
 //aggiunge ala lista globale un nuovo binding
//.................................................................
 protected Sexp evalDefine(Sexp name, Sexp body, Sexp env)
 {
  if (Debug.EVAL) println("Valutazione di define "+name+" con valore "+body);
  // Binds only names not yet in the global environment, even when called inside a function body.
  // The value expression is evaluated in the caller's environment, and the name itself is
  // returned. Redefining gives an error value; setq changes an existing global instead.
  if (!(name instanceof IdentSexp))
   return new IdentSexp("Errore: non un identificatore");
  else
   if (globalEnv.searchInEnv(name).isNull())
    {
     globalEnv.extendEnv(name,eval(body.car(),env));
     return name;
    }
   else
    return new IdentSexp("Errore: simbolo "+name+" gia' definito");
 }
//.................................................................
//aggiunge al lista globale una nuova funzione
//.................................................................
 protected Sexp evalDefun(Sexp name, Sexp rest, Sexp env)
 {
 // Rewrites (defun f params body) as (define f (lambda params body)). rest.cdr().car() takes a
 // single element, so only the first body expression is kept.
 Sexp lambda_exp=Sexp.list3(DEFINE,name,
                         Sexp.list3(LAMBDA,rest.car(),rest.cdr().car()));
  return eval(lambda_exp,env);
 }
//.................................................................
 //valutazione di un'espressione If
//.................................................................
 protected Sexp evalIf(Sexp test, Sexp rest, Sexp env)
 {  
  // Only NIL, which is also FALSE, counts as false for if.
  return
   (!eval(test,env).isNull())
    ?
     eval(rest.car(),env)
    :
     eval(rest.cdr().car(), env);     
 }
//.................................................................
 //valutazione di una forma speciale lambda:
 //restituisce una chiusura con parametri, corpo e ambiente
//.................................................................
 protected Sexp evalLambda(Sexp params, Sexp body, Sexp env)
 {
  if (Debug.EVAL) println("Valutazione di lambda "+params+" "+body);

  // The closure stores the whole body list, so apply runs every body form through evalSequence. It
  // also stores env, so the body later sees the bindings visible here.
  return Sexp.list4(CLOSURE,params,body,env);
 }
//.................................................................
 //valutazione di una forma speciale Let
//.................................................................

 protected Sexp evalLet(Sexp bindings, Sexp body, Sexp env)
 {
  if (Debug.EVAL) println("Valutazione di let "+bindings+" "+body);

  Sexp name,value;
  // Bindings are added one at a time, and each value is evaluated in the environment already
  // extended by the earlier ones, so (let ((a 1) (b a)) b) gives 1. A name that is not an
  // identifier stops with an error, and only body.car() is evaluated.
  while (!bindings.isNull())
  {
   name=bindings.car().car();
   if (!(name instanceof IdentSexp))
    return new IdentSexp("Errore: non un identificatore");
   value=eval(bindings.car().cdr().car(),env);
   if (Debug.EVAL) println("Let ha aggiunto il binding "+name+" / "+value);
   env=Environment.extendEnv(name,value,env);
   bindings=bindings.cdr(); 
  } 
  return eval(body.car(),env);  
 }
//.................................................................
//valutazione di una forma speciale quote
//.................................................................
 protected Sexp evalQuote(Sexp expr)
 {
  if (Debug.EVAL) println("Valutazione di quote "+expr);

  return expr.car();
 }
//.................................................................
 //valutazione di una sequenza di espressioni
//.................................................................
 protected Sexp evalSequence(Sexp exprs,Sexp env)
 { 
  if (Debug.EVAL) println("Valutazione di sequenza "+exprs);
  
  // Evaluates each expression in turn and returns the last value. exprs must not be empty, because
  // the first element's car is taken before the end test.
  Sexp result=eval(exprs.car(), env);
  return (exprs.cdr().isNull())
          ? 
           result
          :
           evalSequence(exprs.cdr(),env);          
 } 
//.................................................................
 //valuta il nome e poi assegna come setq
//.................................................................
 protected Sexp evalSet(Sexp name, Sexp value, Sexp env)
 {
	 // name is evaluated first to get the symbol: (set (quote x) 5) turns (quote x) into x and
	 // then assigns as setq does. value stays the unevaluated operand list, and evalSetq evaluates
	 // its car.
	 return evalSetq(eval(name,env),value,env);
 }
//.................................................................
 //assegna il valore ad un binding
//.................................................................
 protected Sexp evalSetq(Sexp name, Sexp expr, Sexp env)
 {
  if (Debug.EVAL) println("Valutazione di setq "+name+" con valore "+expr);
  if (!(name instanceof IdentSexp))
   return new IdentSexp("Errore: non un identificatore");
  // The local lookup happens before the value is evaluated. A local binding is changed in place,
  // then a global one is tried, and a name bound nowhere is inserted into the current local
  // environment, not the global one.
  Sexp localBinding=Environment.searchInEnv(name,env),//ricerca loc
       value=eval(expr.car(),env);
  if (!localBinding.isNull()) 
  {
    if (Debug.EVAL) 
      println("Simbolo "+name+" trovato nell'ambiente locale.\n"+
              "(Aggiornamento con valore "+value+" )");
    ((ConsSexp)localBinding).changeVal(value);
  }
  else
  {
   Sexp globalBinding;
   if (!(globalBinding=globalEnv.searchInEnv(name)).isNull())
   {
    if (Debug.EVAL) 
      println("Simbolo "+name+" trovato nell'ambiente globale.\n"+
	          "(Aggiornamento con valore "+value+" )");
    ((ConsSexp)globalBinding).changeVal(value);
   }
   else
   {
    if (Debug.EVAL) println("Simbolo "+name+" non trovato."+
                            "\n(Inserimento con valore "+value+" )");
    ((ConsSexp)env).insertVal(name,value);
   }
  }

  // The assigned value is the result of the whole form.
  return value;
 }

 /**
  * All diagnostic and debug text goes through here and is dropped when msgOut is null.
  */
 public void print(String text)
 {    if (msgOut!=null)
          msgOut.print(text);
 }

 public void println(String text)
 {   print(text+"\n");          
 }

 public static Sexp setPrimitiveNames()
 { 
  // Gives the names in the order createPrimitiveSet wraps them. The list holds both the functions
  // handled by applyPrimitive and the special-form names.
  return Sexp.listArray(new Sexp[]{OP_PLUS,OP_MINUS,OP_MUL,OP_DIV,
                                   OP_EQUAL,OP_LESS,OP_GREATER,OP_GROREQ,OP_LSOREQ,OP_DIFFER,
                                   OP_AND,OP_OR,OP_NOT,OP_EQUIV,OP_IMP,
                                   CONS,CAR,CDR,EQ,NULL,ATOM,COND,QUOTE,DEFINE,DEFUN,SET,
                                   SETQ,LET,IF,LAMBDA,EVAL,PRIN1,PRINT,READ});
 }
}
