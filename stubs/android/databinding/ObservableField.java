/*
 * A small working replacement for the data-binding library's ObservableField (its AAR is not
 * served by the registries this build uses). It is not the library's code: it keeps only the
 * members the app calls, on the served baseLibrary's Observable and CallbackRegistry.
 */
package android.databinding;

/** A value that tells its callbacks when set() changes it. */
public class ObservableField<T> implements Observable {

    private static final CallbackRegistry.NotifierCallback<OnPropertyChangedCallback, Observable, Void>
            NOTIFIER = new CallbackRegistry.NotifierCallback<OnPropertyChangedCallback, Observable, Void>() {
                @Override
                public void onNotifyCallback(OnPropertyChangedCallback callback, Observable sender,
                        int propertyId, Void unused) {
                    callback.onPropertyChanged(sender, propertyId);
                }
            };

    private final CallbackRegistry<OnPropertyChangedCallback, Observable, Void> callbacks =
            new CallbackRegistry<>(NOTIFIER);
    private T value;

    public T get() {
        return value;
    }

    /** Stores value; the callbacks hear of it (property id 0) unless it is the same object. */
    public void set(T value) {
        if (value != this.value) {
            this.value = value;
            callbacks.notifyCallbacks(this, 0, null);
        }
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }
}
