package sipl.APS.base.urls;

/**
 * Endpoint and access key sent with every request the job services post to the API.
 */
public class AppURLS {

    public static final String AccessKey = "YOUR_ACCESS_KEY";
    public static final String BASEURL =  "https://api.example/APSWebAPI/api/Android/AndroidAPI";
}
