package unnamed;

/**
 * Mutable int box, so every holder of one reference reads and updates the same value.
 */
public class IntValueHolder {

    private int value;

    public IntValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
