// Stand-in for the ad SDK's request: carries nothing, as no ad is ever fetched.
package unnamed;

public class AdRequest {

    public static class AdRequestBuilder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
