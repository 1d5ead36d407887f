// Stand-in for the mobile ads SDK's ad request.
package ads;

public class LoadRequest {

    public static class Builder {
        public LoadRequest build() {
            return new LoadRequest();
        }
    }
}
