/*
 * Holds one list row. The fields are set only in the constructor and have no setters, so an item
 * keeps its text and weight for life.
 */
package app.model;

/**
 * One row of an item list: its text, shown bold when bold is set.
 */
public class ListItem {
    private String text;
    private boolean bold;

    public ListItem(String text, boolean bold) {
        this.text = text;
        this.bold = bold;
    }

    public String getText() {
        return text;
    }

    public boolean isBold() {
        return bold;
    }
}
