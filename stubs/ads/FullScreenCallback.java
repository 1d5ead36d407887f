// Stand-in for the mobile ads SDK's full-screen ad callback.
package ads;

public interface FullScreenCallback {
    void onShown();

    void onDismissed();

    void onShowFailed(ShowError error);
}
