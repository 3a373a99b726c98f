/*
 * Holds one vocabulary entry for a quiz and builds it by consuming a JDOM element: the constructor
 * reads the scalar fields, the attribute list and the translation list, and removes each child
 * once it is read. initActions then uses the global XSLPreferences.testMode to decide which
 * translations and attributes are shown and which are asked. setFirstVocAttrTestPosition and
 * setNextVocAttrTestPosition move VocAttrTestPos over the asked attributes. TestTransCorrect,
 * TestTransCorrectEx and TestAttrStringCorrect check normalised answers and record hits in
 * bCorrect and TransCorrectPosList. The showAction of each item, including the DISPLAYFALSE that
 * UpdateTransActionAfterCancel sets on missed translations, drives the HTML from getTransText,
 * getVocText and ConstructResultText, while transRemaining and isAllCorrect report when the item
 * is done.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import java.util.ArrayList;

import org.jdom2.Element;

import com.galrotra.vokabel.lateinvokabeltrainer.XSLPreferences.TestMode;



public class VocItem {


    public Integer ID;
    public String Text;
    public Integer WAID;
    public Integer RefType;
    public Integer RefVocID;
    public boolean bSystem;
    public Integer WASubID;
    public Integer AttrTypeID;
    public Integer AttrValID;
    public boolean bShowAttr;

    public int nofVocAttrCorrect;
    /**
     * Counts the attributes to be tested; initActions and resetShowStatus only ever add to it, and
     * in GRAMMAR_ONLY mode initActions uses it to decide whether the item is asked at all.
     */
    public int nofVocAttrTest = 0;

    public ArrayList<VocAttrItem> VocAttrList;
    public int nofVocAttr;
    public ArrayList<TransItem> TransList;
    /**
     * Index into VocAttrList of the attribute being asked; once setNextVocAttrTestPosition returns
     * false it has reached nofVocAttr, so it no longer indexes the list.
     */
    public int VocAttrTestPos;
    public int nofTrans;
    public int nofTransCorrect;

    /**
     * Indices into TransList of the correctly answered translations, in the order they were found;
     * the n-th hit is stored at position n.
     */
    public ArrayList<Integer> TransCorrectPosList;
    /**
     * Whether this item is asked at all, decided at the end of initActions.
     */
    public cAttrAction testAction;
    public ArrayList<cAttrAction> TransAction;





    /**
     * Expects currVoc to hold the children read by retrieveVoc plus VocAttrList and TransList,
     * each with an nofEntries count; a missing child or a non-numeric count makes the reads throw.
     * The element is changed in place, because every consumed child is removed.
     */
    VocItem(Element currVoc) {

        super();



        retrieveVoc(currVoc);



        VocAttrList = new ArrayList<VocAttrItem>();
        Element allAttrs = currVoc.getChild("VocAttrList");

        nofVocAttr = Integer.parseInt(allAttrs.getChildText("nofEntries"));
        allAttrs.removeChild("nofEntries");

        VocAttrItem NewVocAttrItem;
        if (nofVocAttr > 0) {

            // getChild returns the first VocAttr child, so removing it after each read makes the
            // next pass see the following one; the loop relies on nofEntries matching the real
            // number of children.
            for (int i = 0; i < nofVocAttr; i++) {
                NewVocAttrItem = new VocAttrItem(allAttrs.getChild("VocAttr"), WAID);
                VocAttrList.add(NewVocAttrItem);
                allAttrs.removeChild("VocAttr");
            }
        }
        currVoc.removeChild("VocAttrList");


        TransItem NewTransItem;

        Element allTrans = currVoc.getChild("TransList");
        nofTrans = Integer.parseInt(allTrans.getChildText("nofEntries"));
        allTrans.removeChild("nofEntries");
        // TransList is created only when nofTrans is positive; every loop over it is bounded by
        // nofTrans, so with zero translations it is never touched.
        if (nofTrans > 0) {
            TransList = new ArrayList<TransItem>(nofTrans);
            for (int i = 0; i < nofTrans; i++) {
                NewTransItem = new TransItem(allTrans.getChild("Trans"));
                // The normalised forms are computed once here, so each answer check only has to
                // normalise the user's input.
                NewTransItem.NormTT = Normalisieren(NewTransItem.Text);
                NewTransItem.NormTOT = Normalisieren(NewTransItem.OutText);

                TransList.add(NewTransItem);
                allTrans.removeChild("Trans");
            }
        }
        currVoc.removeChild("TransList");


        TransCorrectPosList = new ArrayList<Integer>(nofTrans);
        nofVocAttrCorrect = 0;

    }

    /**
     * Returns each item marked DISPLAYFALSE to a normal state for the current mode. Translations
     * become visible in GRAMMAR_ONLY mode and hidden otherwise; attributes become visible in
     * TRANS_ONLY mode and hidden otherwise. Each attribute reset this way also adds one to
     * nofVocAttrTest.
     */
    public void resetShowStatus() {
        TransItem currTransItem;

        for (int i = 0; i < nofTrans; i++) {
            currTransItem = TransList.get(i);

            if (currTransItem.showAction == cAttrAction.DISPLAYFALSE) {

                if (XSLPreferences.testMode == TestMode.GRAMMAR_ONLY) {
                    currTransItem.showAction = cAttrAction.DISPLAY;
                } else {
                    currTransItem.showAction = cAttrAction.IGNORE;
                }
            }
        }

        VocAttrItem currVocAttr;

        for (int i = 0; i < nofVocAttr; i++) {

            currVocAttr = VocAttrList.get(i);

            if (currVocAttr.showAction == cAttrAction.DISPLAYFALSE) {

                if (XSLPreferences.testMode == TestMode.TRANS_ONLY) {
                    currVocAttr.showAction = cAttrAction.DISPLAY;
                } else {
                    currVocAttr.showAction = cAttrAction.IGNORE;
                }
                nofVocAttrTest++;
            }
        }


    }

    /**
     * Reads the scalar fields and removes each child after reading it; Integer.parseInt throws on
     * a missing or non-numeric value, while Boolean.parseBoolean gives false for anything but
     * "true" in any letter case.
     */
    public void retrieveVoc(Element currVocI) {




        ID = Integer.parseInt(currVocI.getChildText("VocID"));
        currVocI.removeChild("VocID");
        Text = currVocI.getChildText("Text");
        currVocI.removeChild("Text");
        WAID = Integer.parseInt(currVocI.getChildText("CWAID"));
        currVocI.removeChild("CWAID");
        RefType = Integer.parseInt(currVocI.getChildText("RefType"));
        currVocI.removeChild("RefType");
        RefVocID = Integer.parseInt(currVocI.getChildText("RefVocID"));
        currVocI.removeChild("RefVocID");
        bSystem = Boolean.parseBoolean(currVocI.getChildText("System"));
        currVocI.removeChild("System");
        WASubID = Integer.parseInt(currVocI.getChildText("CWASubID"));
        currVocI.removeChild("CWASubID");
        AttrTypeID = Integer.parseInt(currVocI.getChildText("AttrTypeID"));
        currVocI.removeChild("AttrTypeID");
        AttrValID = Integer.parseInt(currVocI.getChildText("AttrValID"));
        currVocI.removeChild("AttrValID");
        bShowAttr = Boolean.parseBoolean(currVocI.getChildText("ShowAttr"));
        currVocI.removeChild("ShowAttr");
    }

    /**
     * Clears bCorrect and picks showAction and testAction for every translation and attribute from
     * testMode, then sets the item's own testAction. Example in BOTH mode: a bTest attribute whose
     * isLong is true and whose TypeID equals AttrTypeID gets IGNORE for both actions, while any
     * other bTest attribute gets TEST and raises nofVocAttrTest by one.
     */
    public void initActions() {

        TransItem currTransItem;
        VocAttrItem currVocAttr;

        for (int i = 0; i < nofTrans; i++) {
            currTransItem = TransList.get(i);
            currTransItem.bCorrect = false;

            // In GRAMMAR_ONLY mode translations serve as a hint and are never asked; in every
            // other mode they are hidden and asked.
            if (XSLPreferences.testMode == TestMode.GRAMMAR_ONLY) {
                currTransItem.showAction = cAttrAction.DISPLAY;
                currTransItem.testAction = cAttrAction.IGNORE;
            } else {


                currTransItem.showAction = cAttrAction.IGNORE;


                currTransItem.testAction = cAttrAction.TEST;

            }
        }

        for (int i = 0; i < nofVocAttr; i++) {
            currVocAttr = VocAttrList.get(i);
            currVocAttr.bCorrect = false;

            if (currVocAttr.bTest) {

                // Outside GRAMMAR_ONLY and BOTH, attributes marked for testing are only displayed.
                if ((XSLPreferences.testMode != TestMode.GRAMMAR_ONLY) && (XSLPreferences.testMode != TestMode.BOTH)) {
                    currVocAttr.testAction = cAttrAction.IGNORE;
                    currVocAttr.showAction = cAttrAction.DISPLAY;
                } else {

                    // A long attribute of the item's own class type is left out entirely, because
                    // getVocText already prints the class of type AttrTypeID next to the word.
                    if (currVocAttr.isLong && AttrTypeID.equals(currVocAttr.TypeID)) {
                        currVocAttr.testAction = cAttrAction.IGNORE;
                        currVocAttr.showAction = cAttrAction.IGNORE;
                    } else {
                        currVocAttr.testAction = cAttrAction.TEST;
                        currVocAttr.showAction = cAttrAction.IGNORE;
                        nofVocAttrTest++;
                    }
                }
            } else {

                currVocAttr.testAction = cAttrAction.IGNORE;

                if (currVocAttr.bShow) {
                    currVocAttr.showAction = cAttrAction.DISPLAY;
                } else {
                    currVocAttr.showAction = cAttrAction.IGNORE;
                }
            }
        }

        // The item as a whole is skipped only in GRAMMAR_ONLY mode with no attribute to test;
        // nofVocAttrTest includes everything added to it since construction.
        if (XSLPreferences.testMode == TestMode.GRAMMAR_ONLY) {
            if (nofVocAttrTest == 0) {
                testAction = cAttrAction.IGNORE;
            } else {
                testAction = cAttrAction.TEST;
            }
        } else {
            testAction = cAttrAction.TEST;
        }

    }



    /**
     * Advances VocAttrTestPos by one and then on to the next attribute whose testAction is TEST,
     * in GRAMMAR_ONLY mode passing over a long attribute of type AttrTypeID. Example: with actions
     * TEST, IGNORE, TEST and position 0 it stops at 2 and returns true; called again it reaches 3
     * and returns false.
     */
    public boolean setNextVocAttrTestPosition() {
        boolean bNext = false;

        VocAttrTestPos++;

        while (VocAttrTestPos < nofVocAttr) {
            if (VocAttrList.get(VocAttrTestPos).testAction == cAttrAction.TEST) {
                if (XSLPreferences.testMode == TestMode.GRAMMAR_ONLY) {
                    if (!(VocAttrList.get(VocAttrTestPos).isLong && AttrTypeID.equals(VocAttrList.get(VocAttrTestPos).TypeID))) {
                        bNext = true;
                        break;
                    }
                } else {

                    bNext = true;
                    break;
                }
            }
            VocAttrTestPos++;

        }


        return bNext;
    }

    /**
     * Searches from the current VocAttrTestPos without resetting it, so it finds the first tested
     * attribute only when the position starts at 0, as it does on a new object; it takes at most
     * nofVocAttr steps and leaves the position on the hit.
     */
    public boolean setFirstVocAttrTestPosition() {
        boolean bNext = false;


        for (int i = 0; i < nofVocAttr; i++) {
            if (VocAttrList.get(VocAttrTestPos).testAction == cAttrAction.TEST) {
                if (XSLPreferences.testMode == TestMode.GRAMMAR_ONLY) {

                    if (!(VocAttrList.get(VocAttrTestPos).isLong && AttrTypeID.equals(VocAttrList.get(VocAttrTestPos).TypeID))) {
                        bNext = true;
                        break;
                    }
                } else {
                    bNext = true;
                    break;
                }
            }
            VocAttrTestPos++;
        }


        return bNext;
    }

    /**
     * Checks an answer against the translations not yet answered and records the first match. With
     * bCheckFully false, a translation is compared only when its normalised length equals the
     * answer's or is one less, and TransAreEqual then allows one typo; with bCheckFully true only
     * an exact normalised match counts. Example: "Hausz" normalises to HAUSZ (5 letters), so
     * "Haus" (4) passes the length filter, but TransAreEqual rejects it because a 4-letter target
     * is too short for an extra letter.
     */
    public boolean TestTransCorrect(String UserAnswer, boolean bCheckFully) {


        int StrLen;
        int StrMinus;
        String sTemp;



        // Only the raw empty string is rejected here; an answer made only of punctuation
        // normalises to an empty string and goes on to the comparison.
        if (UserAnswer.length() == 0) {
            return false;
        }
        sTemp = Normalisieren(UserAnswer);

        StrLen = sTemp.length();
        StrMinus = StrLen - 1;


        int j;

        boolean bFound = false;
        int CorrectPos = -1;
        if (!bCheckFully) {

            for (j = 0; j < nofTrans; j++) {
                if (!TransList.get(j).bCorrect) {

                    int TTLen = TransList.get(j).NormTT.length();
                    int TOTLen = TransList.get(j).NormTOT.length();

                    if ((TTLen == StrLen) || (TTLen == StrMinus)) {
                        if (TransAreEqual(sTemp, TransList.get(j).NormTT, TransList.get(j).NormTOT)) {
                            bFound = true;
                            CorrectPos = j;
                            break;
                        }
                    } else if (TransList.get(j).OutTextLen > 0) {
                        if ((TOTLen == StrLen) || (TOTLen == StrMinus)) {
                            if (TransAreEqual(sTemp, TransList.get(j).NormTT, TransList.get(j).NormTOT)) {
                                bFound = true;
                                CorrectPos = j;
                                break;
                            }
                        }
                    }
                }
            }
        } else {

            for (j = 0; j < nofTrans; j++) {
                if (!TransList.get(j).bCorrect) {

                    int TTLen = TransList.get(j).NormTT.length();
                    int TOTLen = TransList.get(j).NormTOT.length();

                    if ((TTLen == StrLen) || (TTLen == StrMinus)) {
                        if (sTemp.contentEquals(TransList.get(j).NormTT)) {
                            bFound = true;
                            CorrectPos = j;
                            break;
                        }
                    } else if (TransList.get(j).OutTextLen > 0) {
                        if ((TOTLen == StrLen) || (TOTLen == TTLen - 1)) {
                            if (sTemp.contentEquals(TransList.get(j).NormTOT)) {
                                bFound = true;
                                CorrectPos = j;
                                break;
                            }
                        }
                    }
                }
            }
        }

        // j still holds the matched index because the loop broke there; the matched translation
        // becomes visible and later calls skip it, so the same answer cannot count twice for it.
        if (bFound) {

            TransList.get(j).bCorrect = true;
            TransList.get(j).showAction = cAttrAction.DISPLAY;
            TransCorrectPosList.add(nofTransCorrect, CorrectPos);

            nofTransCorrect++;
            return true;

        } else {

            return false;

        }
    }

    /**
     * Compares the normalised answer exactly with the normalised ValueString of the attribute at
     * VocAttrTestPos, which must be a valid index; no typo is allowed here. Example: "amicus!" and
     * "Amicus" both become AMICUS and match.
     */
    public boolean TestAttrStringCorrect(String UserAnswer) {


        if (UserAnswer.length() == 0) {
            return false;
        }
        String sTemp = Normalisieren(UserAnswer);

        int StrLen = sTemp.length();
        int StrNorm = Normalisieren(VocAttrList.get(VocAttrTestPos).ValueString).length();


        if (StrLen == StrNorm) {
            if (sTemp.contentEquals(Normalisieren(VocAttrList.get(VocAttrTestPos).ValueString))) {

                VocAttrList.get(VocAttrTestPos).bCorrect = true;
                return true;
            }
        }

        return false;

    }



    /**
     * Upper-cases the text with the default locale and strips every character outside ASCII
     * letters, digits and the listed umlauts, so case, spaces and punctuation never matter.
     * Example: "ad Romam!" becomes ADROMAM, and null becomes an empty string.
     */
    public String Normalisieren(String strToNormalize) {
        if (strToNormalize == null) {
            return "";
        } else {
            String upperCase = strToNormalize.toUpperCase();
            return upperCase.replaceAll("[^a-zA-Z0-9äöüßÄÖÜ]", "");
        }
    }


    /**
     * Accepts an exact match with the main or the out form first and only then tries the one-typo
     * rules, main form before out form; an empty out form is not tried for typos.
     */
    private boolean TransAreEqual(String StrToTest, String StrTT, String StrTOT) {

        boolean bEqual = false;



        int lenTOT = StrTOT.length();

        if (StrToTest.compareTo(StrTT) == 0 || StrToTest.compareTo(StrTOT) == 0) {
            bEqual = true;
        } else {


            bEqual = TransIstAnnehmbarGleich(StrToTest, StrTT);
            if (!bEqual) {
                if (lenTOT > 0) {
                    bEqual = TransIstAnnehmbarGleich(StrToTest, StrTOT);
                }
            }
        }
        return bEqual;
    }




    // Exactly one pair of adjacent letters swapped
    boolean IstVertauschung(char[] StrW, char[] StrT, int StrLenW, int StrLenT) {

        // bFehlerEvtl records that the one allowed swap has been used.
        boolean bVertauscht = false;
        boolean bFehlerEvtl = false;

        int i = 0;
        while ((i < StrLenW) && (i < StrLenT)) {
            if (StrW[i] == StrT[i]) {
                i++;
            } else {
                // A mismatch is accepted only when the next two letters are crossed over; a
                // mismatch at the last position, a second swap or any other difference rejects.
                // Example: HUASE against HAUSE differs at index 1, where U/A and A/U cross, so the
                // scan jumps to index 3 and ends with true.
                if (((i + 1) < StrLenW) && ((i + 1) < StrLenT)) {
                    if ((StrW[i] == StrT[i + 1]) && (StrW[i + 1] == StrT[i])) {
                        if (bFehlerEvtl) {
                            return false;
                        } else {
                            bFehlerEvtl = true;
                            i = i + 2;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }

        // Equal strings return false because no swap was found; TransAreEqual has already handled
        // exact matches before this is reached.
        if (!bVertauscht) {
            if (bFehlerEvtl) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    // Accepts a single typo (swap, wrong, missing or extra letter) for words long enough
    boolean TransIstAnnehmbarGleich(String StrW, String StrT) {

        int StrLenW = StrW.length();
        int StrLenT = StrT.length();


        char[] StrCharW = StrW.toCharArray();
        char[] StrCharT = StrT.toCharArray();



        if (StrLenW == StrLenT) {

            // Targets shorter than five letters must match exactly.
            if (StrLenT < 5) {
                return false;
            } else {
                if (IstVertauschung(StrCharW, StrCharT, StrLenW, StrLenT)) {
                    return true;
                } else {
                    if (IstEinBuchstabeFalsch(StrCharW, StrCharT, StrLenW, StrLenT)) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } else {

            // An answer one letter short counts as an omission for targets of five letters or
            // more. Example: VILA against VILLA lines up to index 3, and skipping the target's
            // second L makes the rest match.
            if (StrLenW == (StrLenT - 1)) {
                if (StrLenT < 5) {
                    return false;
                } else {
                    if (IstAuslassung(StrCharW, StrCharT, StrLenW, StrLenT)) {
                        return true;
                    } else {
                        return false;
                    }
                }
            } else if (StrLenW == (StrLenT + 1)) {
                // An answer one letter long needs a target of at least six letters.
                if (StrLenT < 6) {
                    return false;
                } else {
                    if (IstEinBuchstabeZuviel(StrCharW, StrCharT, StrLenW, StrLenT)) {
                        return true;
                    } else {
                        return false;
                    }
                }

            } else {
                // A larger length difference is never treated as a typo.
                return false;
            }
        }

    }



    /**
     * Counts the positions where the letters differ: no difference or one returns true, a second
     * returns false. Example: ROMAM against ROMAS differs only at index 4.
     */
    private boolean IstEinBuchstabeFalsch(char[] StrW, char[] StrT, int StrLenW, int StrLenT) {

        boolean bErrMade = false;

        for (int i = 0; (i < StrLenW) && (i < StrLenT); i++) {
            if (StrW[i] == StrT[i]) {

            } else {
                if (bErrMade) {
                    return false;
                } else {
                    bErrMade = true;
                }
            }
        }

        return true;
    }

    /**
     * Walks answer index i and target index j together and stops when either string ends, so a
     * missing last letter causes no mismatch at all and returns true, as with VILL against VILLA.
     */
    private boolean IstAuslassung(char[] StrW, char[] StrT, int StrLenW, int StrLenT) {

        boolean bErrMade = false;


        int j = 0;
        for (int i = 0; (i < StrLenW) && (j < StrLenT); i++, j++) {
            if (StrW[i] == StrT[j]) {

            } else {
                if (bErrMade) {
                    return false;
                } else {
                    bErrMade = true;
                    // The answer index stays, so its letter is compared with the next target letter,
                    // treating the target letter here as the omitted one. A second mismatch rejects.
                    i--;

                }
            }

        }

        return true;

    }


    /**
     * Both indices advance together until either string ends, so an extra letter at the very end
     * is never reached; AMICUSS against AMICUS returns true, while a second mismatch anywhere
     * returns false.
     */
    private boolean IstEinBuchstabeZuviel(char[] StrW, char[] StrT, int StrLenW, int StrLenT) {


        boolean bErrMade = false;


        int j = 0;
        for (int i = 0; (i < StrLenW) && (j < StrLenT); i++, j++) {
            if (StrW[i] == StrT[j]) {

            } else {

                if (bErrMade) {
                    return false;
                } else {
                    bErrMade = true;
                    // The target index stays, so the answer index skips the extra letter.
                    j--;
                }
            }

        }

        return true;


    }

    /**
     * Numbers the translation now being asked: with 1 of 3 answered it returns "2/3".
     */
    public String getTransCountLabel() {

        return ((nofTransCorrect + 1)) + "/" + nofTrans;
    }


    /**
     * Writes one row per missed item into label and text and returns the number of rows. Missed
     * translations come first, only in TRANS_ONLY or BOTH mode and only while some are unanswered;
     * then string attributes, then long attributes, each marked DISPLAYFALSE. Rows are inserted
     * from index 0 upward, so they land ahead of anything already in the lists, and both lists
     * grow in step.
     */
    int ConstructResultText(ArrayList<String> label, ArrayList<String> text) {



        int nofWrong = 0;
        int nofWrongI = 0;


        boolean bFirst = true;
        String LabelText;

        if (((XSLPreferences.testMode == TestMode.TRANS_ONLY) || (XSLPreferences.testMode == TestMode.BOTH)) && (nofTrans != nofTransCorrect)) {
            LabelText = "";

            for (int i = 0; i < nofTrans; i++) {
                if (!TransList.get(i).bCorrect) {
                    // Only the first missed translation carries the heading label; later ones get
                    // an empty label, so they read as one group.
                    if (bFirst) {
                        LabelText = "<html><em>Übersetzung</em></html>";
                        bFirst = false;
                    } else {
                        LabelText = "";
                    }

                    label.add(nofWrongI, LabelText);

                    // OutText, when present, is shown as it is; otherwise the bare Text is shown
                    // in bold.
                    if (TransList.get(i).OutText.length() == 0) {
                        text.add(nofWrongI, "<html><strong>" + TransList.get(i).Text + "</html></strong>");
                    } else {
                        text.add(nofWrongI, TransList.get(i).OutText);
                    }

                    nofWrongI++;
                    nofWrong++;
                }
            }


        }

        for (int i = 0; i < nofVocAttr; i++) {
            VocAttrItem WrongVocAttr = VocAttrList.get(i);


            if (WrongVocAttr.showAction == cAttrAction.DISPLAYFALSE) {

                if (WrongVocAttr.isString) {
                    label.add(nofWrongI, "<html><em>" + XCustData.getAttrTypeText(WAID, WrongVocAttr.TypeID, true) + "</html></em>");
                    text.add(nofWrongI, "<html><strong>" + WrongVocAttr.ValueString + "</html></strong>");
                    nofWrongI++;
                    nofWrong++;


                }
            }

        }

        for (int i = 0; i < nofVocAttr; i++) {
            VocAttrItem WrongVocAttr = VocAttrList.get(i);

            if (WrongVocAttr.showAction == cAttrAction.DISPLAYFALSE) {

                if (WrongVocAttr.isLong) {
                    label.add(nofWrongI, "<html><em>" + XCustData.getAttrTypeText(WAID, WrongVocAttr.TypeID, true) + "</html></em>");
                    // Long attributes store a value ID, so their text is looked up through
                    // XCustData.
                    text.add(nofWrongI, "<html><strong>" + XCustData.retrieveAttrValText(WrongVocAttr.TypeID, WrongVocAttr.ValueLong) + "</html></strong>");
                    nofWrongI++;
                    nofWrong++;
                }
            }
        }
        return nofWrong;

    }

    /**
     * Works like TestTransCorrect without the length filter: every unanswered translation goes to
     * TransAreEqual, and an answer that normalises to nothing is rejected. Example: VILA against a
     * stored "Villa" is accepted here as an omission, while TestTransCorrect filters it out, since
     * 5 is neither 4 nor 3.
     */
    boolean TestTransCorrectEx(String UserAnswer) {

        String sTemp;
        boolean bFound = false;
        int CorrectPos = -1;


        sTemp = Normalisieren(UserAnswer);

        if (sTemp.length() == 0) {
            return false;
        }


        for (int j = 0; j < nofTrans; j++) {
            if (!TransList.get(j).bCorrect) {
                if (TransAreEqual(sTemp, TransList.get(j).NormTT, TransList.get(j).NormTOT)) {
                    bFound = true;
                    CorrectPos = j;
                    break;
                }
            }
        }

        if (bFound) {

            // Same bookkeeping as TestTransCorrect, so nofTransCorrect and TransCorrectPosList
            // stay in step.
            TransList.get(CorrectPos).bCorrect = true;
            TransCorrectPosList.add(nofTransCorrect, CorrectPos);
            TransList.get(CorrectPos).showAction = cAttrAction.DISPLAY;

            nofTransCorrect++;

            return true;

        } else {

            return false;

        }
    }

    /**
     * Marks every unanswered translation DISPLAYFALSE, which getTransText underlines and
     * resetShowStatus later turns back into DISPLAY or IGNORE.
     */
    public void UpdateTransActionAfterCancel() {
        TransItem currTrans;
        for (int i = 0; i < nofTrans; i++) {

            currTrans = TransList.get(i);
            if (!currTrans.bCorrect) {
                currTrans.showAction = cAttrAction.DISPLAYFALSE;
            }
        }

    }





    /**
     * Joins the visible translations in list order with commas, preferring OutText over Text,
     * underlining the DISPLAYFALSE ones and wrapping the result in a bold HTML paragraph. Example:
     * "Haus" shown and "Heim" missed give "Haus, Heim" with Heim underlined.
     */
    public String getTransText() {

        String LabelText;
        TransItem currTransItem;

        LabelText = "";
        for (int i = 0; i < nofTrans; i++) {
            currTransItem = TransList.get(i);

            if ((currTransItem.showAction == cAttrAction.DISPLAY) || (currTransItem.showAction == cAttrAction.DISPLAYFALSE)) {
                // The separator goes in before every entry except the first.
                if (!LabelText.isEmpty()) {
                    LabelText = LabelText.concat(", ");
                }


                if (currTransItem.showAction == cAttrAction.DISPLAYFALSE) {
                    LabelText = LabelText + "<u>";
                }
                if (currTransItem.OutText.contentEquals("")) {
                    LabelText = LabelText.concat(currTransItem.Text);
                } else {
                    LabelText = LabelText.concat(currTransItem.OutText);
                }

                if (currTransItem.showAction == cAttrAction.DISPLAYFALSE) {
                    LabelText = LabelText + "</u>";

                }


            }

        }
        LabelText = "<html><p><strong>" + LabelText + "</strong></p></html>";
        return LabelText;
    }

    /**
     * Same selection and order as getTransText, but as plain text with no HTML and no underline.
     */
    public String getTransTextReverse() {

        String LabelText;
        TransItem currTransItem;

        LabelText = "";
        for (int i = 0; i < nofTrans; i++) {
            currTransItem = TransList.get(i);

            if ((currTransItem.showAction == cAttrAction.DISPLAY) || (currTransItem.showAction == cAttrAction.DISPLAYFALSE)) {
                if (!LabelText.isEmpty()) {
                    LabelText = LabelText.concat(", ");
                }


                if (currTransItem.OutText.contentEquals("")) {
                    LabelText = LabelText.concat(currTransItem.Text);
                } else {
                    LabelText = LabelText.concat(currTransItem.OutText);
                }



            }

        }
        return LabelText;
    }


    /**
     * Builds a small HTML label with the word in bold, followed in italics by the texts for WAID
     * and WASubID; an ID of zero or less adds nothing for its part.
     */
    public String getSearchText() {
        String LabelText;
        LabelText = "<html><small><strong>";
        LabelText = LabelText.concat(Text);
        LabelText += "</strong>";

        String strAdd;
        strAdd = "<em>   ";

        if (WAID > 0) {
            strAdd = strAdd.concat(XCustData.retrieveWAText(WAID));
        }

        if (WASubID > 0) {

            String str = XCustData.retrieveWASubText(WASubID);

            strAdd = strAdd.concat(", ").concat(str);

        }
        strAdd += "</em></small>";

        LabelText = LabelText + strAdd;

        LabelText += "</html>";
        return LabelText;
    }

    /**
     * Besides building the header, this changes state: the attribute whose TypeID and value equal
     * AttrTypeID and AttrValID gets testAction IGNORE, so the class shown beside the word is not
     * asked. The test-position methods see that change only if this runs before them.
     */
    public String getVocText() {
        String LabelText;
        String strAdd;
        LabelText = "<html><p><strong>";
        LabelText = LabelText.concat(Text);
        LabelText += "</strong>";
        strAdd = "<small><em>   ";

        if (WAID > 0) {

            strAdd = strAdd.concat(XCustData.retrieveWAText(WAID));
        }

        if (WASubID > 0) {

            String str = XCustData.retrieveWASubText(WASubID);

            strAdd = strAdd.concat(", ").concat(str);

        }




        // The class text is added whenever AttrTypeID is positive, whether or not an attribute in
        // the list matches it.
        if (AttrTypeID > 0) {
            String strClass = XCustData.retrieveAttrValText(AttrTypeID, AttrValID);
            VocAttrItem currVocAttr;
            for (int i = 0; i < nofVocAttr; i++) {
                currVocAttr = VocAttrList.get(i);
                if (currVocAttr.TypeID.equals(AttrTypeID)) {
                    if (currVocAttr.ValueLong.equals(AttrValID)) {
                        currVocAttr.testAction = cAttrAction.IGNORE;
                        break;
                    }

                }
            }

            strAdd += ", ";
            strAdd = strAdd.concat(strClass);
        }



        // Long attributes go to the italic second line, skipping the class already added; string
        // attributes go to the bold first line, but only when LangDir contains "Normal" or the
        // mode is GRAMMAR_ONLY. DISPLAYFALSE entries are underlined in both places.
        for (int i = 0; i < nofVocAttr; i++) {
            VocAttrItem currVocAttr = VocAttrList.get(i);
            if ((currVocAttr.showAction == cAttrAction.DISPLAY) || (currVocAttr.showAction == cAttrAction.DISPLAYFALSE)) {
                if (currVocAttr.isLong) {
                    if (!(AttrTypeID.equals(currVocAttr.TypeID) && AttrValID.equals(currVocAttr.ValueLong))) {
                        String strVal = XCustData.retrieveAttrValText(currVocAttr.TypeID, currVocAttr.ValueLong);
                        strAdd += ", ";
                        if (currVocAttr.showAction == cAttrAction.DISPLAYFALSE) {
                            strAdd += "<u>";
                        }
                        strAdd = strAdd.concat(strVal);
                        if (currVocAttr.showAction == cAttrAction.DISPLAYFALSE) {
                            strAdd += "</u>";
                        }
                    }
                } else {
                    if (XSLPreferences.LangDir.contains("Normal") || (XSLPreferences.testMode == TestMode.GRAMMAR_ONLY)) {
                        LabelText += ", ";
                        if (currVocAttr.showAction == cAttrAction.DISPLAYFALSE) {
                            LabelText += "<u>";
                        }
                        LabelText = LabelText.concat(VocAttrList.get(i).ValueString);
                        if (currVocAttr.showAction == cAttrAction.DISPLAYFALSE) {
                            LabelText += "</u>";
                        }
                    }
                }
            }
        }

        strAdd += "</em></small>";
        LabelText += "<br>";
        LabelText += strAdd;


        LabelText += "</p></html>";
        return LabelText;
    }

    /**
     * True only in TRANS_ONLY or BOTH mode while fewer translations are answered than exist.
     */
    public boolean transRemaining() {
        boolean transRemaining = (XSLPreferences.testMode == TestMode.TRANS_ONLY) || (XSLPreferences.testMode == TestMode.BOTH);
        if (transRemaining) {
            if (nofTransCorrect < nofTrans) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * In GRAMMAR_ONLY or BOTH mode every attribute with bTest must also have bCorrect; in other
     * modes attributes are not checked. The item is done when that holds and transRemaining is
     * false.
     */
    public boolean isAllCorrect() {
        boolean grammRemaining = (XSLPreferences.testMode == TestMode.GRAMMAR_ONLY) || (XSLPreferences.testMode == TestMode.BOTH);
        boolean allAttrTested = true;
        if (grammRemaining) {
            for (int i = 0; i < nofVocAttr; i++) {
                VocAttrItem currVocAttr = VocAttrList.get(i);

                if ((currVocAttr.bTest) && (!currVocAttr.bCorrect)) {
                    allAttrTested = false;
                    break;
                }
            }
        }

        boolean transRemaining = transRemaining();
        if (!transRemaining && allAttrTested) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Per-item state: DISPLAY shows it, TEST asks it, IGNORE does neither, and DISPLAYFALSE shows
     * it as missed, underlined in the labels.
     */
    enum cAttrAction {
        DISPLAY, DISPLAYFALSE, TEST, IGNORE
    }
}
