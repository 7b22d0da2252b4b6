package unnamed;

/** Told when the user cancels the loading dialog of a request. */
public interface LoadingCallback {
    void onLoadingCancelled();
}
