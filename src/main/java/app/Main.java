package app;

import exp.Debug;
import exp.Lexer;
import exp.Parser;
import exp.Sexp;
import exp.prolog.Clause;
import exp.prolog.Prolog;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import lisp.Environment;
import lisp.EvalSexpVisitor;
import lisp.JavaParser;
import lisp.LispEvaluator;
import lisp.LispLexer;
import lisp.LispParser;
import lisp.LispSexpVisitor;
import lisp.PolSexpVisitor;
import lisp.SexpReader;

import prolog.PrologEvaluator;
import prolog.PrologLexer;
import prolog.PrologParser;

import ui.InputTextArea;
import ui.OutputTextArea;

/**
 * Main frame of the interpreter for Java-style, Lisp and Prolog input. It is its own listener for
 * every button, menu item and checkbox, and it serves as the SexpReader that the Lisp evaluator
 * calls back when it needs more input.
 */
public class Main extends Frame implements ActionListener, ItemListener,
                                           SexpReader {

    // Costanti simboliche e variabili di controllo
    static final int JAVA = 0, LISP = 1, PROLOG = 2;
    // di default inizializza java
    int lang = JAVA;
    /**
     * This starts true, so closing the window only disposes the frame. main sets it to false after
     * construction, and from then on closing also ends the JVM.
     */
    boolean inAnApplet = true;

    // Variabile per l'ultimo comando
    String lastCommand = "";
    // Per ricordare l'ultimo file di I/O
    String lastFile = null, lastDir = null;

    // Componenti dell'interprete
    Lexer  lexer;
    /**
     * The lexer and parser are rebuilt on every evaluation, so these fields always hold whatever
     * the most recent call created. The readSexp overloads use their own.
     */
    Parser parser;
    LispEvaluator lispEvaluator;
    PrologEvaluator prologEvaluator;
    /**
     * The Lisp and Java evaluators share this environment across commands. resetEnv replaces it
     * with a fresh one that holds only the primitives.
     */
    Environment globalEnv;

    // Componenti di interfaccia
    MenuBar bar;
    /**
     * Indexed as menu, then item: 0 Programma, 1 Linguaggio, 2 Modifica, 3 Valutazione, 4
     * Messaggi. Slots whose title is empty stay null, for example item[1][3..5].
     */
    Menu [] menu = new Menu[5];
    /**
     * Menus 1 and 4 hold CheckboxMenuItem objects, which report through itemStateChanged. All the
     * other menus hold plain MenuItem objects, which report through actionPerformed.
     */
    MenuItem[][] item = new MenuItem[5][6];
    /**
     * Indexed by the JAVA, LISP and PROLOG constants, so the language code doubles as the array
     * index.
     */
    Checkbox [] langCheck = new Checkbox[3];
    Button evalButton, showButton, rappButton,
           lastButton, clraButton, renvButton, senvButton,
           yesButton, noButton;
    /**
     * The item order is prefix, infix, postfix, Lisp. rappSexp depends on the first three indices
     * matching the notation codes 0 to 2 that polSexp expects.
     */
    Choice visChoice;
    Label  envLabel;

    Label statusBar;
    /**
     * Index 0 is shown for Java and Lisp, index 1 for Prolog. This array is not indexed by lang.
     */
    String [] statusMessage = {
        // Messaggio per Java/Lisp
        "Inserire un'espressione nell'area di input e"+
        " scegliere un metodo di valutazione",
        // Messaggio per Prolog
        "Inserire il goal nell'area di input e"+
        " le clausole nell'area di programma"
    };
    /**
     * Indexed by lang. Each entry is the text the input area is reset to, so Prolog starts with
     * the ":-" query prefix already typed.
     */
    String [] emptyInput = {
        "", "", ":-"
    };
    InputTextArea  inputArea, programArea;
    OutputTextArea outputArea, debugArea;
    Panel commandPanel, workPanel,
          inputPanel, outputPanel,
          programPanel, debugPanel;
    // Colori
    Color back1 = new Color(150, 222, 242),
          back2 = new Color(170, 222, 242);
    // Fonts
    Font lab = new Font("Helvetica", Font.BOLD, 12),
         pan = new Font("Monospaced", Font.PLAIN, 12);

    // COSTRUTTORE: crea il frame dell'interprete
    public Main() {
        // Sets frame's title
        super("Interprete Java Lisp Prolog - by Luca Bianchi");
        // Setup the frame size
        setSize(640, 450);

        // Inizializza l'ambiente globale
        resetEnv();

        // Setup the menus
        setMenu();

        // Setup the background color
        setBackground(back1);

        // Create the command panel
        setCommandPanel();

        // Create the work panel
        setWorkPanel();

        // Create a small status bar label
        statusBar = new Label(statusMessage[JAVA],
                              Label.LEFT);
        statusBar.setFont(new Font("Sansserif",
                                   Font.PLAIN, 10));
        // Only the height is forced here. The BorderLayout "South" slot may still resize the
        // label.
        statusBar.setSize(statusBar.getSize().width, 16);

        Container workContainer = new Panel();
        workContainer.setLayout(new BorderLayout());
        workContainer.add("South",  statusBar);
        workContainer.add("Center", workPanel);

        // The border panel is needed for a proper
        // background layout
        Container mainPanel = new BorderPanel();
        mainPanel.setLayout(new BorderLayout(5, 5));
        mainPanel.add("West",   commandPanel);
        mainPanel.add("Center", workContainer);
        add(mainPanel);

        // Close the frame
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                ((Frame)we.getSource()).dispose();
                // As an application the frame ends the process on close. Otherwise only this frame
                // is released.
                if(!inAnApplet)
                  System.exit(0);
            }
        });

        // Inizializza il linguaggio
        chLang(lang);

        // Show the frame
        setVisible(true);
    }

    // ABORT: Termina il goal in valutazione
    protected void abort() {
        // This assumes a goal was started before. The No button is enabled only after evalProlog
        // has created prologEvaluator, but calling this with no running goal would dereference
        // null.
        prologEvaluator.stop();
        evalButton.setEnabled(true);
        yesButton.setEnabled(false);
        noButton.setEnabled(false);
    }

    // ACTION PERFORMED: Comandi button/menuItems
    public void actionPerformed(ActionEvent e) {
        // Get sender object
        Object who = e.getSource();
        // Compare with button; if matched, perform operation
        if(who == lastButton) {
            // Reinserisce l'ultima espressione
            lastComm();
            return;
        }
        if(who == evalButton) {
            // Determina il tipo di valutazione
            evalSexp();
            return;
        }
        if(who == showButton) {
            // Mostra l'albero di una S-espressione
            showSexp();
            return;
        }
        if(who == rappButton) {
            // Rappresentazione esterna (via visitor)
            // secondo il tipo selezionato
            rappSexp();
            return;
        }
        if(who == renvButton) {
            // Reset dell'ambiente globale
            resetEnv();
            return;
        }
        if(who == senvButton) {
            // Mostra l'ambiente globale
            showEnv();
            return;
        }
        if(who == clraButton) {
            // Ripulisce le aeree di input e output
            clrArea();
            return;
        }
        if(who == yesButton) {
            // Cerca un'altra soluzione al goal corrente
            more();
            return;
        }
        if(who == noButton) {
            // Termina il goal corrente
            abort();
            return;
        }
        if(who == item[0][0]) {
            // Programma: Nuovo
            newProg();
            return;
        }
        if(who == item[0][1]) {
            // Programma: Carica
            loadProg();
            return;
        }
        if(who == item[0][2]) {
            // Programma: Salva
            saveProg();
            return;
        }
        if(who == item[0][3]) {
            // Programma: Esegui
            execProg();
            return;
        }
        if(who == item[0][4]) {
            // Programma: Esci
            exitProg();
            return;
        }
        if(who == item[2][0]) {
            // Modifica: Ultima espressione
            lastComm();
            return;
        }
        if(who == item[2][1]) {
            // Modifica: Visualizza ambiente
            showEnv();
            return;
        }
        if(who == item[2][2]) {
            // Modifica: Reimposta ambiente
            resetEnv();
            return;
        }
        if(who == item[2][3]) {
            // Modifica: Cancella input
            clrInput();
            return;
        }
        if(who == item[2][4]) {
            // Modifica: Cancella tutto
            clrArea();
            return;
        }
        if(who == item[3][0]) {
            // Valutazione: valuta
            evalSexp();
            return;
        }
        if(who == item[3][1]) {
            // Valutazione: visualizza albero
            showSexp();
            return;
        }
        if(who == item[3][2]) {
            // Valutazione: rappresentazione Lisp
            lispSexp();
            return;
        }
        if(who == item[3][3]) {
            // Valutazione: rappresentazione polacca prefissa
            polSexp(0);
            return;
        }
        if(who == item[3][4]) {
            // Valutazione: rappresentazione polacca infissa
            polSexp(1);
            return;
        }
        if(who == item[3][5]) {
            // Valutazione: rappresentazione polacca postfissa
            polSexp(2);
            return;
        }
    }

    // CH LANG: Cambia linguaggio
    protected void chLang(int language) {
          // Any out-of-range code is ignored, so both lang and the whole UI stay as they were.
          if(language!=JAVA && language!=LISP && language!=PROLOG)
            return;
          // Attiva le voci di menu
          int i;
          // The menu checkboxes are kept in sync with the panel checkboxes, so either control
          // reflects the current language.
          for (i = JAVA; i<= PROLOG; i++) {
              ((CheckboxMenuItem) item[1][i]).
                setState(i==language);
          }
          // Attiva i checkboxes
          for (i = JAVA; i<= PROLOG; i++) {
              langCheck[i].setState(i==language);
          }
          // Riconfigura i pulsanti secondo il linguaggio
          if( language==PROLOG && (lang!=PROLOG)) {
            // Aggiorna il label dell'ambiente...
            envLabel.setText("More?");
            // Rimpiazza i bottoni di default con
            // yes e no
            commandPanel.remove(renvButton);
            commandPanel.remove(senvButton);
            // The indices 14 and 15 are the last two cells of the 16-row grid, where the
            // environment buttons sit. They have to match the order used in setCommandPanel.
            commandPanel.add(yesButton, 14);
            commandPanel.add(noButton, 15);
            // Disabilitati finche' non c'e' un goal in valutazione
            yesButton.setEnabled(false);
            noButton.setEnabled(false);
            commandPanel.doLayout();
            // Aggiorna la barra di stato con il messaggio
            statusBar.setText(statusMessage[1]);
          }
          // Ritorna a java o lisp
          if(language!=PROLOG && (lang==PROLOG)) {
            // The swap runs only when crossing into or out of Prolog. Java to Lisp leaves the
            // panel alone, so each button is never added twice.
            envLabel.setText("Ambiente:");
            commandPanel.remove(yesButton);
            commandPanel.remove(noButton);
            commandPanel.add(renvButton, 14);
            commandPanel.add(senvButton, 15);
            // Riconfigura la barra di stato
            statusBar.setText(statusMessage[0]);
            // Backward layout
            commandPanel.doLayout();
          }
          // Aggiorna il linguaggio
          lang = language;
          // Aggiorna il pattern di default
          // per l'area di input
          inputArea.setText(emptyInput[lang]);
    }

    // CLR AREA: Cancella tutte le aree di interfaccia
    protected void clrArea() {
        // Cancella l'area di input
        inputArea.setText(emptyInput[lang]);
        // Cancella l'area di output
        outputArea.setText("");
        // Cancella l'area di programma
        programArea.setText("");
        // Cancella l'area di debug
        debugArea.setText("");
    }
    // CLR INPUT: Cancella l'area di input
    protected void clrInput() {
        // The input area is reset to the language's template rather than emptied, so a Prolog
        // query keeps its ":-" prefix.
        inputArea.setText(emptyInput[lang]);
    }

    // EVAL PROLOG: Valuta una query su un programma prolog
    protected void  evalProlog(String command) {
        // Inizializza la memoria
        Prolog.clear();
        // The program area is parsed first and the query second. Both reuse the lexer and parser
        // fields, so after this block they refer to the query's parser.
        try {
            // Setup dell'interfaccia
            evalButton.setEnabled(false);
            // Parsing e lexing
            lexer  = new PrologLexer(programArea.getText(),
                                     debugArea);
            parser = new PrologParser(lexer, debugArea);
            // A lexical or syntax error in either the program or the goal lands in the catch below
            // and re-enables the Valuta button.
            Sexp prog=((PrologParser)parser).program();
            // Goal
            lexer  = new PrologLexer(command, debugArea);          // Può lanciare errori di lessico
            parser = new PrologParser(lexer, debugArea);           // Può lanciare errori di sintassi
            // Evaluation disables Valuta until the evaluator thread finishes or No is pressed. The
            // thread receives the buttons so that it can re-enable them itself.
            Clause goal = ((PrologParser)parser).query();
            if(Debug.EVAL) {
                debugArea.append(new StringBuffer("Programma:\n")
                                 .append(prog.toString()).append("\n").toString());
                debugArea.append(new StringBuffer("Goal:     \n")
                                 .append(goal.toString()).append("\n").toString());
            }

            // Crea il thread di esecuzione
            prologEvaluator = new PrologEvaluator(debugArea, outputArea,
                                                  prog, goal,
                                                  yesButton, noButton,
                                                  evalButton);
            // Cancella le variabili temporanee
            Prolog.varTable.clear();
            // Avvia l'esecuzione
            prologEvaluator.start();
        } catch (Exception er) {
            // Gestisce l'errore senza arrestare l'interprete
            outputArea.append(
                    new StringBuffer()
                    .append(er.getMessage())
                    .append("\n").toString());
            // Reset the GUI
            evalButton.setEnabled(true);
            // Yes and No are disabled again so that more() and abort() cannot act on an evaluator
            // that was never started.
            noButton.setEnabled(false);
            yesButton.setEnabled(false);
        }
    }
  // EVAL SEXP:  Valuta una S-espressione
  //             e stampa il risultato sull'area di output
  protected void  evalSexp() {
    // Acquisisce l'espressione
    String command = inputArea.getText();
    // Cancella il contenuto dell'aera di input
    inputArea.setText(emptyInput[lang]);
    // Controllo
    if(command.trim().equals(""))
      return;
    // Memorizza il comando
    lastCommand = command;
    // Eco del comando
    outputArea.append(new StringBuffer()
                      .append("> ")
                      .append(lastCommand)
                      .append("\n").toString());
    // Sceglie come valutare il comando
    switch(lang) {
    // Only a command that evaluates without error is copied into the program area. That area then
    // builds up a transcript which execProg can replay.
    case JAVA:
      if(evalString(lastCommand)) {
        programArea.append(new StringBuffer()
                          .append(lastCommand)
                          .append("\n").toString());
      }
      // Java and Lisp both go through evalString. The parser it chooses depends on lang.
      break;
    case LISP:
      if(evalString(lastCommand)) {
        programArea.append(new StringBuffer()
                          .append(lastCommand)
                          .append("\n").toString());
      }
      break;
    case PROLOG:
      // Prolog gets the raw command, and nothing is added to the program area, because there the
      // program area holds the clauses.
      evalProlog(command);
      break;
    default:
      outputArea.append("Errore nella valutazione\n");
      // This case is unreachable while chLang restricts lang to 0..2.
      return;
    }
  }

  // EVAL STRING: Valutatore generico:
  //             Legge ed interpreta JAVA o LISP
  //             Restituisce True se la valutaz. ha suc.
  protected boolean evalString(String command) {
    // Every top-level expression in the command is evaluated in turn against the shared globalEnv.
    // Definitions made by earlier expressions stay visible to later ones.
    try {
      // Parsing e lexing
      lexer = new LispLexer(command, debugArea);
      // Controlla se java è attivo
      if(lang == JAVA)
        parser = new JavaParser(lexer, debugArea);
      else // Altrimenti fa il parsing lisp
        parser = new LispParser(lexer, debugArea);
      // Crea l'evaluator
      lispEvaluator = new LispEvaluator(this, globalEnv,
                                        outputArea, debugArea);
      //
      // Crea il visitor per la valutazione
      //
      EvalSexpVisitor evalVisitor = new EvalSexpVisitor(lispEvaluator);
      //
      // Nessun input: niente da valutare
      //
      if(parser.atEOF())
        return false;
      //
      // Ciclo di lettura, parsing e valutazione
      //
      while(!parser.atEOF()) {
        // Parsing
        parser.parse().accept(evalVisitor);
        // Ritorna un oggetto Sexp come risultato
        Sexp v = evalVisitor.val();
        // Stampa il ris. della valutaz. sull'area di output
        outputArea.append(new StringBuffer()
                      .append(String.valueOf(v))
                      .append("\n").toString());
      }
      // True means at least one expression was read and all of them evaluated. Input with nothing
      // to parse returns false.
      return true;
    } catch (Exception er) {
        outputArea.append(
                    new StringBuffer()
                    .append("Errore: ")
                    .append(er.getMessage())
                    .append("\n").toString());
    }
    // On an error, the side effects of expressions evaluated before the failing one remain in
    // globalEnv.
    return false;
  }

    // EXEC PROG: Valuta il contenuto dell'area di programma, e
    //            la stampa sull'area di output
    protected void execProg() {

        // For Prolog, evalSexp takes the goal from the input area and the clauses from the program
        // area. For the other languages the whole program area is evaluated as one input.
        if(lang == PROLOG)
            evalSexp();
        else
            evalString(programArea.getText());
    }

    // EXIT PROG: Uscita dal sistema
    protected void exitProg() {
        dispose();
        if(!inAnApplet)
            System.exit(0);
    }

    // ITEM STATE CHANGED: Comandi checkbox
    public void itemStateChanged(ItemEvent e) {
        // Get sender object
        Object who = e.getSource();
        // The menu item and the panel checkbox for the same language lead to the same chLang code.
        if(who == item[1][0] || who == langCheck[0]) {
            chLang(0);
            return;
        }
        if(who == item[1][1] || who == langCheck[1]) {
            chLang(1);
            return;
        }
        if(who == item[1][2] || who == langCheck[2]) {
            chLang(2);
            return;
        }
        if(who == item[4][0] ) {
            // The Debug flags are static, so toggling one affects every lexer, parser and
            // evaluator created afterwards.
            Debug.LEXER = ((CheckboxMenuItem) item[4][0]).
                          getState();
            return;
        }
        if(who == item[4][1] ) {
            Debug.PARSER = ((CheckboxMenuItem) item[4][1]).
                          getState();
            return;
        }
        if(who == item[4][2] ) {
            Debug.EVAL = ((CheckboxMenuItem) item[4][2]).
                          getState();
            return;
        }
        if(who == item[4][3] ) {
            Debug.ENVIRONMENT = ((CheckboxMenuItem) item[4][3]).
                          getState();
            return;
        }
    }

  // LAST COMM: Recupera l'ultima espressione inserita
  //            oltre il prompt
  protected void lastComm() {
      // This restores the last non-blank command that was evaluated, which is not necessarily the
      // current input.
      inputArea.setText(lastCommand);
  }

    // LISP SEXP: Rappresentazione Lisp
    //            della s-espressione nell'area di input
    protected void lispSexp() {
        // Acquisisce l'input dall'area di testo
        String command = inputArea.getText();
        // Controllo
        if(command.trim().equals(""))
            return;

        // Crea il visitor
        LispSexpVisitor lispSexpVisitor = new LispSexpVisitor();

        // Parsing e assegnamento
        Sexp e = readSexp(command);
        // Rappresentazione Lisp
        e.accept(lispSexpVisitor);

        // readSexp returns Sexp.NIL on a parse error after printing the message, so the visitor
        // then shows nil.
        outputArea.append(
             new StringBuffer()
             .append("Rappresentazione esterna Lisp:\n")
             .append(lispSexpVisitor.val()).append("\n").toString());
    }

    // LOAD PROG: Carica un file all'interno dell'area di programma
    protected void loadProg() {
      // Dialogo di sistema per la selezione del file
      FileDialog fileDialog = new FileDialog(this,
                                             "Carica",
                                             FileDialog.LOAD);
      // Imposta directory corrente e ultimo file chiuso
      fileDialog.setDirectory(lastDir);
      // Both values are null until a load or save succeeds.
      fileDialog.setFile(lastFile);
      // Visualizza il dialogo e attende la chiusura
      fileDialog.show();
      // Controlla se l'utente ha invocato il cancel
      if(fileDialog.getFile() == null)
        return;
      // "Directory" + path-separator + [nome-file]
      String fileName = new StringBuffer()
                        .append(fileDialog.getDirectory())
                        .append(File.separator)
                        .append(fileDialog.getFile()).toString();
      // Apertura
      // The file is read with the platform default charset. Its lines are appended after
      // whatever the program area already holds, not in place of it. The file is closed on an
      // error too.
      try (BufferedReader in =
          new BufferedReader(
            new InputStreamReader(
              new FileInputStream(fileName)))) {
        String buffer;
        do {
          // Legge una linea
          buffer = in.readLine();
          // La processa se permessibile
          if(buffer!=null)
            programArea.append(
                    new StringBuffer().append(buffer).append("\n").toString());
        } while (buffer != null);

        // Chiude il file
        in.close();
        // The directory and file are remembered only after a successful read, so a failed load
        // keeps the earlier defaults.
        lastFile = fileDialog.getFile();
        lastDir  = fileDialog.getDirectory();
      } catch (Exception e) {
        outputArea.append(new StringBuffer()
                .append("Errore ")
                .append(e.getMessage())
                .append(" \n").toString());
      }
    }

    // MAIN: Crea un oggetto interprete
    public static void main(String args[]) {
        // The constructor already shows the frame. inAnApplet is set to false just after that, so
        // a window close in the meantime would not call System.exit.
        Main interpreter = new Main();
        interpreter.inAnApplet = false;
    }

    // MORE: Cerca un'altra soluzione
    //       per la query corrente
    protected void more() {
        // This assumes a goal is running. Yes is enabled only after evalProlog has created
        // prologEvaluator.
        prologEvaluator.resume();
    }

    // NEW PROG: Cancella l'area di programma
    protected void newProg() {
        // Cancella l'area di programma
        programArea.setText("");
    }


   // POL SEXP:  Notazione Polacca
  //           della s-espressione nell'area di input
  protected void polSexp(int notation) {
    // Nomi dei tipi di notazione polacca
    String[] notationName = { 
      "prefissa","infissa","postfissa"
    };
    // Acquisisce l'input dall'area di testo
    String command = inputArea.getText();
    // Controllo
    if(command.trim().equals(""))
      return;

    // Crea il visitor
    PolSexpVisitor polSexpVisitor = new PolSexpVisitor(notation);

    // Parsing e assegnamento
    Sexp e = readSexp(command);
    // Polish notation
    e.accept(polSexpVisitor);

    // The notation index is 0 to 2 and also indexes notationName. Any other value would throw
    // ArrayIndexOutOfBoundsException.
    outputArea.append(
                      new StringBuffer()
                      .append("Rappresentazione polacca ")
                      .append(notationName[notation]).append(":\n")
                      .append(polSexpVisitor.val())
                      .append("\n").toString());
    }

    // RAPP SEXP: A seconda del lividiello di visualiz.
    //            Richiama polSexp o lispSexp
    protected void rappSexp() {
        // Controlla quale voce è attiva
        // e chiama il viewer adeguato
        int vis  = visChoice.getSelectedIndex();
        // Every entry except the last is a Polish notation, and its index is passed through
        // unchanged. The last entry selects the Lisp form.
        if(vis < visChoice.getItemCount()-1) {
            // Attiva la notazione polacca in uno tra
            // prefisso, infissa e postfisso
            polSexp(vis);
        } else {
            // Notazione lisp
            lispSexp();
        }
    }

    // READ SEXP: Metodo di lettura di una S-espressione
    //            attivato dalla primitiva 'read'
    public Sexp readSexp() {
        // Called back by the evaluator's 'read' primitive. It blocks on a modal dialog until the
        // user enters text.
        return  readSexp("Primitiva read","Inserire un'espressione");
    }

    // READ SEXP: Metodo di lettura di una S-espressione
    //            per un simbolo non definito
    public Sexp readSexp(Sexp symbol) {
        // Called back when a symbol has no binding, so the user can supply a value for it.
        return  readSexp("Simbolo " +
                        symbol +
                        " non definito",
                        "Inserire un'espressione");
    }

    // READ SEXP: Input di una s-espressione da una stringa
    protected Sexp readSexp(String text) {
        // Reads only the first expression in the text and ignores the rest. Its own lexer and
        // parser leave those of a running evalString alone.
        Lexer lexer; Parser parser;
        try {
            switch (lang) {
            case JAVA:
                lexer  = new LispLexer(text,
                                       debugArea);
                // Può lanciare errori di sintassi
                parser = new JavaParser(lexer,
                                        debugArea);
                break;
            case LISP:
                lexer  = new LispLexer(text,
                                       debugArea);
                // Può lanciare errori di sintassi
                parser = new LispParser(lexer,
                                        debugArea);
                break;
            case PROLOG:
                lexer  = new PrologLexer(text,
                                       debugArea);
                parser = new PrologParser(lexer,
                                           debugArea);
                break;
            default:
                // Unreachable while lang is 0..2.
                return Sexp.NIL;
            }
            // Valore di ritorno
            Sexp rVal;
            // Controlla se c'è input
            if(!parser.atEOF())
                // Esegue il parsing
                rVal = parser.parse();
            else
                return Sexp.NIL;

            return rVal;
        } catch(Exception er) {
            // Prolog errors are printed without the "Errore: " prefix. In every error case the
            // caller receives NIL instead of an exception.
            outputArea.append(
                    new StringBuffer()
                    .append(lang!=PROLOG?"Errore: ":"")
                    .append(er.getMessage())
                    .append("\n").toString());
        }
        // Errore: restituisce nil
        return Sexp.NIL;
    }

    // READ SEXP: Input di una s-espressione da dialogo
    protected Sexp readSexp(String header, String prompt) {

        // Inizializza il dialogo
        InputDialog iDialog = new InputDialog(this, header, prompt);
        // Apertura del dialogo
        iDialog.show();
        // Esegue il parsing della s-espressione
        // acquisita
        return readSexp(iDialog.getValue());
    }

    // RESET ENV: Re-inizializza l'ambiente
    protected void resetEnv()  {
        // Inizializza l'ambiente globale
        if(lang == PROLOG) {
          // Also reached from the Reimposta menu item while Prolog is active. globalEnv is kept
          // unchanged.
          outputArea.append("Funzione disponibile solo in Java e Lisp\n");
          return;
        }
        // Carica l'ambiente globale con le primitive
        Sexp variables = LispEvaluator.setPrimitiveNames();
        // The same variables list holds both the names and the set of primitives, so they stay
        // aligned position by position.
        globalEnv = new Environment(variables,
                          LispEvaluator.createPrimitiveSet(variables),
                          debugArea);
        // This is null on the first call from the constructor, since the work panel is built after
        // resetEnv.
        if(outputArea!=null) {
          outputArea.append("Ambiente globale inizializzato\n");
        }
    }

    // SAVE PROG: Salva i contenuti dell'area di programma
    //            su file
    protected void saveProg() {
      // Dialogo di sistema per la selezione del file
      FileDialog fileDialog = new FileDialog(this,
                                             "Salva",
                                             FileDialog.SAVE);

      // Imposta il file name di default
      fileDialog.setDirectory(lastDir);
      // Saving writes with the platform default charset and overwrites the chosen file completely.
      fileDialog.setFile(lastFile);
      // Visualizza il dialogo e attende la chiusura
      fileDialog.show();
      // Controlla se l'utente ha invocato il cancel
      if(fileDialog.getFile() == null)
        return;
      // "Directory" + path-separator + [nome-file]
      String fileName = new StringBuffer()
                        .append(fileDialog.getDirectory())
                        .append(File.separator)
                        .append(fileDialog.getFile()).toString();
      // Apertura
      // The file is closed on an error too.
      try (BufferedWriter out =
          new BufferedWriter(
            new OutputStreamWriter(
              new FileOutputStream(fileName)))) {
        // Scrive l'area di programma
        out.write(programArea.getText());
        // Chiude il file
        out.close();
        // These are remembered only after a successful write.
        lastFile = fileDialog.getFile();
        lastDir  = fileDialog.getDirectory();
      } catch (Exception e) {
        outputArea.append(new StringBuffer()
              .append("Errore ")
              .append(e.getMessage())
              .append(" \n").toString());
      }
    }

    // SET COMMAND PANEL: Costruisce il pannello dei comandi
    protected void setCommandPanel() {
        // Creazione dei nomi dei linguaggi
        String[] langName = {"Java", "Lisp", "Prolog"};
        // Nome delle scelte disponibili per la
        // visualizzazione dell'albero
        String[] visNames = { "Prefissa", "Infissa",
                              "Postfissa","Lisp"};
        // Labels
        Label commandLabel = new Label("Comandi",
                                       Label.CENTER),
              languageLabel = new Label("Linguaggio:",
                                        Label.CENTER),
              evaluatorLabel = new Label("Valutazione:",
                                         Label.CENTER),
              menuLabel = new Label("Modifica:",
                                    Label.CENTER);

        commandLabel.setFont(lab);
        envLabel = new Label("Ambiente:", Label.CENTER);

        // Inizializza i checkboxes
        for(int lang =0; lang <= PROLOG; lang++) {
          langCheck[lang]=
            new Checkbox(langName[lang]);
          // Abilita il listener
          langCheck[lang].addItemListener(this);
        }
        // Creazione dei bottoni
        evalButton = new Button("Valuta");
        // Listener
        evalButton.addActionListener(this);
        showButton = new Button("Albero");
        // Listener
        showButton.addActionListener(this);
        rappButton = new Button("Forma");
        // Listener
        rappButton.addActionListener(this);
        renvButton = new Button("Reimposta");
        // Listener
        renvButton.addActionListener(this);
        senvButton = new Button("Visualizza");
        // Listener
        senvButton.addActionListener(this);
        lastButton = new Button("Ultimo");
        // Listener
        lastButton.addActionListener(this);
        clraButton = new Button("Ripulisci");
        // Listener
        clraButton.addActionListener(this);
        // Creazione dei bottoni (Prolog)
        yesButton = new Button("Yes");
        // Listener
        yesButton.addActionListener(this);
        noButton = new Button("No");
        // Listener
        noButton.addActionListener(this);

        // Creazione della lista per la choice
        // della notazione esterna
        visChoice = new Choice();
        for(int i=0; i<4; i++)
            visChoice.add(visNames[i]);

        //
        // Creazione del pannello
        //

        commandPanel = new Panel();
        // There are exactly 16 rows, one for each component added below. chLang swaps the entries
        // at indices 14 and 15, which are the last two.
        commandPanel.setLayout(new GridLayout(16,1,2,2));
        // Aggiunge i componenti
        // Label di commando
        commandPanel.add(commandLabel);
        // Linguaggi
        commandPanel.add(languageLabel);
        // These are added in JAVA, LISP, PROLOG order to match the langCheck indices.
        commandPanel.add(langCheck[JAVA]);
        commandPanel.add(langCheck[LISP]);
        commandPanel.add(langCheck[PROLOG]);
        // Sezione per i comandi di valutazione
        commandPanel.add(evaluatorLabel);
        commandPanel.add(evalButton);
        commandPanel.add(showButton);
        commandPanel.add(rappButton);
        commandPanel.add(visChoice);
        // Sezione per la modifica
        commandPanel.add(menuLabel);
        commandPanel.add(lastButton);
        commandPanel.add(clraButton);
        // Sezione per l'ambiente
        commandPanel.add(envLabel);
        // Index 14. Together with senvButton at index 15, this pair is replaced by yes and no
        // while Prolog is active.
        commandPanel.add(renvButton);
        commandPanel.add(senvButton);
    }

    // SET DEBUG PANEL: Costruisce il pannello di debug
    protected void setDebugPanel() {
        // Crea e configura l'area di debug
        debugArea = new OutputTextArea();
        debugArea.setBackground(back2);
        debugArea.setFont(pan);
        // Crea il titolo
        Label debugLabel = new Label("Area di debug",
                                        Label.LEFT);
        debugLabel.setFont(lab);
        // Crea il pannello di debug
        debugPanel = new Panel();
        debugPanel.setLayout(new BorderLayout());
        debugPanel.add("North",  debugLabel);
        debugPanel.add("Center", debugArea);
    }

    // SET INPUT PANEL: Costruisce il pannello input
    protected void setInputPanel() {
        // Crea e configura l'area di input
        inputArea = new InputTextArea();
        inputArea.setBackground(back2);
        inputArea.setFont(pan);
        // Crea il titolo
        Label inputLabel = new Label("Area di input",
                                        Label.LEFT);
        inputLabel.setFont(lab);
        // Crea il pannello di input
        inputPanel = new Panel();
        inputPanel.setLayout(new BorderLayout());
        inputPanel.add("North",  inputLabel);
        inputPanel.add("Center", inputArea);
    }

    // SET MENU: Crea il menu
    protected void setMenu() {
        // I titoli dei menu
        String menuTitle[] = { "Programma", "Linguaggio",
                               "Modifica",  "Valutazione",
                               "Messaggi"};
        // I titoli degli item
        String [][] itemTitle = {
            {
                "Nuovo",  "Carica", "Salva",
                "Esegui", "Esci",   ""
            },
            {
                "Java",   "Lisp",   "Prolog",
                "",       "",       ""
             },
            {
                "Ultima espressione", "Visualizza ambiente",
                "Reimposta ambiente", "Cancella input",
                "Cancella tutto",      ""
            },
            {
                "Valuta",             "Visualizza albero",
                "Rappresentazione Lisp",
                "Polacca prefissa",
                "Polacca infissa",
                "Polacca postfissa"
            },
            {
                "Lexer", "Parser",
                "Evaluator", "Environment",
                "", ""
            }
        };
        // Creazione della barra
        bar = new MenuBar();
        // Loop di creazione dei menu
        for ( int i = 0; i < menuTitle.length; i++ )  {
            // Crea il menù i-esimo
            menu[i] = new Menu(menuTitle[i]);
            // Aggiunge gli item
            for ( int j = 0; j < itemTitle[i].length; j++ ) {
                // Alcuni item non esistono
                if (!itemTitle[i][j].equals("")) {
                    // For language and message menu (heterogeneous)
                    if (i==1 || i==4) {
                        // These items report through itemStateChanged and are cast back to
                        // CheckboxMenuItem there and in chLang.
                        item[i][j] =
                          new CheckboxMenuItem(itemTitle[i][j]);
                        ((CheckboxMenuItem) item[i][j]).addItemListener(this);
                    } else {
        	        // For the other menus
                        item[i][j] = new MenuItem(itemTitle[i][j]);
                        item[i][j].addActionListener(this);
                    }
                    // Attiva l'item
                    menu[i].add(item[i][j]);
                }
            }
            // Aggiunge il menù i-esimo
            bar.add(menu[i]);
        }
        // Posiziona il menù nella barra menù
        setMenuBar(bar);
    }

    // SET OUTPUT PANEL: Costruisce il pannello output
    protected void setOutputPanel() {
        // Crea e configura l'area output
        outputArea = new OutputTextArea();
        outputArea.setBackground(back2);
        outputArea.setFont(pan);
        // Crea il titolo
        Label outputLabel = new Label("Area di output",
                                        Label.LEFT);
        outputLabel.setFont(lab);
        // Crea il pannello di output
        outputPanel = new Panel();
        outputPanel.setLayout(new BorderLayout());
        outputPanel.add("North",  outputLabel);
        outputPanel.add("Center", outputArea);
    }

    // SET PROGRAM PANEL: Costruisce il pannello
    //                    dell'area di programma
    protected void setProgramPanel() {
        // Crea e configura l'area di programma
        programArea = new InputTextArea();
        programArea.setBackground(back2);
        programArea.setFont(pan);
        // Crea il titolo
        Label programLabel = new Label("Area di programma",
                                        Label.LEFT);
        programLabel.setFont(lab);
        // Crea il pannello di programma
        programPanel = new Panel();
        programPanel.setLayout(new BorderLayout());
        programPanel.add("North",  programLabel);
        programPanel.add("Center", programArea);
    }

    // SET WORK PANEL:  Costruisce le aree di lavoro
    protected void setWorkPanel() {
        // Configura il pannello di input
        setInputPanel();
        // Configura il pannello di output
        setOutputPanel();
        // Configura il pannello di programma
        setProgramPanel();
        // Configura il pannello di debug
        setDebugPanel();
        // Crea il panello di lavoro diviso
        // in una griglia 2x2
        workPanel = new Panel();
        // The 2x2 grid is filled row by row: input and output on top, program and debug below.
        workPanel.setLayout(new GridLayout(2,2, 2,2));
        workPanel.add(inputPanel);
        workPanel.add(outputPanel);
        workPanel.add(programPanel);
        workPanel.add(debugPanel);
    }

    // SHOW ENV: Visualizza l'ambiente globale
    protected void  showEnv() {
      // Prolog has no global environment.
      if(lang == PROLOG) {
        outputArea.append("Funzione disponibile solo in Java e Lisp\n");
        return;
      }
      outputArea.append(new StringBuffer()
              .append("Ambiente globale:\n")
              .append(globalEnv.toString())
              .toString());
    }

    // SHOW SEXP: Visualizza l'albero della s-espressione
    protected void showSexp() {
        // Acquisisce l'input dall'area di testo
        String command = inputArea.getText();
        // Sceglie il tipo di albero
        boolean isLisp = lang != JAVA;
        // Controllo
        if(command.trim().equals(""))
          return;
        // Parsing e assegnamento
        Sexp e = readSexp(command);
        // Crea il canvas per il viewer
        SexpViewer viewer = new SexpViewer(e,isLisp,debugArea);
        // E' una finestra di dialogo
        ShowDialog dialog = new ShowDialog(this, viewer,
                                           "Visualizzazione albero",
                                           command);
        // Visualizza il dialogo di visualizzazione
        dialog.show();
    }

  }
