/*
 * Public fields for a user; the Login table has columns for four of them.
 */
package sipl.APS.base.models;

public class LoginModel {

    public int LoginDetailsID;

    public String UserCode,
            UserName,
            BCode,
            EmailId,
            ExternalDevice;

}
