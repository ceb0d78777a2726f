/*
 * Code and text pair matching two RcRemarksMaster columns; the PktStatus column has no field here.
 */
package sipl.APS.base.models;

public class RcRemarksModel {

    public String RcRemarksCode, RcRemarks;
}
