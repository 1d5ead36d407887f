// Stand-in for the mobile ads SDK's error when a full-screen ad can't be shown.
package ads;

public class ShowError {
}
