/*
 * String atom; both printed forms add double quotes, while getVal returns the bare text.
 */
package exp;

/**
* Rappresenta una stringa.
*/
public class StringSexp extends IdentSexp {

	public StringSexp ( String val ) { super ( val ); }

	public String getVal() { return id; }

	public String toSimpleString() { return this.toString(); }

	public String toString() { return "\"" + id + "\""; }
}
