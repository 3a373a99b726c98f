/*
 * Holds one attribute value of a vocabulary, read from XML child elements. It works out from the
 * shared XCustData.AttrTypeArray whether the value is tested and shown for a given word attribute.
 * Items sort by Rank in ascending order.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import org.jdom2.Element;

public class VocAttrItem implements Comparable {
    public Integer TypeID;
    public String ValueString;
    public Integer ValueLong;
    public Integer Rank;
    boolean bCorrect;
    Integer incorrectInputLong;
    String incorrectInputString;
    public VocItem.cAttrAction showAction;
    public VocItem.cAttrAction testAction;
    public boolean bTest;
    public boolean bShow;
    public boolean isString;
    public boolean isLong;

    /**
     * Initialize
     */
    VocAttrItem(Element e, int iWAId)
    {
        // Each child is removed once it is read, so e is changed for later readers; TypeID,
        // ValueLong and Rank must parse as whole numbers.
        TypeID      = Integer.parseInt(e.getChildText("TypeID"));
        e.removeChild("TypeID");

        ValueString = e.getChildText("ValueString");
        e.removeChild("ValueString");

        ValueLong   = Integer.parseInt(e.getChildText("ValueLong"));
        e.removeChild("ValueLong");

        Rank        = Integer.parseInt(e.getChildText("Rank"));
        e.removeChild("Rank");

        bTest = testVocAttrType(iWAId);
        bShow = showVocAttrType(iWAId);
        // isString is set as the opposite of isLong.
        isLong=XCustData.isLongAttr(iWAId, TypeID);
        isString = !isLong;
    }

    public int getRank() {
        return Rank;
    }

    @Override
    public int compareTo(Object another) {
        // For example, Rank 3 against Rank 5 gives -2, so this item sorts first; another must be a
        // VocAttrItem, or the cast throws ClassCastException.
        int comprank = ((VocAttrItem) another).getRank();
        //ascending order
        return Rank - comprank;
    }

    /**
     * Test item belongs to a word attribute (Noun, Verb, etc)
     *
     * @param iWAId     Word attribute id
     * @return          True if is associated
     */
    public boolean testVocAttrType(int iWAId)
    {
        // A linear scan over the first nofAttrType entries returns true at the first entry whose
        // ID and WAID match and whose Test flag is set.
        for (int j = 0; j < XCustData.nofAttrType; j++)
        {
            if (XCustData.AttrTypeArray.get(j).ID == this.TypeID &&
                    XCustData.AttrTypeArray.get(j).WAID == iWAId &&
                    XCustData.AttrTypeArray.get(j).Test)
                return true;
        }
        return false;
    }

    /**
     * Show item belongs to a word attribute (Noun, Verb, etc)
     *
     * @param iWAId     Word attribute id
     * @return          True if is associated
     */
    public boolean showVocAttrType(int iWAId)
    {
        // Same scan as testVocAttrType, but it checks bShow.
        for (int j = 0; j < XCustData.nofAttrType; j++)
        {
            if (XCustData.AttrTypeArray.get(j).ID == this.TypeID &&
                    XCustData.AttrTypeArray.get(j).WAID == iWAId &&
                    XCustData.AttrTypeArray.get(j).bShow)
                return true;
        }
        return false;
    }
}
