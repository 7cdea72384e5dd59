package app.shape;

public enum ShapeType {
    OVAL(0),
    RECTANGLE(1),
    BAR(2),
    TRANSPARENT(3);

    /**
     * Each constant's value equals its ordinal, 0 to 3.
     */
    private int value;

    ShapeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
