/*
 * Value holder whose constructor copies latitude, longitude, user id, description and date into
 * public fields unchanged; the boxed Double coordinates may be null.
 */
package sipl.APS.base.models;

public class FirebaseModel {

    public Double Latitude, Longtitude;
    public String Userid, Description, Date;

    public FirebaseModel(Double latitude, Double longtitude, String userid, String description, String date) {
        Latitude = latitude;
        Longtitude = longtitude;
        Userid = userid;
        Description = description;
        Date = date;

    }
}
