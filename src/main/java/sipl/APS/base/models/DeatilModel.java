/*
 * Public string fields for AwbNo, Cod, Freight, Weight and IsScanned, with no behaviour.
 */
package sipl.APS.base.models;

public class DeatilModel {
    public String AwbNo,Cod,Freight,Weight,IsScanned;
}
