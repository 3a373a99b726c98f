/*
 * Parses one purchase given as a JSON string into product ID, token, purchase time as a Date, and
 * licence terms taken from the product ID.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import java.util.Date;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseItem {

    String productID;
    String purchaseToken;
    String sPurchaseTime;
    long lPurchaseTime;
    Date purchaseDate;
    String Language;
    int validityDays;
    int price;
    String typeOfLicence;

    PurchaseItem(String sjPurchases) throws JSONException {
        JSONObject jPurchases = new JSONObject(sjPurchases);
        productID = jPurchases.getString("productId");

        sPurchaseTime = jPurchases.getString("purchaseTime");
        purchaseToken = jPurchases.getString("purchaseToken");
        lPurchaseTime = Long.parseLong(sPurchaseTime);
        purchaseDate = new Date(lPurchaseTime);
        // lizenz1217 has fixed terms of 366 days and price 599; Language comes from AppID 1 or 2
        // and stays null otherwise.
        if (productID.contentEquals("lizenz1217")) {
            if (SLVokabelTrainer.AppID == 1) {
                Language = "lat";
            }
            else
                if (SLVokabelTrainer.AppID == 2) {
                    Language = "eng";
                };
            validityDays=366;
            price=599;
        }
        else
        {// Produkt-ID: Lizenztyp.Sprache.t<Tage>.Preis
            // Other IDs need four dot-separated tokens; e.g. x.eng.t30.199 gives 30 days and price
            // 199, and fewer tokens throw NoSuchElementException.
            StringTokenizer tokens = new StringTokenizer(productID, ".");
            typeOfLicence = tokens.nextToken().trim();
            Language = tokens.nextToken().trim();
            validityDays = Integer.parseInt(tokens.nextToken().trim().replace("t", ""));
            price = Integer.parseInt(tokens.nextToken().trim());
        }

    }


}
