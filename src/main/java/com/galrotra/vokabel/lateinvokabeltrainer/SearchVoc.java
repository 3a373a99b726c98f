package com.galrotra.vokabel.lateinvokabeltrainer;

/**
 * Keeps the id, texts and rank of the first and last vocabulary of a range. The constructor fills
 * the First fields and addLast fills the Last ones, which stay 0 or null until addLast is called.
 */
public class SearchVoc {
    int FirstVocId;
    String FirstVocTxt;
    String FirstVocTxtEx;
    int FirstRank;
    int LastVocId;
    String LastVocTxt;
    String LastVocTxtEx;
    int LastRank;

    SearchVoc(int iVocId, String sVocTxt,String sVocTxtEx, int iRank)
    {
        FirstVocId=iVocId;
        FirstVocTxt=sVocTxt;
        FirstVocTxtEx=sVocTxtEx;
        FirstRank=iRank;
    }

    public void addLast (int iVocId, String sVocTxt, String sVocTxtEx, int iRank)
    {
        LastVocId=iVocId;
        LastVocTxt=sVocTxt;
        LastVocTxtEx=sVocTxtEx;
        LastRank=iRank;
    }
}
