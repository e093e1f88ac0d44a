/*
 * Walks the text with one position index. Each next call scans from that position to the next line
 * break and returns the text before it.
 */
package strings;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** The lines of a text, split at \r\n, \n or \r, as Kotlin's lineSequence gives them. */
public final class CharSequenceIterator implements Iterator<String> {
    private final CharSequence text;
    private int position;
    private boolean done;

    public CharSequenceIterator(CharSequence text) {
        this.text = text;
    }

    @Override
    public boolean hasNext() {
        return !done;
    }

    @Override
    public String next() {
        if (done) {
            throw new NoSuchElementException();
        }
        int start = position;
        int end = start;
        while (end < text.length() && text.charAt(end) != '\n' && text.charAt(end) != '\r') {
            end++;
        }
        // Reaching the end with no break ends iteration, so "a\n" yields "a" and then "", and
        // empty text yields one empty line.
        if (end == text.length()) {
            done = true;
        } else {
            // \r\n advances past both characters and counts as one break; a lone \r or \n advances
            // by one.
            position = end + (text.charAt(end) == '\r' && end + 1 < text.length() && text.charAt(end + 1) == '\n' ? 2 : 1);
        }
        return text.subSequence(start, end).toString();
    }
}
