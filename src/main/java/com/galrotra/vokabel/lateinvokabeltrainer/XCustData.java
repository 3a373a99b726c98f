/*
 * Holds lookup tables as static lists, each with a separate static count, and offers linear
 * searches over them. Each lookup uses the first matching entry. retrieveWAText, retrieveWASubText
 * and retrieveAttrValText give an empty string when nothing matches, getAttrTypeText gives null,
 * and isLongAttr gives false. The counts are not derived from the lists.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import java.util.ArrayList;

public class XCustData {
    public static ArrayList<CWAItem> WAArray = new ArrayList<CWAItem>();
    public static ArrayList<CWASubItem> WASubArray = new ArrayList<CWASubItem>();
    public static int nofWA = 0;
    public static int nofWASub = 0;
    public static int nofRefType = 0; // refTypes
    public static ArrayList<CRefTypeItem> RefTypeArray = new ArrayList<CRefTypeItem>();
    public static int nofAttrType = 0;
    public static ArrayList<CAttrTypeItem> AttrTypeArray = new ArrayList<CAttrTypeItem>();
    /**
     * Read as the scan bound in retrieveAttrValText. It must not exceed AttrValArray.size(), or
     * get throws IndexOutOfBoundsException; entries past it are never searched.
     */
    public static int nofAttrVal = 0;
    public static ArrayList<CAttrValItem> AttrValArray = new ArrayList<CAttrValItem>();

    public static String retrieveWAText(int WAID){
        String Text = ""; //may not have found a match
        for (CWAItem item: WAArray) { //for each CWAItem item in WAArray
            // WAID is boxed to Integer, so equals compares values. An entry with a null ID throws
            // NullPointerException here.
            if (item.ID.equals(WAID)) {
                Text = item.Text;
                return Text;
            }
        }
        return Text;
    }
    public static String retrieveWASubText(Integer WASubID){
        String Text = ""; //may not have found a match
        for (CWASubItem item: WASubArray) { //for each CWASubItem item in WASubArray
            if (item.ID.equals(WASubID)) {
                Text = item.Text;
                return Text;
            }
        }
        return Text;
    }
    public static String retrieveAttrValText(Integer attrTypeId, Integer id){
        String Text = ""; // may not have found a match
        for (int ix = 0; ix < nofAttrVal; ix++) { //for each attribute value
            if (AttrValArray.get(ix).AttrTypeID.equals(attrTypeId) && AttrValArray.get(ix).ID.equals(id)) {
                Text = AttrValArray.get(ix).Text;
                break;
            }
        }
        return Text;
    } //retrieveAttrValText
    /**
     * ix always equals the current size, so add(ix, item) appends and the result keeps
     * AttrValArray order. Entries with a null AttrTypeID are skipped.
     */
    public static ArrayList<CAttrValItem> getAttrValList(Integer attrTypeId){ // return all the AttrVal items for an AttrType
        ArrayList<CAttrValItem> AttrVals = new ArrayList<CAttrValItem>();
        int ix=0;
        for (CAttrValItem item: AttrValArray){
            if (item.AttrTypeID != null && item.AttrTypeID.equals(attrTypeId)){
                AttrVals.add(ix, item);
                ix = ix +1;
            }
        }
        return AttrVals;
    }
    /**
     * Unlike the retrieve methods, this returns null when no entry matches. ShortText picks Text;
     * otherwise LText is returned.
     */
    public static String getAttrTypeText(Integer WAID, Integer AttrTypeID, boolean ShortText){
        String returnText = null;
        for(CAttrTypeItem item: AttrTypeArray) {
            if ((WAID == item.WAID)&&(AttrTypeID==item.ID)){
                if (ShortText) {
                        returnText = item.Text;
                } else {
                    returnText = item.LText;
                }
                return returnText;
            }
        }
        return returnText;
    }
    public static boolean isLongAttr(Integer WAID, Integer AttrTypeID) {
        for(CAttrTypeItem item: AttrTypeArray) { //for each CAttrTypeItem
            if ((WAID == item.WAID)&&(AttrTypeID==item.ID)){
                // True only when the first matching entry's DType is exactly Long.
                if (item.DType.equals("Long")) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }
} //XCustData
