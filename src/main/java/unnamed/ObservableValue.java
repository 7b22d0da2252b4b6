/*
 * Holds one value for data binding and notifies bound observers when it is replaced.
 */
package unnamed;

import android.databinding.BaseObservable;

import java.io.Serializable;

public class ObservableValue<T> extends BaseObservable implements Serializable {

    static final long serialVersionUID = 1L;

    public ObservableValue(T value) {
        this.value = value;
    }

    public ObservableValue() {

    }

    private T value;

    public T getValue() {
        return value;
    }

    /**
     * Compares references, so setting the same instance never notifies while an equal but distinct
     * object does.
     */
    public void setValue(T value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
