package sipl.APS.base.urls;

/**
 * Endpoint and access key sent with every request the app posts to the API. The endpoint can be
 * pointed elsewhere (such as the API stand-in on this machine) with the system property
 * "aps.api.url".
 */
public class AppURLS {

    public static final String AccessKey = "YOUR_ACCESS_KEY";
    public static final String BASEURL = System.getProperty("aps.api.url", "https://api.example/APSWebAPI/api/Android/AndroidAPI");
}
