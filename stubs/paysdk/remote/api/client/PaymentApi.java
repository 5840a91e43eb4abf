// Stand-in for the payment SDK's API client: holds the payment server's base URL the launcher sets.
package paysdk.remote.api.client;

public class PaymentApi {
    public static final PaymentApi instance = new PaymentApi();

    private String baseUrl;

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
