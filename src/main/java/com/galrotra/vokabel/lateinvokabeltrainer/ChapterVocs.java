/*
 * Loads the test entries from a parsed XML document, can fold entries sharing all translations
 * into one reversed entry, and groups entries for prefix search. The constructor consumes Voc
 * elements in order and keeps those marked TEST, limited by an ID range or a testing count.
 * createSearchVocs groups runs of equal text into SearchVocList, and createCurrVocSelection
 * filters those groups into CurrVocSelection.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.jdom2.Document;
import org.jdom2.Element;

public class ChapterVocs {
    public Integer CurrNofVocs; //Anzahl der ausgewählten Vokabeln
    public ArrayList<VocItem> VocList;
    public ArrayList<SearchVoc> SearchVocList;
    public ArrayList<SearchVoc> CurrVocSelection;
    public int nofCorrVocs;
    public int nofVocs;

    /**
     * Consumes the document: nofEntries and each Voc read are removed, so the same Document cannot
     * be loaded again without parseInt failing on the missing count.
     */
    ChapterVocs(Document jDocument, boolean activateMergeJob) {
        int i=0;
        nofVocs=0;
        nofCorrVocs=0;
        CurrNofVocs=Integer.parseInt(jDocument.getRootElement().getChild("VocList").getChildText("nofEntries"));
        jDocument.getRootElement().getChild("VocList").removeChild("nofEntries");
        Element jVocListe=jDocument.getRootElement().getChild("VocList");
        VocList=new ArrayList<VocItem>(CurrNofVocs);
        SearchVocList=new ArrayList<SearchVoc>();
        CurrVocSelection=new ArrayList<SearchVoc>();

        // Applies only when both IDs are nonzero; if either is negative, nothing is read and
        // VocList stays empty.
        if ((XSLPreferences.VocIdVon != 0) && (XSLPreferences.VocIdBis != 0)){//Teilkaps. markiert
            boolean bBeginScan=false;
            if ((XSLPreferences.VocIdVon > 0) && (XSLPreferences.VocIdBis > 0))
            {// positive Startvoc
                int Zaehler=0;
                while (i< CurrNofVocs){
                    VocItem voc= new VocItem(jVocListe.getChild("Voc"));
                    voc.initActions();
                    // Keeps TEST entries from ID VocIdVon through ID VocIdBis; e.g. IDs 5,6,7,8
                    // with range 6 to 7 keep 6 and 7.
                    if (voc.ID == XSLPreferences.VocIdVon) {
                        bBeginScan = true;
                    }
                    if (bBeginScan && (voc.testAction==VocItem.cAttrAction.TEST)) {
                        VocList.add(voc);
                        Zaehler++;
                    }
                    jVocListe.removeChild("Voc");
                    if (voc.ID == XSLPreferences.VocIdBis) {
                        break;
                    };
                    i++;
                }
                nofVocs= CurrNofVocs=Zaehler;
            }

        }
        else {

            // At most glNofTestVoc+1 elements are read, e.g. 11 when glNofTestVoc is 10.
            if (SLVokabelTrainer.Testing) {
                if (SLVokabelTrainer.glNofTestVoc < CurrNofVocs){ CurrNofVocs=SLVokabelTrainer.glNofTestVoc+1;};
            };
            int Zaehler=0;
            while (i< CurrNofVocs) {
                Element jVoc = jVocListe.getChild("Voc");
                VocItem voc= new VocItem(jVoc);
                voc.initActions();
                if (voc.testAction==VocItem.cAttrAction.TEST) {
                    VocList.add(voc);
                    Zaehler++;
                };
                jVocListe.removeChild("Voc");
                i++;
            }
            nofVocs= CurrNofVocs=Zaehler;
        };
        // Runs last because it indexes VocList up to CurrNofVocs, which the loading loops set to
        // the kept count.
        if (activateMergeJob) {
            generateReverseVocList();
        };



    }


    /**
     * Opens a new group whenever an entry's text differs from the previous one and closes it with
     * addLast on the previous entry; e.g. texts A,A,B give group A from index 0 to 1 and group B
     * at 2. Needs at least one entry, since sVoc is set only inside the loop.
     */
    public void createSearchVocs() {
        String lastVoc="";
        int  iLastVocId=0;
        int i=0;
        int index=0;
        SearchVoc sVoc=null;
        for (i=0; i<nofVocs;i++) {
            if (i==0) {
                sVoc = new SearchVoc(VocList.get(i).ID, VocList.get(i).Text, "", i);
                SearchVocList.add(sVoc);
            } else
            if ((i == 0) || !lastVoc.equals(VocList.get(i).Text)) {
                sVoc.addLast(iLastVocId, lastVoc, "", index);
                sVoc = new SearchVoc(VocList.get(i).ID, VocList.get(i).Text, "", i);
                SearchVocList.add(sVoc);
            }
            iLastVocId = VocList.get(i).ID;
            lastVoc = VocList.get(i).Text;
            index = i;
        }
        sVoc.addLast(iLastVocId, lastVoc, "", index);
        addSearchText();
    }

    /**
     * When a later group shares the first or last text, the earlier group's Ex text is set from
     * getSearchText, with the later group's entry assigned last; groups whose Ex text is still
     * empty keep their plain text.
     */
    public void addSearchText() {
        int max=SearchVocList.size();
        int i=0;

        while (i<max) {
            SearchVoc current= SearchVocList.get(i);
            for (int m=i+1;m<max;++m ) {
                if (current.FirstVocTxt.equals(SearchVocList.get(m).FirstVocTxt)) {
                    VocItem voc= getVocByID(SearchVocList.get(i).FirstVocId);
                    if (voc!=null) {current.FirstVocTxtEx=voc.getSearchText();}
                    voc= getVocByID(SearchVocList.get(m).FirstVocId);
                    if (voc!=null) {current.FirstVocTxtEx=voc.getSearchText();};

                }
                if (current.LastVocTxt.equals(SearchVocList.get(m).LastVocTxt)) {
                    VocItem voc= getVocByID(SearchVocList.get(i).LastVocId);
                    if (voc!=null) {current.LastVocTxtEx=voc.getSearchText();}
                    voc= getVocByID(SearchVocList.get(m).LastVocId);
                    if (voc!=null) {current.LastVocTxtEx=voc.getSearchText();};

                }
            }
            if (current.FirstVocTxtEx.isEmpty()) { current.FirstVocTxtEx=current.FirstVocTxt;};
            if (current.LastVocTxtEx.isEmpty()) { current.LastVocTxtEx=current.LastVocTxt;};
            i++;
        }
    }

    /**
     * Linear search of the first nofVocs entries; returns null when no ID matches.
     */
    public VocItem getVocByID(int vid) {
        VocItem voc=null;
        for (int i=0; i<nofVocs;i++) {
            if (vid == VocList.get(i).ID) {
                voc = VocList.get(i);
                break;
            }
        }
        return voc;
    }

    /**
     * With targetrank -1, matches the first text by prefix; otherwise it needs LastRank above
     * targetrank and matches the last text. Upper-casing both sides ignores case, and an empty
     * filter matches all.
     */
    public void createCurrVocSelection(int targetrank, CharSequence filter) {
        CurrVocSelection.clear();

        Collections.sort(CurrVocSelection, new Comparator<SearchVoc>(){
            public int compare(SearchVoc o1, SearchVoc o2){
                return o1.FirstVocTxt.compareToIgnoreCase(o2.FirstVocTxt);
            }
        });

        String actualfilter=filter.toString();
        actualfilter=actualfilter.toUpperCase();
        for (int i=0; i<SearchVocList.size();i++) {
            if (targetrank==-1 ) {
                if (SearchVocList.get(i).FirstVocTxt.toUpperCase().startsWith(actualfilter)) {
                    CurrVocSelection.add(SearchVocList.get(i));
                }
            }
            else {
                if ((SearchVocList.get(i).LastRank > targetrank) && SearchVocList.get(i).LastVocTxt.toUpperCase().startsWith(actualfilter)) {
                    CurrVocSelection.add(SearchVocList.get(i));
                }
            }
        }

    }

    /**
     * Folds into each entry every later entry whose translations include all of its own; the
     * survivor's text becomes the reversed translation text, and its translations become its own
     * text plus each folded entry's text.
     */
    public void generateReverseVocList() {
        int i=0;
        while (i < CurrNofVocs) {
            VocItem voc= VocList.get(i);
            ArrayList<VocItem> poolVocs=new ArrayList<VocItem>();
            ArrayList<TransItem> transList= new ArrayList<TransItem>();
            ArrayList<TransItem> tempTransList=voc.TransList;
            for (int n=0;n<voc.nofTrans;++n) {
                tempTransList.get(n).showAction= VocItem.cAttrAction.DISPLAY;
            };
            TransItem ttItem=new TransItem(voc.Text);
            ttItem.NormTT=voc.Normalisieren(voc.Text);
            transList.add(ttItem);
            int transIndex=1;
            i++;
            for (int j=i; j<CurrNofVocs;++j) {
                boolean isin=false;
                VocItem actualvoc = VocList.get(j);
                // isin ends true only if each of voc's translations has an equal NormTT in
                // actualvoc; no translations on either side means no merge.
                for (int k=0;k<voc.nofTrans;k++) {
                    TransItem tk=tempTransList.get(k);
                    for (int l=0; l<actualvoc.nofTrans;l++) {
                        isin=( tk.NormTT.equals(actualvoc.TransList.get(l).NormTT));
                        if (isin) {break;}
                    }
                    if (!isin) {
                        break;
                    }
                }
                if (isin) {
                    ttItem=new TransItem(actualvoc.Text);
                    ttItem.NormTT=actualvoc.Normalisieren(actualvoc.Text);
                    transList.add(ttItem);
                    transIndex++;
                    // Removal shifts later entries down, so j-- rechecks index j; both counters
                    // drop by one.
                    nofVocs=--CurrNofVocs;
                    VocList.remove(j);
                    // the next vocabulary has moved to index j
                    j--;
            }


            }
            // Called while TransList still holds the original translations.
            voc.Text=voc.getTransTextReverse();
            voc.TransList=transList;
            voc.nofTrans=transIndex;

        };
    }

}
