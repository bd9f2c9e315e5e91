/*
 * Mutable wrapper holding one string, set by the constructor.
 */
package chat.ui;

public class TextHolder {
    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
