/*
 * Holds one entry of LoginInfo2's Giftinfo list, with picture, title and amount as Strings that
 * Gson fills from JSON keys spelled exactly like the capitalized fields.
 */
package com.normelor.bingo.bean;

import java.io.Serializable;

public class GiftInfo implements Serializable {

    private static final long serialVersionUID = -4871834533669275476L;

    private String Pic;
    private String Title;
    private String Amount;

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }
}
